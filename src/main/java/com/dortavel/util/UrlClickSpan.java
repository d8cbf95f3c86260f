/*
 * Clickable span that opens its URL through ActivityNavigator.startBrowser with no login check,
 * drawn in the link colour without underline; linkifyText places it over the URLs it finds.
 */
package com.dortavel.util;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dortavel.dongdongbroker.R;

final class UrlClickSpan extends ClickableSpan {

    final Context context;
    final String url;

    UrlClickSpan(Context ctx, String url) {
        this.context = ctx;
        this.url = url;
    }

    @Override
    public void onClick(final View widget) {
        ActivityNavigator.startBrowser(context, url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(context.getResources().getColor(R.color.textlink));
        ds.setUnderlineText(false);
    }

}
