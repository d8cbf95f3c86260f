/*
 * Wraps one private SharedPreferences file chosen by name at construction. Reads fall back to the
 * given default. Each write opens its own editor and saves asynchronously with apply().
 */
package com.dortavel.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    protected SharedPreferences prefs;

    public PreferenceStore(Context ctx, String name) {
        prefs = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putString2(String key, String value) {
        // A null value removes the key, so a later getString returns its default.
        if (value == null) {
            prefs.edit().remove(key).apply();
        } else {
            prefs.edit().putString(key, value).apply();
        }
    }

    public void putBoolean2(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putInt2(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void remove2(String key) {
        prefs.edit().remove(key).apply();
    }
}
