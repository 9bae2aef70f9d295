package com.mivorio.dev784524.app956044;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * The content Uri under which the app's file provider serves a file.
 */
public class FileProviderWrapper {
    public static Uri getUriForFile(Context context, String authority, File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }
}
