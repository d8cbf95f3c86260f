/*
 * Reopens the adapter's request gate when a dialog closes, however it was dismissed, so the next
 * tap on a requirement can send a request again.
 */
package com.dortavel.module;

import android.content.DialogInterface;

class ResetEnabledOnDismissListener implements DialogInterface.OnDismissListener {

    final HouseRequireAdapter adapter;

    ResetEnabledOnDismissListener(HouseRequireAdapter houseRequireAdapter) {
        adapter = houseRequireAdapter;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        adapter.enabled = true;
    }
}
