package com.dortavel.nimim.chat.popup;

import android.view.View;
import android.widget.AdapterView;

class ImageOptionItemClickListener implements AdapterView.OnItemClickListener {

    final ImageOptionDialog dialog;

    ImageOptionItemClickListener(ImageOptionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.listener.selectItem(position);
    }
}
