/*
 * Adapts the shared circle menu for pages without an order row. The constructor hides that row.
 * setBuilder, or setOptions, which calls it, applies the builder's flags and forwards row taps to
 * the builder's listener. show and showAt both open the menu below the anchor.
 */
package com.dortavel.widget.circle;

import android.content.Context;
import android.view.View;

/**
 * The "more" menu of the question and answer pages: collect (followed / praised show it as
 * collected), font and report.
 */
public class CirclePopupView {

    private final CircleMenuPopup popup;

    public CirclePopupView(Context context) {
        popup = new CircleMenuPopup(context);
        // The order row is hidden for these pages, so its reversed flag has no visible effect.
        popup.setOrderRow(false, false);
    }

    public void setBuilder(final SharePopupBuilder builder) {
        // Either flag on its own marks the collect row as collected.
        popup.setCollected(builder.followed || builder.praised);
        popup.setRowListener(new CircleMenuPopup.RowListener() {
            @Override
            public void onRowClick(int viewId) {
                // The listener is read from the builder at tap time, so a listener set on the
                // builder after setBuilder is still used.
                if (builder.listener != null) {
                    builder.listener.onPopupClick(viewId);
                }
            }
        });
    }

    public void setOptions(SharePopupBuilder builder) {
        setBuilder(builder);
    }

    public void show(View anchor) {
        popup.show(anchor);
    }

    public void showAt(View anchor) {
        popup.show(anchor);
    }

    public void dismiss() {
        popup.dismiss();
    }

    public interface SharePopupListener {
        void onPopupClick(int id);
    }

    /**
     * The flags default to false and the listener to null until set; each setter returns the
     * builder for chaining.
     */
    public static class SharePopupBuilder {
        boolean followed;
        boolean praised;
        SharePopupListener listener;

        public SharePopupBuilder setFollowed(boolean followed) {
            this.followed = followed;
            return this;
        }

        public SharePopupBuilder setPraised(boolean praised) {
            this.praised = praised;
            return this;
        }

        public SharePopupBuilder setListener(SharePopupListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
