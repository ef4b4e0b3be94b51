package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for AppLovin's SDK object (no registry serves it here): one a process; initializeSdk
 * finishes on the main thread, as the SDK does once it has started.
 */
public final class AppLovinSdk {
    public static AppLovinSdk instance;
    public boolean initialized;

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    /**
     * Contacts nothing; initialized turns true once the main looper runs.
     */
    public void initializeSdk() {
        new Handler(Looper.getMainLooper()).post(() -> initialized = true);
    }

    public boolean isInitialized() {
        return initialized;
    }
}
