package com.google.android.gms.internal.measurement;

import android.os.Bundle;

/**
 * Stand-in for Firebase's measurement event (no registry serves it here): one event to send, with
 * its origin, name and parameters.
 */
public final class c2_2 {
    public final l2_2 client;
    public final String origin;
    public final String name;
    public final Bundle params;
    public final boolean fromApp;

    public c2_2(l2_2 client, String origin, String name, Bundle params, boolean fromApp) {
        this.client = client;
        this.origin = origin;
        this.name = name;
        this.params = params;
        this.fromApp = fromApp;
    }
}
