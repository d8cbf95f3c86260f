/*
 * Searches groups two ways: by category labels and by keyword. At startup the categories are
 * fetched and each is rendered as a heading followed by a wrapping row of label check boxes;
 * checking a label opens a by-type group screen. Typing in the search box posts Handler message 10
 * one second later. Its handler reads the keyword and pages results into the groups list that the
 * adapter shows. pageIndex is shared by the pull listeners, the text watcher and the search
 * callbacks: message 1 sets the list's pull state after a good page, and message 2 sets it after a
 * failure. The create-group button fetches the user's create info before opening the create
 * screen.
 */
package com.dortavel.group.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.a.a.c.a_2;
import com.a.a.e;
import com.dortavel.api.GroupApi2;
import com.dortavel.base.BaseActivity;
import com.dortavel.net.ApiSubscriber;
import com.dortavel.common.util.DensityUtils;
import com.dortavel.common.util.Logger;
import com.dortavel.util.NetworkUtils;
import com.dortavel.util.ToastUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.group.adapter.GroupsSearchAdapter;
import com.dortavel.group.entity.JsonGroupsEntity;
import com.dortavel.group.entity.JsonGroupsHotListEntity;
import com.dortavel.group.entity.JsonUserCreateGroupInfoEntity;
import com.dortavel.util.ImageHelper;
import com.dortavel.search.entity.CategoryDataEntity;
import com.dortavel.search.entity.CategoryListItemEntity;
import com.dortavel.search.entity.CategoryListItemGroupEntity;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.LineWrapLayout;
import com.dortavel.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @描述 群组快速查找
 */
@Deprecated
public class GroupsSearchActivity extends BaseActivity {
    private ImageButton backButton;
    private EditText searchEditText;
    private LinearLayout labelLayout;
    private ScrollView labelScrollView;
    private ImageButton cleanButton;
    private GroupsSearchAdapter groupsAdapter;
    /**
     * Backing list shared with the adapter. It is changed in place: cleared and refilled for page
     * 0, appended to for later pages.
     */
    private ArrayList<JsonGroupsEntity> groups = new ArrayList<JsonGroupsEntity>();
    /**
     * Starts at 20 and is replaced by the server's PageSize after each good response; message 1
     * uses it to decide whether another page can exist.
     */
    private int pageSize = 20;
    /**
     * Zero-based page sent as PageIndex. Load more increments it, refresh and a text change reset
     * it to 0, and a failed request steps it back by one.
     */
    private int pageIndex = 0;
    private PullToRefreshListView groupsListView;
    private Handler messageHandler;
    private View noGroupView;
    /**
     * Sent as Sort; nothing in this class changes it from 0.
     */
    private int sortType = 0;
    /**
     * Updated only when message 10 fires, so a search sends the text as it was after typing
     * paused.
     */
    private String keyword = "";
    private List<CategoryListItemEntity<CategoryListItemGroupEntity>> categoryList;
    /**
     * Keyed by category TypeName. Index j in each list is the box built from ChildTypeList index
     * j, which is how the listener finds a label's TypeId.
     */
    public HashMap<String, List<CheckBox>> checkBoxesByType = new HashMap<String, List<CheckBox>>();
    /**
     * One listener per category name, so a listener can find which category it serves.
     */
    public HashMap<String, CategoryCheckListener> listenersByType = new HashMap<String, CategoryCheckListener>();

