/*
 * One viewer page is built from its argument bundle: newInstance stores the asset, title, caption
 * and captions flag there, and onCreateView reads them back. The photo is shown at once when the
 * shared ImageCache has it. Otherwise it comes from an ImageLoadTask, which checks it against the
 * view's tag. setCaptionsVisible writes the flag back into the arguments before touching the view,
 * so a page rebuilt later shows the last chosen state.
 */
package com.mivorio.dev784524.app956044;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ASSET = "asset";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_SHOWN = "captionsShown";

    private ImageCache imageCache;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String asset, String title, String caption,
                                                  boolean captionsShown, ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ASSET, asset);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_SHOWN, captionsShown);
        fragment.setArguments(args);
        // The cache is a plain field rather than an argument, so a fragment that the system
        // recreates has none; onCreateView then falls back to the app-wide instance.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        Bundle args = getArguments();
        ImageView photo = view.findViewById(R.id.photo);
        String asset = args.getString(ASSET);
        // Must be set before the load starts, because the task shows its result only while this
        // tag still equals the asset.
        photo.setTag(asset);
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
        BitmapDrawable cached = imageCache.loadDrawable(asset, new ImageLoadTask(photo, asset));
        if (cached != null) {
            photo.setImageDrawable(cached);
        }
        getActivity().registerForContextMenu(photo);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // The stored state is applied without fading, since the page is only now appearing.
        setCaptionsVisible(args.getBoolean(CAPTIONS_SHOWN), false);
        return view;
    }

    /**
     * Shows or hides the title and caption, fading them when animate is set.
     */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        getArguments().putBoolean(CAPTIONS_SHOWN, visible);
        // When this is called before the view exists, only the flag is stored, and onCreateView
        // applies it later.
        if (captionPanel == null) {
            return;
        }
        captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (animate) {
            captionPanel.setAlpha(visible ? 0f : 1f);
            captionPanel.animate().alpha(visible ? 1f : 0f);
        }
    }
}
