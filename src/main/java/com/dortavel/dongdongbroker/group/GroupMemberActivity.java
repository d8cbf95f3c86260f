/*
 * Shows a group's member list and lets admins and the owner kick members, promote or demote
 * admins, and transfer ownership. onCreate wires the views and dialogs, then InitData reads the
 * group id from the intent and getData fetches the members. DealData fills mData, the caller's
 * RoleType and manager quota, and shows the batch button only to admins and the owner. A search
 * box filters mData into searchData, and most actions use searchData when it is non-empty,
 * otherwise mData. Taps and long presses store the chosen row in entity, which the confirm dialogs
 * later read to build the request, and every successful change reloads the list.
 */
package com.dortavel.dongdongbroker.group;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.GroupApi;
import com.dortavel.api.GroupUserApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.LogUtils;
import com.dortavel.widget.SelectDialog;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.group.JsonGroupMemberEntity;
import com.dortavel.entity.group.JsonGroupMemberListEntity;
import com.dortavel.module.group.GroupMemberListAdapter;
import com.dortavel.net.StringObserver;
import com.dortavel.service.AppContext;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.widget.CommonDialog;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public class GroupMemberActivity extends BaseActivity
{

	PullToRefreshListView lv_member_list;
	GroupMemberListAdapter mAdapter;
	private ImageButton imgbtn_back;
	private FontTextView tv_title;
	FontTextView tv_action;
	private LinearLayout llyt_search;
	LinearLayout llyt_search_input;
	LinearLayout llyt_search_click;
	EditText et_search;
	private TextView tv_search_cancel;
	private View llyt_empty;

	private int GroupId;
	private String Url;
	private String Title;

	/**
	 * Full member list from the last successful load; DealData clears and refills it in place
	 * rather than reassigning it.
	 */
	ArrayList<JsonGroupMemberEntity> mData = new ArrayList<>();
	/**
	 * Members matching the current filter. It holds the same entry objects as mData, so toggling
	 * isSelected here is also seen by isExistSelect. It is empty when there is no filter or no
	 * match, and code that checks size() > 0 then falls back to mData.
	 */
	ArrayList<JsonGroupMemberEntity> searchData = new ArrayList<>();
	/**
	 * Compared numerically: a row can be acted on only when this value is greater than the row's
	 * RoleType.
	 */
	public int RoleType;//角色身份-1=非成员0=成员1=管理员2=群主
	public int MaxManagerCount;//最多拥有多少管理员
	/**
	 * Checked for zero before promotion is offered, adjusted locally after each promote or demote,
	 * and overwritten on every reload that returns members.
	 */
	public int MaxSetManagerCount;//最多设置多少管理员(主要用于判断群主能否设置)
	SelectDialog adminDialog;
	SelectDialog adminDialog2;
	CommonDialog commonDialog;
	private String[] dialog_text = new String[]{ "邀请新成员", "取消" };
	private String[] deletedialog_text = new String[]{ "删除群成员", "取消" };
	/**
	 * The admin dialog listeners switch on these indexes: 0 kicks, 1 transfers and 2 promotes or
	 * demotes, while 3 (cancel) matches no case and does nothing.
	 */
	private String[] admindialog_text = new String[]{ "删除群成员", "群组转让", "设为管理员", "取消" };
	private String[] admindialog_text2 = new String[]{ "删除群成员", "群组转让", "取消管理员", "取消" };

	SelectDialog deleteDialog;
	InputMethodManager imm;

	/**
	 * Row last tapped or long-pressed; the confirm dialogs read it when the user accepts, so it
	 * must be set before any of them is shown.
	 */
	JsonGroupMemberEntity entity;
	/**
	 * Batch-selection mode: row taps toggle isSelected instead of opening a profile, and the flag
	 * is passed to the adapter with every setMembers call.
	 */
	boolean isDelete;
	/**
	 * Set by the manager dialogs just before OperateManager (1 promote, 0 demote) and read again
	 * in its response handler.
	 */
	int OperateType = 1;
	/**
	 * Only gates opening a member's profile from a normal tap.
	 */
	boolean IsGroupMember = false;//是否是群成员

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_member);
		InitUI();
		InitData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-checked on every resume, so the screen closes as soon as no token is stored.
		if(!BrokerHelper.hasToken(this)){
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hides any keyboard the search box opened; imm and et_search are assigned in InitUI, so
		// this relies on onCreate having run.
		imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
	}

	/**初始化UI组件*/
	private void InitUI() {
		imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
		tv_title = (FontTextView) findViewById(R.id.tv_title);
		tv_action = (FontTextView) findViewById(R.id.tv_action);
		llyt_search = (LinearLayout) findViewById(R.id.llyt_search);
		llyt_search_input = (LinearLayout) findViewById(R.id.llyt_search_input);
		llyt_search_click = (LinearLayout) findViewById(R.id.llyt_search_click);
		lv_member_list = (PullToRefreshListView) findViewById(R.id.lv_member_list);
		et_search = (EditText) findViewById(R.id.et_search);
		tv_search_cancel = (TextView) findViewById(R.id.tv_search_cancel);
		llyt_empty = findViewById(R.id.llyt_empty);

		lv_member_list.setLoadMoreEnabled(true);
		lv_member_list.setHeaderEnabled(false);

		imgbtn_back.setOnClickListener(clickListener);
		llyt_search_click.setOnClickListener(clickListener);
		tv_action.setOnClickListener(clickListener);
		tv_search_cancel.setOnClickListener(clickListener);

		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		// Menu for an admin acting on an ordinary member; only index 0 (delete) does anything.
		deleteDialog = new SelectDialog(this, deletedialog_text,
				R.style.notitle_dialog);
		deleteDialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener()
		{
			@Override
			public void selectItem(int index) {
				if(deleteDialog.isShowing())
					deleteDialog.dismiss();
				if(index == 0){
					showKillUserDialog();
				}
			}
		});

		adminDialog = new SelectDialog(this, admindialog_text, R.style.notitle_dialog);
		adminDialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener()
		{
			@Override
			public void selectItem(int index) {


				if (adminDialog.isShowing())
					adminDialog.dismiss();
				switch(index){
					case 0:
						showKillUserDialog();
						break;
					case 1:
						showChangeOwnerDialog();
						break;
					case 2:
						// Promotion is refused locally when no manager slots remain; the count
						// comes from the server and is decremented after each successful
						// promotion.
						if(MaxSetManagerCount == 0){
							ActivityNavigator.showToast(GroupMemberActivity.this,"管理员已满");
						}else{
							showSetManagerDialog();
						}
						break;
				}
			}
		});

		// Same as adminDialog but for a row that is already an admin, so index 2 demotes instead
		// of promoting.
		adminDialog2 = new SelectDialog(this, admindialog_text2, R.style.notitle_dialog);
		adminDialog2.setOnItemSelectListener(new SelectDialog.OnItemSelectListener()
		{
			@Override
			public void selectItem(int index) {


				if (adminDialog2.isShowing())
					adminDialog2.dismiss();
				switch (index){
					case 0:
						showKillUserDialog();
						break;
					case 1:
						showChangeOwnerDialog();
						break;
					case 2:
						showDeleteManagerDialog();
						break;
				}
			}
		});
		lv_member_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long positon1) {
				// In batch mode a tap toggles the row's selection instead of opening a profile.
				if (isDelete) {
					// Position 0 is not a member row; position n maps to adapter member n - 1.
					if (position < 1){
						return;
					}

					if (RoleType == 0 || RoleType == -1){//非管理员不能做删除操作
						return;
					}
					entity = mAdapter.getMember(position - 1);
					// Rows with a negative UserId are skipped in every handler, so they are never
					// selected or opened.
					if(entity.UserId < 0){
						return;
					}
					// For example, an admin (1) can select a member (0) but not another admin (1),
					// while the owner (2) can select both.
					if (RoleType <= entity.RoleType)//自己小于等于某个成员角色时，不能删除
						return;
					// The caller's own row is never selectable; UserId is turned into text to
					// compare with the logged-in broker's id.
					if((entity.UserId+"").equals(BrokerHelper.getBrokerInfo(GroupMemberActivity.this).getUserId())){
						return;
					}
					// While a filter is active the toggle is applied to the filtered list, and
					// that list is redrawn. The entries are shared with mData, so the selection
					// survives clearing the filter.
					if (searchData != null && searchData.size() > 0) {
						for (int j = 0; j < searchData.size(); j++) {
							if (searchData.get(j).UserId == entity.UserId) {
								if (entity.isSelected)
									searchData.get(j).isSelected = false;
								else
									searchData.get(j).isSelected = true;
							}
						}
						mAdapter.setMembers(searchData, isDelete);
					} else {

						for (int j = 0; j < mData.size(); j++) {
							if (mData.get(j).UserId == entity.UserId) {
								if (entity.isSelected)
									mData.get(j).isSelected = false;
								else
									mData.get(j).isSelected = true;
							}
						}
						mAdapter.setMembers(mData, isDelete);
					}
				} else {

					if (position < 1){
						return;
					}
					// Only members can open another member's profile.
					if(!IsGroupMember){
						return;
					}
					//进入某个人的个人首页

					entity = mAdapter.getMember(position - 1);
					if(entity.UserId < 0){
						return;
					}
					ActivityNavigator.launchWithHelper( GroupMemberActivity.this, entity.UserId);

				}
			}
		});

		lv_member_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				LogUtils.logFormattedWarning("setOnItemLongClickListener",position);
				// Every branch returns true and so consumes the long press, which keeps the
				// item-click handler from also running for it.
				if (position < 1)
					return true;
				// Single-member actions are offered only outside batch mode.
				if (!isDelete) {
					entity = mAdapter.getMember(position - 1);
					if(entity.UserId < 0){
						return true;
					}
					if(RoleType == 0 || RoleType ==-1){//普通成员无操作权限
						return true ;
					}
					// The owner gets the admin menus: adminDialog to promote an ordinary member,
					// and adminDialog2 for a row with a higher role, where index 2 demotes.
					if(RoleType == 2){
						if((entity.UserId+"").equals(BrokerHelper.getBrokerInfo(GroupMemberActivity.this).getUserId())){//群主长按无效
							return true;
						}
						if(entity.RoleType == 0){//当前点击的是普通成员
							if(adminDialog.isShowing())
								adminDialog.dismiss();
							adminDialog.show();
						}else{
							if(adminDialog2.isShowing())
								adminDialog2.dismiss();
							adminDialog2.show();
						}
					}else {//管理员
						if (entity.RoleType > 0) //管理员无法操作其他管理员
							return true;
						if(deleteDialog.isShowing())
							deleteDialog.dismiss();
						deleteDialog.show();
					}

				}

				return true;
			}
		});

		et_search.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void afterTextChanged(Editable arg0) {
				// A blank or whitespace-only query restores the full list and empties searchData,
				// which the other handlers read as no filter active; any other text goes untrimmed
				// to setDataToRefresh.
				if (et_search.getText().toString().trim().equals("")) {
					mAdapter.setMembers(mData, isDelete);
					searchData.clear();
				} else {
					setDataToRefresh(et_search.getText().toString());
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
		});

	}

	/**
	 * Demotes the member in entity after confirmation by sending its "UserId|GroupUserType" pair
	 * with OperateType 0.
	 */
	final void showDeleteManagerDialog(){
		String str = "确定取消该管理员吗？";
		commonDialog = new CommonDialog(GroupMemberActivity.this).setContent(str);
		commonDialog.setListener(new CommonDialog.DialogListener() {
			@Override
			public void clickSure() {
				if (commonDialog != null)
					commonDialog.dismiss();
				OperateType = 0;
				OperateManager( "" + entity.UserId + "|" + entity.GroupUserType);
			}

			@Override
			public void clickCancel() {
				if (commonDialog != null)
					commonDialog.dismiss();
			}
		});
		commonDialog.show();
	}

	/**
	 * Promotes the member in entity with OperateType 1; reached only when MaxSetManagerCount is
	 * non-zero.
	 */
	final void showSetManagerDialog(){
		commonDialog = new CommonDialog(GroupMemberActivity.this).setContent("确定设置该成员为管理员吗？");
		commonDialog.setListener(new CommonDialog.DialogListener() {
			@Override
			public void clickSure() {
				if (commonDialog != null)
					commonDialog.dismiss();
				OperateType = 1;
				OperateManager("" + entity.UserId + "|" + entity.GroupUserType);
			}

			@Override
			public void clickCancel() {
				if (commonDialog != null)
					commonDialog.dismiss();
			}
		});
		commonDialog.show();
	}

	/**
	 * Transfers ownership to the member in entity; ChangeOwner sends the id and type as separate
	 * fields rather than as a pair.
	 */
	final void showChangeOwnerDialog(){
		commonDialog = new CommonDialog(GroupMemberActivity.this).setContent("确定将群组转让给该成员吗？");
		commonDialog.setListener(new CommonDialog.DialogListener() {
			@Override
			public void clickSure() {
				if (commonDialog != null)
					commonDialog.dismiss();
				ChangeOwner( entity.UserId, entity.GroupUserType);

			}

			@Override
			public void clickCancel() {
				if (commonDialog != null)
					commonDialog.dismiss();
			}
		});
		commonDialog.show();
	}

	/**
	 * Kicks the single member in entity. KickUser takes the same comma-separated format as a
	 * batch, here holding one pair such as "34|0".
	 */
	final void showKillUserDialog(){
		commonDialog = new CommonDialog(GroupMemberActivity.this).setContent("确定移除该成员吗？");
		commonDialog.setListener(new CommonDialog.DialogListener() {
			@Override
			public void clickSure() {
				if (commonDialog != null)
					commonDialog.dismiss();
				KickUser(entity.UserId + "|" + entity.GroupUserType);

			}

			@Override
			public void clickCancel() {
				if (commonDialog != null)
					commonDialog.dismiss();
			}
		});
		commonDialog.show();
	}

	/**
	 * Scans only mData; selections made while filtering still count because searchData shares the
	 * same entry objects.
	 */
	final boolean isExistSelect(){
		boolean isExist = false;
		for (int i = 0; i < mData.size(); i++) {
			if (mData.get(i).isSelected) {
				isExist = true;
				break;
			}


		}

		return isExist;
	}


	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.imgbtn_back: {
					finish();
					break;
				}

				// Swaps the search placeholder for the input box and focuses it before toggling
				// the keyboard open.
				case R.id.llyt_search_click: {
					llyt_search_click.setVisibility(View.GONE);
					llyt_search_input.setVisibility(View.VISIBLE);
					et_search.setFocusable(true);
					et_search.setFocusableInTouchMode(true);
					et_search.requestFocus();
					showKeyboard();
					break;
				}

				case R.id.tv_search_cancel: {

					llyt_search_input.setVisibility(View.GONE);
					llyt_search_click.setVisibility(View.VISIBLE);
					// Clearing the text fires afterTextChanged, which restores the full list and
					// empties searchData.
					et_search.setText(null);
					imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
					break;
				}

				case R.id.tv_action: {
					// The action button works as both mode switch and confirm. In batch mode with
					// nothing selected it just leaves the mode, and with a selection it asks
					// before kicking.
					if (isDelete) {
						if (!isExistSelect()) {
							isDelete = false;
							tv_action.setText("批处理");
							if (searchData.size() > 0) {
								mAdapter.setMembers(searchData, isDelete);
							} else {
								mAdapter.setMembers(mData, isDelete);
							}
						} else {

							showBatchDialog( "确定要将这些用户从本群删除？");

						}

					} else {

						isDelete = true;
						tv_action.setText("删除");
						// Entering batch mode redraws whichever list is on screen so the adapter
						// receives the new mode.
						if (searchData.size() > 0) {
							mAdapter.setMembers(searchData, isDelete);
						} else {
							mAdapter.setMembers(mData, isDelete);
						}
					}
					break;
				}

				default: {
					break;
				}
			}
		}

	};

	/**初始化数据*/
	private void InitData() {
		tv_title.setText("群成员");
		tv_action.setText("批处理");
		// Without extras, GroupId stays 0 and IsGroupMember stays false, so the list is requested
		// for group 0 and profiles cannot be opened.
		if (getIntent().getExtras() != null) {
			GroupId = getIntent().getExtras().getInt("GroupId");
			Url = getIntent().getExtras().getString("Url");
			Title = getIntent().getExtras().getString("Title");
			IsGroupMember = getIntent().getExtras().getBoolean("IsGroupMember");
		}

		mAdapter = new GroupMemberListAdapter(this);
		lv_member_list.setAdapter(mAdapter);
		getData(true);
	}


	/**按昵称和用户名筛选成员*/
	final void setDataToRefresh(String filter) {

		// Rebuilt from scratch on every text change that leaves non-blank text.
		searchData.clear();
		// With no members loaded, nothing is filtered and the adapter is left as it is.
		if (mData != null && mData.size() > 0) {
			try{
				// String.valueOf turns a null NickName or UserName into the text "null", so such a
				// row can match a query like "nul".
				for (int i = 0; i < mData.size(); i++) {
					// The filter is quoted, so characters such as "(" or "." match literally, and
					// matched case-insensitively against NickName and UserName separately, so a
					// match cannot span both. For example, nickname "Li" and username "ming" do
					// not match "im".
					if (Pattern.compile(Pattern.quote(filter), Pattern.CASE_INSENSITIVE).matcher(String.valueOf(mData.get(i).NickName)).find()
							|| Pattern.compile(Pattern.quote(filter), Pattern.CASE_INSENSITIVE).matcher(String.valueOf(mData.get(i).UserName)).find()) {
						searchData.add(mData.get(i));
					}
				}
			}catch (Exception e){
				// If the scan throws, it stops, and the matches gathered so far are still shown by
				// the call below.
				e.printStackTrace();
			}

			mAdapter.setMembers(searchData, isDelete);

		}
	}

	/**更新*/
	final void getData(boolean more) {

		// Fetches the whole member list in one request, and DealData handles the result. Callbacks
		// are dropped when LifecycleUtils reports the activity invalid.
		GroupUserApi.getGroupUserList(GroupId, true, new StringObserver() {
			@Override
			public void onNext(String response) {
				if (LifecycleUtils.isActivityInvalid(GroupMemberActivity.this)) {
					return;
				}
				DealData(response);
			}

			@Override
			public void onError(Throwable e) {
				if (LifecycleUtils.isActivityInvalid(GroupMemberActivity.this)) {
					return;
				}
				// On failure, load-more is switched off and the current list stays as it was.
				lv_member_list.setLoadMoreEnabled(false);
			}
		});

	}

	/**显示键盘*/
	public void showKeyboard() {
		// toggleSoftInput flips the keyboard's current state, so it opens the keyboard only when
		// it is hidden.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**删除群成员*/
	final void KickUser(final String userIds) {

		// userIds holds one or more "UserId|GroupUserType" pairs joined by commas.
		GroupUserApi.kickUser(GroupId, userIds, new StringObserver() {
			@Override
			public void onNext(String response) {
				if (LifecycleUtils.isActivityInvalid(GroupMemberActivity.this)) {
					return;
				}
				JsonResponse<Object,Object> JsonResponse = new Gson()
						.fromJson(response,	new TypeToken<JsonResponse<Object,Object>>() {}.getType());
				// On success the screen leaves batch mode and clears the search text, which
				// empties searchData through the watcher. It then reloads and flags the group
				// detail list for refresh.
				if (JsonResponse.StatsCode == 200) {
						ActivityNavigator.showToast(GroupMemberActivity.this, "删除成功");
						isDelete = false;
						mAdapter.setMembers(mData, isDelete);
						tv_action.setText("批处理");
						et_search.setText("");
						getData(false);
						AppContext.isRefreshGroupDetailList = true;
					} else {
						ActivityNavigator.showToast(GroupMemberActivity.this, JsonResponse.Message);
					}
			}

			@Override
			public void onError(Throwable e) {
				if (LifecycleUtils.isActivityInvalid(GroupMemberActivity.this)) {
					return;
				}
				ActivityNavigator.showToast(GroupMemberActivity.this, e.getMessage());
			}
		});
	}

	final void showBatchDialog(String content){
		commonDialog = new CommonDialog(GroupMemberActivity.this).setContent(content);
		commonDialog.setListener(new CommonDialog.DialogListener() {
			@Override
			public void clickSure() {
				if (commonDialog != null)
					commonDialog.dismiss();
				// Builds the kick list from the selected rows of the filtered list when a filter
				// has matches, otherwise from mData. For example, selected members 12 (type 1) and
				// 34 (type 0) give "12|1,34|0".
				String content = "";
				if (searchData != null && searchData.size() > 0) {

					for (int i = 0; i < searchData.size(); i++) {
						if (searchData.get(i).isSelected) {
							if (content.length() == 0) {
								content += searchData.get(i).UserId + "|" + searchData.get(i).GroupUserType;
							} else {
								content += "," + searchData.get(i).UserId + "|" + searchData.get(i).GroupUserType;
							}
						}
					}
				} else {

					if (mData != null && mData.size() > 0) {
						for (int j = 0; j < mData.size(); j++) {
							if (mData.get(j).isSelected) {
								// Each pair gets a trailing comma here, and the last one is cut
								// off below, giving the same format as the filtered branch.
								content += mData.get(j).UserId + "|" + mData.get(j).GroupUserType + ",";
							}

						}
						if (content.endsWith(",")) {

							content = content.substring(0, content.length() - 1);
						}
					}
				}

				KickUser(content);
			}

			@Override
			public void clickCancel() {
				if (commonDialog != null)
					commonDialog.dismiss();
			}
		});
		commonDialog.show();
	}

	/**设置或取消管理员*/
	final void OperateManager(String userIds) {
		// Request fields for the manager change; OperateType comes from the field set by the
		// calling dialog.
		HashMap<String, Object> param = new HashMap<>();
		param.put("GroupId", GroupId);
		param.put("OperateType", OperateType);    //1设置管理员 0取消管理员
		param.put("OperateUserIds", userIds);
		GroupApi.operateManager(new StringObserver() {
			@Override
			public void onNext(String response) {
				if (LifecycleUtils.isActivityInvalid(GroupMemberActivity.this)) {
					return;
				}
				LogUtils.logVerbose("GroupMemberActivity",response);
				JsonResponse<Object,Object> JsonResponse = new Gson().fromJson(response, new TypeToken<JsonResponse<Object,Object>>() {}.getType());

				if (JsonResponse.StatsCode == 200) {
						// OperateType is read when the response arrives, so it reflects the dialog
						// confirmed most recently.
						if (OperateType == 1) {//设置管理员
							ActivityNavigator.showToast(GroupMemberActivity.this, "设置成功");
							MaxSetManagerCount--;//设置之后剩余的可设置管理员数减1
						} else {
							ActivityNavigator.showToast(GroupMemberActivity.this, "取消成功");
							MaxSetManagerCount++;
						}
					AppContext.isRefreshGroupDetailList = true;
					// When members come back, the reload overwrites MaxSetManagerCount with the
					// server's value, replacing the local adjustment.
					getData(false);
				} else {
					ActivityNavigator.showToast(GroupMemberActivity.this, JsonResponse.Message);
				}
			}

			@Override
			public void onError(Throwable e) {
				if (LifecycleUtils.isActivityInvalid(GroupMemberActivity.this)) {
					return;
				}
				ActivityNavigator.showToast(GroupMemberActivity.this, e.getMessage());
			}
		}, param);

	}

	/**群组转让*/
	final void ChangeOwner(int NewOwnerUserId, int NewOwnerGroupUserType) {

		HashMap<String, Object> param = new HashMap<>();
		param.put("GroupId", GroupId);
		param.put("NewOwnerUserId", NewOwnerUserId);
		param.put("NewOwnerGroupUserType", NewOwnerGroupUserType);
		GroupApi.changeOwner(new StringObserver() {

			@Override
			public void onNext(String response) {
				if (LifecycleUtils.isActivityInvalid(GroupMemberActivity.this)) {
					return;
				}
				LogUtils.logVerbose("GroupMemberActivity",response);
				JsonResponse<Object,Object>JsonResponse = new Gson().fromJson(response, new TypeToken<JsonResponse<Object,Object>>() {}.getType());

				if (JsonResponse.StatsCode == 200) {
					ActivityNavigator.showToast(GroupMemberActivity.this, "转让成功");
					//通知我的群组列表刷新
					AppContext.isRefreshMyGroupList = true;
					AppContext.isRefreshGroupDetailList = true;
					//去除按钮
					tv_action.setVisibility(View.GONE);
					getData(false);

				} else {
					ActivityNavigator.showToast(GroupMemberActivity.this, JsonResponse.Message);
				}
			}

			@Override
			public void onError(Throwable e) {
				if (LifecycleUtils.isActivityInvalid(GroupMemberActivity.this)) {
					return;
				}
				ActivityNavigator.showToast(GroupMemberActivity.this, e.getMessage());
			}
		}, param);

	}


	/**
	 * Returns true only when the call succeeded with a non-empty member list. An empty list
	 * returns false and leaves mData, RoleType and the views untouched, while a failed status or
	 * missing Data shows the server message.
	 */
	final boolean DealData(String response) {
		LogUtils.logVerbose("GroupMemberActivity", response);
		JsonResponse<JsonGroupMemberListEntity, String> JsonResponse = new Gson()
				.fromJson(response,new TypeToken<JsonResponse<JsonGroupMemberListEntity, String>>(){}.getType());

		if (JsonResponse.StatsCode == 200 && JsonResponse.Data != null) {

			if (JsonResponse.Data.List != null && JsonResponse.Data.List.size() != 0) {
				lv_member_list.setVisibility(View.VISIBLE);
				mData.clear();
				mData.addAll(JsonResponse.Data.List);
				RoleType = JsonResponse.Data.RoleType;
				mAdapter.setSelectableRole(RoleType);
				MaxManagerCount = JsonResponse.Data.MaxManagerCount;
				MaxSetManagerCount = JsonResponse.Data.MaxSetManagerCount;
				mAdapter.setMembers(mData, isDelete);
				// The empty view is attached only after a non-empty load.
				lv_member_list.setEmptyView(llyt_empty);
				lv_member_list.setLoadMoreEnabled(false);
				// Batch deletion is offered only to admins (1) and the owner (2).
				if(RoleType == 1 || RoleType == 2){
					tv_action.setVisibility(View.VISIBLE);
				}else{
					tv_action.setVisibility(View.GONE);
				}
				return true;
			} else {

				return false;
			}
		} else {

			ActivityNavigator.showToast(GroupMemberActivity.this, JsonResponse.Message);
			return false;
		}
	}

}
