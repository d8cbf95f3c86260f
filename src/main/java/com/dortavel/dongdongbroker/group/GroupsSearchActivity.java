/*
 * Lets the user search groups by keyword and browse server-supplied group categories as tappable
 * labels. Typing restarts a one-second Handler timer. When the timer fires, the trimmed text
 * becomes Keyword and getData requests page PageIndex. Replies fill mData, which HotGroupAdapter
 * shows in a pull-to-refresh list whose header and load-more state are set by Handler messages 1
 * and 2. On start getLabel fetches the categories and InitLayout turns them into rows of
 * checkboxes whose shared listeners open a type search, while the create button fetches the user's
 * group-creation info behind a progress dialog before opening the create screen.
 */
package com.dortavel.dongdongbroker.group;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.GroupApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.LogUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.group.JsonGroupsEntity;
import com.dortavel.entity.group.JsonGroupsHotListEntity;
import com.dortavel.entity.group.JsonUserCreateGroupInfoEntity;
import com.dortavel.entity.search.CategoryDataEntity;
import com.dortavel.entity.search.CategoryListItemEntity;
import com.dortavel.entity.search.CategoryListItemGroupEntity;
import com.dortavel.module.group.HotGroupAdapter;
import com.dortavel.net.StringObserver;
import com.dortavel.nimim.common.util.ImageViewUtil;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.LineWrapLayout;
import com.dortavel.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The fields below are shared by the text watcher, the Handler and the network callbacks.
 * PageIndex in particular is moved by refresh, load more, typing and failures, and getData reads
 * it when building each request.
 */
@Deprecated
public class GroupsSearchActivity extends BaseActivity {

	private ImageButton imgbtn_back;
	EditText et_text;
	private LinearLayout llyt_label;
	ScrollView sv_label;
	ImageButton imgbtn_clean;

	/**
	 * Categories from getLabel. InitLayout and the label listener walk it by index, so its order
	 * matches the checkbox lists stored in mapCheckBox.
	 */
	List<CategoryListItemEntity<CategoryListItemGroupEntity>> listLable;

	/**
	 * Backing list handed to HotGroupAdapter; getData replaces it on page 0 and appends to it for
	 * later pages.
	 */
	ArrayList<JsonGroupsEntity> mData = new ArrayList<JsonGroupsEntity>();
	HotGroupAdapter mAdapter;
	PullToRefreshListView lv_groups_search;
	View llyt_no_group;

	/**
	 * Page length. Each successful reply overwrites it with the server's PageSize, and message 1
	 * uses it to decide whether another page may exist.
	 */
	int PageSize = 20;
	/**
	 * Zero-based page to request next. onLoadMore increments it before the call and failures step
	 * it back.
	 */
	int PageIndex = 0;
	private int Sort = 0;

	/**
	 * Trimmed search text, read from the field only when the delayed search message fires, so a
	 * pull refresh reuses the last searched text.
	 */
	String Keyword = "";

