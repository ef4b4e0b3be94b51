package com.google.android.gms.internal.measurement;

import android.util.Log;

import java.util.ArrayList;

/**
 * Stand-in for Firebase's measurement client: b queues an event to send; nothing leaves the
 * device, so the queue keeps every event.
 */
public final class l2_2 {
    public final ArrayList<c2_2> queue = new ArrayList<>();

    public void b(c2_2 event) {
        queue.add(event);
        Log.d("FA", "event " + event.name + " " + event.params);
    }
}
