/*
 * Stand-in for the StartApp SDK's full-screen ad (an ad service, not rebuilt here): loading marks
 * an ad as ready and showing uses it up; nothing is fetched or displayed.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    private boolean loaded;

    public StartAppAd(Context context) {
    }

    public void loadAd() {
        loaded = StartAppSDK.appId != null;
    }

    /** Returns whether a loaded ad was there to show. */
    public boolean showAd() {
        boolean shown = loaded;
        loaded = false;
        return shown;
    }
}
