/*
 * Process-wide singleton list of event receivers, guarded by the instance's lock. register skips a
 * receiver that is already present (by equals), and unregister removes one matching entry.
 */
package com.dortavel.support.ui;

import com.dortavel.support.listener.EventReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * The event receivers of the screens in the foreground (registered from onResume to onPause).
 */
public final class ActivityTracker {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final ActivityTracker instance = new ActivityTracker();

    private final List<EventReceiver> receivers = new ArrayList<>();

    public static ActivityTracker getInstance() {
        return instance;
    }

    public synchronized void register(EventReceiver receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public synchronized void unregister(EventReceiver receiver) {
        receivers.remove(receiver);
    }
}
