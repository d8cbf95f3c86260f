/*
 * Clickable span that does nothing when clicked and only restyles its text in one colour without
 * underline; LinkSpanUtil places it over topic tags.
 */
package com.dortavel.util;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dortavel.nimim.R;

final class ColorOnlySpan extends ClickableSpan {

    final Context context;

    ColorOnlySpan(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies the default link styling first, and the colour and underline set after it
        // override that.
        super.updateDrawState(ds);
        ds.setColor(context.getResources().getColor(R.color.color_17));
        ds.setUnderlineText(false);
    }

}
