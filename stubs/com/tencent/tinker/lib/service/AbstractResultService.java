// Stand-in for Tinker's AbstractResultService: an IntentService that hands the PatchResult in its intent on.
package com.tencent.tinker.lib.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class AbstractResultService extends IntentService {
    public static final String RESULT_EXTRA = "result_extra";

    public AbstractResultService() {
        super(AbstractResultService.class.getSimpleName());
    }

    public static void runResultService(Context context, PatchResult result, String resultServiceClass) {
        try {
            Intent intent = new Intent();
            intent.setClassName(context, resultServiceClass);
            intent.putExtra(RESULT_EXTRA, result);
            context.startService(intent);
        } catch (Throwable ignored) {
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        onPatchResult((PatchResult) intent.getSerializableExtra(RESULT_EXTRA));
    }

    public abstract void onPatchResult(PatchResult result);
}
