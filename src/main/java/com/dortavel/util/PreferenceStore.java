/*
 * Adds typed reads and writes over the parent's prefs. Several pairs of names reach the same
 * parent write (putString/putString3 to putString2, putInt/putInt3 to putInt2, remove/removeKey to
 * remove2). The generic put and get choose the SharedPreferences call from the runtime type of the
 * value or the default.
 */
package com.dortavel.util;

import android.content.Context;

/**
 * Named SharedPreferences file with typed getters and setters; writes are applied at once in
 * memory and on disk in the background.
 */
public class PreferenceStore extends com.dortavel.common.util.PreferenceStore {

    public PreferenceStore(Context ctx, String name) {
        super(ctx, name);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putString(String key, String value) {
        putString2(key, value);
    }

    public void putString3(String key, String value) {
        putString2(key, value);
    }

    public void putBoolean(String key, boolean value) {
        putBoolean2(key, value);
    }

    public void putInt(String key, int value) {
        putInt2(key, value);
    }

    public void putInt3(String key, int value) {
        putInt2(key, value);
    }

    public void putLong(String key, long value) {
        // Long writes go straight to the editor here, and putLong2 and put(Long) both route
        // through this method.
        prefs.edit().putLong(key, value).apply();
    }

    public void putLong2(String key, long value) {
        putLong(key, value);
    }

    public void remove(String key) {
        remove2(key);
    }

    public void removeKey(String key) {
        remove2(key);
    }

    /**
     * Stores the value under the type it has: String, Integer, Long, Boolean or Float.
     */
    public void put(String key, Object value) {
        // A null value is stored as a null String, because the cast of null to String succeeds.
        if (value == null || value instanceof String) {
            putString2(key, (String) value);
        } else if (value instanceof Integer) {
            putInt2(key, (Integer) value);
        } else if (value instanceof Long) {
            putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            putBoolean2(key, (Boolean) value);
        } else if (value instanceof Float) {
            prefs.edit().putFloat(key, (Float) value).apply();
        } else {
            // Any other type, for example a Double 2.5, is stored as the String "2.5" and must be
            // read back with a String default.
            putString2(key, value.toString());
        }
    }

    /**
     * Reads the value with the type of the default: String, Integer, Long, Boolean or Float.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defValue) {
        // The default both gives the returned type and selects the getter. For example,
        // get("count", 0) calls getInt and returns an Integer. SharedPreferences getters throw
        // ClassCastException when the stored value has another type.
        Object value;
        if (defValue instanceof Integer) {
            value = prefs.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            value = prefs.getLong(key, (Long) defValue);
        } else if (defValue instanceof Boolean) {
            value = prefs.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            value = prefs.getFloat(key, (Float) defValue);
        } else {
            // A null default reads a String with a null default. A default of any type not tested
            // above, such as a Double, fails on the String cast with ClassCastException.
            value = prefs.getString(key, (String) defValue);
        }
        return (T) value;
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
