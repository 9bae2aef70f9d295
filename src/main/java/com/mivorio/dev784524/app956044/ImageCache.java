package com.mivorio.dev784524.app956044;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app's decoded photos, by asset path. One per app.
 */
public class ImageCache {
    private static ImageCache instance;

    final Context context;
    final LruCache<String, BitmapDrawable> drawables = new LruCache<String, BitmapDrawable>(32);

    private ImageCache(Context context) {
        this.context = context;
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The cached drawable of the asset, or null after starting the task that loads it.
     */
    public BitmapDrawable loadDrawable(String asset, ImageLoadTask task) {
        BitmapDrawable drawable = drawables.get(asset);
        if (drawable == null) {
            task.executeOnExecutor(ImageLoadTask.THREAD_POOL_EXECUTOR, this);
        }
        return drawable;
    }
}
