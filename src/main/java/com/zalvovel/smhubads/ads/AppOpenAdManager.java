/*
 * Shows a held AdMob app open ad whenever an activity starts. The constructor registers the
 * manager for both activity lifecycle callbacks and process lifecycle events. On each activity
 * start, the ad is shown only if none is showing, appOpenAd is set and loadedAt is under four
 * hours old. appOpenAd and loadedAt are public and only read here, while showingAd is set here
 * before each show, and AppOpenContentCallback receives this manager.
 */
package com.zalvovel.smhubads.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.zalvovel.smhubads.BaseApplication;

import java.util.Date;

import adcore.AppOpenContentCallback;
import adcore.AppOpenDismissListener;

public class AppOpenAdManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    public AppOpenAd appOpenAd = null;
    /**
     * Set true just before show, so later activity starts skip showing.
     */
    public boolean showingAd = false;
    // Set with appOpenAd when an ad is loaded into the manager; the ad is shown for 4 hours after.
    public long loadedAt = 0;
    public AppOpenAdManager() {
        // Precondition: construct this after BaseApplication.onCreate has set the instance, so the
        // callbacks attach to the running application.
        BaseApplication.getInstance().registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }
    @Override
    public void onActivityCreated(@NonNull  Activity activity, @Nullable Bundle bundle) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Shows a loaded app open ad when an activity starts.
        if(!showingAd && activity != null) {
            // The dismiss listener is created on every activity start, even when no ad ends up
            // shown.
            AppOpenDismissListener dismiss = new AppOpenDismissListener();

            // The age test mirrors AppOpenAdLoader.isAdAvailable: a null ad or an age of
            // 14,400,000 ms or more means not ready. For example, an ad loaded 3h59m ago still
            // shows.
            if (showingAd) {
                Log.d("AppOpenAdManager", "The app open ad is already showing.");
            } else if (appOpenAd == null || new Date().getTime() - loadedAt >= 4 * 3600000) {
                // The app open ad is not available yet.
                Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
            } else {
                Log.d("AppOpenAdManager", "Will show ad.");
                FullScreenContentCallback fullScreenContentCallback = new AppOpenContentCallback(this, dismiss);
                appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                // The flag is set before show so that activities starting while the ad opens do
                // not show it again.
                showingAd = true;
                appOpenAd.show(activity);
            }
            Log.d("AppOpenAdManager", "onStart");
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }
}
