package com.dortavel.util;

import android.content.Context;

/**
 * The same store as PreferenceStore, under the name some callers use.
 */
public class SharedPrefs extends PreferenceStore {

    public SharedPrefs(Context ctx, String name) {
        super(ctx, name);
    }
}
