/*
 * Declares only getAdUnitId, while the SDK's MaxAd has further getters.
 */
package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's MaxAd (no registry serves the SDK here): a filled ad.
 */
public interface MaxAd {
    String getAdUnitId();
}
