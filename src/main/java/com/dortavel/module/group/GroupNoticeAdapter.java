/*
 * Shows group announcements with linkified content, a formatted publish time and, for managers, a
 * delete action. Tapping delete opens a confirmation dialog; confirming calls
 * GroupApi.deleteAnnouncement, parses the JSON reply with Gson and, on status code 200, removes
 * the notice from the shared list, flags the new head as first, raises
 * AppContext.isRefreshGroupDetailList and redraws. Each network callback first checks
 * LifecycleUtils, so a reply arriving for an invalid activity is dropped.
 */
package com.dortavel.module.group;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortavel.api.GroupApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.DateUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.group.JsonGroupNoticeEntity;
import com.dortavel.net.StringObserver;
import com.dortavel.service.AppContext;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.util.LinkSpanUtil;
import com.dortavel.widget.CommonDialog;
import com.dortavel.widget.FontTextView;

import java.util.ArrayList;
import java.util.Date;

public class GroupNoticeAdapter extends BaseAdapter
{
	/**
	 * Held by reference, so removals after a delete are seen by whoever passed the list in.
	 */
	ArrayList<JsonGroupNoticeEntity> notices;
	private LayoutInflater inflater;
	private ViewHolder holder;
	/**
	 * Set once from the constructor's isManager and controls delete-button visibility on every
	 * row.
	 */
	private boolean canDelete;
	BaseActivity activity;
	/**
	 * Only the most recently shown dialog is kept; its listeners dismiss it through this field.
	 */
	CommonDialog confirmDialog;

	@Override
	public Object getItem(int position)
	{
		return getNotice(position);
	}

	@Override
	public long getItemId(int i)
	{
		return i;
	}

	public GroupNoticeAdapter(BaseActivity activity, ArrayList<JsonGroupNoticeEntity> noticeList, boolean isManager)
	{
		this.activity = activity;
		notices = noticeList;
		canDelete = isManager;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount()
	{
		if(notices == null)
			return 0;
		return notices.size();
	}

	public JsonGroupNoticeEntity getNotice(int position)
	{
		if(notices == null || notices.isEmpty())
			return null;
		return notices.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup)
	{
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listitem_group_notice_list, null);
			holder.titleText = (FontTextView) convertView.findViewById(R.id.tv_title);
			holder.timeText = (FontTextView) convertView.findViewById(R.id.tv_time);
			holder.deleteText = (FontTextView) convertView.findViewById(R.id.tv_delete);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		final JsonGroupNoticeEntity entity = getNotice(position);
		LinkSpanUtil.linkifyText(activity, entity.Content, holder.titleText);
		// The Date constructor treats PublishTime as milliseconds since the epoch.
		holder.timeText.setText(DateUtils.formatDateTime(new Date(entity.PublishTime)));

		if (canDelete)
			holder.deleteText.setVisibility(View.VISIBLE);
		else
			holder.deleteText.setVisibility(View.GONE);

		// The listener is replaced on every bind so a recycled row deletes the notice it now
		// shows, not the one it showed before.
		holder.deleteText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				showDeleteDialog(entity);
			}
		});
		return convertView;
	}

	private void deleteNotice(final JsonGroupNoticeEntity entity)
	{
		GroupApi.deleteAnnouncement(new StringObserver()
		{
			@Override
			public void onNext(String value)
			{
				handleDeleteResponse(value);
			}

			@Override
			public void onError(Throwable e)
			{
				if (LifecycleUtils.isActivityInvalid(activity))
					return;
				ActivityNavigator.showToast(activity, activity.getResources().getString(com.dortavel.nimim.R.string.check_your_network_connection));
			}

			public void handleDeleteResponse(String value)
			{
				// Skips all UI work once LifecycleUtils reports the activity invalid.
				if (LifecycleUtils.isActivityInvalid(activity))
					return;
				// 把json转换为java对象
				JsonResponse jsonResponse = new com.google.gson.Gson().fromJson(value,
						new com.google.gson.reflect.TypeToken<JsonResponse<String, String>>()
						{
						}.getType());
				// 判断结果
				if (jsonResponse.StatsCode == 200)
				{
					ActivityNavigator.showToast(activity, jsonResponse.Message);
					// Removes the entity instance that was bound to the tapped row when its dialog
					// opened.
					notices.remove(entity);
					// 列表清空后通知Activity刷新
					if (notices.size() == 0)
						activity.refresh(999);
					// After a removal the first remaining notice is flagged isFirst, e.g. deleting
					// the head of three makes the former second item first.
					if(notices != null && notices.size() > 0)
					{
						notices.get(0).isFirst = true;
					}
					// A shared static flag telling other screens that the group detail list should
					// reload.
					AppContext.isRefreshGroupDetailList = true;
					notifyDataSetChanged();
				}
				else
				{
					ActivityNavigator.showToast(activity, jsonResponse.Message);
				}
			}
		}, entity.AnnouncementId);
	}

	final void showDeleteDialog(final JsonGroupNoticeEntity entity)
	{
		// A new dialog is built for each tap so its listener captures the entity of that row.
		confirmDialog = new CommonDialog(activity).setContent("确定要删除群公告吗？");
		confirmDialog.setListener(new CommonDialog.DialogListener()
		{
			@Override
			public void clickSure()
			{
				if (confirmDialog != null)
					confirmDialog.dismiss();
				deleteNotice(entity);
			}

			@Override
			public void clickCancel()
			{
				if (confirmDialog != null)
					confirmDialog.dismiss();
			}
		});
		confirmDialog.show();
	}

	static class ViewHolder
	{
		private FontTextView titleText;
		private FontTextView timeText;
		private FontTextView deleteText;
	}

}
