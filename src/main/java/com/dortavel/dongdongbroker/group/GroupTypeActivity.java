/*
 * Shows a two-level list of group types fetched from the server and returns the chosen subtype to
 * the calling activity. The activity owns two parallel lists: group names, and the child entries
 * for each group. It hands those same list objects to its adapter, so filling them in the network
 * callback and then notifying the adapter is what makes rows appear. onCreate binds the views,
 * builds the adapter and starts the request. Tapping a child puts its type name and id into the
 * result intent and finishes the screen.
 */
package com.dortavel.dongdongbroker.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.GroupApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.net.ApiSubscriber;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UserManager;
import com.dortavel.util.NetworkUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.util.ImageHelper;
import com.dortavel.search.entity.CategoryDataEntity;
import com.dortavel.search.entity.CategoryListItemGroupEntity;
import com.dortavel.widget.FontTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupTypeActivity extends BaseActivity {
    private ImageButton backButton;
    private FontTextView titleView;
    /**
     * Expandable list of categories: each category is a group row and its subtypes are child rows.
     */
    private ExpandableListView listView;

    private GroupTypeAdapter typeAdapter;

    /**
     * Parallel to childItems: the name at index i heads the group whose children sit at childItems
     * index i, so both lists must grow together.
     */
    private List<String> groupNames;
    private List<List<CategoryListItemGroupEntity>> childItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_type);
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This is checked on every resume, not only at creation, so the screen closes whenever the
        // user is no longer logged in, including after returning from another screen.
        if (!UserManager.isLoggedIn(GroupTypeActivity.this)){
            finish();
        }
    }

    /**
     * ***************************** 初始化视图与布局 面板 开始 ******************************
     */
    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.imgbtn_back);
        titleView = (FontTextView) findViewById(R.id.tv_title);
        listView = (ExpandableListView) findViewById(R.id.lv_group_type);
        // Drops the built-in expand indicator, because getGroupView draws its own up or down
        // arrow.
        listView.setGroupIndicator(null);

        backButton.setOnClickListener(backClickListener);
    }

    /**
     * ***************************** 初始化数据 开始 ******************************
     */
    private void initData() {
        groupNames = new ArrayList<>();
        childItems = new ArrayList<>();

        titleView.setText("选择群类型");

        // The adapter holds these exact list instances, so the response handler can append to them
        // and then only needs to notify.
        typeAdapter = new GroupTypeAdapter(groupNames, childItems);
        listView.setAdapter(typeAdapter);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent();
                // The chosen child's TypeName and TypeId go back to the caller under the keys
                // "type" and "typeId". Returning true marks the click as consumed.
                intent.putExtra("type", typeAdapter.getChildItem(groupPosition, childPosition).TypeName);
                intent.putExtra("typeId", typeAdapter.getChildItem(groupPosition, childPosition).TypeId);
                setResult(RESULT_OK, intent);
                finish();
                return true;
            }
        });
        loadGroupTypes();

    }

    private void loadGroupTypes() {
        HashMap<String, Object> param = new HashMap<String, Object>();
        // The request carries OperateType set to 1 alongside the subscriber.
        param.put("OperateType", 1);

        GroupApi.getGroupTypeList(new ApiSubscriber() {

            @Override
            public void onError(Throwable e) {
                // The toast is skipped when the activity is already gone, since the callback can
                // arrive after the screen closes.
                if (NetworkUtils.isActivityDestroyed(GroupTypeActivity.this))
                    return;
                ToastUtil.show(GroupTypeActivity.this, "加载群类型失败，请检查网络后重试");
            }

            @Override
            public void onNext(String response) {
                handleResponse(response);
            }

            public void handleResponse(String content) {
                if (NetworkUtils.isActivityDestroyed(GroupTypeActivity.this))
                    return;

                Gson gson = new Gson();
                // The body is parsed into a category tree: Data.CategoryList holds the groups, and
                // each group's ChildTypeList holds its subtypes.
                JsonResponse<CategoryDataEntity<CategoryListItemGroupEntity>, Object> response = gson.fromJson(content, new TypeToken<JsonResponse<CategoryDataEntity<CategoryListItemGroupEntity>, Object>>() {
                }.getType());
                if (response.StatsCode == 200) {
                    CategoryDataEntity<CategoryListItemGroupEntity> items = response.Data;

                    // Each category is appended as one group, with its children copied into a
                    // fresh list. For example, category A with three subtypes and category B with
                    // none give groupNames [A, B] and childItems [three entries, empty list].
                    for (int i = 0; i < response.Data.CategoryList.size(); i++) {
                        groupNames.add(response.Data.CategoryList.get(i).TypeName);
                        List<CategoryListItemGroupEntity> childList = new ArrayList<>();
                        for (int j = 0; j < response.Data.CategoryList.get(i).ChildTypeList.size(); j++) {
                            childList.add(response.Data.CategoryList.get(i).ChildTypeList.get(j));
                        }
                        childItems.add(childList);

                        // This runs once per appended group and passes the same lists back, so the
                        // list view refreshes as each group is added.
                        typeAdapter.updateData(groupNames, childItems);
                    }
                } else {
                    // Any status other than 200 shows the server's Message text and leaves both
                    // lists empty.
                    ToastUtil.show(GroupTypeActivity.this, response.Message);
                }
            }
        }, param);
    }


    /**
     * **************************** 关于视图点击监听器 **************************
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgbtn_back:
                    finish();
                    break;
            }
        }
    };

    /**
     * ***************************** 适配器 **************************
     */
    public class GroupTypeAdapter extends BaseExpandableListAdapter {
        /**
         * References to the activity's lists, replaced only through updateData.
         */
        private List<String> groupNames;
        private List<List<CategoryListItemGroupEntity>> childItems;

        public GroupTypeAdapter(List<String> groupNames, List<List<CategoryListItemGroupEntity>> childItems) {
            this.groupNames = groupNames;
            this.childItems = childItems;
        }

        public void updateData(List<String> groupNames, List<List<CategoryListItemGroupEntity>> childItems) {
            this.groupNames = groupNames;
            this.childItems = childItems;
            notifyDataSetChanged();
        }

        /**
         * Positions go straight into List.get, so an out-of-range group or child index throws
         * IndexOutOfBoundsException.
         */
        public CategoryListItemGroupEntity getChildItem(int groupPosition, int childPosition) {
            return childItems.get(groupPosition).get(childPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return getChildItem(groupPosition, childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are the positions themselves, which hasStableIds declares stable.
            return childPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return childItems.get(groupPosition).size();
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            // A new row is inflated on every call, and convertView is not reused.
            RelativeLayout childView = (RelativeLayout) View.inflate(GroupTypeActivity.this, R.layout.listitem_group_type_child, null);
            FontTextView typeFTV = (FontTextView) childView.findViewById(R.id.tv_type_child);
            typeFTV.setText(getChildItem(groupPosition, childPosition).TypeName.toString());
            return childView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupNames.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return groupNames.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            RelativeLayout groupView = (RelativeLayout) View.inflate(GroupTypeActivity.this, R.layout.listitem_group_type, null);
            FontTextView typeFTV = (FontTextView) groupView.findViewById(R.id.tv_type);
            typeFTV.setText(groupNames.get(groupPosition));

            ImageView arrowIV = (ImageView) groupView.findViewById(R.id.imgv_arrow);

            // The arrow points up while the group is expanded and down while it is collapsed.
            if (isExpanded) {
                ImageHelper.setImage(arrowIV, R.drawable.ic_arrow_up);
            } else {
                ImageHelper.setImage(arrowIV, R.drawable.ic_arrow_down);
            }
            return groupView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

    }

}
