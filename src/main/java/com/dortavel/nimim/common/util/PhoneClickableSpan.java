/*
 * Clickable text span for a phone number. It opens the dialer with the number filled in and draws
 * the text underlined in the app's link color.
 */
package com.dortavel.nimim.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dortavel.common.util.StringUtils;
import com.dortavel.nimim.R;

public class PhoneClickableSpan extends ClickableSpan
{
    private final String phone;

    private final Context context;

    public PhoneClickableSpan(Context context, String phone)
    {
        this.context = context;
        this.phone = phone;
    }

    @Override
    public void onClick(View widget)
    {
        // Blank numbers do nothing on click.
        if (!StringUtils.isBlank(phone))
        {

            // ACTION_DIAL only opens the dialer with the number; the user still has to place the
            // call.
            Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            widget.getContext().startActivity(call);

        }
    }

    @Override
    public void updateDrawState(TextPaint ds)
    {
        ds.setUnderlineText(true);

        // The stored context is used only for the color; the activity is started from the clicked
        // widget's context.
        ds.setColor(ContextCompat.getColor(context, R.color.color_24));
    }
}
