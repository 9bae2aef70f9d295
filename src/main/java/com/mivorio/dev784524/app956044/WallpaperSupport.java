package com.mivorio.dev784524.app956044;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * How the wallpaper can be set on this platform.
 */
public class WallpaperSupport {
    /**
     * Whether the "set as" chooser takes images; it does from API 9.
     */
    public static boolean useSetAsChooser() {
        return Build.VERSION.SDK_INT >= 9;
    }

    /**
     * Whether the wallpaper picker is the way to set the wallpaper, as before WallpaperManager
     * (API 5).
     */
    public static boolean hasFallback() {
        return Build.VERSION.SDK_INT < 5;
    }

    public static void openFallback(Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), null));
    }
}
