// Stand-in for Tinker's TinkerServiceInternals: the patch runs in no process of its own here, so there is none to end.
package com.tencent.tinker.lib.util;

import android.content.Context;
import android.util.Log;

public class TinkerServiceInternals {
    public static void killTinkerPatchServiceProcess(Context context) {
        Log.d("Tinker", "no patch service process to kill");
    }
}
