/*
 * Starts the process-wide pieces in onCreate: stores itself in instance, gets the
 * FirebaseAnalytics object, starts the AdMob, Unity and AppLovin SDKs, and builds the app-open
 * objects. Only then does it register for activity and process lifecycle events. The activity
 * callbacks record the last started activity, and the process ON_START event asks both app-open
 * managers to show over it, MAX first.
 */
package com.zalvovel.dailyexpensemanager.utils;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.ads.UnityAds;
import com.zalvovel.smhubads.BaseApplication;
import com.zalvovel.smhubads.ads.AppOpenAdManager;

import app.util.AdInitializationListener;

/**
 * The app's Application: holds the analytics object, starts the ad SDKs and the app-open ad
 * pieces, and shows an app-open ad whenever the app comes to the foreground.
 */
public class MyApplication extends BaseApplication implements LifecycleObserver, android.app.Application.ActivityLifecycleCallbacks {
    public static MyApplication instance;
    public FirebaseAnalytics analytics;
    public AppOpenAdLoader appOpenAdLoader;
    public MaxAppOpenManager maxAppOpenManager;
    public AppOpenAdManager appOpenAdManager;
    /**
     * The activity an app-open ad is shown over: the last one started.
     */
    public Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        expenseApp = this;
        analytics = FirebaseAnalytics.getInstance(this);
        MobileAds.initialize(this, new AdInitializationListener());
        UnityAds.initialize(this, unityGameId, false, this);
        AppLovinSdk.getInstance(this).initializeSdk();
        appOpenAdLoader = new AppOpenAdLoader();
        // Loading starts at once, so the first foreground event may already find an ad ready.
        appOpenAdLoader.loadAd(this);
        maxAppOpenManager = new MaxAppOpenManager(this);
        appOpenAdManager = new AppOpenAdManager();
        registerActivityLifecycleCallbacks(this);
        // Registered last, after every object onMoveToForeground uses has been created.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Fires when the whole process comes to the foreground, not each time an activity starts.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        // A MAX ad that shows marks appOpenShowing, which keeps the AdMob one from showing too.
        maxAppOpenManager.showAdIfReady();
        // Skipped until an activity has started, since the ad needs one to show over.
        if (currentActivity != null) {
            appOpenAdLoader.showAdIfAvailable(currentActivity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only the start hook is tracked; each newly started activity replaces the one stored
        // before.
        currentActivity = activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
