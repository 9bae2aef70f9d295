// Plain stand-in for the ad service: it shows no ad and leaves the ad layout empty.
package com.mivorio.dev784524.app956044;

import android.app.Activity;
import android.widget.LinearLayout;

import com.mivorio.dev784524.app956044.ads.AdPlacement;

public class AdHelper {
    public static void loadAds(Activity activity, LinearLayout adLayout, AdPlacement... placement) {
        if (adLayout != null) {
            adLayout.removeAllViews();
        }
    }
}
