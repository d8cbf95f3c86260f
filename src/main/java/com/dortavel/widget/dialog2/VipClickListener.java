/*
 * Routes taps inside the VIP description dialog, reading and writing that dialog's package-visible
 * fields.
 */
package com.dortavel.widget.dialog2;

import android.view.View;

import com.dortavel.dongdongbroker.R;
import com.dortavel.util.ActivityNavigator;

class VipClickListener implements View.OnClickListener {

    final   VipDescriptionDialog dialog;

    VipClickListener(VipDescriptionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The close and OK buttons only dismiss the dialog.
            case R.id.imgbtn_close:
            case R.id.btn_ok:
                dialog.dialog.dismiss();
                break;
            case R.id.tv_vip_renew:
                // The browser opens before the dialog is dismissed, using the URL set by the last
                // bindStock call.
                ActivityNavigator.startBrowser(dialog.context, dialog.openUrl);
                dialog.dialog.dismiss();
                break;
            case R.id.imgv_match:
                // Each tap on the match icon flips matchExpanded, then shows or hides the match
                // count view to agree with it.
                dialog.matchExpanded = !dialog.matchExpanded;
                if (dialog.matchExpanded) {
                    dialog.matchCountView.setVisibility(View.VISIBLE);
                } else {
                    dialog.matchCountView.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_vip_power:
                ActivityNavigator.startBrowser(dialog.context, dialog.detailUrl);
                dialog.dialog.dismiss();
                break;
        }

    }
}
