/*
 * Adapts the shared circle menu for the comment page, with all four rows shown. setOptions applies
 * a Builder: canCollect sets the collect row, orderFlag picks the order row's label, and row taps
 * reach the builder's listener as view ids.
 */
package com.dortavel.widget.circle;

import android.content.Context;
import android.view.View;

/**
 * The "more" menu of the comment page: collect, reversed order (orderFlag 1 = reversed now, so
 * the row offers the positive order), font and report.
 */
public class PopupMenuView {

    private final CircleMenuPopup popup;

    public PopupMenuView(Context context) {
        popup = new CircleMenuPopup(context);
    }

    public void setOptions(final Builder builder) {
        popup.setCollected(builder.canCollect);
        // Only the value 1 counts as reversed; any other orderFlag, including the default 0, makes
        // the row offer the reversed order.
        popup.setOrderRow(true, builder.orderFlag == 1);
        popup.setRowListener(new CircleMenuPopup.RowListener() {
            @Override
            public void onRowClick(int viewId) {
                // The listener is read from the builder at tap time, so a change to it after
                // setOptions still takes effect.
                if (builder.listener != null) {
                    builder.listener.onPopupClick(viewId);
                }
            }
        });
    }

    public void show(View anchor) {
        popup.show(anchor);
    }

    public void dismiss() {
        popup.dismiss();
    }

    public interface OnPopupClickListener {
        void onPopupClick(int itemId);
    }

    /**
     * Unset fields default to false, 0 and null; each setter returns the builder for chaining.
     */
    public static class Builder {
        boolean canCollect;
        int orderFlag;
        OnPopupClickListener listener;

        public Builder setCanCollect(boolean canCollect) {
            this.canCollect = canCollect;
            return this;
        }

        public Builder setOrderFlag(int orderFlag) {
            this.orderFlag = orderFlag;
            return this;
        }

        public Builder setOnPopupClickListener(OnPopupClickListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
