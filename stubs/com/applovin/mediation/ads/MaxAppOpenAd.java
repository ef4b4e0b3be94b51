package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

/**
 * Stand-in for AppLovin MAX's MaxAppOpenAd (no registry serves the SDK here). It fills no real
 * ad: loadAd answers on the main thread with an ad for any ad unit id, or an error for an empty
 * one; showAd reports the ready ad displayed, then hidden, and a display failure when none is
 * ready.
 */
public class MaxAppOpenAd {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    public final String adUnitId;
    public MaxAdListener listener;
    public MaxAd loaded;
    /**
     * Not in the SDK: counts loadAd calls, including those that later fail.
     */
    public int loads;

    public MaxAppOpenAd(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loads++;
        MAIN.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onAdLoadFailed(adUnitId, () -> "Invalid ad unit id");
                return;
            }
            loaded = () -> adUnitId;
            listener.onAdLoaded(loaded);
        });
    }

    public boolean isReady() {
        return loaded != null;
    }

    public void showAd(String placement) {
        final MaxAd ad = loaded;
        if (ad == null) {
            listener.onAdDisplayFailed(null, () -> "No ad is ready");
            return;
        }
        loaded = null;
        listener.onAdDisplayed(ad);
        MAIN.post(() -> listener.onAdHidden(ad));
    }
}
