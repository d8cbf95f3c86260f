// Stand-in for Smack's ServerPingWithAlarmManager (smack-android-extensions 4.1.9, not served on Maven Central):
// between onCreate and onDestroy, every 30 minutes it has Smack's PingManager ping the server of each enabled
// connection that has had no traffic for that long. A main-thread Handler stands in for the AlarmManager alarm.
package org.jivesoftware.smackx.ping.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.ping.PingManager;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps one manager per connection in a weak map. onCreate starts one repeating task that starts a
 * ping thread for each enabled, authenticated connection, until onDestroy removes it.
 */
public final class ServerPingWithAlarmManager {
    private static final long PING_INTERVAL = 30 * 60 * 1000L;
    private static final Map<XMPPConnection, ServerPingWithAlarmManager> INSTANCES = new WeakHashMap<>();
    private static Handler handler;

    private static final Runnable PING = new Runnable() {
        @Override
        public void run() {
            ServerPingWithAlarmManager[] managers;
            synchronized (INSTANCES) {
                managers = INSTANCES.values().toArray(new ServerPingWithAlarmManager[0]);
            }
            for (final ServerPingWithAlarmManager manager : managers) {
                if (manager.enabled && manager.connection.isAuthenticated()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            PingManager.getInstanceFor(manager.connection).pingServerIfNecessary();
                        }
                    }).start();
                }
            }
            if (handler != null) {
                handler.postDelayed(this, PING_INTERVAL);
            }
        }
    };

    private final XMPPConnection connection;
    private boolean enabled = true;

    private ServerPingWithAlarmManager(XMPPConnection connection) {
        this.connection = connection;
    }

    public static ServerPingWithAlarmManager getInstanceFor(XMPPConnection connection) {
        synchronized (INSTANCES) {
            ServerPingWithAlarmManager manager = INSTANCES.get(connection);
            if (manager == null) {
                manager = new ServerPingWithAlarmManager(connection);
                INSTANCES.put(connection, manager);
            }
            return manager;
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The context is not used here, whereas the library sets its alarm with it.
     */
    public static void onCreate(Context context) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(PING, PING_INTERVAL);
        }
    }

    public static void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(PING);
            handler = null;
        }
    }
}
