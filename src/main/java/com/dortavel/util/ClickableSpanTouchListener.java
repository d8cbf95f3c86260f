/*
 * Highlights a ClickableSpan under the finger on ACTION_DOWN and clicks it on ACTION_UP. The click
 * fires only when the up comes less than 500 ms after the down, so a long press selects the link
 * without opening it.
 */
package com.dortavel.util;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class ClickableSpanTouchListener implements View.OnTouchListener {
    /**
     * Time in ms of the last ACTION_DOWN that landed on a span; the next ACTION_UP compares
     * against it.
     */
    private long lastClickTime;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN)
            return false;
        int x = (int) event.getX();
        int y = (int) event.getY();
        TextView textView = (TextView) v;
        // Maps view coordinates into layout coordinates: a touch at x=50 with 20 px left padding
        // and scrollX 0 becomes x=30.
        x -= textView.getTotalPaddingLeft();
        y -= textView.getTotalPaddingTop();
        x += textView.getScrollX();
        y += textView.getScrollY();
        Layout layout = textView.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        Spannable spannable = textView.getText() instanceof Spannable ? (Spannable) textView.getText()
                : new Spannable.Factory().newSpannable(textView.getText());
        ClickableSpan[] link = spannable.getSpans(off, off, ClickableSpan.class);
        if (link.length != 0) {
            if (action == MotionEvent.ACTION_UP) {
                if ((System.currentTimeMillis() - lastClickTime) < 500) link[0].onClick(textView);
            } else if (action == MotionEvent.ACTION_DOWN) {
                Selection.setSelection(spannable, spannable.getSpanStart(link[0]), spannable.getSpanEnd(link[0]));
                lastClickTime = System.currentTimeMillis();
            }
            return true;
        } else Selection.removeSelection(spannable);
        return false;
    }
}
