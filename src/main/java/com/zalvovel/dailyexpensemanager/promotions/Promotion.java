/*
 * Plain holder whose getShareText returns shareText as set, or null until it is assigned.
 */
package com.zalvovel.dailyexpensemanager.promotions;

/**
 * A promotion of the app, with the text that goes with shared files.
 */
public class Promotion {
    public String shareText;

    public String getShareText() {
        return shareText;
    }
}
