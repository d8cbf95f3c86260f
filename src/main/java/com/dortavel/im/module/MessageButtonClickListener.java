/*
 * Passes a tapped button's entity to the adapter's listener through onButtonClick; the listener is
 * read at click time, and a null listener means the tap is ignored.
 */
package com.dortavel.im.module;

import android.view.View;

import com.dortavel.entity.MessageButtonEntity;

class MessageButtonClickListener implements View.OnClickListener {

	final MessageButtonAdapter adapter;
	final MessageButtonEntity entity;

	MessageButtonClickListener(MessageButtonAdapter adapter, MessageButtonEntity entity) {
		this.adapter = adapter;
		this.entity = entity;
	}
	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onButtonClick(entity);
		}
	}
}
