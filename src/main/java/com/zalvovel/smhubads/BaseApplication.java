/*
 * Holds process-wide ad state for the app: onCreate publishes the running application as the
 * static instance and opens its private preferences. AppOpenAdLoader requests an AdMob app open
 * ad, keeps it for up to four hours and shows it through AppOpenFullScreenCallback, which clears
 * the ad and starts a new load once the ad closes or fails. MaxAppOpenManager does the same job
 * with an AppLovin MAX app open ad, and both classes share the appOpenShowing flag so that two ads
 * are not shown at once. The Unity initialization callbacks load the interstitial and rewarded
 * placements once the SDK reports it is ready.
 */
package com.zalvovel.smhubads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.zalvovel.dailyexpensemanager.utils.MyApplication;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

import java.util.Date;

import adcore.AdConfigManager;

public class BaseApplication extends MultiDexApplication implements IUnityAdsInitializationListener {

    /**
     * Set to the running application in onCreate. getInstance constructs a new object only while
     * this field is still null.
     */
    public static BaseApplication instance;
    public adshelper.AdsHelper adsHelper;
    /**
     * Shared by AppOpenAdLoader, AppOpenFullScreenCallback and MaxAppOpenManager: it is true from
     * the moment an app open ad is shown until it is dismissed or hidden.
     */
    public boolean appOpenShowing;
    public String screenType = "fragment";

    public MyApplication expenseApp;

    public boolean analyticsEnabled = false;
    public boolean adsEnabled = true;

    public SharedPreferences preferences;

    public final String unityGameId = "UNITY_GAME_ID";
    public Boolean unityInitResult = false;
    /**
     * Written by onInitializationComplete (true) and onInitializationFailed (false).
     */
    public Boolean unityInitialized = false;
    public interface AdDismissListener {
        public void onAdClosed();
    }

    public static BaseApplication getInstance() {
        if (instance == null) {
            instance = new BaseApplication();
        }
        return instance;
    }

    public BaseApplication() {
        appOpenShowing = false;
    }

    /**
     * An inner, non-static class, so it reads and writes the owning application's appOpenShowing
     * field directly. Its loadedAd field is also cleared from AppOpenFullScreenCallback.
     */
    public final class AppOpenAdLoader {
        public AppOpenAd loadedAd = null;
        public boolean loading = false;
        /**
         * Epoch milliseconds from Date.getTime, taken when the last ad finished loading; it stays
         * 0 until the first ad loads.
         */
        public long loadedAt = 0;

        public AppOpenAdLoader() {
            loadedAd = null;
            loading = false;
            loadedAt = 0;
        }

        // The application this loader belongs to.
        public BaseApplication getOwner() {
            return BaseApplication.this;
        }

        public boolean isAdAvailable() {
            // 4 * 3600000 ms is four hours. For example, an ad loaded at time t and checked at t +
            // 14,400,000 fails the strict less-than test and counts as unavailable.
            return loadedAd != null && (new Date().getTime() - loadedAt < 4 * 3600000);
        }

        public void loadAd(Context context) {
            // Prevents overlapping requests. An expired ad still held in loadedAd passes this
            // check, so it gets replaced.
            if (loading || isAdAvailable()) {
                return;
            }
            // Set before the asynchronous request so that calls made while it is in flight return
            // early; both load callbacks reset it.
            loading = true;
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.AppOpenAdLoadCallback loadCallback =
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public final void onAdLoaded(@NonNull AppOpenAd ad) {
                            loadedAd = ad;
                            loading = false;
                            // Starts the four-hour validity window checked by isAdAvailable.
                            loadedAt = new Date().getTime();
                            Log.d("AppOpenAdManager", "onAdLoaded.");
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            loading = false;
                            Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.getMessage());
                        }
                    };

