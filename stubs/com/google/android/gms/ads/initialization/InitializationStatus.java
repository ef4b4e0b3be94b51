package com.google.android.gms.ads.initialization;

/**
 * Stand-in for Google Mobile Ads' InitializationStatus: the state the SDK reports after starting.
 */
public interface InitializationStatus {
}
