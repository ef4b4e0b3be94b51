package adshelper;

/**
 * Ad helper held by the Application.
 */
public class AdsHelper {
}
