package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Stand-in for Google Mobile Ads' MobileAds: initialize reports completion on the main thread, as
 * the SDK does once it has started.
 */
public final class MobileAds {
    public static boolean initialized;

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            // This status has no adapter status map, unlike the SDK's.
            listener.onInitializationComplete(new InitializationStatus() {
            });
        });
    }
}
