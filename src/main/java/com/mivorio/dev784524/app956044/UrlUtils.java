package com.mivorio.dev784524.app956044;

import android.net.Uri;

/**
 * Reads and shows the links that a web page opens.
 */
public class UrlUtils {
    /**
     * Links to the app's own screens: mivorio://ClassName[/page].
     */
    public static boolean isMivorioUri(Uri uri) {
        return "mivorio".equals(uri.getScheme());
    }

    public static String toDisplayString(Uri uri) {
        return Uri.decode(uri.toString());
    }

    /**
     * The dialer's form of a tel link: "tel://123" and "tel:123" give "tel:123".
     */
    public static Uri toDialUri(Uri uri) {
        return Uri.parse("tel:" + uri.getEncodedSchemeSpecificPart().replaceFirst("^//", ""));
    }

    /**
     * Web pages, which the WebView shows itself.
     */
    public static boolean isInlineUrl(Uri uri) {
        return "http".equals(uri.getScheme()) || "https".equals(uri.getScheme());
    }

    /**
     * Shortens a long address to fit a toast.
     */
    public static String formatDisplayString(String text) {
        return text.length() > 60 ? text.substring(0, 57) + "..." : text;
    }
}
