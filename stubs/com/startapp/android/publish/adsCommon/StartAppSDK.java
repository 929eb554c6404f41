/*
 * Stand-in for the StartApp ad SDK's entry point (an ad service, not rebuilt here): it only
 * records the app id that MyApplication hands in, so the app starts without the SDK.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    static String appId;

    public static void init(Context context, String appId, boolean returnAds) {
        StartAppSDK.appId = appId;
    }
}
