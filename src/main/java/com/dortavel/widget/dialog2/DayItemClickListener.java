/*
 * Handles a tap on a day row: it dismisses the dialog if it is showing, then reports the row index
 * and its label to the registered listener.
 */
package com.dortavel.widget.dialog2;

import android.view.View;
import android.widget.AdapterView;

class DayItemClickListener implements AdapterView.OnItemClickListener {

    final DaySelectDialog picker;

    DayItemClickListener(DaySelectDialog picker){
        this.picker = picker;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(picker.dialog != null && picker.dialog.isShowing())
            picker.dialog.dismiss();
        // The position can index dayLabels because showSelected fills the adapter with one entry
        // per label, in the same order.
        if(picker.listener != null)
            picker.listener.selectDayItemClick(position, picker.dayLabels[position]);
    }

}
