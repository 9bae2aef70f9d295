package com.mivorio.dev784524.app956044;

import android.content.Intent;
import android.net.Uri;

import java.net.URISyntaxException;

/**
 * Prepares the Uris that links hand to other apps.
 */
public class IntentUtils {
    /**
     * The Uri to hand on for a link; key is the caller's opaque key, kept as given.
     */
    public static Uri prepareUri(Uri uri, int key) {
        return uri;
    }

    /**
     * The data of an intent: link, or the Uri itself for any other link.
     */
    public static Uri resolveExternalUri(Uri uri) throws URISyntaxException {
        if ("intent".equals(uri.getScheme())) {
            return Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME).getData();
        }
        return uri;
    }
}
