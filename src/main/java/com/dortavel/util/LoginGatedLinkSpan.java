/*
 * Clickable span for a web link that opens the URL through ActivityNavigator.startBrowser only
 * when the stored user has a token; a blank token sends the user to login instead. It draws its
 * text in the link colour without underline.
 */
package com.dortavel.util;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;

final class LoginGatedLinkSpan extends ClickableSpan {

    final Context context;
    final String url;

    LoginGatedLinkSpan(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        // The user is read from settings at click time, so a login made after the span was built
        // takes effect.
        UserSettingsStore settingsStore = new UserSettingsStore(context);
        if (StringUtils.isBlank(settingsStore.getUser().getToken())) {
            ActivityNavigator.startLogin(context);
        } else {
            ActivityNavigator.startBrowser(context, url);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(context.getResources().getColor(R.color.dong_circle_textlink_color));
        ds.setUnderlineText(false);
    }

}
