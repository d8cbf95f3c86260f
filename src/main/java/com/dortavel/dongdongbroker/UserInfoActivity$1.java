package com.dortavel.dongdongbroker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dortavel.common.util.Logger;
import com.dortavel.dongcircle.entity.DongDongCircleEntity;
import com.dortavel.service.AppContext;

/**
 * Receives circle deletion and circle detail broadcasts and mirrors them into the activity's
 * circle list and counters.
 */
class UserInfoActivity$1 extends BroadcastReceiver {
	final UserInfoActivity this$0;

	UserInfoActivity$1(UserInfoActivity activity) {
		this$0 = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			if ("action_delete_dongcirle".equals(action)) {
				// Both must be set. The shared deleted entry is cleared after removal, so a
				// repeated broadcast removes nothing more.
				if(AppContext.deletedDongCircle!=null && this$0.listDongDongCircle!=null) {
					this$0.listDongDongCircle.remove(AppContext.deletedDongCircle);
					AppContext.deletedDongCircle=null;
					this$0.adapter.setData(this$0.listDongDongCircle);
					if(this$0.userInfoEntity!=null) {
						this$0.userInfoEntity.CircleCount--;
						// Keeps the count at zero or above; e.g. a count of 0 stays 0 instead of
						// becoming -1.
						if(this$0.userInfoEntity.CircleCount<0) {
							this$0.userInfoEntity.CircleCount=0;
						}
						this$0.setCircleCount(this$0.userInfoEntity);
					}
					// An emptied list triggers a fresh load of circles.
					if (this$0.userInfoEntity!=null&&(this$0.listDongDongCircle==null || this$0.listDongDongCircle.isEmpty())) {
						this$0.refreshDong();
					}
				}
			} else if ("action_dong_circle_details".equals(action)) {
				Logger.log("BrokerInfoActivityXX", "刷新我的咚圈");
				boolean isDelete = intent.getBooleanExtra(
						"IsDelete", false);
				int CommentCount = intent.getIntExtra("CommentCount", 0);
				int CollectCount = intent.getIntExtra("CollectCount", 0);
				boolean IsCollect = intent.getBooleanExtra("IsCollect", false);
				boolean IsArticle = intent.getBooleanExtra("IsArticle", false);
				int CircleId = intent.getIntExtra("CircleId", 0);
				int ZanCount = intent.getIntExtra("ZanCount", 0);
				boolean IsZan = intent.getBooleanExtra("IsZan", false);
				if (!isDelete && this$0.listDongDongCircle!=null) {
					for (int i = 0; i < this$0.listDongDongCircle.size(); i++) {
						DongDongCircleEntity item = this$0.listDongDongCircle.get(i);
						// Articles match on ArticleId, other entries on CircleId. Only the first
						// match is updated.
						if ((IsArticle && item.ArticleId == CircleId) || (!IsArticle && item.CircleId == CircleId)) {
							item.CommentCount = CommentCount;
							item.IsZan = IsZan;
							item.ZanCount = ZanCount;
							this$0.adapter.setData(this$0.listDongDongCircle);
							break;
						}
					}
				}
			}
		}
	}
}
