/*
 * Handles taps on an advertising banner: each tap writes operation log entry 38, records the
 * statistics event "1075" with label "pass", then opens the tapped ad's Url in the browser.
 */
package com.dortavel.module;

import android.content.Context;

import com.baidu.mobstat.StatService;
import com.dortavel.api.OperateLogApi;
import com.dortavel.entity.AdEntity;
import com.dortavel.util.ActivityNavigator;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

class AdBannerClickListener implements OnBannerListener {

    final AdItemDelegate owner;
    final Context context;
    final List ads;

    AdBannerClickListener(AdItemDelegate adItemDelegate, Context context, List list) {
        owner = adItemDelegate;
        this.context = context;
        ads = list;
    }

    @Override
    public void OnBannerClick(int i) {
        OperateLogApi.insertOperateLog(38, null);
        StatService.onEvent(this.context, "1075", "pass", 1);
        // The banner index is used directly as an index into ads, so the list must follow the
        // banner page order and hold AdEntity elements.
        ActivityNavigator.startBrowser(this.context, ((AdEntity) this.ads.get(i)).Url);
    }
}
