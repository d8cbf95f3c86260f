package com.dortavel.common.util;

import android.content.Context;

/**
 * The same store as util.PreferenceStore, under the name the draft callers use.
 */
public class DraftStore extends com.dortavel.util.PreferenceStore {

    public DraftStore(Context ctx, String name) {
        super(ctx, name);
    }
}
