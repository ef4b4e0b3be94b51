/*
 * Gates an action behind the interstitial that UnityAdsManager tracks. showAd reads and clears
 * that manager's loaded flag, shows the placement, and calls the callback from either end of the
 * show. As a result, the callback runs once per call whether or not an ad appears.
 */
package core;

import android.app.Activity;
import android.util.Log;

import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import callbacks.AdCallback;
import unityads.UnityAdsManager;

/**
 * Shows the loaded Unity interstitial before an action and hands on to the callback when it
 * closes; with none loaded it hands on at once.
 */
public final class AdManager {
    public static AdManager instance;

    /**
     * Created on the first call and kept in the static field, so every caller shares one instance.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void showAd(Activity activity, final AdCallback callback) {
        UnityAdsManager ads = UnityAdsManager.getInstance();
        // With nothing loaded there is nothing to show, so the callback must run here or the
        // waiting action would never go on.
        if (!ads.interstitialLoaded) {
            callback.onFinished();
            return;
        }
        // A shown ad is used up; the next one has to be loaded again.
        ads.interstitialLoaded = false;
        UnityAds.show(activity, ads.interstitialPlacementId, new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                callback.onFinished();
            }

            @Override
            public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                Log.d("status", "interstitial failed: " + message);
                callback.onFinished();
            }
        });
    }
}
