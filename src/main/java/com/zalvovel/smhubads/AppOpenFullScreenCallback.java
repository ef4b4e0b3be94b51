package com.zalvovel.smhubads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Resets the loader once an app open ad ends, whether it was dismissed or failed to show. Both
 * paths drop the ad, clear the shared showing flag, notify the listener and reload.
 */
public final class AppOpenFullScreenCallback extends FullScreenContentCallback {
    public final BaseApplication.AppOpenAdLoader loader;
    public final BaseApplication.AdDismissListener dismissListener;

    public final Activity activity;

    public AppOpenFullScreenCallback(
            BaseApplication.AppOpenAdLoader loader,
            BaseApplication.AdDismissListener dismissListener,
            Activity activity) {
        super();
        this.loader = loader;
        this.dismissListener = dismissListener;
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.
        // Set the reference to null so isAdAvailable() returns false.
        loader.loadedAd = null;
        // Cleared before the reload so showAdIfAvailable can show again.
        loader.getOwner().appOpenShowing = false;
        Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");
        this.dismissListener.onAdClosed();

        // The reload comes last; with loadedAd already null, loadAd is skipped only if a request
        // is still in flight.
        loader.loadAd(this.activity);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when fullscreen content failed to show.
        // Set the reference to null so isAdAvailable() returns false.
        loader.loadedAd = null;
        loader.getOwner().appOpenShowing = false;
        Log.d(
                "AppOpenAdManager",
                "onAdFailedToShowFullScreenContent: " + adError.getMessage());
        this.dismissListener.onAdClosed();
        loader.loadAd(this.activity);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Called when fullscreen content is shown.
        Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
    }
}
