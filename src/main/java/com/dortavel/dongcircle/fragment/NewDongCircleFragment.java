/*
 * Shows one category of circle posts as a pull-to-refresh, paged list built on the base fragment's
 * recyclerView, circleList and adapter. A list request carries the category and a zero-based page
 * index. Its response either replaces circleList (first page) or appends to it (load more), and
 * the first page is also cached through CacheManager. For category 0, posts stored locally in
 * CircleDao are turned into entities and kept at the head of circleList; they are re-read on
 * resume and after a post broadcast. Category 4 adds a header with a grid of recommended users
 * loaded by a separate request, while other categories get a search-only header, and a broadcast
 * receiver edits, deletes or scrolls the list.
 */
package com.dortavel.dongcircle.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.ApiClient;
import com.dortavel.bean.CacheEntry;
import com.dortavel.bean.CircleRecord;
import com.dortavel.common.util.DateUtil;
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dao.CacheManager;
import com.dortavel.dao.CircleDao;
import com.dortavel.dongcircle.entity.RecommendsUserEntity;
import com.dortavel.dongcircle.entity.DongDongCircleEntity;
import com.dortavel.dongcircle.entity.HouseDetailsEntity;
import com.dortavel.dongcircle.entity.JsonDongCircleEntity;
import com.dortavel.dongcircle.module.RecommendUserAdapter;
import com.dortavel.dongdongbroker.CircleRecommendActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.TopicSearchActivity;
import com.dortavel.entity.DongCircleImageEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UserManager;
import com.dortavel.util.ViewUtils;
import com.dortavel.widget.HeightBasedGridView;
import com.dortavel.widget.LoadingView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class NewDongCircleFragment extends DongCircleBaseFragment {
    /**
     * Page size used to decide whether more pages exist. It starts at 20 and is replaced by the
     * PageSize of each successful list response.
     */
    int pageSize = 20;

    /**
     * 日志标记
     */
    private final String TAG = "NewDongCircleFragment";

    private int categoryId = 0;
    /**
     * Zero-based page number sent as PageIndex. It is reset to 0 on reload and only advanced when
     * the pages loaded so far are all full.
     */
    int pageIndex = 0;
    /**
     * Mode of the latest list request: 1 replaces circleList with the first page, 2 appends the
     * next page. The listener reads it when a response arrives, so it reflects the most recent
     * request sent.
     */
    int loadType = 1;
    RecommendUserAdapter circleAdapter;
    private LinearLayout recommendLayout;
    private LinearLayout searchLayout;
    private HeightBasedGridView recommendGrid;
    private boolean hasHeader = false;
    private boolean firstLoad = true;
    private DongCircleActionReceiver actionReceiver;

    /**
     * Arguments go into the Bundle under the same keys that onCreate reads back, so the values
     * survive the system recreating the fragment.
     */
    public static NewDongCircleFragment newInstance(int categoryId, boolean hasHeader) {
        NewDongCircleFragment instance = new NewDongCircleFragment();
        Bundle args = new Bundle();
        args.putInt("CategoryId", categoryId);
        args.putBoolean("hasHeader", hasHeader);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the fields keep their defaults: category 0 and no header flag.
        if (getArguments() != null) {
            categoryId = getArguments().getInt("CategoryId");
            hasHeader = getArguments().getBoolean("hasHeader");
        }
        actionReceiver = new DongCircleActionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_dong_circle_details");
        filter.addAction("action_post_dong_cicle_success");
        filter.addAction("action_smooth_to_top");
        // Registered against the host activity here and unregistered in onDestroy, so the receiver
        // spans the whole fragment lifetime, not just the lifetime of its view.
        getActivity().registerReceiver(actionReceiver, filter);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initViews() {
        super.initViews();
        // Category 4 gets the header with recommended users and search, and every other category
        // gets the search-only header. Both paths set headerAdded, so a second initViews call adds
        // nothing.
        if (categoryId == 4) {
            addRecommendHeader();
        } else {
            addNewHeader();
        }
        registerLoginReceiver();
        // The empty view lives inside the header (see the init methods). Its button re-requests
        // the first page using the current pageIndex.
        emptyView.setOnButtonClickListener(new LoadingView.OnButtonClickListener() {
            @Override
            public void btnClick(int state) {
                updateTopBarOffset(1);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passing true first strips the locally stored posts that were prepended earlier and then
        // reads them again, so resuming never duplicates them at the head of the list.
        updateTopMargin(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, and the catch keeps onDestroy from failing in that case.
            getActivity().unregisterReceiver(actionReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entities built from CircleDao records that currently sit at the head of circleList. Its size
     * tells updateTopMargin how many head items to remove before re-inserting.
     */
    private ArrayList<DongDongCircleEntity> localCircleList;
    private Handler handler;

    private void registerLoginReceiver() {
        // This only creates the local-record list and a handler, and it must run before
        // updateTopMargin, which reads localCircleList.
        localCircleList = new ArrayList<DongDongCircleEntity>();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message 1 prepends local records without removing old ones, and message 2
                // removes the previously prepended records first.
                switch (msg.what) {
                    case 1:
                        updateTopMargin(false);
                        break;
                    case 2:
                        updateTopMargin(true);
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    protected void onReload() {
        super.onReload();
        // A reload always starts again from page 0 and then also fetches recommended users when
        // the category is 4.
        pageIndex = 0;
        updateTopBarOffset(1);
        updateHeader();
    }

    @Override
    protected void onLoadMoreData() {
        super.onLoadMoreData();
        // Only asks for the next page when every page so far came back full. With pageSize 20 and
        // pageIndex 0, 20 items advance to page 1 and send an append request, while 15 items mean
        // the last page was short, so nothing is sent.
        if (circleList.size() >= pageSize * (pageIndex + 1)) {
            pageIndex++;
            updateTopBarOffset(2);
        }
    }

    @Override
    public void refreshAdapter() {
        super.refreshAdapter();
    }

    @Override
    protected void refreshComplete() {
        super.refreshComplete();
    }

    @Override
    protected void loadMoreComplete() {
        super.loadMoreComplete();
    }

    @Override
    protected void addHeaderView(View view) {
        super.addHeaderView(view);
    }

    private void updateTopBarOffset(int loadType) {
        // Requests are skipped while the fragment is detached, when getActivity would return null.
        if (isAdded()) {
            this.loadType = loadType;
            HashMap<String, Object> para = new HashMap<String, Object>();
            // The body carries the category as CircleType and the zero-based page number, and the
            // action code is derived from the category.
            para.put("CircleType", categoryId);
            para.put("PageIndex", pageIndex);
            // The final argument is false for the first page and true for every later page.
            ApiClient.sendRequest(getActivity(), removeStoredUserInfo(categoryId), para, requestListener, (pageIndex != 0));
        }
    }

    private int requestCode;

    /**
     * Maps the category to the request action code and stores it in requestCode, which later also
     * serves as the cache type of the first page. Categories 0, 1 and 2 have their own codes;
     * every other value, category 4 included, takes the default.
     */
    private int removeStoredUserInfo(int type) {
        switch (type) {
            case 0:
                requestCode = 845;
                break;
            case 1:
                requestCode = 84503;
                break;
            case 2:
                requestCode = 84502;
                break;
            default:
                requestCode = 84501;
                break;
        }
        return requestCode;
    }

    private RequestListener requestListener = new RequestListener() {
        @Override
        public void onComplete(String response, int action) {
            emptyView.setVisibility(View.GONE);
            // The recommended-users request uses action 856, which is how its response is told
            // apart from list responses. A list response counts as a first page when the last
            // request had loadType 1, and that same test decides whether the page is cached.
            if (action == 856) {
                handleRecommendUsers(response);
            } else {
                handleDongCircleResponse(response, loadType == 1);
            }
        }

        @Override
        public void onException(BaseException e, int action) {
            // Both the refresh and load-more indicators are stopped because the failed request may
            // have been either kind. Load more then stays disabled until the next successful page.
            refreshComplete();
            loadMoreComplete();
            if (isAdded())
                ToastUtil.showToast(getActivity(), R.string.pull_to_refresh_refresh_fail_label);
            recyclerView.setLoadingMoreEnabled(false);
        }

        @Override
        public void onCancel() {
            // A cancelled request is handled the same way as a failed one.
            refreshComplete();
            loadMoreComplete();
            if (isAdded())
                ToastUtil.showToast(getActivity(), R.string.pull_to_refresh_refresh_fail_label);
            recyclerView.setLoadingMoreEnabled(false);

        }
    };


    /**
     * 获取推荐成员列表
     */
    final void updateHeader() {
        // Only category 4 has the recommended-users grid and its adapter, so the request is sent
        // only for that category.
        if (isAdded() && categoryId == 4) {
            ApiClient.sendRequest(getActivity(), 856, null, requestListener, false);
        }
    }

    final void updateAttentionButton() {
        // Ends both the pull-to-refresh and load-more indicators at once, for paths that do not
        // track which kind of request finished.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    private void handleRecommendUsers(String response) {
        JsonResponse jsonResponse = (JsonResponse) new Gson().fromJson(response, new TypeToken<JsonResponse<ArrayList<RecommendsUserEntity>, String>>() {
        }.getType());
        // A status other than 200 shows the server's message, and a 200 with null Data leaves the
        // current grid untouched.
        if (jsonResponse.StatsCode == 200) {
            if (jsonResponse.Data != null) {
                // The list is replaced rather than appended to, and the raw response is cached
                // under type 47 for the current user. circleAdapter exists here because this
                // response only follows updateHeader, which runs for category 4, where
                // setupAdapter built the adapter.
                recommendUsers.clear();
                recommendUsers.addAll((Collection) jsonResponse.Data);
                circleAdapter.setData(recommendUsers);
                saveLocalRecord(47, response, "推荐的咚咖");
            }
        } else {
            if (isAdded())
                ToastUtil.showToast(getActivity(), jsonResponse.Message);
        }
    }

    private void saveLocalRecord(int type, String response, String title) {
        // Each cache row is keyed by type and user id, and its update time is the current date
        // formatted by DateUtil.
        String date = DateUtil.getDate(DateUtil.datePattern);
        CacheEntry entry = new CacheEntry();
        CacheManager manager = new CacheManager(getActivity());
        entry = manager.query(type, user.getUserId());
        // instanceof is false for null, so when query finds nothing a new entry is inserted.
        // Otherwise the existing entry for this type and user is overwritten.
        if (entry instanceof CacheEntry) {
            entry.setType(type);
            entry.setUserId(user.getUserId());
            entry.setContent(response);
            entry.setTitle(title);
            entry.setUpdateTime(date);
            manager.update(entry);
        } else {
            entry = new CacheEntry();
            entry.setType(type);
            entry.setUserId(user.getUserId());
            entry.setContent(response);
            entry.setTitle(title);
            entry.setUpdateTime(date);
            manager.insert(entry);
        }
        // The manager is closed after the single insert or update, whichever branch ran.
        manager.close();
    }

    private void handleDongCircleResponse(String response, boolean useCache) {
        JsonResponse jsonResponse = (JsonResponse) new Gson().fromJson(response, new TypeToken<JsonResponse<JsonDongCircleEntity, String>>() {
        }.getType());
        // Anything other than 200 shows the server's message and stops paging.
        if (jsonResponse.StatsCode == 200) {
            if (jsonResponse.Data != null) {
                //这里保存pageSize值用于判断是否已经加载所有列表
                pageSize = ((JsonDongCircleEntity) jsonResponse.Data).PageSize;
                if (loadType == 1) {
                    //第一页
                    circleList.clear();
                    circleList.addAll(((JsonDongCircleEntity) jsonResponse.Data).CircleList);
                    // Once the server returns a fresh first page, the user's locally stored posts
                    // are deleted from CircleDao.
                    CircleDao dao = new CircleDao(getActivity());
                    dao.deleteByUserId(String.valueOf(user.getUserId()));
                    dao.close();
                    // The argument is false because circleList was just cleared, so removing the
                    // old local count from its head would drop server items instead.
                    updateTopMargin(false);
                    refreshAdapter();
                    // useCache is loadType == 1 as passed by the listener, so only first pages are
                    // cached, under the action code stored when the request was sent.
                    if (useCache) {
                        saveLocalRecord(requestCode, response, "咚圈列表>最新");
                    }
                    recyclerView.refreshComplete();
                } else if (loadType == 2) {
                    //加载更多
                    circleList.addAll(((JsonDongCircleEntity) jsonResponse.Data).CircleList);
                    // Appended pages are not cached.
                    refreshAdapter();
                    recyclerView.loadMoreComplete();
                }
                addAttentionUsers(((JsonDongCircleEntity) jsonResponse.Data).CircleList);
                addUserInfoList(((JsonDongCircleEntity) jsonResponse.Data).CircleList);
                // Load more stays on only while the list holds full pages, using the pageSize just
                // received. With pageIndex 1 and pageSize 20, 40 items keep it on and 35 items
                // turn it off.
                recyclerView.setLoadingMoreEnabled((circleList.size() >= (pageIndex + 1) * pageSize));
            } else {
                //没有更多数据
                recyclerView.setLoadingMoreEnabled(false);
                updateAttentionButton();
            }
            // Checked after both success branches, and shows empty state 2 inside the header when
            // no posts remain.
            if (circleList == null || circleList.isEmpty()) {
                emptyView.setState(2);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            // The toast and the paging stop are skipped while the fragment is detached.
            if (isAdded()) {
                ToastUtil.showToast(getActivity(), jsonResponse.Message);
                recyclerView.setLoadingMoreEnabled(false);
                updateAttentionButton();
            }
        }
    }

    private boolean headerAdded;

    /**
     * setupAdapter must follow initRecommendHeader because it attaches to the grid found there,
     * and the header is added only once.
     */
    private void addRecommendHeader() {
        if (!headerAdded) {
            initRecommendHeader();
            setupAdapter();
            if (recommendHeaderView != null) {
                addHeaderView(recommendHeaderView);
                circleAdapter.setData(recommendUsers);
                headerAdded = true;
            }
        }
    }

    private void addNewHeader() {
        if (!headerAdded) {
            initNewHeader();
            if (newHeaderView != null) {
                addHeaderView(newHeaderView);
                headerAdded = true;
            }
        }
    }

    private void setupAdapter() {
        // The adapter wraps recommendUsers, the same list that handleRecommendUsers clears and
        // refills.
        circleAdapter = new RecommendUserAdapter(getActivity(), recommendUsers);
        recommendGrid.setAdapter(circleAdapter);
    }

    private View newHeaderView;
    private View recommendHeaderView;

    private void initRecommendHeader() {
        recommendHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.view_dongcircle_recommend_user, null);
        // The header's own LoadingView replaces the base emptyView, so the empty state appears
        // inside the list header.
        emptyView = (LoadingView) (recommendHeaderView.findViewById(R.id.view_no_data));
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        recommendHeaderView.setLayoutParams(layoutParams);

        recommendLayout = (LinearLayout) recommendHeaderView.findViewById(R.id.llyt_recomment);
        searchLayout = (LinearLayout) recommendHeaderView.findViewById(R.id.llyt_search);
        recommendGrid = (HeightBasedGridView) recommendHeaderView.findViewById(R.id.gv_recommend_user);
        recommendLayout.setOnClickListener(headerClickListener);
        searchLayout.setOnClickListener(headerClickListener);
    }

    private void initNewHeader() {
        newHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.view_dong_new_head, null);
        // emptyView is replaced here just as it is in the recommend header.
        emptyView = (LoadingView) (newHeaderView.findViewById(R.id.view_no_data));

        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        newHeaderView.setLayoutParams(layoutParams);

        searchLayout = (LinearLayout) newHeaderView.findViewById(R.id.llyt_search);
        searchLayout.setOnClickListener(headerClickListener);
    }

    private View.OnClickListener headerClickListener = new View.OnClickListener() {
        public void onClick(final View v) {
            // A click within the interval passed to isFastDoubleClick after the previous one is
            // rejected with a toast.
            if (ViewUtils.isFastDoubleClick(3000)) {
                ToastUtil.showToast(getActivity(), R.string.hint_warning_click_btn);
                return;
            }
            if (v.getId() == R.id.llyt_recomment) {
                // Opening recommendations needs a logged-in user whose getIsValid is 2, and other
                // users only get a toast.
                if (UserManager.checkLogin(getActivity())) {
                    if (user.getIsValid() == 2) {
                        Intent intent = new Intent(getActivity(), CircleRecommendActivity.class);
                        getActivity().startActivity(intent);
                    } else {
                        ToastUtil.showToast(getActivity(), R.string.toast_user_auth_recommend);
                    }
                }
            } else if (v.getId() == R.id.llyt_search) {
                Intent intent = new Intent(getActivity(), TopicSearchActivity.class);
                startActivity(intent);
            }
        }
    };

    private void updateTopMargin(boolean clear) {
        // Only category 0 mixes local posts into the list, and for other categories nothing
        // happens.
        if (categoryId == 0) {
            if (clear) {
                // 移除上次插入到列表头部的本地记录
                int size = localCircleList.size();
                // Removes as many entries from the head as the last batch had, which relies on
                // those entries still being at the head of circleList.
                for (int i = 0; i < size; i++) {
                    circleList.remove(0);
                }
            }
            localCircleList.clear();
            CircleDao dao = new CircleDao(getActivity());
            // Records are read for the current user, and the DAO is closed before entities are
            // built.
            ArrayList<CircleRecord> list = dao.queryByUserId(String.valueOf(user.getUserId()));
            dao.close();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                DongDongCircleEntity item = new DongDongCircleEntity();
                CircleRecord record = list.get(i);
                // Fields the local record lacks get zero, false or empty values. Author details
                // come from the current user, and PostTime is the current time in milliseconds.
                item.BrokerId = 0;
                item.CircleId = record.getId();
                item.CollectCount = 0;
                item.CommentCount = 0;
                item.ContentText = record.getContent();
                item.ContentType = record.getPostType();
                item.IsCollect = false;
                item.IsCollectSource = false;
                item.IsRecommend = false;
                item.Location = record.getAddress();
                item.Nickname = user.getNickname();
                item.PostTime = System.currentTimeMillis();
                item.Price = 0;
                item.ProjectDesc = "";
                item.ProjectName = "";
                item.ProjectPhotoUrl = "";
                item.SourceId = 0;
                // The stored user id is a string and must parse as an int, or Integer.parseInt
                // throws NumberFormatException.
                item.UserId = Integer.parseInt(record.getUserId());
                item.userPhoto = user.getUserPhoto();
                item.UserType = user.getUserType();
                item.status = record.getStatus();
                item.databaseId = record.getId();
                // When source JSON is stored, the house details fill the project fields.
                // ProjectDesc joins area, building area with ㎡ and HuXing with slashes, for
                // example "A/90㎡/B". Pirce must parse as a double.
                if (!StringUtils.isEmpty(record.getSourceJson())) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<HouseDetailsEntity>() {
                    }.getType();
                    HouseDetailsEntity houseEntity = (HouseDetailsEntity) gson.fromJson(record.getSourceJson(), listType);
                    item.SourceId = houseEntity.SourceId;
                    item.ProjectName = houseEntity.ProjectName;
                    item.ProjectPhotoUrl = houseEntity.ProjectImg;
                    item.ProjectDesc = houseEntity.Area + "/" + houseEntity.BuildingArea + "㎡/" + houseEntity.HuXing;
                    item.Price = Double.parseDouble(houseEntity.Pirce);
                    item.SourceUrl = houseEntity.SourceUrl;
                    item.SourceType = houseEntity.SourceType;
                }

                ArrayList<DongCircleImageEntity> imageList = new ArrayList<DongCircleImageEntity>();
                if (!StringUtils.isEmpty(record.getImagePaths())) {
                    // Paths and thumbnails are comma lists paired by index, so the thumbnail list
                    // needs at least as many entries as the path list. ImgId is the position, so
                    // the first image gets 0.
                    String[] ImageUrls = record.getImagePaths().split(",");
                    String[] ImageSmallUrls = record.getImageThumbs().split(",");
                    for (int j = 0; j < ImageUrls.length; j++) {
                        DongCircleImageEntity entity = new DongCircleImageEntity();
                        entity.ImgBigUrl = ImageUrls[j];
                        entity.ImgSmallUrl = ImageSmallUrls[j];
                        entity.ImgId = j;
                        imageList.add(entity);
                    }
                }
                item.ImageList = imageList;
                localCircleList.add(item);
            }
            // Local posts go before the server posts, in the order the DAO returned them.
            circleList.addAll(0, localCircleList);
            refreshAdapter();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the first time the fragment becomes visible triggers a refresh, which is delayed by
        // 500 ms on a Handler bound to the current thread's looper.
        if (isVisibleToUser && firstVisibleLoad) {
            firstVisibleLoad = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.refresh();
                }
            }, 500L);
        }
    }

    private boolean firstVisibleLoad = true;

    class DongCircleActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Details broadcasts describe a changed post. Articles are matched by ArticleId and
            // other posts by CircleId.
            if (intent.getAction().equals("action_dong_circle_details")) {
                Logger.debug(TAG, "刷新我的咚圈");
                boolean isDel = intent.getBooleanExtra("IsDelete", false);
                int commentCount = intent.getIntExtra("CommentCount", 0);
                intent.getIntExtra("CollectCount", 0);
                intent.getBooleanExtra("IsCollect", false);
                boolean isArticle = intent.getBooleanExtra("IsArticle", false);
                int circleId = intent.getIntExtra("CircleId", 0);
                int zanCount = intent.getIntExtra("ZanCount", 0);
                boolean isZan = intent.getBooleanExtra("IsZan", false);
                // A delete removes the first match only, and nothing else happens when no entry
                // matches.
                if (isDel) {
                    boolean isFind = false;
                    for (Iterator<DongDongCircleEntity> iterator = circleList.iterator(); iterator.hasNext(); ) {
                        DongDongCircleEntity entity = iterator.next();
                        if ((isArticle && (entity.ArticleId == circleId)) || ((!isArticle) && (entity.CircleId == circleId))) {
                            isFind = true;
                            iterator.remove();
                            break;
                        }
                    }
                    if (isFind) {
                        // Trims the list to whole pages and refetches the rest. With pageSize 20
                        // and 39 items left, (39 - 1) / 20 = 1, so the first 20 are kept and the
                        // current page is requested for appending. With 20 or fewer left the count
                        // is 0, and the list reloads from page 0.
                        int count = (circleList.size() - 1) / pageSize;
                        if (count == 0) {
                            circleList.clear();
                            refreshAdapter();
                            pageIndex = 0;
                            updateTopBarOffset(1);
                        } else {
                            circleList = circleList.subList(0, count * pageSize);
                            refreshAdapter();
                            updateTopBarOffset(2);
                        }
                    }

                } else {
                    // Other updates copy the comment count and like state onto the first match and
                    // redraw the list.
                    if (circleList != null) {
                        for (int i = 0; i < circleList.size(); i++) {
                            DongDongCircleEntity entity = circleList.get(i);
                            if ((isArticle && (entity.ArticleId == circleId)) || ((!isArticle) && (entity.CircleId == circleId))) {
                                entity.CommentCount = commentCount;
                                entity.IsZan = isZan;
                                entity.ZanCount = zanCount;
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
            } else if (intent.getAction().equals("action_post_dong_cicle_success")) {
                // A successful post re-reads local records, replacing the earlier ones at the head
                // of the list.
                updateTopMargin(true);
                refreshAdapter();
            } else if (intent.getAction().equals("action_smooth_to_top")) {
                Logger.error("ACTION_SMOOTH_TO_TOP", "滚动..");
                recyclerView.smoothScrollToPosition(0);
            }
        }
    }

}
