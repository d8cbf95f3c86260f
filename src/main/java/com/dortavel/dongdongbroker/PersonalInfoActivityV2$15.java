package com.dortavel.dongdongbroker;

import android.view.View;

import com.dortavel.api.UserApi;
import com.dortavel.service.AppContext;
import com.dortavel.util.StringUtil;
import com.dortavel.util.UIHelper;

import java.io.File;

class PersonalInfoActivityV2$15 implements View.OnClickListener {
	
	final PersonalInfoActivityV2 activity;

	PersonalInfoActivityV2$15(PersonalInfoActivityV2 personalinfoactivityv2) {
		activity = personalinfoactivityv2;
	}

	// 点击事件
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imgbtn_back:
			activity.goBack();
			break;
		case R.id.tv_action:
			activity.valid();
			activity.RightBtnShow(false);
			break;
		case R.id.imgv_header:
		case R.id.tv_repair_header:
			// A new file path is made each time the picker opens, before camera or gallery is
			// chosen.
			activity.take_path = AppContext.CACHE_IMAGE + activity.getPhotoFileName();
			activity.take_tempFile = new File(activity.take_path);
			activity.dialog.show();
			break;
		case R.id.rlyt_nickname:
			// 仅在状态为 0 或 3 时允许修改昵称
			if (activity.user.getVerifyStatus() != 0 && activity.user.getVerifyStatus() != 3)
				break;
			// Request code 1002 marks the nickname result. 1001 marks the company selection below.
			UIHelper.startModifyNickname(activity.mContext, 1002);
			break;
		case R.id.rllt_level:
			if (StringUtil.isEmpty(activity.IntegralLevelUrl)) {
				UIHelper.showToast(activity.mContext, "获取积分等级失败！");
				return;
			}
			UIHelper.openUrl(activity.mContext, activity.IntegralLevelUrl);
			break;
		case R.id.btn_double:
			// The request is sent before the loading dialog is shown, so its callbacks must
			// dismiss it.
			UserApi.checkDoublePoint(activity.isDoublePointRequestListener);
			activity.createLoadingDialog(activity.mContext, "正在加载...");
			break;
		case R.id.llyt_integral:
		case R.id.llyt_Integra_tips:
			// The tip flag is cleared before the URL check, so it is cleared even when the link is
			// missing.
			activity.dk_tips.putBoolean("integra_tips", false);
			if (StringUtil.isEmpty(activity.CurrentIntegralUrl)) {
				UIHelper.showToast(activity.mContext, "获取当前等级失败！");
				return;
			}
			UIHelper.openUrl(activity.mContext, activity.CurrentIntegralUrl);
			break;
		case R.id.rlyt_company:
			UIHelper.startSelectCompany(activity.mContext, 1001);
			break;
		case R.id.rlyt_introduction:
			// The current introduction text is passed so the editor starts from it.
			UIHelper.startModifyIntroduction(activity.mContext, activity.tv_introduction.getText().toString());
			break;
		case R.id.rlyt_repair_password:
			UIHelper.startModifyPassword(activity.mContext);
			break;
		case R.id.llyt_level_privilege_item:
			activity.privilege(view);
			break;
		default:
			break;
		}
	}
}
