/*
 * Starts the given intent from an activity; MainActivity and openMivorioUri route their screen
 * launches here.
 */
package com.mivorio.dev784524.app956044;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
public class ActivityLauncher {
    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
