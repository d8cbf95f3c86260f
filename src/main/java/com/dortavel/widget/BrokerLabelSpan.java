package com.dortavel.widget;

import android.content.Context;
import android.text.style.ImageSpan;

/**
 * Shows the broker label drawable in place of the tag text it covers.
 */
public class BrokerLabelSpan extends ImageSpan {

    public BrokerLabelSpan(Context context, int resourceId) {
        super(context, resourceId, ImageSpan.ALIGN_BASELINE);
    }
}
