/*
 * Dismiss listener set on the loading dialog that appears when a child community is picked; its
 * onDismiss takes no action when the dialog closes.
 */
package com.dortavel.fragment.circle;

import android.content.DialogInterface;

class ClassificationDismissListener implements DialogInterface.OnDismissListener {
        private final ClassificationSelectListener selectListener;

        ClassificationDismissListener(ClassificationSelectListener listener) {
            this.selectListener = listener;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
        }
    }
