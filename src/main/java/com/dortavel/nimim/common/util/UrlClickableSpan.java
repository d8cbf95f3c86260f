/*
 * Clickable text span for a web link. It hands http and https URLs to the chat listener from
 * ImSession and draws them in the link color without an underline.
 */
package com.dortavel.nimim.common.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dortavel.nimim.R;
import com.dortavel.nimim.login.ImSession;

public class UrlClickableSpan extends ClickableSpan {
    private Context context;
    private String url;
    public UrlClickableSpan(Context context, String url)
    {
        this.context = context;
        this.url = url;
    }
    @Override
    public void onClick(View widget) {

        Uri uri = Uri.parse(url);

        // Scheme comparison is exact and case-sensitive; any other scheme, or none (a null
        // scheme), makes the click do nothing.
        if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme()))
        {
            return;
        }

        ImSession.getChatListener().openLink(context,url);
    }
    @Override
    public void updateDrawState(TextPaint ds) {
        // Draws the link without an underline, in the same color_24 that PhoneClickableSpan uses.
        ds.setUnderlineText(false);

        ds.setColor(context.getResources().getColor(R.color.color_24));
    }
}
