package com.google.firebase.analytics;

import android.content.Context;

import com.google.android.gms.internal.measurement.l2_2;

/**
 * Stand-in for Firebase Analytics (no registry serves it here): one instance a process, whose
 * field a is the measurement client that events go through.
 */
public final class FirebaseAnalytics {
    public static FirebaseAnalytics instance;
    public final l2_2 a = new l2_2();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }
}
