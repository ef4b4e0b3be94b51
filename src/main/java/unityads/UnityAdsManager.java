/*
 * Shared ad state: one lazily created instance records the two placement ids and sets a loaded
 * flag when the ads SDK reports a load for the matching id. AdManager reads and clears the
 * interstitial flag when it shows an ad; nothing here sets a flag back to false.
 */
package unityads;

import android.util.Log;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

/**
 * The Unity placements of the app and whether each has an ad loaded; it is the load listener of
 * both.
 */
public final class UnityAdsManager implements IUnityAdsLoadListener {
    public static UnityAdsManager instance;
    public String interstitialPlacementId;
    public String rewardedPlacementId;
    public boolean interstitialLoaded;
    public boolean rewardedLoaded;

    public static UnityAdsManager getInstance() {
        if (instance == null) {
            instance = new UnityAdsManager();
        }
        return instance;
    }

    @Override
    public void onUnityAdsAdLoaded(String placementId) {
        // Both checks run, so if the two ids are equal, one load marks both placements.
        if (placementId.equals(interstitialPlacementId)) {
            interstitialLoaded = true;
        }
        if (placementId.equals(rewardedPlacementId)) {
            rewardedLoaded = true;
        }
    }

    @Override
    public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
        // A failed load only logs; each flag keeps its earlier value.
        Log.d("status", "unity load failed: " + placementId + " " + message);
    }
}
