package weldania.frame.love.fathersdayphoto;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

/**
 * Ads of every screen, through the StartApp SDK that MyApplication initialises: a full-screen ad,
 * an interstitial, and banner and native ads placed into a layout of the calling screen.
 */
public class AdHelper {
    private StartAppAd ad;
    private StartAppAd interstitial;

    public AdHelper(Context context) {
        ad = new StartAppAd(context);
        interstitial = new StartAppAd(context);
    }

    public void loadAds() {
        loadAd();
        loadInterstitial();
    }

    public void loadAd() {
        ad.loadAd();
    }

    public void loadInterstitial() {
        interstitial.loadAd();
    }

    /** Shows the loaded full-screen ad and loads the next one. */
    public void showAd() {
        ad.showAd();
        loadAd();
    }

    public void showInterstitial() {
        interstitial.showAd();
        loadInterstitial();
    }

    public void showBanner(Activity activity, LinearLayout layout) {
        showNativeAd(activity, layout, 50);
    }

    /** Puts an ad of the given height in dp into layout, in place of what it held. */
    public void showNativeAd(Activity activity, LinearLayout layout, int height) {
        layout.removeAllViews();
        layout.addView(new Banner(activity), LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (height * activity.getResources().getDisplayMetrics().density));
    }
}
