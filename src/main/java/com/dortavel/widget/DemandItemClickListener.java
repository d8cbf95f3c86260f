/*
 * Handles a tap on a list row by closing the popup first and then reporting the tapped entity.
 */
package com.dortavel.widget;

import android.view.View;
import android.widget.AdapterView;

import com.dortavel.entity.DemandScreenEntity;

class DemandItemClickListener implements AdapterView.OnItemClickListener {

    final DemandScreenPopup popup;

    DemandItemClickListener(DemandScreenPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popup.popupWindow.dismiss();
        if (popup.listener != null) {
            // The position indexes straight into items, the list the adapter was built on, so row
            // 2 yields the entity with value 2.
            popup.listener.onItemSelected(popup.items.get(position));
        }
    }
}
