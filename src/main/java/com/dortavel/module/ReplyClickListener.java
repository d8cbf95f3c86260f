/*
 * Forwards a reply-button tap to the adapter's current OnReplyClickListener with the entity's
 * RecordId and NickName, doing nothing while none is registered.
 */
package com.dortavel.module;

import android.view.View;

import com.dortavel.entity.EvaluationDetailEntity;

class ReplyClickListener implements View.OnClickListener{

    final EvaluationDetailEntity entity;
    final EvaluationAdapter outerAdapter;

	ReplyClickListener(EvaluationAdapter outerAdapter,
			EvaluationDetailEntity entity) {
		this.outerAdapter = outerAdapter;
		this.entity = entity;
	}

	@Override
	public void onClick(View v) {
		if (outerAdapter.replyListener != null) 
			outerAdapter.replyListener.onClick(entity.RecordId, entity.NickName);
	}

}
