/*
 * Shows one group's dynamics feed in a pull-to-refresh, load-more list, as the view side of an MVP
 * pair whose presenter receives the team and group ids from the fragment arguments. The presenter
 * reports results through the view callbacks. These switch the screen between the list, a plain
 * empty view, a join tip carrying the server message, and the loading view. The first load waits
 * until the page is first shown to the user, and each resume with a positive groupId asks the
 * presenter for its stored dynamics. Clicks, paging, adapter actions and two broadcast actions are
 * handed to small listener objects that hold this fragment.
 */
package com.dortavel.fragment.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dortavel.base.mvp.view.support.BaseMvpFragment;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.group.GroupDynamic;
import com.dortavel.entity.group.GroupDynamicEntity;
import com.dortavel.module.group.GroupDynamicAdapter;
import com.dortavel.group.contract.GroupDynamicContract;
import com.dortavel.group.presenter2.GroupDynamicPresenter;
import com.dortavel.util.EmptyContentHint;
import com.dortavel.widget.CommonDialog;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.dialog.SelectMoreDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BigGroupDynamicFragment extends BaseMvpFragment<GroupDynamicContract.GroupDynamicPresenter, GroupDynamicContract.GroupDynamicView> implements GroupDynamicContract.GroupDynamicView {

    private GroupDynamicAdapter adapter;
    private XRecyclerView recyclerView;

    private View emptyView;
    private View bigGroupEmptyView;

    private Button joinButton;

    /**
     * Set by showJoinTip to the response whose Message fills the join tip.
     */
    JsonResponse<GroupDynamic,String> response;

    private TextView tipInfoText;
    private LoadingView loadingView;

    private View rootView;


    /**
     * Read from the "GroupId" argument and 0 when absent; it decides whether the post button shows
     * and whether onResume reloads.
     */
    int groupId;

    private View postView;
    /**
     * Cleared by the first visible hint, so the delayed first load is posted at most once per
     * fragment instance.
     */
    private boolean pendingFirstLoad = true;


    /**
     * The keys "TeamId" and "GroupId" must match what loadArguments reads; a missing key there
     * falls back to 0.
     */
    public static BigGroupDynamicFragment newInstance(int teamId, int teamGroupId) {
        BigGroupDynamicFragment fragment = new BigGroupDynamicFragment();
        Bundle args = new Bundle();
        args.putInt("TeamId", teamId);
        args.putInt("GroupId", teamGroupId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached across view recreations. Only the first call builds it and
        // loads the arguments. Later calls detach the cached view from its old parent, because a
        // view with a parent cannot be added to the new container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_big_group_dynamic, null);
            initViews();
            loadArguments();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    /**
     * This must run after initViews because it needs postView. A groupId of 0 hides the post
     * button here, as it does in hideLoading.
     */
    private void loadArguments() {
        if (getArguments() != null) {
            int teamId = getArguments().getInt("TeamId", 0);
            groupId = getArguments().getInt("GroupId", 0);
            // This runs in the first onCreateView, so the presenter has both ids before onResume
            // calls showStoredDynamics.
            getPresenter().setGroupIds(teamId,groupId);
            postView.setVisibility(groupId == 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Registration is on the activity for two actions and is undone in onDestroy. With no
        // activity at this point, no receiver is registered.
        if (getActivity() != null){
            IntentFilter intentFilter = new IntentFilter("action_refresh_group_action");
            intentFilter.addAction("action_group_dynamic_detail");
            getActivity().registerReceiver(receiver, intentFilter);
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // Only a positive id reloads, so a fragment built without a "GroupId" argument (0) skips
        // this step.
        if (groupId > 0)
            getPresenter().showStoredDynamics(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (getActivity() != null)
            getActivity().unregisterReceiver(receiver);
    }

    private void initViews() {
        loadingView = (LoadingView) rootView.findViewById(R.id.loadview);
        loadingView.setState(-1);

        recyclerView = (XRecyclerView) rootView.findViewById(R.id.lv_list);
        emptyView = rootView.findViewById(R.id.llyt_empty);
        bigGroupEmptyView = rootView.findViewById(R.id.llyt_biggroup_empty);
        joinButton = (Button) rootView.findViewById(R.id.btn_join);
        TextView emptyText = (TextView) rootView.findViewById(R.id.tv_empty_info);
        tipInfoText = (TextView) rootView.findViewById(R.id.tv_tipinfo);
        emptyText.setText(EmptyContentHint.getEmptyContentHint(19));

        postView = rootView.findViewById(R.id.iv_post);

        adapter = new GroupDynamicAdapter(getActivity());
        adapter.setListener(adapterListener);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh and load-more events from the list go to a DynamicListener that holds
        // this fragment.
        recyclerView.setLoadingListener(new DynamicListener(this));

        joinButton.setOnClickListener(clickListener);
        postView.setOnClickListener(clickListener);
        // The loading view's button is wired here, which matters when showError leaves that view
        // visible over an empty adapter.
        loadingView.setOnButtonClickListener(new DynamicLoadingListener(this));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // new Handler() binds to the calling thread's Looper, so the retry task runs on that
        // thread 500 ms later. The flag is cleared at once, so later visibility changes post
        // nothing.
        if (isVisibleToUser && pendingFirstLoad) {
            new Handler().postDelayed(new DynamicRetryTask(this), 500);
            pendingFirstLoad = false;
        }
    }

    /**
     * Builds a two-entry menu of maps holding a "name" ("删除", "取消") and a null "icon". The dialog
     * is shown only while the fragment is attached, and the chosen entry goes with baseId to
     * DynamicPopupListener.
     */
    void showDeleteDialog(final int baseId) {
        ArrayList<Map<String,Object>> list = new ArrayList<>();

        Map<String,Object> map = new HashMap<>();
        map.put("name", "删除");
        map.put("icon", null);
        list.add(map);
        map = new HashMap<>();
        map.put("name", "取消");
        map.put("icon", null);
        list.add(map);

        if (!isAdded())
            return;

        actionDialog = new SelectMoreDialog(getActivity(),list, com.dortavel.common.R.style.notitle_dialog);
        actionDialog.setOnSelectListener(new DynamicPopupListener(this,baseId));
        actionDialog.show();
    }

    SelectMoreDialog actionDialog;
    CommonDialog messageDialog;

    /**
     * Each call replaces messageDialog with a new dialog. dynamicId goes to its listener, so the
     * listener knows which dynamic the message is about.
     */
    void showMessageDialog(final String message, final int dynamicId) {
        messageDialog = new CommonDialog(getActivity()).setContent(message);
        messageDialog.setListener(new DynamicDialogListener(this,dynamicId));
        messageDialog.show();

    }


    @Override
    public GroupDynamicContract.GroupDynamicPresenter createPresenter() {
        return new GroupDynamicPresenter();
    }

    @Override
    public GroupDynamicContract.GroupDynamicView getUiRealization() {
        return this;
    }

    /**
     * Returns the host activity, which is null while the fragment is detached.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void showDynamics(List<GroupDynamicEntity> entityList) {
        // The join tip is always hidden here. The adapter takes the list even when it is null or
        // empty, and that case shows the empty view instead of the list.
        bigGroupEmptyView.setVisibility(View.GONE);
        adapter.setEntities(entityList);
        if (entityList == null || entityList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showJoinTip(JsonResponse<GroupDynamic, String> response) {
        this.response = response;
        bigGroupEmptyView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        tipInfoText.setText(response.Message);
        postView.setVisibility(View.GONE);
    }

    @Override
    public void setHasMore(boolean hasMore) {
        // The presenter passes whether the loaded pages came back full: then the list is reset so
        // load-more works again; otherwise load-more is switched off with setNoMore(true).
        if (hasMore) {
            recyclerView.reset();
        } else {
            recyclerView.setNoMore(true);
        }

    }

    @Override
    public void completeLoading() {
        // Both calls are made so that the list leaves whichever state, refresh or load-more,
        // started the request.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void notifyDynamicsChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setDynamics(List<GroupDynamicEntity> entityList) {
        // Unlike showDynamics, this swaps the data without changing any visibility.
        adapter.setEntities(entityList);
    }

    @Override
    public void showError() {
        recyclerView.setVisibility(View.VISIBLE);
        // With no items, the loading view stays up and the post button hides. With items already
        // shown, the error leaves them in place and the loading view is hidden.
        if (adapter.getItemCount() == 0) {
            loadingView.setVisibility(View.VISIBLE);
            postView.setVisibility(View.GONE);
        } else
            loadingView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // This uses the same groupId rule as loadArguments, so a group id of 0 never shows the
        // post button.
        postView.setVisibility(groupId == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Field initializers run during construction, so these listeners exist before onCreate
     * registers the receiver and before initViews wires them.
     */
    private View.OnClickListener clickListener = new DynamicClickListener(this);


    private BroadcastReceiver receiver = new GroupDynamicReceiver(this);

    private GroupDynamicAdapter.GroupDynamicActionListener adapterListener = new DynamicActionListener(this);


}
