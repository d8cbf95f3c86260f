/*
 * Runs HTML template initialization on an IntentService worker thread, queued through start(),
 * with the work delegated to HtmlTemplateUtils.initTemplate.
 */
package com.dortavel.service.circle;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.dortavel.common.util.LogUtils;
import com.dortavel.circle.util.HtmlTemplateUtils;

public class HtmlTemplateService extends IntentService {

    public HtmlTemplateService() {
        super("HtmlTemplateService");
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, HtmlTemplateService.class);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent ends the call without initializing anything.
        if (intent == null) {
            return;
        }
        LogUtils.logVerbose("devuser", "=====2017/2/9-17:25====>com.szhome.service.service.HtmlTemplateService.onHandleIntent========>" + "初始化HTML模板服务");
        // A false result triggers exactly one more attempt, and the second result is not checked.
        if (!HtmlTemplateUtils.initTemplate(this)) {
            HtmlTemplateUtils.initTemplate(this);
        }
    }
}
