/*
 * ImageCache.loadDrawable starts this task with itself as the single parameter. doInBackground
 * keeps that cache in a field, and onPostExecute reads it back on the main thread to store the
 * result. An asset that cannot be opened yields null, so nothing is cached, and the next
 * loadDrawable for that asset starts a fresh load.
 */
package com.mivorio.dev784524.app956044;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes an asset off the main thread into the cache, and shows it on the view while the view's
 * tag still names that asset.
 */
public class ImageLoadTask extends AsyncTask<ImageCache, Void, BitmapDrawable> {
    /**
     * Held weakly so that a pending decode does not keep the view, and its screen, from being
     * collected.
     */
    private final WeakReference<ImageView> view;
    private final String asset;
    private ImageCache cache;

    public ImageLoadTask(ImageView view, String asset) {
        this.view = new WeakReference<ImageView>(view);
        this.asset = asset;
    }

    @Override
    protected BitmapDrawable doInBackground(ImageCache... caches) {
        cache = caches[0];
        try (InputStream in = cache.context.getAssets().open(asset)) {
            return new BitmapDrawable(cache.context.getResources(), BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable == null) {
            return;
        }
        cache.drawables.put(asset, drawable);
        ImageView imageView = view.get();
        if (imageView != null && asset.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
        }
    }
}
