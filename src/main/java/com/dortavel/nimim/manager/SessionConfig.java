package com.dortavel.nimim.manager;

/**
 * Turns the IM data caches (users and teams) on and off with the IM login.
 */
public class SessionConfig {

    private static boolean enabled;

    public static void setEnabled(boolean enabled) {
        SessionConfig.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /** The caches start empty and fill on first use. */
    public static void init() {
        reset();
    }

    public static void onLoginSuccess() {
        setEnabled(true);
        init();
    }

    /** Drops what the caches hold. */
    public static void reset() {
        ImSyncManager.getInstance().clear();
        TeamManager.getInstance().clear();
    }
}
