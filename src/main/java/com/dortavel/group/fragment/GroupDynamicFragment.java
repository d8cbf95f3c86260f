/*
 * Shows one group's feed of posts in an XRecyclerView, merging unsent local drafts with server
 * pages. Draft rows read from DynamicDao are tracked in localList and inserted at the head of
 * dynamicList, while server rows from request 2410 are appended after them; pageIndex, hasMore and
 * isRefreshing pace the paging. One RequestListener handles both list pages and the 2407 detail
 * reply, which fills currentEntity and opens ForwardActivity. Row callbacks requeue drafts for
 * posting or, after two dialogs, delete a published post through GroupDynamicApi. A broadcast
 * receiver, registered in onCreate and removed in onDestroy, triggers full reloads or detail
 * loads.
 */
package com.dortavel.group.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortavel.api.ApiClient;
import com.dortavel.api.GroupDynamicApi;
import com.dortavel.base.BaseFragment;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dao.DynamicDao;
import com.dortavel.dao.ImageCacheManager;
import com.dortavel.dao.UploadTaskDao;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.group.activity.ForwardActivity;
import com.dortavel.group.adapter.DynamicAdapter;
import com.dortavel.group.adapter.DynamicAdapter.DynamicItemListener;
import com.dortavel.group.dialog.ActionDialog;
import com.dortavel.group.entity.GroupDynamicEntity;
import com.dortavel.group.entity.GroupDynamicImageEntity;
import com.dortavel.group.entity.GroupDynamicWeb;
import com.dortavel.group.entity.GroupOperResultDto;
import com.dortavel.group.service.postService;
import com.dortavel.model.DynamicRecord;
import com.dortavel.model.UploadTask;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ToastUtil;
import com.dortavel.widget.ConfirmDialog2;
import com.garnevex.http.async.ApiClientException;
import com.garnevex.http.async.RequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GroupDynamicFragment extends BaseFragment {
    /**
     * Zero-based page number sent as PageIndex; a failed page request steps it back so the next
     * load-more asks for the same page.
     */
    int pageIndex = 0;
    private int groupId;
    /**
     * Sent unchanged with every list request together with groupUserType; no code here changes
     * either value.
     */
    private int groupUserId = 0;
    private int groupUserType = 3;
    XRecyclerView recyclerView;
    View emptyView;
    DynamicAdapter adapter;
    /**
     * Cleared when a page returns fewer than 20 rows or none; while false, load-more does nothing.
     */
    boolean hasMore = true;
    /**
     * Set while a pull-to-refresh request is out, so load-more cannot move pageIndex away from 0
     * until the reply or failure clears it.
     */
    boolean isRefreshing = false;
    /**
     * Inflated once and kept across view re-creation, so initView and its first load run once per
     * fragment instance.
     */
    private View rootView;

    /**
     * Backing list handed to the adapter: local draft rows first, then server rows in page order.
     */
    List<GroupDynamicEntity> dynamicList = new ArrayList<GroupDynamicEntity>();
    int dynamicId;
    int pendingIndex;
    /**
     * Entity that the detail reply fills and sends to ForwardActivity.
     */
    GroupDynamicEntity currentEntity = new GroupDynamicEntity();
    /**
     * Draft rows currently at the head of dynamicList; its size tells loadLocalDynamics how many
     * head rows to drop before re-adding drafts.
     */
    private ArrayList<GroupDynamicEntity> localList = new ArrayList<GroupDynamicEntity>();
    /**
     * Reassigned for each draft read; each draft row keeps the list returned for it.
     */
    private List<GroupDynamicImageEntity> imageList = new ArrayList<GroupDynamicImageEntity>();

    /**
     * Passes the group id through the argument bundle; initView reads it back and uses 0 when it
     * is absent.
     */
    public static GroupDynamicFragment newInstance(int groupId) {
        Bundle bundle = new Bundle();
        bundle.putInt("groupId", groupId);
        GroupDynamicFragment fragment = new GroupDynamicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The first call inflates the layout and runs initView; later calls return the same view after
     * detaching it from its old parent, since a view that already has a parent cannot be added to
     * another container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle arg2) {
        // 复用已创建的根视图
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_group_dynamic, null);
            initView();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //添加侦听器
        if (getActivity()!=null)
        {
            // Listens for both the refresh and the detail action while an activity is attached;
            // onDestroy unregisters under the same check.
            IntentFilter intentFilter = new IntentFilter(
                    "action_refresh_group_action");
            intentFilter.addAction("action_group_dynamic_detail");
            getActivity().registerReceiver(refreshReceiver, intentFilter);
        }

    }

    /**
     * Re-reads drafts on every resume, replacing the draft rows already at the head of the list,
     * so drafts saved elsewhere show on return.
     */
    @Override
    public void onResume() {
        super.onResume();

        //加载本地草稿
        loadLocalDynamics(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //反注册侦听器
        if (getActivity()!=null) {
            getActivity().unregisterReceiver(refreshReceiver);
        }
    }

    private void initView() {
        if (getArguments() != null) {
            // Missing arguments leave groupId at 0, which is then sent as the GroupId of every
            // request.
            groupId = getArguments().getInt("groupId", 0);
        }

        recyclerView = (XRecyclerView) rootView.findViewById(R.id.lv_list);
        emptyView = rootView.findViewById(R.id.llyt_empty);
        adapter = new DynamicAdapter(getActivity());
        adapter.setItemListener(itemCallback);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 0; the page-0 reply then clears the list and re-adds
                // drafts before appending.
                isRefreshing = true;
                pageIndex = 0;
                loadDynamics();
            }

            @Override
            public void onLoadMore() {
                // Ignored while a refresh is pending or after a short page, so pageIndex only
                // advances when another page may exist.
                if (hasMore && !isRefreshing) {
                    pageIndex++;
                    loadDynamics();
                }
            }
        });

        //加载webserver的数据
        loadDynamics();
    }

    /**
     * Sends the four paging parameters as request 2410; requestListener handles the reply under
     * that task id.
     */
    final void loadDynamics() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("GroupId", groupId);
        params.put("PageIndex", pageIndex);
        params.put("GroupUserId", groupUserId);
        params.put("GroupUserType", groupUserType);

        ApiClient.request(getActivity(), 2410, params, requestListener, false);
    }

    /**
     * Asks for one post's details as request 2407 and remembers its id in the dynamicId field.
     */
    final void loadDynamicDetail(int dynamicId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("DynamicId", dynamicId);
        this.dynamicId = dynamicId;
        // Each detail request fills a fresh entity, so the reply changes no list row.
        currentEntity = new GroupDynamicEntity();
        currentEntity.DynamicId = dynamicId;

        ApiClient.request(getActivity(), 2407, params, requestListener, false);
    }

    /**
     * Shared by list and detail requests; the task id picks the branch, and both branches read the
     * result as a GroupOperResultDto of GroupDynamicWeb.
     */
    RequestListener requestListener = new RequestListener() {
        @Override
        public void onStart(int taskId, Object param) {

        }

        @Override
        public void onSuccess(int taskId, Object result) {
            GroupOperResultDto<GroupDynamicWeb> dto = (GroupOperResultDto<GroupDynamicWeb>) result;
            switch (taskId) {
                case 2410:
                    // Cleared on every 2410 reply, even an unsuccessful one, so load-more is
                    // unblocked.
                    isRefreshing = false;
                    if (dto.IsSucceed && dto.Data != null) {
                        // A page-0 reply replaces the list: clearing also removes the drafts, so
                        // they are read back in before the new rows are appended. When the list is
                        // already empty, this clear-and-reload step is skipped.
                        if (pageIndex == 0 && dynamicList.size() > 0) {
                            dynamicList.clear();
                            loadLocalDynamics(false);
                        }
                        //判断有无数据
                        if (dto.Data.List.size() > 0) {
                            dynamicList.addAll(dto.Data.List);
                            adapter.setData(dynamicList);
                            emptyView.setVisibility(View.GONE);
                            // A full page means more may follow: 20 rows keep hasMore true, 13
                            // rows clear it.
                            hasMore = dto.Data.List.size() == 20;
                        } else {
                            hasMore = false;
                            // The empty view shows only when no row at all is left, drafts
                            // included, and its logo is hidden.
                            if(dynamicList.size()==0)
                            {
                                emptyView.findViewById(R.id.empty_logo).setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                                adapter.setData(dynamicList);
                                adapter.refresh();
                            }
                        }

                    }
                    break;
                case 2407:
                {
                    if(dto.IsSucceed && dto.Data!=null)
                    {
                        // currentEntity is the fresh entity made by loadDynamicDetail, so these
                        // writes change no list row.
                        currentEntity.ShareUrl = dto.Data.ShareUrl;
                        currentEntity.UserFace = getUser().getUserFace();
                        currentEntity.UserName = getUser().getUserName();
                        currentEntity.ActionType = 0;
                        // Integer.parseInt throws NumberFormatException if the user's group user
                        // id is not a decimal integer.
                        currentEntity.GroupUserId = Integer.parseInt(getUser().getGroupUserId());
                        currentEntity.ImageList = dto.Data.ImageList;
                        // Reads the image list's size, so the reply must carry a non-null
                        // ImageList.
                        currentEntity.IsHaveImage = dto.Data.ImageList.size()>0;
                        currentEntity.GroupId = groupId;
                        currentEntity.LinkTitle = dto.Data.HouseName;
                        currentEntity.LinkUrl = dto.Data.UserWebUrl;
                        currentEntity.Detail = dto.Data.Detail;
                        // Joined with a hyphen, e.g. agency "A" and brand "B" give "A-B"; a null
                        // part appears as the text null.
                        currentEntity.BrandName = dto.Data.AgencyCompanyName + "-" + dto.Data.AgencyBrandName;
                        currentEntity.ReadCount = dto.Data.ReadCount;
                        currentEntity.CommentCount = dto.Data.CommentCount;
                        //调用转发集团动态界面
                        Intent intent = new Intent(getActivity(), ForwardActivity.class);
                        // The filled entity travels to ForwardActivity as the extra named
                        // GroupDynamicEntity.
                        intent.putExtra("GroupDynamicEntity", currentEntity);
                        startActivity(intent);
                    }
                    break;
                }
            }
        }

        @Override
        public void onFail(int taskId, Object result, ApiClientException e) {
            if (taskId == 2410) {
                isRefreshing = false;
                // A failed page request steps back, e.g. pageIndex 3 becomes 2, so the next
                // load-more asks for page 3 again; page 0 stays at 0.
                if (pageIndex > 0) {
                    pageIndex--;
                }
            }
            // Only failures that carry an exception show its message; a null exception shows
            // nothing.
            if (e != null)
                ToastUtil.show(getActivity(), e.getErrorMessage());
        }
    };

    /**
     * Rebuilds the draft rows from the local database for the current user and group and puts them
     * at the head of dynamicList. With isClear the previous drafts are first dropped by count,
     * which relies on them still being the first rows: with 2 drafts ahead of 20 server rows, two
     * removals at index 0 leave the 20 server rows.
     */
    private void loadLocalDynamics(boolean isClear) {
        if (isClear) {
            int len = localList.size();
            for (int i = 0; i < len; i++) {
                dynamicList.remove(0);
            }
        }
        // Emptied before the isAdded check, so a detached fragment ends with no tracked drafts.
        localList.clear();

        // getActivity and getUser are needed below, so the rebuild runs only while the fragment is
        // attached.
        if (isAdded())
        {
            DynamicDao dDao = new DynamicDao(getActivity());
            LinkedList<DynamicRecord> lstRecords = dDao.queryRecords(1, String.valueOf(getUser().getUserId()), groupId);
            dDao.close();

            // No drafts: nothing is prepended and setData is not called.
            if (lstRecords.size() == 0) {
                return;
            }
            int i = 0;
            for (i = 0; i < lstRecords.size(); i++) {
                GroupDynamicEntity item = new GroupDynamicEntity();
                DynamicRecord dr = lstRecords.get(i);

                // Drafts carry DynamicId 0 and PublishTime 0; the row callbacks use the 0 id to
                // tell an unsent draft from a published post.
                item.DynamicId = 0;
                item.PublishTime = 0;
                item.Detail = dr.getDetail();
                item.GroupId = dr.getGroupId();
                item.GroupUserId = Integer.parseInt(getUser().getGroupUserId());
                item.UserName = getUser().getUserName();
                item.UserFace = getUser().getUserFace();
                // ActionType is 1 when the draft links a house (house id above 0), otherwise 0.
                item.ActionType = dr.getHouseId() > 0 ? 1 : 0;
                item.LinkTitle = dr.getLinkTitle();
                item.State = dr.getState();
                // baseId keeps the local record id, which deleteDynamic uses to find this row.
                item.baseId = dr.getId();

                ImageCacheManager gim = new ImageCacheManager(
                        getActivity());
                // An empty returned list marks the row as having no images; a non-empty one
                // becomes the row's ImageList.
                imageList = gim.getImages(4, dr.getId());

                if (imageList.size() > 0) {
                    item.ImageList = imageList;
                    item.IsHaveImage = true;
                } else {
                    item.IsHaveImage = false;
                }

                localList.add(item);
            }
            // Inserted at index 0 so drafts precede every server row, in the order the DAO
            // returned them.
            dynamicList.addAll(0, localList);

            adapter.setData(dynamicList);
        }
    }

    /**
     * Row callbacks from DynamicAdapter; status and item clicks record the tapped position in
     * pendingIndex before acting, long clicks do not.
     */
    private DynamicItemListener itemCallback = new DynamicItemListener() {
        @Override
        public void onStatusClick(int dynamicId, int position) {
            pendingIndex = position;
            //删除动态
            deleteDynamic(dynamicId);
        }

        @Override
        public void onItemClick(int dynamicId, int position) {
            pendingIndex = position;
            GroupDynamicEntity gde = dynamicList.get(position);
            // Unsent drafts have DynamicId 0 and cannot be opened; a toast explains this instead.
            if (gde.DynamicId == 0) {
                ToastUtil.show(getActivity(), "该条动态未发表成功，不可查看详情");
            }
            //集团动态详情
            else {
                // Kept as the clicked row; loadDynamicDetail then gives the reply a fresh entity.
                currentEntity = gde;
                loadDynamicDetail(gde.DynamicId);
            }
        }

        @Override
        public void onItemLongClick(int dynamicId, int position) {
            // Only published rows (DynamicId above 0) offer the delete menu; long presses on
            // drafts do nothing.
            if (dynamicList.get(position).DynamicId > 0) {
                showOptionsDialog(position);
            }
        }
    };

    /**
     * Takes a draft's local record id, not a server DynamicId. It sets the stored record's state
     * to 0, mirrors that on the matching list row, then inserts an UploadTask of type 1 for the
     * record and starts postService with the inserted task id as serviceId. An unknown id only
     * closes the DAO.
     */
    final void deleteDynamic(int dynamicId) {
        //更新动态记录状态
        DynamicDao dDao = new DynamicDao(getActivity().getApplicationContext());
        DynamicRecord dr = dDao.findById(dynamicId);
        if (dr == null) {
            dDao.close();
        }

        if (dr != null) {
            dr.setState(0);
            dDao.update(dr);
            dDao.close();

            //更新集团动态列表中记录的状态
            for (int j = 0; j < dynamicList.size(); j++) {
                // Matches on baseId, the local record id; only the first matching row is updated.
                if (dynamicList.get(j).baseId == dynamicId) {
                    dynamicList.get(j).State = 0;
                    break;
                }
            }
            // Redraws so the row's new state shows at once.
            adapter.refresh();

            //加入发送队列并启动服务
            UploadTaskDao uDao = new UploadTaskDao(getActivity().getApplicationContext());
            UploadTask ut = new UploadTask();
            ut.setRecordId(String.valueOf(dr.getId()));
            ut.setType(1);

            // The id returned by insert is what postService receives as serviceId.
            int serviceId = uDao.insert(ut);
            uDao.close();

            Intent intent = new Intent();
            intent.setClass(getActivity(), postService.class);
            intent.putExtra("serviceId", serviceId);
            getActivity().startService(intent);
        }
    }

    ActionDialog optionsDialog;

    /**
     * Builds a two-entry menu, delete then cancel, and shows it only while attached. Index 0 opens
     * the confirm dialog for the same position; index 1 has no case, so choosing it runs no code
     * here.
     */
    final void showOptionsDialog(final int position) {
        ArrayList<Map<String, Object>> lstDialogData = new ArrayList<Map<String, Object>>();
        Map<String, Object> mapDialog_1 = new HashMap<String, Object>();
        mapDialog_1.put("name", "删除");
        mapDialog_1.put("icon", null);
        lstDialogData.add(mapDialog_1);

        Map<String, Object> mapDialog_2 = new HashMap<String, Object>();
        mapDialog_2.put("name", "取消");
        mapDialog_2.put("icon", null);
        lstDialogData.add(mapDialog_2);

        if (isAdded())
        {
            optionsDialog = new ActionDialog(
                    getActivity(), lstDialogData,
                    com.dortavel.common.R.style.notitle_dialog);
            optionsDialog
                    .setItemCallback(new ActionDialog.ActionDialogItemCallback() {
                        @Override
                        public void onItemClickListener(int which, int status) {
                            switch (which) {
                                //删除
                                case 0:
                                    showConfirmDialog("确定要删除此条动态吗?", position);
                                    break;
                            }
                        }
                    });
            optionsDialog.show();
        }

    }

    ConfirmDialog2 confirmDialog;

    /**
     * Asks for confirmation; on OK the post at position is deleted on the server, and the row is
     * removed only after a reply with StatsCode 200.
     */
    private void showConfirmDialog(String msg, final int position) {
        confirmDialog = new ConfirmDialog2(getActivity(),
                com.dortavel.common.R.style.notitle_dialog,
                "提示",
                msg,
                "确定",
                "取消");
        confirmDialog
                .setCallback(new ConfirmDialog2.ConfirmDialogCallback() {
                    @Override
                    public void onOKButtonCallback() {
                        // The row is read when OK is pressed, not when the dialog opened, and held
                        // by reference so the reply removes that entity even if rows shift
                        // meanwhile.
                        final GroupDynamicEntity dynamic = dynamicList.get(position);
                        // A published row is deleted on the server by its DynamicId; deleteDynamic
                        // takes a draft's local record id.
                        GroupDynamicApi.deleteDynamic(dynamic.DynamicId, new StringObserver() {
                            @Override
                            public void onNext(String output) {
                                // The raw reply is parsed with a TypeToken so Gson keeps
                                // JsonResponse's generic String, String type.
                                JsonResponse<String, String> response = new Gson().fromJson(output, new TypeToken<JsonResponse<String, String>>() {
                                }.getType());
                                // isAdded covers a reply landing after the fragment left its
                                // activity; any other status leaves the list as is.
                                if (isAdded() && response.StatsCode == 200) {
                                    dynamicList.remove(dynamic);
                                    adapter.setData(dynamicList);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Network errors show a notice only while attached.
                                if (isAdded()) {
                                    NetworkUtil.showNetworkError(getActivity());
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancelButtonCallback() {

                    }
                });
        confirmDialog.show();
    }

    /**
     * Handles both registered actions: the refresh action reloads the list from page 0, and the
     * detail action opens the post named by the extras dynamicId and position.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("action_refresh_group_action")) {
                // The local groupId shadows the field, hence the qualified
                // GroupDynamicFragment.this.groupId below.
                int groupId = intent.getIntExtra("groupId", 0);
                // A groupId of 0, or no extra at all, refreshes every listening fragment; any
                // other value refreshes only the fragment showing that group.
                if (groupId == 0 || groupId == GroupDynamicFragment.this.groupId) {
                    //刷新列表
                    dynamicList.clear();
                    // With both lists emptied, the page-0 reply finds an empty list, skips its
                    // clear-and-reload step and shows server rows only until loadLocalDynamics
                    // next runs in onResume.
                    localList.clear();
                    pageIndex = 0;
                    loadDynamics();
                }
            } else if (action.equals("action_group_dynamic_detail")) {
                // Missing extras default to 0, so loadDynamicDetail then requests dynamic 0 and
                // pendingIndex becomes 0.
                int dynamicId = intent.getIntExtra("dynamicId", 0);
                pendingIndex = intent.getIntExtra("position", 0);
                loadDynamicDetail(dynamicId);
            }
        }
    };
}
