package com.mivorio.dev784524.app956044;

import android.content.Context;

/**
 * Reads the app's configuration from its manifest.
 */
public class ConfigLoader {
    /**
     * The resource id of the app theme, or 0 when the manifest names none.
     */
    public static int getThemeId(Context context) {
        return context.getApplicationInfo().theme;
    }
}
