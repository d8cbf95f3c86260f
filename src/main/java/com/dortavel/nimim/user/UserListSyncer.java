/*
 * Holds chat listeners in a static list and, on sync, hands each of them the list of changed
 * accounts on the main thread. register also creates the main-thread handler. sync needs the
 * handler only when listeners exist, so it is set by then.
 */
package com.dortavel.nimim.user;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered chat sessions, on the main thread, which users' infos changed.
 */
public class UserListSyncer {

    private static final List<SessionUserCallbacks.UsersChangedListener> listeners = new ArrayList<>();
    private static Handler handler;

    public static synchronized void register(Context context, SessionUserCallbacks.UsersChangedListener listener) {
        if (handler == null) {
            handler = new Handler(context.getMainLooper());
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static synchronized void unregister(SessionUserCallbacks.UsersChangedListener listener) {
        listeners.remove(listener);
    }

    public static void sync(final List<String> accounts) {
        final List<SessionUserCallbacks.UsersChangedListener> targets;
        synchronized (UserListSyncer.class) {
            if (listeners.isEmpty() || accounts == null || accounts.isEmpty()) {
                return;
            }
            // The copy lets the callbacks run outside the lock; listeners added or removed
            // meanwhile count from the next sync.
            targets = new ArrayList<>(listeners);
        }
        Runnable notify = new Runnable() {
            @Override
            public void run() {
                for (SessionUserCallbacks.UsersChangedListener listener : targets) {
                    listener.onSessionUsersChanged(accounts);
                }
            }
        };
        // On the main thread it notifies at once; otherwise the handler posts it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notify.run();
        } else {
            handler.post(notify);
        }
    }
}
