/*
 * Forwards a tap on a SelectDialog row to the dialog's listener with its position. That listener
 * must be set before the first tap, because it is called without a null check.
 */
package com.dortavel.widget;

import android.view.View;
import android.widget.AdapterView;

class SelectDialogItemClickListener implements android.widget.AdapterView.OnItemClickListener {
        final SelectDialog dialog;

        SelectDialogItemClickListener(SelectDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            dialog.listener.selectItem(position);
        }
    }
