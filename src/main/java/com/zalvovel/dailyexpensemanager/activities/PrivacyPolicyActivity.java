/*
 * Inflates a fixed layout on create; the method is final, so subclasses cannot change it, and no
 * other logic runs.
 */
package com.zalvovel.dailyexpensemanager.activities;

import android.os.Bundle;

import com.zalvovel.dailyexpensemanager.R;

import base.BaseActivity;

/**
 * Shows the privacy policy.
 */
public class PrivacyPolicyActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
