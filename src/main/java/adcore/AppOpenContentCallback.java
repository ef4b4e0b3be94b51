/*
 * Full-screen callback for AppOpenAdManager's ad. It writes that manager's appOpenAd and showingAd
 * fields directly, then notifies an AppOpenDismissListener.
 */
package adcore;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.zalvovel.smhubads.ads.AppOpenAdManager;

/**
 * Resets AppOpenAdManager once its ad ends, whether it was dismissed or failed to show: the ad is
 * dropped, the showing flag cleared and the listener told.
 */
public final class AppOpenContentCallback extends FullScreenContentCallback {
    public final AppOpenAdManager manager;
    public final AppOpenDismissListener dismissListener;

    public AppOpenContentCallback(AppOpenAdManager manager, AppOpenDismissListener dismissListener) {
        this.manager = manager;
        this.dismissListener = dismissListener;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Drops the spent ad, since an app-open ad can be shown only once.
        manager.appOpenAd = null;
        manager.showingAd = false;
        dismissListener.onAdClosed();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + adError.getMessage());
        // A failed show takes the same reset path, so the listener hears onAdClosed in both cases.
        onAdDismissedFullScreenContent();
    }
}
