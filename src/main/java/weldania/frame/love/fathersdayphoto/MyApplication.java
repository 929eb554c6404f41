/*
 * Process-wide setup: stores the first application object as a static context, installs multidex,
 * and starts the StartApp SDK with the app ID taken from the StartApp string resource.
 */
package weldania.frame.love.fathersdayphoto;

import android.app.Application;
import android.content.Context;

import com.startapp.android.publish.adsCommon.StartAppSDK;

import profile.frame.fatherlove.photoediting.setwallpaper.fathersdayphotoframes.R;

public class MyApplication extends Application {
    private static MyApplication instance;
    private static Context appContext;
    private String className = getClass().getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        if (appContext == null)
            appContext = this;
        instance = this;
        androidx.multidex.MultiDex.install(this);
        StartAppSDK.init(this, appContext.getResources().getString(R.string.StartApp), false);

    }
}
