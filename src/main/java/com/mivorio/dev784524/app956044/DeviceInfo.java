package com.mivorio.dev784524.app956044;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

/**
 * What the device is, and how links are opened on it.
 */
public class DeviceInfo {

    /**
     * Amazon devices don't let apps set the wallpaper.
     */
    public static boolean isWallpaperRestricted() {
        return isAmazonDevice();
    }

    public static boolean isAmazonDevice() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Huawei and Honor devices use their own app market.
     */
    public static boolean isAltMarketDevice() {
        return "Huawei".equalsIgnoreCase(Build.MANUFACTURER) || "Honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * The Amazon link id for a store sublink: "details?id=X" gives "android?p=X", "search?q=X" gives
     * "android?s=X", anything else "".
     */
    public static String getLinkId(String sublink) {
        if (sublink.startsWith("details?id=")) {
            return "android?p=" + sublink.substring("details?id=".length());
        }
        if (sublink.startsWith("search?q=")) {
            return "android?s=" + sublink.substring("search?q=".length());
        }
        return "";
    }

    /**
     * The alternative market's link for a details sublink, else "".
     */
    public static String resolveLink(Context context, String sublink) {
        return sublink.startsWith("details?") ? "appmarket://" + sublink : "";
    }

    /**
     * Views primary, else fallback, else tells the user that the market link can't be opened.
     */
    public static void openLink(Context context, String primary, String fallback) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(primary)));
        } catch (ActivityNotFoundException e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallback)));
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A message to the number of an sms or smsto uri, with its body= query as the text.
     */
    public static Intent createMessageIntent(Uri uri, String scheme) {
        String part = uri.getEncodedSchemeSpecificPart();
        int query = part.indexOf('?');
        String number = query < 0 ? part : part.substring(0, query);
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(scheme + ":" + number));
        if (query >= 0) {
            intent.putExtra("sms_body", Uri.parse("sms://message?" + part.substring(query + 1)).getQueryParameter("body"));
        }
        return intent;
    }

    /**
     * Starts the screen of this app that mivorio://ClassName[/page] names, with the page as the
     * navigation extra. False when the app has no such screen.
     */
    public static boolean openMivorioUri(Activity activity, Uri uri) {
        Class<?> screen;
        try {
            screen = Class.forName(activity.getPackageName() + "." + uri.getHost());
        } catch (ClassNotFoundException e) {
            return false;
        }
        if (!Activity.class.isAssignableFrom(screen)) {
            return false;
        }
        Intent intent = new Intent(activity, screen);
        intent.putExtra(activity.getPackageName() + ".NAVIGATION_PAGE", uri.getPath());
        ActivityLauncher.start(activity, intent);
        return true;
    }

    public static void openExternalUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
