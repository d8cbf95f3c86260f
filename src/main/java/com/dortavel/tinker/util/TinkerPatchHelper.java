package com.dortavel.tinker.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dortavel.tinker.service.CheckService;

/**
 * Whether patches are looked for, and whether one is being applied: checkPatch asks the server
 * for a patch (CheckService) only while patching is enabled and no patch is being applied.
 */
public class TinkerPatchHelper {

    private static final String PREFS = "dk_tinker_patch";
    private static final String KEY_ENABLED = "enabled";

    private static TinkerPatchHelper instance;

    public static synchronized TinkerPatchHelper with(Context context) {
        if (instance == null) {
            // While the application is being attached it has no application context yet: it is that context.
            Context app = context.getApplicationContext();
            instance = new TinkerPatchHelper(app != null ? app : context);
        }
        return instance;
    }

    public static TinkerPatchHelper from(Context context) {
        return with(context);
    }

    private final Context context;
    private boolean applying;

    private TinkerPatchHelper(Context context) {
        this.context = context;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    /** The patch service was started with intent: a patch is being applied. */
    public void onIntent(Intent intent) {
        applying = true;
    }

    public void onPatchApplied() {
        applying = false;
    }

    public void checkPatch() {
        if (applying || !prefs().getBoolean(KEY_ENABLED, false)) {
            return;
        }
        context.startService(new Intent(context, CheckService.class));
    }
}
