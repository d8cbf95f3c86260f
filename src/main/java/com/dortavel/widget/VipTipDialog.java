/*
 * Full-width dialog with a join button and a close icon: join opens the broker's VIP URL in a
 * browser, and either click then dismisses the dialog.
 */
package com.dortavel.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortavel.common.R;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;

/**
 * 类描述：vip加入提示dialog
 */
public class VipTipDialog extends Dialog{

	@BindView(com.dortavel.dongdongbroker.R.id.btn_join) Button btnJoin;
	@BindView(com.dortavel.dongdongbroker.R.id.llyt_vip_mid) LinearLayout llytVipMid;
	@BindView(com.dortavel.dongdongbroker.R.id.imgv_cancle) ImageView imgvCancle;
	public VipTipDialog(Context context) {
		super(context, R.style.notitle_dialog);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.dortavel.dongdongbroker.R.layout.dialog_vip_tp);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height wrapping the
		// content.
		this.getWindow().setLayout(-1, -2);
		ButterKnife.bind(this);
	}
	
	@OnClick({com.dortavel.dongdongbroker.R.id.btn_join, com.dortavel.dongdongbroker.R.id.imgv_cancle})
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case com.dortavel.dongdongbroker.R.id.btn_join:
			ActivityNavigator.startBrowser(view.getContext(), BrokerHelper.getBrokerInfo(view.getContext()).getVipUrl());
			break;
		case com.dortavel.dongdongbroker.R.id.imgv_cancle:
			break;
		}
		// Both cases reach this call, so the close icon needs no code of its own.
		dismiss();
	}
}
