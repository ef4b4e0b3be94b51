/*
 * Lacks the SDK's onAdImpression and onAdClicked callbacks.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' FullScreenContentCallback: told when a full-screen ad shows,
 * is dismissed or fails to show; each does nothing unless overridden.
 */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
