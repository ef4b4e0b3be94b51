/*
 * Plain fields holding the AdMob and MAX app-open unit ids and the Unity interstitial and rewarded
 * placement ids; AdConfigManager holds one instance.
 */
package config;

/**
 * The ad unit and placement ids the app asks the ad networks for.
 */
public final class Config {
    public String admobAppOpenId = "ADMOB_APP_OPEN_ID";
    public String maxAppOpenId = "MAX_APP_OPEN_ID";
    public String unityInterstitialId = "Interstitial_Android";
    public String unityRewardedId = "Rewarded_Android";
}
