/*
 * AreaTagPopup.dismiss posts this to make the popup's anchor clickable again after its delay.
 */
package com.dortavel.module;

class ReenableClickRunnable implements Runnable {
    final AreaTagPopup popup;

    ReenableClickRunnable(AreaTagPopup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        popup.anchor.setClickable(true);
    }
}