            // The ad unit id is read from AdConfigManager's config on every call.
            AppOpenAd.load(
                    context, AdConfigManager.getInstance().config.admobAppOpenId, request,
                    loadCallback);
        }

        public void showAdIfAvailable(@NonNull final Activity activity) {
            final AdDismissListener dismissListener =
                    new AdDismissListener() {
                        @Override
                        public void onAdClosed() {

                        }
                    };
            // If the app open ad is already showing, do not show the ad again.
            if (appOpenShowing) {
                Log.d("AppOpenAdManager", "The app open ad is already showing.");
                return;
            }
            // If the app open ad is not available yet, load the ad.
            if (!isAdAvailable()) {
                Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
                // Starts a load but shows nothing now; a later call made after onAdLoaded can show
                // the ad.
                loadAd(activity);
                return;
            }

            FullScreenContentCallback fullScreenContentCallback =
                    new AppOpenFullScreenCallback(this, dismissListener, activity);

            Log.d("AppOpenAdManager", "Will show ad.");

            // Set before show so that a call arriving while the ad opens returns early. The
            // full-screen callback resets it on dismissal or on failure.
            appOpenShowing = true;
            loadedAd.setFullScreenContentCallback(fullScreenContentCallback);
            loadedAd.show(activity);
        }
    }


    public void logSelectContent(String contentType) {
        // Skips logging when analytics is absent or the content type is null or empty.
        if(expenseApp !=null && expenseApp.analytics!= null && contentType != null && !contentType.isEmpty()) {
            Bundle params = new Bundle();
            params.putString("content_type", contentType);
            this.expenseApp.analytics.logEvent("select_content", params);
        }
    }
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // preferences stays null until onCreate runs.
        preferences =
                getSharedPreferences(
                        "MyPreference",
                        Context.MODE_PRIVATE);


    }

    public class MaxAppOpenManager implements LifecycleObserver, MaxAdListener {
        public final MaxAppOpenAd maxAppOpenAd;
        public final Context context;

        public MaxAppOpenManager(MyApplication myApplication) {
            // Registers with the process lifecycle and starts the first load straight away, so a
            // ready ad can exist before showAdIfReady is first called.
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
            context = myApplication;
            maxAppOpenAd = new MaxAppOpenAd(AdConfigManager.getInstance().config.maxAppOpenId, context);
            maxAppOpenAd.setListener(this);
            maxAppOpenAd.loadAd();
        }

        public void showAdIfReady() {
            if (maxAppOpenAd == null) return;
            // Nothing is shown until the AppLovin SDK reports that it has initialized.
            if (!AppLovinSdk.getInstance(context).isInitialized()) return;
            if (maxAppOpenAd.isReady()) {
                maxAppOpenAd.showAd(AdConfigManager.getInstance().config.maxAppOpenId);
            } else {
                // If the ad is not ready, this requests one for a later call.
                maxAppOpenAd.loadAd();
            }
        }

        @Override
        public void onAdLoaded(final MaxAd ad) {
            // An ad was loaded and can be shown at any time.
        }

        @Override
        public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        }

        @Override
        public void onAdDisplayed(final MaxAd ad) {
            appOpenShowing = true;
        }

        @Override
        public void onAdClicked(final MaxAd ad) {
        }

        @Override
        public void onAdHidden(final MaxAd ad) {
            appOpenShowing = false;
            // Reloads once the ad is hidden, so the next showAdIfReady can find a ready ad.
            maxAppOpenAd.loadAd();
        }

        @Override
        public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
            // Reloads after a display failure so that a later showAdIfReady can try again.
            maxAppOpenAd.loadAd();
        }
    }


    @Override
    public final void onInitializationComplete() {
        unityInitialized = true;
        unityads.UnityAdsManager ads = unityads.UnityAdsManager.getInstance();
        String interstitialId = AdConfigManager.getInstance().config.unityInterstitialId;
        // The interstitial placement id is stored and loaded only when no interstitial is loaded
        // yet.
        if(!ads.interstitialLoaded) {
            ads.interstitialPlacementId = interstitialId;
            UnityAds.load(interstitialId, ads);
        }
        unityads.UnityAdsManager adsReward = unityads.UnityAdsManager.getInstance();
        String rewardedId = AdConfigManager.getInstance().config.unityRewardedId;
        // Unlike the interstitial, the rewarded placement id is assigned every time, even when a
        // rewarded ad is already loaded.
        adsReward.rewardedPlacementId = rewardedId;
        if(!adsReward.rewardedLoaded)
            UnityAds.load(rewardedId, adsReward);

    }

    @Override
    public final void onInitializationFailed(
            com.unity3d.ads.UnityAds.UnityAdsInitializationError unityAdsInitializationError,
            String s) {
        unityInitialized = false;
        // Records the failure message as a select_content analytics event when analytics is
        // present.
        logSelectContent("unity failed:" + s);
    }

}
