/*
 * Starts HtmlTemplateHelper.initTemplate off the main thread: start sends an intent to this
 * IntentService, which handles each intent in turn on its worker thread and stops itself once
 * idle.
 */
package com.dortavel.circle.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.dortavel.circle.helper.HtmlTemplateHelper;
import com.dortavel.common.util.Logger;

public class HtmlTemplateService extends IntentService {

    public HtmlTemplateService() {
        super("HtmlTemplateService");
    }

    /**
     * 开启服务
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, HtmlTemplateService.class);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (null != intent) {
            Logger.e("devlog", "=====2017/2/9-17:25====>com.szhome.circle.service.HtmlTemplateService.onHandleIntent========>"+"初始化HTML模板服务");
            // When the first initialization returns false, it is tried exactly once more, and that
            // second result is ignored.
            if (!HtmlTemplateHelper.initTemplate(this)) {
                HtmlTemplateHelper.initTemplate(this);
            }
        }

    }
}