	/**
	 * Both maps are keyed by category TypeName and rebuilt in InitLayout; a repeated TypeName
	 * keeps only the later category's entry.
	 */
	public HashMap<String, List<CheckBox>> mapCheckBox = new HashMap<String, List<CheckBox>>();
	public HashMap<String, LableOnCheckChangeListener> mapOnCheckedChangeListener = new HashMap<String, LableOnCheckChangeListener>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groups_search);
		InitUI();
		InitData();
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the progress dialog from outliving the activity window if a
		// create-group request is still pending.
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		super.onDestroy();
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_create_group:
				createGroup();
				break;
			}
		}
	};

	/**
	 * Set by createGroup and dismissed by its callbacks or by onDestroy; null until the first
	 * create tap.
	 */
	protected ProgressDialog myDialog = null;

	/**
	 * Shows a cancelable wait dialog, then asks the server what group the user may create. A 200
	 * reply with Data opens the create screen with its CreateGroupGrade and GroupMemberLimit; any
	 * other reply, or an error, only shows a toast. Each callback returns early once the activity
	 * is invalid, so no dialog or toast touches a finished screen.
	 */
	final void createGroup() {
		myDialog = ProgressDialog.show(this, "", "请稍候", true);
		myDialog.setCancelable(true);
		myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		GroupApi.getUserCreateGroupInfo(new StringObserver() {

			@Override
			public void onError(Throwable e) {
				if (LifecycleUtils.isActivityInvalid(GroupsSearchActivity.this)){
					return;
				}
				if (myDialog.isShowing())
					myDialog.dismiss();
				ActivityNavigator.showToast(GroupsSearchActivity.this, e.getMessage());
			}

			@Override
			public void onNext(String s) {
				if (LifecycleUtils.isActivityInvalid(GroupsSearchActivity.this)){
					return;
				}
				if (myDialog.isShowing()) {
					myDialog.dismiss();
				}
				LogUtils.logVerbose("onComplete", s);
				JsonResponse<JsonUserCreateGroupInfoEntity, String> response = new Gson().fromJson(s,
						new TypeToken<JsonResponse<JsonUserCreateGroupInfoEntity, String>>() {
						}.getType());
				if (response.StatsCode == 200 && response.Data != null) {
					ActivityNavigator.startCreateGroup(GroupsSearchActivity.this,
							response.Data.CreateGroupGrade, response.Data.GroupMemberLimit);
				} else {
					ActivityNavigator.showToast(GroupsSearchActivity.this, response.Message);
				}

			}
		});

	}

	private void InitUI() {
		imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
		et_text = (EditText) findViewById(R.id.et_text);
		llyt_label = (LinearLayout) findViewById(R.id.llyt_label);
		sv_label = (ScrollView) findViewById(R.id.sv_label);
		imgbtn_clean = (ImageButton) findViewById(R.id.imgbtn_clean);
		lv_groups_search = (PullToRefreshListView) findViewById(R.id.lv_groups_search);
		llyt_no_group = findViewById(R.id.llyt_no_group);
		((Button) findViewById(R.id.btn_create_group)).setOnClickListener(onClickListener);

		// Header and load more start off and are switched on by Handler messages 1 and 2 after the
		// first search reply, so nothing can be pulled before any results exist.
		lv_groups_search.setLoadMoreEnabled(false);
		lv_groups_search.setHeaderEnabled(false);

		et_text.addTextChangedListener(textWatcher);

		imgbtn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		imgbtn_clean.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				et_text.setText("");
			}
		});

		lv_groups_search.setRefreshListener(new PullToRefreshListView.RefreshListener() {

			@Override
			public void onRefresh() {
				// Refresh restarts at page 0 so the reply replaces mData, while load more advances
				// PageIndex so the reply is appended.
				PageIndex = 0;
				getData(false);
			}

			@Override
			public void onLoadMore() {
				PageIndex++;
				getData(false);
			}
		});

		lv_groups_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions run one ahead of mData indices, so position 0 is ignored and
				// position 1 maps to mData.get(0).
				if (position < 1)
					return;
				JsonGroupsEntity entity = mData.get(position - 1);
				if (entity.JoinStatus == 1) {// 已加入
					// Joined groups open their chat by TribeId; any other JoinStatus opens the
					// group's detail page by GroupId.
					ActivityNavigator.startGroupChat(GroupsSearchActivity.this, entity.TribeId, entity.GroupName,
							entity.GroupId);
				} else {
					ActivityNavigator.startGroupDetail(GroupsSearchActivity.this, entity.GroupId);
				}

			}
		});

		// Created during onCreate, so messages are handled on the main thread. HANDLER_SEARCH
		// starts a new search, 1 follows a successful non-empty page and 2 follows a failure.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case HANDLER_SEARCH:
					// The text watcher already reset PageIndex to 0 before posting this message,
					// so the reply replaces the list.
					Keyword = et_text.getText().toString().trim();
					getData(true);
					break;

				case 1:
					lv_groups_search.setHeaderEnabled(true);
					// Load more stays on only while every page so far came back full. With
					// PageSize 20 and PageIndex 1, 40 items allow another page but 35 do not.
					if (mData.size() < PageSize * (PageIndex + 1)) {
						lv_groups_search.setLoadMoreEnabled(false);
					} else {
						lv_groups_search.setLoadMoreEnabled(true);
					}
					lv_groups_search.finishRefresh();
					break;

				case 2:
					// After a failure, load more is turned back on so the user can retry the page.
					lv_groups_search.setHeaderEnabled(true);
					lv_groups_search.finishRefresh();
					lv_groups_search.setLoadMoreEnabled(true);
					break;

				default:
					break;
				}
			}
		};
	}

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Any edit hides the label panel, so the categories give way to results as soon as
			// typing starts.
			sv_label.setVisibility(View.GONE);
			if (s.toString().length() == 0) {
				imgbtn_clean.setVisibility(View.GONE);
				// Clearing the text cancels a pending search but sends none, so the last results
				// stay in the list.
				if (handler.hasMessages(HANDLER_SEARCH)) {
					handler.removeMessages(HANDLER_SEARCH);
				}
			} else {
				imgbtn_clean.setVisibility(View.VISIBLE);
				// Removing the pending message before posting a new one debounces typing: the
				// search runs only after TIME ms, one second, pass without another change. Typing
				// two letters 500 ms apart searches once, 1000 ms after the second.
				if (handler.hasMessages(HANDLER_SEARCH)) {
					handler.removeMessages(HANDLER_SEARCH);
				}
				PageIndex = 0;
				handler.sendEmptyMessageDelayed(HANDLER_SEARCH, TIME);
			}
		}
	};

	/**
	 * Message code for the delayed search, kept apart from the codes 1 and 2 that report page
	 * results.
	 */
	private static final int HANDLER_SEARCH = 10;
	private static final int TIME = 1000;

	private void InitData() {
		mAdapter = new HotGroupAdapter(GroupsSearchActivity.this, mData);
		lv_groups_search.setAdapter(mAdapter);
		// Categories are fetched once at start; search results load only after the user types.
		getLabel(true);

	}

	Handler handler;

	/**
	 * A 200 reply with Data stores the categories and builds their label rows. A 200 reply without
	 * Data, another status or an error only shows a toast, and each callback stops if the activity
	 * is invalid.
	 */
	@SuppressWarnings("unchecked")
	private void getLabel(boolean isShow) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("OperateType", 1);
		GroupApi.getGroupTypeList(new StringObserver() {

			@Override
			public void onError(Throwable e) {
				if (LifecycleUtils.isActivityInvalid(GroupsSearchActivity.this)){
					return;
				}
				ActivityNavigator.showToast(GroupsSearchActivity.this, e.getMessage());
			}

			@Override
			public void onNext(String s) {
				if (LifecycleUtils.isActivityInvalid(GroupsSearchActivity.this)){
					return;
				}
				LogUtils.logVerbose(GroupsSearchActivity.class.getSimpleName(), s);
				JsonResponse<CategoryDataEntity<CategoryListItemGroupEntity>, Object> response = new Gson().fromJson(s,
						new TypeToken<JsonResponse<CategoryDataEntity<CategoryListItemGroupEntity>, Object>>() {
						}.getType());
				if (response.StatsCode == 200) {
					if (response.Data != null) {
						listLable = response.Data.CategoryList;
						InitLayout();
					} else {
						ActivityNavigator.showToast(GroupsSearchActivity.this, "获取固定标签数据为空");
					}
				} else {
					ActivityNavigator.showToast(GroupsSearchActivity.this, response.Message);
				}
			}
		}, null);
	}

	/**
	 * Builds one block per category into llyt_label: a title row with the category name, a
	 * wrapping row of checkbox labels for its child types, and a divider line. The maps are
	 * cleared first, but views already in llyt_label are not removed, so each call adds blocks
	 * after any earlier ones. Each category gets one listener shared by all its checkboxes, which
	 * is how the listener later finds its own category.
	 */
	final void InitLayout() {
		mapCheckBox.clear();
		mapOnCheckedChangeListener.clear();
		for (int i = 0; i < listLable.size(); i++) {
			LinearLayout llyt = new LinearLayout(GroupsSearchActivity.this);
			LinearLayout.LayoutParams lp_l = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			llyt.setOrientation(LinearLayout.VERTICAL);
			LinearLayout llyt1 = new LinearLayout(GroupsSearchActivity.this);
			llyt1.setLayoutParams(lp_l);
			llyt1.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams lp_img = new LinearLayout.LayoutParams(DensityUtil.dpToPx(
					GroupsSearchActivity.this, 20), DensityUtil.dpToPx(GroupsSearchActivity.this, 20));
			lp_img.rightMargin = DensityUtil.dpToPx(GroupsSearchActivity.this, 5);
			lp_img.leftMargin = DensityUtil.dpToPx(GroupsSearchActivity.this, 15);
			lp_img.topMargin = DensityUtil.dpToPx(GroupsSearchActivity.this, 10);
			FontTextView txv_label_name = new FontTextView(GroupsSearchActivity.this);
			txv_label_name.setText(listLable.get(i).TypeName);
			txv_label_name.setTextSize(17);
			txv_label_name.setTextColor(getResources().getColor(R.color.black));
			LinearLayout.LayoutParams lp_1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp_1.topMargin = DensityUtil.dpToPx(GroupsSearchActivity.this, 8);
			lp_1.bottomMargin = DensityUtil.dpToPx(GroupsSearchActivity.this, 10);
			lp_1.leftMargin = DensityUtil.dpToPx(GroupsSearchActivity.this, 15);
			llyt1.addView(txv_label_name, lp_1);
			LineWrapLayout llyt_inner = new LineWrapLayout(GroupsSearchActivity.this);
			LinearLayout.LayoutParams lp_11 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			List<CheckBox> listchb = new ArrayList<CheckBox>();
			LableOnCheckChangeListener onCheckChangeListener = new LableOnCheckChangeListener();
			// Checkbox j is built from ChildTypeList entry j and added to listchb at index j, so
			// the listener can turn a checkbox's position back into its TypeId.
			for (int j = 0; j < listLable.get(i).ChildTypeList.size(); j++) {
				CheckBox chb = new CheckBox(GroupsSearchActivity.this);
				chb.setText(listLable.get(i).ChildTypeList.get(j).TypeName);
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				ImageViewUtil.setBackgroundRes(chb, R.drawable.bg_group_type);
				// A transparent drawable removes the check mark, so the bg_group_type background
				// alone shows the label.
				chb.setButtonDrawable(new ColorDrawable(0));
				chb.setTextColor(getResources().getColor(R.color.color_2));
				chb.setGravity(Gravity.CENTER);
				// Single-character names get 15 dp of side padding instead of 10 dp so very short
				// labels are not narrow.
				if (listLable.get(i).ChildTypeList.get(j).TypeName.length() == 1) {
					chb.setPadding(DensityUtil.dpToPx(GroupsSearchActivity.this, 15), 0,
							DensityUtil.dpToPx(GroupsSearchActivity.this, 15), 0);
				} else {
					chb.setPadding(DensityUtil.dpToPx(GroupsSearchActivity.this, 10), 0,
							DensityUtil.dpToPx(GroupsSearchActivity.this, 10), 0);
				}
				llyt_inner.addView(chb, lp2);
				chb.setOnCheckedChangeListener(onCheckChangeListener);
				listchb.add(chb);
			}
			mapCheckBox.put(listLable.get(i).TypeName, listchb);
			mapOnCheckedChangeListener.put(listLable.get(i).TypeName, onCheckChangeListener);
			View view = new View(GroupsSearchActivity.this);
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			llp.setMargins(0, DensityUtil.dpToPx(GroupsSearchActivity.this, 10), 0,
					DensityUtil.dpToPx(GroupsSearchActivity.this, 10));
			view.setBackgroundResource(R.drawable.ic_long_line);
			view.setLayoutParams(llp);
			llyt.addView(llyt1);
			llyt.addView(llyt_inner, lp_11);
			llyt.addView(view);
			llyt.setBackgroundColor(Color.WHITE);
			llyt_label.addView(llyt, lp_l);
		}
	}

	/**
	 * One instance per category. When a label is checked, it records the TypeId at that label's
	 * index, unchecks every label in the category including itself, and opens the type search for
	 * that name. The unchecking fires this listener again with isChecked false, which does nothing
	 * more, so the labels act as one-shot buttons.
	 */
	public class LableOnCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			for (int i = 0; i < listLable.size(); i++) {
				LableOnCheckChangeListener listener = mapOnCheckedChangeListener.get(listLable.get(i).TypeName);
				// Identity comparison picks out the category this listener was registered for.
				if (listener != null && listener == this) {
					buttonView.setChecked(isChecked);
					if (isChecked) {
						String typeName = buttonView.getText().toString();
						// Stays 0 if the tapped view is not found in the category's checkbox list.
						int typeId = 0;
						List<CheckBox> listCB = mapCheckBox.get(listLable.get(i).TypeName);
						if (listCB != null) {
							for (int j = 0; j < listCB.size(); j++) {
								if (buttonView == listCB.get(j)) {
									typeId = listLable.get(i).ChildTypeList.get(j).TypeId;
								}
								listCB.get(j).setChecked(false);
							}
						}
						ActivityNavigator.startGroupsTypeSearch(GroupsSearchActivity.this,typeId,typeName);
					}
				}
			}
		}
	}

	/**
	 * Requests page PageIndex for Keyword with the fixed Sort. On an error, PageIndex steps back
	 * one page, so a failed load more from 0 to 1 returns to 0 and the next attempt asks for page
	 * 1 again. Message 2 then resets the list controls.
	 */
	final void getData(boolean isShow) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("Keyword", Keyword);
		params.put("PageIndex", PageIndex);
		params.put("Sort", Sort);
		GroupApi.getGroupList(new StringObserver() {

			@Override
			public void onError(Throwable e) {
				if (LifecycleUtils.isActivityInvalid(GroupsSearchActivity.this)){
					return;
				}
				if (PageIndex > 0)
					PageIndex--;
				handler.sendEmptyMessage(2);
			}

			@Override
			public void onNext(String s) {
				if (LifecycleUtils.isActivityInvalid(GroupsSearchActivity.this)){
					return;
				}
				LogUtils.logVerbose(GroupsSearchActivity.class.getSimpleName(), "onComplete:" + s);
				JsonResponse<JsonGroupsHotListEntity, String> response = new Gson().fromJson(s,
						new TypeToken<JsonResponse<JsonGroupsHotListEntity, String>>() {
						}.getType());
				// A non-200 reply, or one without Data, shows the server message and leaves mData
				// unchanged.
				if (response.StatsCode != 200 || response.Data == null) {
					ActivityNavigator.showToast(GroupsSearchActivity.this, response.Message);
					if (PageIndex > 0)
						PageIndex--;
					handler.sendEmptyMessage(2);
					if (PageIndex == 0) {

					}
					return;
				}

				// Taking PageSize from the reply keeps message 1's full-page test in step with
				// what the server actually sends.
				PageSize = response.Data.PageSize;
				if (response.Data.List != null && response.Data.List.size() != 0) {
					llyt_no_group.setVisibility(View.GONE);
					lv_groups_search.setVisibility(View.VISIBLE);
					// Page 0 replaces the list and later pages append, so a refresh or a new
					// keyword discards the old results.
					if (PageIndex == 0) {
						mData.clear();
						mData.addAll(response.Data.List);
					} else {
						mData.addAll(response.Data.List);
					}
					mAdapter.setGroups(mData);
					mAdapter.notifyDataSetChanged();
				} else {
					// An empty first page shows the no-group view and hides the keyboard. Both
					// branches return before message 1, so the refresh indicator is finished and
					// load more, which has no further page, is stopped here.
					if (PageIndex == 0) {
						lv_groups_search.setVisibility(View.GONE);
						llyt_no_group.setVisibility(View.VISIBLE);
						imm.hideSoftInputFromWindow(et_text.getWindowToken(), 0);
					}
					lv_groups_search.finishRefresh();
					lv_groups_search.setLoadMoreEnabled(false);
					return;
				}

				// Only a non-empty page reaches here; message 1 then finishes the refresh and
				// decides whether load more stays on.
				handler.sendEmptyMessage(1);
			}
		}, params);
	}

}
