/*
 * Handles a pick in the area popup. The tapped position becomes the delegate's selected form, the
 * popup closes, and the chart is redrawn for that area.
 */
package com.dortavel.module;

import android.view.View;
import android.widget.AdapterView;

class TagItemClickListener implements AdapterView.OnItemClickListener {
    final FormItemDelegate owner;

    TagItemClickListener(FormItemDelegate owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        owner.selectedIndex = index;
        owner.tagPopup.dismiss();
        owner.renderChart();
    }
}
