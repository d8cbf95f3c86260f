// Stand-in for Facebook Stetho (debug bridge): initialising it only logs.
package com.facebook.stetho;

import android.content.Context;
import android.util.Log;

public class Stetho {
    public static void initializeWithDefaults(Context context) {
        Log.d("Stetho", "initializeWithDefaults " + context.getPackageName());
    }
}
