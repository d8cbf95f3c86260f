/*
 * Adapts the shared circle menu for the article page, with the order row hidden. setOptions
 * applies a Builder and forwards row taps, as view ids, to its listener; showAt opens the menu
 * below the anchor.
 */
package com.dortavel.widget.circle;

import android.content.Context;
import android.view.View;

/**
 * The "more" menu of the article page: collect (shown as collected when the article is), font and
 * report.
 */
public class MorePopupView {

    private final CircleMenuPopup popup;

    public MorePopupView(Context context) {
        popup = new CircleMenuPopup(context);
        popup.setOrderRow(false, false);
    }

    public void setOptions(final Builder builder) {
        // The builder's loggedIn flag is what sets the collect row's selected state and label.
        popup.setCollected(builder.loggedIn);
        popup.setRowListener(new CircleMenuPopup.RowListener() {
            @Override
            public void onRowClick(int viewId) {
                // The listener is read from the builder when a row is tapped, so it may be set
                // after setOptions.
                if (builder.listener != null) {
                    builder.listener.onPopupClick(viewId);
                }
            }
        });
    }

    public void showAt(View anchor) {
        popup.show(anchor);
    }

    public void dismiss() {
        popup.dismiss();
    }

    public interface OnPopupClickListener {
        void onPopupClick(int viewId);
    }

    /**
     * Both fields stay false and null until their setters are called; each setter returns the
     * builder.
     */
    public static class Builder {
        boolean loggedIn;
        OnPopupClickListener listener;

        public Builder setLoggedIn(boolean loggedIn) {
            this.loggedIn = loggedIn;
            return this;
        }

        public Builder setOnPopupClickListener(OnPopupClickListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