    private View.OnClickListener createGroupClickListener = new View.OnClickListener() {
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
     * 创建群
     */
    private void createGroup() {
        // The dialog is cancelable, so both callbacks check isShowing before dismissing it.
        progressDialog = ProgressDialog.show(this, "", "请稍候", true);
        progressDialog.setCancelable(true);
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        GroupApi2.getCreateGroupInfo(new ApiSubscriber() {
            @Override
            public void onError(Throwable e) {
                // Once the activity is destroyed, the dialog and toast are skipped.
                if (!NetworkUtils.isActivityDestroyed(GroupsSearchActivity.this)) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    ToastUtil.showToast(GroupsSearchActivity.this, e.getMessage());
                }
            }

            @Override
            public void onNext(String o) {
                handleResponse((String) o);
            }

            public void handleResponse(final String response) {
                if (!NetworkUtils.isActivityDestroyed(GroupsSearchActivity.this)) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Logger.e("onComplete", response);
                    JsonResponse<JsonUserCreateGroupInfoEntity, String> createGroupResponse = new e().a(response, new a_2<JsonResponse<JsonUserCreateGroupInfoEntity, String>>() {
                    }.getType());
                    // The create screen opens only for status 200 with Data present; otherwise the
                    // server's Message is shown.
                    if (createGroupResponse.StatsCode == 200 && createGroupResponse.Data != null) {
                        ToastUtil.startCreateGroup(GroupsSearchActivity.this, createGroupResponse.Data.CreateGroupGrade, createGroupResponse.Data.GroupMemberLimit);
                    } else {
                        ToastUtil.showToast(GroupsSearchActivity.this, createGroupResponse.Message);
                    }
                }
            }
        });
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.imgbtn_back);
        searchEditText = (EditText) findViewById(R.id.et_text);
        labelLayout = (LinearLayout) findViewById(R.id.llyt_label);
        labelScrollView = (ScrollView) findViewById(R.id.sv_label);
        cleanButton = (ImageButton) findViewById(R.id.imgbtn_clean);
        groupsListView = (PullToRefreshListView) findViewById(R.id.lv_groups_search);
        noGroupView = findViewById(R.id.llyt_no_group);
        Button createGroup = (Button) findViewById(R.id.btn_create_group);
        createGroup.setOnClickListener(createGroupClickListener);
        // Both pull gestures start off and are switched on by messages 1 and 2 after the first
        // search finishes.
        groupsListView.setPullLoadEnable(false);
        groupsListView.setPullRefreshEnable(false);
        searchEditText.addTextChangedListener(searchTextWatcher);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setText("");
            }
        });
        groupsListView.setmListViewListener(new PullToRefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 0;
                loadGroups(false);
            }

            @Override
            public void onLoadMore() {
                pageIndex += 1;
                loadGroups(false);
            }
        });
        groupsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of groups: position 0 is ignored and position 3
                // opens groups.get(2).
                if (position >= 1) {
                    JsonGroupsEntity group = groups.get(position - 1);
                    // A JoinStatus of 1 opens the group chat with TribeId, name and GroupId; any
                    // other status opens the group detail screen.
                    if (group.JoinStatus == 1) {
                        ToastUtil.startGroupChat(GroupsSearchActivity.this, group.TribeId, group.GroupName, group.GroupId);
                    } else {
                        ToastUtil.startGroupDetail(GroupsSearchActivity.this, group.GroupId);
                    }
                }
            }
        });
        // Messages: 1 after a page with results, 2 after a failed or rejected request, and 10 for
        // the delayed keyword search.
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        groupsListView.setPullRefreshEnable(true);
                        // With pageSize 20 and pageIndex 1, 35 loaded groups is fewer than 40, so
                        // that was the last page and load more is turned off; exactly 40 leaves it
                        // on.
                        if (groups.size() < pageSize * (pageIndex + 1)) {
                            groupsListView.setPullLoadEnable(false);
                        } else {
                            groupsListView.setPullLoadEnable(true);
                        }
                        groupsListView.stopRefresh();
                        break;
                    case 2:
                        groupsListView.setPullRefreshEnable(true);
                        groupsListView.stopRefresh();
                        // After a failure, load more stays enabled so the user can retry the same
                        // page.
                        groupsListView.setPullLoadEnable(true);
                        break;
                    case 10:
                        // The text is trimmed when the message fires: "  " passes the non-empty
                        // check in the watcher but searches with an empty keyword.
                        keyword = searchEditText.getText().toString().trim();
                        loadGroups(true);
                        break;
                }
            }
        };
    }

    private void initAdapter() {
        groupsAdapter = new GroupsSearchAdapter(this, groups);
        groupsListView.setAdapter(groupsAdapter);
        // Categories are requested once, after the adapter is attached.
        loadCategories(true);
    }

    private void loadCategories(boolean showDialog) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("OperateType", 1);
        GroupApi2.getGroupCategories(new ApiSubscriber() {
            @Override
            public void onError(Throwable e) {
                if (!NetworkUtils.isActivityDestroyed(GroupsSearchActivity.this)) {
                    ToastUtil.showToast(GroupsSearchActivity.this, e.getMessage());
                }
            }

            @Override
            public void onNext(String o) {
                handleResponse((String) o);
            }

            public void handleResponse(final String response) {
                if (!NetworkUtils.isActivityDestroyed(GroupsSearchActivity.this)) {
                    Logger.e("GroupsSearchActivity", response);
                    JsonResponse<CategoryDataEntity<CategoryListItemGroupEntity>, Object> jsonResponse = new e().a(response, new a_2<JsonResponse<CategoryDataEntity<CategoryListItemGroupEntity>, Object>>() {
                    }.getType());
                    // With status 200 but no Data, a fixed message is shown; any other status
                    // shows the server's Message. In both cases categoryList keeps its earlier
                    // value and no labels are drawn.
                    if (jsonResponse.StatsCode == 200) {
                        if (jsonResponse.Data != null) {
                            CategoryDataEntity<CategoryListItemGroupEntity> categoryData = jsonResponse.Data;
                            categoryList = categoryData.CategoryList;
                            renderCategories();
                        } else {
                            ToastUtil.showToast(GroupsSearchActivity.this, "获取固定标签数据为空");
                        }
                    } else {
                        ToastUtil.showToast(GroupsSearchActivity.this, jsonResponse.Message);
                    }
                }
            }
        }, null);
    }

    private void renderCategories() {
        // Both maps are rebuilt from categoryList, so their entries always match the boxes created
        // below.
        checkBoxesByType.clear();
        listenersByType.clear();
        for (int i = 0; i < categoryList.size(); i++) {
            LinearLayout categoryLayout = new LinearLayout(this);
            LinearLayout.LayoutParams lllayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            categoryLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout categoryNameContainerLayout = new LinearLayout(this);
            categoryNameContainerLayout.setLayoutParams(lllayoutParams);
            categoryNameContainerLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams llimageviewLp = new LinearLayout.LayoutParams(
                    DensityUtils.dip2px(this, 20), DensityUtils.dip2px(this, 20));
            llimageviewLp.rightMargin = DensityUtils.dip2px(this, 5);
            llimageviewLp.leftMargin = DensityUtils.dip2px(this, 15);
            llimageviewLp.topMargin = DensityUtils.dip2px(this, 10);
            FontTextView categoryNameTextView = new FontTextView(this);
            categoryNameTextView.setText(categoryList.get(i).TypeName);
            categoryNameTextView.setTextSize(17);
            categoryNameTextView.setTextColor(getResources().getColor(R.color.black));
            LinearLayout.LayoutParams categoryLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            categoryLp.topMargin = DensityUtils.dip2px(this, 8);
            categoryLp.bottomMargin = DensityUtils.dip2px(this, 10);
            categoryLp.leftMargin = DensityUtils.dip2px(this, 15);
            categoryNameContainerLayout.addView(categoryNameTextView, categoryLp);
            LineWrapLayout labelContainerLayout = new LineWrapLayout(this);
            LinearLayout.LayoutParams labelContainerLayoutLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            List<CheckBox> checkBoxList = new ArrayList<CheckBox>();
            // All boxes in one category share this listener; the listener's identity is what ties
            // a checked box back to its category.
            CategoryCheckListener categoryCheckListener = new CategoryCheckListener();
            for (int j = 0; j < categoryList.get(i).ChildTypeList.size(); j++) {
                CheckBox textView = new CheckBox(this);
                textView.setText(categoryList.get(i).ChildTypeList.get(j).TypeName);
                LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ImageHelper.setBackground(textView, R.drawable.bg_group_type);
                // A transparent button drawable removes the check mark, so the box shows as a tag
                // drawn only by its bg_group_type background.
                textView.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                textView.setTextColor(this.getResources().getColor(com.dortavel.nimim.R.color.color_2));
                textView.setGravity(Gravity.CENTER);
                //单字标签使用更宽的内边距
                if (categoryList.get(i).ChildTypeList.get(j).TypeName.length() == 1) {
                    textView.setPadding(DensityUtils.dip2px(this, 15), 0, DensityUtils.dip2px(this, 15), 0);
                } else {
                    textView.setPadding(DensityUtils.dip2px(this, 10), 0, DensityUtils.dip2px(this, 10), 0);
                }
                labelContainerLayout.addView(textView, tvlp);
                textView.setOnCheckedChangeListener(categoryCheckListener);
                checkBoxList.add(textView);
            }
            // put replaces an existing key, so if two categories share a TypeName, only the later
            // one's boxes and listener stay in the maps.
            checkBoxesByType.put(categoryList.get(i).TypeName, checkBoxList);
            listenersByType.put(categoryList.get(i).TypeName, categoryCheckListener);
            View splitLine = new View(this);
            LinearLayout.LayoutParams slLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            slLp.setMargins(0, DensityUtils.dip2px(this, 10), 0, DensityUtils.dip2px(this, 10));
            splitLine.setBackgroundResource(R.drawable.ic_long_line);
            splitLine.setLayoutParams(slLp);
            categoryLayout.addView(categoryNameContainerLayout);
            categoryLayout.addView(labelContainerLayout, labelContainerLayoutLp);
            categoryLayout.addView(splitLine);
            categoryLayout.setBackgroundColor(Color.WHITE);
            // Each category block is appended to labelLayout, the content of labelScrollView.
            labelLayout.addView(categoryLayout, lllayoutParams);
        }
    }

    /**
     * 加载群组
     *
     */
    private void loadGroups(boolean showDialog) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("Keyword", keyword);
        params.put("PageIndex", pageIndex);
        params.put("Sort", sortType);
        // Keyword, PageIndex and Sort are read when the request is built, so later changes to
        // these fields do not affect a request already in flight.
        GroupApi2.searchGroups(new ApiSubscriber() {
            @Override
            public void onError(Throwable e) {
                if (!NetworkUtils.isActivityDestroyed(GroupsSearchActivity.this)) {
                    // This undoes the increment from onLoadMore: a failed load of page 2 sets
                    // pageIndex back to 1, so the next load more asks for page 2 again.
                    if (pageIndex > 0)
                        pageIndex--;
                    messageHandler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onNext(String o) {
                handleResponse((String) o);
            }

            public void handleResponse(final String response) {
                if (!NetworkUtils.isActivityDestroyed(GroupsSearchActivity.this)) {
                    Logger.e("GroupsSearchActivity", "onComplete:" + response);
                    JsonResponse<JsonGroupsHotListEntity, String> jsonResponse = new e().a(response, new a_2<JsonResponse<JsonGroupsHotListEntity, String>>() {
                    }.getType());
                    // A non-200 status or missing Data is handled like a failed request: its
                    // message is shown and both pull actions are re-enabled.
                    if (jsonResponse.StatsCode != 200 || jsonResponse.Data == null) {
                        ToastUtil.showToast(GroupsSearchActivity.this, jsonResponse.Message);
                        if (pageIndex > 0)
                            pageIndex--;
                        messageHandler.sendEmptyMessage(2);
                        if (pageIndex != 0) {
                        }
                    } else {
                        // The server's page size replaces the local one before message 1 compares
                        // it against the loaded count.
                        pageSize = jsonResponse.Data.PageSize;
                        if (jsonResponse.Data.List != null && jsonResponse.Data.List.size() != 0) {
                            noGroupView.setVisibility(View.GONE);
                            groupsListView.setVisibility(View.VISIBLE);
                            // Page 0 replaces the old results, so a new keyword or a refresh never
                            // mixes in earlier groups; later pages are appended.
                            if (pageIndex == 0) {
                                groups.clear();
                                groups.addAll(jsonResponse.Data.List);
                            } else {
                                groups.addAll(jsonResponse.Data.List);
                            }
                            groupsAdapter.setData(groups);
                            groupsAdapter.notifyDataSetChanged();
                            messageHandler.sendEmptyMessage(1);
                        } else {
                            // Only an empty first page shows the no-group view and hides the
                            // keyboard. Any empty page stops the indicator and load more.
                            if (pageIndex == 0) {
                                groupsListView.setVisibility(View.GONE);
                                noGroupView.setVisibility(View.VISIBLE);
                                imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                            }
                            // An empty page ends loading: the refresh indicator stops and load
                            // more is switched off. The list's contents are left unchanged.
                            groupsListView.stopRefresh();
                            groupsListView.setPullLoadEnable(false);
                        }
                    }
                }
            }
        }, params);
    }

    protected ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first, because initAdapter sets the adapter on the list view that
        // initViews looks up.
        setContentView(R.layout.activity_groups_search);
        initViews();
        initAdapter();
    }

    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any edit hides the category panel, even clearing the text; nothing in this class
            // makes it visible again.
            labelScrollView.setVisibility(View.GONE);
            if (s.toString().length() == 0) {
                cleanButton.setVisibility(View.GONE);
                // Clearing the text cancels a pending search, and the list keeps its last results.
                if (messageHandler.hasMessages(10)) {
                    messageHandler.removeMessages(10);
                }
            } else {
                cleanButton.setVisibility(View.VISIBLE);
                if (messageHandler.hasMessages(10)) {
                    messageHandler.removeMessages(10);
                }
                // Removing the pending message and posting a new one makes the search wait for a
                // pause: typing "abc" quickly sends one search, one second after the "c".
                pageIndex = 0;
                messageHandler.sendEmptyMessageDelayed(10, 1000);
            }
        }
    };

    /**
     * Handles check changes for the labels of one category, turning each check into navigation to
     * that label's group list.
     */
    public class CategoryCheckListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            CategoryCheckListener categoryCheckListener;
            for (int i = 0; i < categoryList.size(); i++) {
                categoryCheckListener = listenersByType.get(categoryList.get(i).TypeName);
                // Compared by identity, so only the category whose map entry is this very listener
                // is processed.
                if (categoryCheckListener != null && categoryCheckListener == this) {
                    buttonView.setChecked(isChecked);
                    if (isChecked) {
                        int categoryId = 0;
                        String labelName = buttonView.getText().toString();
                        List<CheckBox> checkBoxes = checkBoxesByType.get(categoryList.get(i).TypeName);
                        if (checkBoxes != null) {
                            for (int j = 0; j < checkBoxes.size(); j++) {
                                // The checked box's index in its category list selects the
                                // matching ChildTypeList entry; if no box matches, categoryId
                                // stays 0.
                                if (buttonView == checkBoxes.get(j)) {
                                    categoryId = categoryList.get(i).ChildTypeList.get(j).TypeId;
                                }
                                // Every box in the category is unchecked, including the one just
                                // checked, so labels act as one-shot buttons. Each uncheck calls
                                // this method again with isChecked false, and that call only sets
                                // false again.
                                checkBoxes.get(j).setChecked(false);
                            }
                        }
                        // Opens the group list for the chosen label, passing its TypeId and its
                        // text.
                        ToastUtil.startGroupsByType(GroupsSearchActivity.this, categoryId, labelName);
                    }
                }
            }
        }
    }
}
