/*
 * Shows the dynamic feed of one group and hands every loading, praise, open and delete action to a
 * BigGroupDynamicPresenter through the BigGroupDynamicContract.IPresenter cast. The first time the
 * fragment becomes visible it schedules the initial load. After that, pull-to-refresh, load-more
 * and the loading view's button reload through loadData. The presenter answers through the IView
 * methods, which switch between the feed, the feed-empty panel, the group-empty panel and the
 * loading view. A receiver registered in onCreate and removed in onDestroy forwards two broadcast
 * actions to the presenter. The response stored by showGroupEmpty is later read by the join
 * button.
 */
package com.dortavel.group.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.base.mvp.view.MvpView;
import com.dortavel.base.mvp.view.support.BaseMvpFragment;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.util.StringUtil;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UserManager;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.group.contract.BigGroupDynamicContract;
import com.dortavel.group.adapter.GroupDynamicAdapter;
import com.dortavel.group.dialog.ActionDialog;
import com.dortavel.group.entity.GroupDynamic;
import com.dortavel.group.entity.GroupDynamicEntity;
import com.dortavel.group.presenter.BigGroupDynamicPresenter;
import com.dortavel.dongdongbroker.group.BigGroupActivity;
import com.dortavel.im.ui.GroupChatActivity;
import com.dortavel.widget.CommonDialog;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BigGroupDynamicFragment extends BaseMvpFragment implements BigGroupDynamicContract.IView {

    /**
     * Inflated once by onCreateView and reused on later calls, so the views and listeners built in
     * initViews survive view recreation.
     */
    private View rootView;
    private Button btn_join;
    private View iv_post;
    private LoadingView loadview;
    private GroupDynamicAdapter adapter;
    /**
     * Starts true and is cleared the first time setUserVisibleHint sees the fragment visible, so
     * the delayed initial load is scheduled once per instance.
     */
    private boolean needsLoad = true;
    /**
     * Read from the arguments. Zero hides the post button and keeps onResume from asking the
     * presenter to refresh the group status.
     */
    private int groupId;
    private View llyt_empty;
    private View llyt_biggroup_empty;
    private TextView tv_tipinfo;
    private XRecyclerView xrcvList;


    /**
     * Stores both ids under TeamId and GroupId, the keys loadArguments reads back. A missing key
     * reads as 0.
     */
    public static BigGroupDynamicFragment newInstance(int teamId, int groupId) {
        BigGroupDynamicFragment frag = new BigGroupDynamicFragment();
        Bundle args = new Bundle();
        args.putInt("TeamId", teamId);
        args.putInt("GroupId", groupId);
        frag.setArguments(args);
        return frag;
    }

    private ActionDialog actionDialog;
    private CommonDialog confirmDialog;
    /**
     * Set only in showGroupEmpty. The join button reads its Data.IsDelete and Message.
     */
    private JsonResponse<GroupDynamic, String> response;

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    public MvpView createView() {
        return mvpView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On the first call the view is inflated, then initViews runs before loadArguments. That
        // order matters because loadArguments uses iv_post, which initViews assigns.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_big_group_dynamic, null);
            initViews();
            loadArguments();
        } else {
            // A cached view may still belong to the previous container. Adding a view that already
            // has a parent throws IllegalStateException, so it is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        return rootView;
    }

    private void loadArguments() {
        // Passes both ids to the presenter's init. The team id is not kept in a field.
        if (getArguments() != null) {
            int tribeId = getArguments().getInt("TeamId", 0);
            groupId = getArguments().getInt("GroupId", 0);
            ((BigGroupDynamicContract.IPresenter) getPresenter()).init(tribeId, groupId);
            iv_post.setVisibility(groupId == 0 ? View.GONE : View.VISIBLE);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both actions share one filter and receiver. onDestroy unregisters it under the same
        // activity check.
        if (getActivity() != null) {
            IntentFilter filter = new IntentFilter("action_refresh_group_action");
            filter.addAction("action_group_dynamic_detail");
            getActivity().registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status refresh runs on every resume, but only when a positive group id was supplied.
        if (groupId > 0)
            ((BigGroupDynamicContract.IPresenter) getPresenter()).refreshGroupStatus(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    private void initViews() {
        loadview = (LoadingView) rootView.findViewById(R.id.loadview);
        loadview.setState(-1);

        xrcvList = (XRecyclerView) rootView.findViewById(R.id.lv_list);
        llyt_empty = rootView.findViewById(R.id.llyt_empty);
        llyt_biggroup_empty = rootView.findViewById(R.id.llyt_biggroup_empty);
        btn_join = (Button) rootView.findViewById(R.id.btn_join);
        TextView tv_empty_info = (TextView) rootView.findViewById(R.id.tv_empty_info);
        tv_tipinfo = (TextView) rootView.findViewById(R.id.tv_tipinfo);
        // The empty-feed text comes from StringUtil.getTip(19).
        tv_empty_info.setText(StringUtil.getTip(19));
        iv_post = rootView.findViewById(R.id.iv_post);

        adapter = new GroupDynamicAdapter(getActivity());
        adapter.setOnItemActionListener(adapterListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        xrcvList.setLayoutManager(layoutManager);
        xrcvList.setAdapter(adapter);
        // Pull-to-refresh calls loadData(true) and load-more calls loadData(false). The retry
        // button below also uses true.
        xrcvList.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                ((BigGroupDynamicContract.IPresenter) getPresenter()).loadData(true);
            }
            @Override
            public void onLoadMore() {
                ((BigGroupDynamicContract.IPresenter) getPresenter()).loadData(false);
            }
        });


        btn_join.setOnClickListener(clickListener);
        iv_post.setOnClickListener(clickListener);
        loadview.setOnButtonClickListener(new LoadingView.OnButtonClickListener() {
            @Override
            public void btnClick(int model) {
                ((BigGroupDynamicContract.IPresenter) getPresenter()).loadData(true);
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getActivity() == null)
                return;
            switch (v.getId()) {
                case R.id.btn_join:
                    // The join flow needs a logged-in user. When checkLogin returns false, the
                    // click ends here.
                    if (!UserManager.checkLogin(getActivity())) {
                        return;
                    }

                    // If the group is flagged deleted, the server message is shown instead of
                    // starting a join.
                    if (response.Data.IsDelete) {
                        ToastUtil.showToast(getActivity(), response.Message);
                    } else {
                        // The host activity decides the action: BigGroupActivity moves its pager
                        // to page 0, GroupChatActivity opens the join flow for groupId, and any
                        // other host does nothing.
                        if (getActivity() instanceof BigGroupActivity) {
                            BigGroupActivity activity = (BigGroupActivity) getActivity();
                            if (activity.viewPager != null) {
                                activity.viewPager.setCurrentItem(0);
                            }
                        } else if (getActivity() instanceof GroupChatActivity) {
                            ToastUtil.toJoinGroup((GroupChatActivity) getActivity(), groupId, 0);
                        }
                    }
                    break;
                case R.id.iv_post:
                    ToastUtil.toPostDynamic(getActivity(), groupId);
                    break;
            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean paramBoolean) {
        super.setUserVisibleHint(paramBoolean);
        // needsLoad is cleared at once, not inside the Runnable, so further visible hints during
        // the 500 ms delay do not schedule a second load.
        if (paramBoolean && this.needsLoad) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((BigGroupDynamicContract.IPresenter) getPresenter()).loadData(true);
                }
            }, 500);
            this.needsLoad = false;
        }
    }

    /**
     * Forwards adapter positions to the presenter. A delete first goes through the confirmation
     * dialog, and the menu opens the action dialog.
     */
    private GroupDynamicAdapter.OnItemActionListener adapterListener = new GroupDynamicAdapter.OnItemActionListener() {
        @Override
        public void onPraiseClick(int position, boolean isPraised) {
            ((BigGroupDynamicContract.IPresenter) getPresenter()).praise(position, isPraised);
        }

        @Override
        public void onItemClick(int position) {
            ((BigGroupDynamicContract.IPresenter) getPresenter()).openDynamic(position);
        }

        @Override
        public void onDeleteClick(int position) {
            showConfirmDialog("\u786e\u5b9a\u8981\u5220\u9664\u8be5\u52a8\u6001\u5417\uff1f", position);
        }

        @Override
        public void onMenuClick(int position) {
            showActionDialog(position);
        }
    };

    /**
     * 显示 Dialog
     */
    private void showActionDialog(final int position) {
        // Builds two entries, each a map with a name and a null icon. In the listener, index 0
        // deletes through deleteFromMenu and index 1 only closes the dialog.
        ArrayList<Map<String, Object>> data = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("name", "\u5220\u9664");
        map.put("icon", null);
        data.add(map);
        map = new HashMap<>();
        map.put("name", "\u53d6\u6d88");
        map.put("icon", null);
        data.add(map);
        // The dialog is built only while the fragment is added, since it needs the activity as its
        // context.
        if (this.isAdded()) {
            this.actionDialog = new ActionDialog(getActivity(), data, com.dortavel.common.R.style.notitle_dialog);
            this.actionDialog.setOnItemClickListener(new ActionDialog.OnItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    // The dialog is closed before the chosen action is forwarded.
                    if (actionDialog.isShowing())
                        actionDialog.dismiss();
                    switch (index) {
                        case 0:
                            ((BigGroupDynamicContract.IPresenter) getPresenter()).deleteFromMenu(position);
                            break;
                        case 1:
                            if (actionDialog.isShowing()) {
                                actionDialog.dismiss();
                            }
                            break;
                    }
                }
            });
            this.actionDialog.show();
        }
    }

    /**
     * 显示 Dialog
     */
    private void showConfirmDialog(String msg, final int position) {
        // A new dialog is created on every call. The final position is captured, so clickSure
        // deletes the item that was tapped.
        confirmDialog = new CommonDialog(getActivity()).setMessage(msg);
        confirmDialog.setListener(new CommonDialog.DialogListener() {
            @Override
            public void clickSure() {
                // Closes the dialog before asking the presenter to delete, so the deletion runs
                // after the dialog is dismissed.
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
                ((BigGroupDynamicContract.IPresenter) getPresenter()).deleteDynamic(position);
            }

            @Override
            public void clickCancel() {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
            }
        });
        confirmDialog.show();
    }

    public BigGroupDynamicContract.IPresenter newPresenter() {
        return new BigGroupDynamicPresenter();
    }

    public BigGroupDynamicContract.IView mvpView() {
        return this;
    }


    /**
     * Returns the hosting activity, which is null while the fragment is detached.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void showDynamicList(List<GroupDynamicEntity> dynamicList) {
        // Any group-empty panel is hidden before the new list is shown. A null or empty list shows
        // the feed-empty panel and hides the recycler.
        llyt_biggroup_empty.setVisibility(View.GONE);
        adapter.setData(dynamicList);
        if (dynamicList == null || dynamicList.isEmpty()) {
            llyt_empty.setVisibility(View.VISIBLE);
            xrcvList.setVisibility(View.GONE);
        } else {
            llyt_empty.setVisibility(View.GONE);
            xrcvList.setVisibility(View.VISIBLE);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive after the fragment has left its activity are ignored.
            if (intent == null || !isAdded())
                return;

            String action = intent.getAction();
            if ("action_refresh_group_action".equals(action)) {
                // The getData extra is passed to onGroupChanged as the join flag and defaults to
                // false.
                boolean isJoin = intent.getBooleanExtra("getData", false);
                ((BigGroupDynamicContract.IPresenter) getPresenter()).onGroupChanged(isJoin);
            } else if ("action_group_dynamic_detail".equals(action)) {
                // Missing extras default to false or 0 before being passed to updateDynamic.
                boolean isDelete = intent.getBooleanExtra("IsDelete", false);
                int dynamicId = intent.getIntExtra("DynamicId", 0);
                int commentCount = intent.getIntExtra("CommentCount", 0);
                int praiseCount = intent.getIntExtra("PraiseCount", 0);
                boolean isPraise = intent.getBooleanExtra("IsPraise", false);
                ((BigGroupDynamicContract.IPresenter) getPresenter())
                        .updateDynamic(isDelete, dynamicId, commentCount, praiseCount, isPraise);
            }
        }
    };

    @Override
    public void showGroupEmpty(JsonResponse<GroupDynamic, String> groupDynamicEntityStringJsonResponse) {
        // Kept for the join button. This path hides the feed, the feed-empty panel and the post
        // button, and shows the response message in the group-empty panel.
        response = groupDynamicEntityStringJsonResponse;
        llyt_biggroup_empty.setVisibility(View.VISIBLE);
        llyt_empty.setVisibility(View.GONE);
        xrcvList.setVisibility(View.GONE);
        tv_tipinfo.setText(response.Message);
        iv_post.setVisibility(View.GONE);
    }

    @Override
    public void setCanLoadMore(boolean canLoadMore) {
        if (canLoadMore)
            xrcvList.setLoadingMoreEnabled(true);
        else {
            xrcvList.noMoreLoading();
        }
    }

    @Override
    public void finishLoading() {
        // Ends both the refresh and load-more indicators, so it works after either kind of load.
        xrcvList.refreshComplete();
        xrcvList.loadMoreComplete();
    }

    @Override
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showMoreDynamicList(List<GroupDynamicEntity> dynamicList) {
        // Replaces the adapter's whole list, like showDynamicList, but leaves the empty panels
        // unchanged.
        adapter.setData(dynamicList);
    }

    @Override
    public void showLoadView() {
        xrcvList.setVisibility(View.VISIBLE);
        // The loading view covers only an empty adapter, and the post button is hidden while it
        // shows. With items present, the list stays visible and the loading view is hidden.
        if (adapter.getItemCount() == 0) {
            loadview.setVisibility(View.VISIBLE);
            iv_post.setVisibility(View.GONE);
        } else {
            loadview.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideLoadView() {
        xrcvList.setVisibility(View.VISIBLE);
        loadview.setVisibility(View.GONE);
        // Restores the post button with the same groupId rule used in loadArguments.
        iv_post.setVisibility(groupId == 0 ? View.GONE : View.VISIBLE);
    }


}
