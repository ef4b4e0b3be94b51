/*
 * Has only getMessage, while the SDK's MaxError also reports a code.
 */
package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's MaxError: why an ad did not load or show.
 */
public interface MaxError {
    String getMessage();
}
