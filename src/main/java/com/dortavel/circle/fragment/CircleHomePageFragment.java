/*
 * Drives the circle home screen, which shows one of two lists in a single XRecyclerView. One is
 * the user's followed communities plus suggested ones (attention mode). The other is a paged,
 * category-grouped recommendation list whose rows can be checked and then collected in bulk
 * (collect mode). A pull-to-refresh goes through refreshListener to loadData, then to
 * loadAttention or loadRecommend, then to the bind methods, which hand headerList or displayList
 * to circleAdapter. Each bind clears the other list. The flags isRefresh, pageIndex, collectMode
 * and selectedIds are shared by the network callbacks and the click listeners, and
 * ChooseCircleEvent posts on EventBus announce the current mode and whether anything is selected.
 * initViews must run in onCreateView before onResume, and onResume sets userProfile before any
 * refresh reads it.
 */
package com.dortavel.circle.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.dortavel.api.CircleApi;
import com.dortavel.base.BaseFragment;
import com.dortavel.net.ApiSubscriber;
import com.dortavel.circle.adapter.CircleAdapter;
import com.dortavel.circle.adapter.CircleChoicenessAdapter;
import com.dortavel.circle.service.CircleService;
import com.dortavel.circle.callback.CircleCallbacks;
import com.dortavel.circle.entity.AttentionCommunityEntity;
import com.dortavel.circle.entity.ChooseCircleEvent;
import com.dortavel.circle.entity.CircleTitleEntity;
import com.dortavel.circle.entity.EnterMyCircleEnvent;
import com.dortavel.circle.entity.MineCircleClickEvent;
import com.dortavel.circle.entity.MineCircleLongClickEvent;
import com.dortavel.circle.entity.RecommendCommunityEntity;
import com.dortavel.circle.entity.RecommendEntity;
import com.dortavel.circle.entity.RecommendHomeEntity;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.util.AnalyticsUtils;
import com.dortavel.util.PreferenceStore;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UserManager;
import com.dortavel.dao.model.entity.DaoSession;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.AdEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.service.AppContext;
import com.dortavel.service.GetTokenService;
import com.dortavel.widget.SelectDialog;
import com.dortavel.widget.LoadingView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CircleHomePageFragment extends BaseFragment {
    private FrameLayout adContainer;
    private Banner banner;
    private FrameLayout choicenessContainer;
    private CircleChoicenessAdapter choicenessAdapter;

    private CircleAdapter circleAdapter;
    private XRecyclerView recyclerView;
    private LoadingView loadingView;

    private View rootView;
    private View headView;
    private View choicenessView;
    /**
     * Home entity most recently passed to bindHomeData; the collect and pin callbacks change it
     * and then rebind it.
     */
    private RecommendHomeEntity recommendHome;
    /**
     * Holds the same list object as recommendHome.AttentionList, so removing or reordering here
     * also changes what bindHomeData rebuilds from.
     */
    private List<AttentionCommunityEntity> attentionList;
    private List<RecommendEntity> recommendList;
    /**
     * Ids of the communities checked in collect mode. EnterMyCircle joins them into one string,
     * and both bindHomeData and a recommendation refresh clear them.
     */
    private Set<Integer> selectedIds = new HashSet<>();

    /**
     * Entities in the horizontal choiceness strip; syncCollectState keeps their isCollect flags in
     * step with the same communities in displayList.
     */
    private List<RecommendCommunityEntity> choiceList;
    /**
     * Assigned on every onResume; isTokenEmpty and clickListener dereference it, so they rely on
     * onResume having run first.
     */
    private DaoSession userProfile;

    /**
     * True for a pull-to-refresh and false for load-more. It decides whether results replace or
     * append, and whether refreshComplete or loadMoreComplete ends the indicator.
     */
    private boolean isRefresh = true;
    /**
     * Passed to the API calls and cleared by the first response that arrives, whatever its status
     * code.
     */
    private boolean firstLoad = true;
    /**
     * True while the recommendation list is shown. In that state, collect clicks only toggle a
     * local selection instead of calling the server.
     */
    private boolean collectMode;
    /**
     * Offset for loadRecommend: 0 on refresh, otherwise the number of recommendation categories
     * loaded so far.
     */
    private int pageIndex;
    /**
     * Row lists that mix CircleTitleEntity markers with community entities. headerList backs
     * attention mode and displayList backs collect mode, and only one is handed to the adapter at
     * a time.
     */
    private List<Object> headerList, displayList;
    private List<AdEntity> adList;
    private CircleService circleService;
    /**
     * Community picked by the last long click; topCommunity, removeAttention and handleStickResult
     * all act on it.
     */
    private AttentionCommunityEntity selectedCommunity;
    private SelectDialog optionsDialog;
    /**
     * Options for the long-click dialog: index 0 calls topCommunity, index 1 calls
     * removeAttention, and index 2 only dismisses.
     */
    private String[] menuItems = new String[]{"置顶", "取消收藏", "取消"};
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so initViews runs only once per
        // fragment instance. A kept view is first detached from its old parent, because a View can
        // have only one parent.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_circlehomepage, null);
            initViews();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if(parent != null)
                parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns on hardware acceleration for the whole host window, not just this fragment.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Registration happens in onCreate and is paired with onDestroy, so @Subscribe handlers
        // keep receiving events even while the view is torn down.
        EventBus.getDefault().register(this);
        // Broadcasts with the "action_token" action reach tokenReceiver, which reloads once a
        // token exists.
        IntentFilter tokenIntentFilter = new IntentFilter("action_token");
        getActivity().registerReceiver(tokenReceiver, tokenIntentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        getActivity().unregisterReceiver(tokenReceiver);
    }

    @Subscribe
    public void EnterMyCircle(EnterMyCircleEnvent enterMyCircleEnvent) {
        StatService.onEvent(getActivity(), "1131", "pass", 1 );
        Iterator<Integer> it = selectedIds.iterator();
        String ids = "";
        while(it.hasNext()) {
            ids += it.next() + ",";
        }
        if(ids.endsWith(",")) {
            ids = ids.substring(0, ids.length() - 1);
        }
        final String guildIds = ids;
        circleService.collectCommunities(getActivity(), guildIds, selectedIds.size(), true, new CircleService.CollectView() {
            @Override
            public void onSuccess(String message) {
                recyclerView.scrollToPosition(0);
                // refresh goes back through refreshListener, which picks attention mode when the
                // user token is non-empty.
                recyclerView.refresh();
                EventBus.getDefault().post(new ChooseCircleEvent(false, false));
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showToast((Context) getActivity(), (Object) message);
            }
        });
    }

    /**
     * Builds the list, its header and listeners. initHeadView must run before initChoicenessView's
     * view is attached, because choicenessContainer is looked up inside headView.
     */
    private void initViews() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.xrlv_content);

        initHeadView();
        headView.setLayoutParams(layoutParams);
        recyclerView.addHeaderView(headView);

        initChoicenessView();
        choicenessContainer.addView(choicenessView, layoutParams);
        // The choiceness strip stays hidden until bindChoiceList receives a non-empty list.
        choicenessContainer.setVisibility(View.GONE);

        // Load-more stays off until loadRecommend receives a full page.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(refreshListener);

        circleAdapter = new CircleAdapter(getActivity(), collectListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(circleAdapter);
        ((ImageView) rootView.findViewById(R.id.imgv_personal_center)).setOnClickListener(clickListener);
        ((ImageView) rootView.findViewById(R.id.imgv_search_dongcircle)).setOnClickListener(clickListener);

        ImageView imgvAllCommunity = (ImageView) rootView.findViewById(R.id.imgv_all_community);
        loadingView = (LoadingView) rootView.findViewById(R.id.load_view);
        imgvAllCommunity.setOnClickListener(clickListener);
        loadingView.setState(38);
        // The loading view's button starts GetTokenService through loadingListener.
        loadingView.setOnButtonClickListener(loadingListener);
        circleService = new CircleService();
    }


    /**
     * Copies the isCollect flag of a toggled entity onto the matching entry in displayList and in
     * choiceList, so a community shown in both the strip and the main list shows the same check
     * state. indexOf matches with equals; a list that is null or empty, or has no match, is
     * skipped.
     */
    private void syncCollectState(RecommendCommunityEntity recommendEntity) {
        if(displayList != null && !displayList.isEmpty()) {
            int index = displayList.indexOf(recommendEntity);
            if (index >= 0) {
                (((RecommendCommunityEntity) displayList.get(index))).isCollect = recommendEntity.isCollect;
            }
        }

        if(choiceList != null && !choiceList.isEmpty()) {
            int index = choiceList.indexOf(recommendEntity);
            if (index >= 0) {
                (choiceList.get(index)).isCollect = recommendEntity.isCollect;
            }
        }
    }

    /**
     * True when the stored user token is empty or null; it decides between collect mode and
     * attention mode.
     */
    private boolean isTokenEmpty() {
        return TextUtils.isEmpty(userProfile.getToken());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Shared by circleAdapter and choicenessAdapter. In collect mode it flips isCollect locally,
     * adds or removes the id in selectedIds, syncs both lists, redraws both adapters and posts
     * whether any selection remains. Otherwise it asks the server for the opposite of the current
     * state and changes local state only on success.
     */
    private CircleCallbacks.CollectListener collectListener = new CircleCallbacks.CollectListener() {
        @Override
        public void onCollectClick(final RecommendCommunityEntity recommendEntity) {
            if(collectMode) {
                recommendEntity.isCollect = !recommendEntity.isCollect;
                if(recommendEntity.isCollect) {
                    selectedIds.add(recommendEntity.CommunityId);
                } else {
                    selectedIds.remove(recommendEntity.CommunityId);
                }
                syncCollectState(recommendEntity);
                circleAdapter.notifyDataSetChanged();
                choicenessAdapter.notifyDataSetChanged();
                EventBus.getDefault().post(new ChooseCircleEvent(collectMode, !selectedIds.isEmpty()));
            } else {
                // The requested state is the inverse of isCollect; the entity itself is left
                // unchanged until the server replies.
                circleService.changeCollect(getActivity(), recommendEntity.CommunityId, !recommendEntity.isCollect, new
                        CircleService.CollectView() {
                    @Override
                    public void onSuccess(String message) {
                        // The flag is flipped only here, so a failed request leaves the row as it
                        // was.
                        recommendEntity.isCollect = !recommendEntity.isCollect;
                        // A suggested community that has just been followed is moved out of
                        // ChoiceList. A new AttentionCommunityEntity is built from its fields and
                        // appended to the end of AttentionList.
                        if(recommendHome.ChoiceList.contains(recommendEntity)) {
                            recommendHome.ChoiceList.remove(recommendEntity);

                            AttentionCommunityEntity attentionCommunity = new AttentionCommunityEntity();
                            attentionCommunity.ImageUrl = recommendEntity.ImageUrl;
                            attentionCommunity.CommunityId = recommendEntity.CommunityId;
                            attentionCommunity.CommunityName = recommendEntity.CommunityName;
                            attentionCommunity.Description = recommendEntity.Description;
                            attentionCommunity.AttentionCount = recommendEntity.AttentionCount;
                            attentionCommunity.TopicCount = recommendEntity.TopicCount;
                            recommendHome.AttentionList.add(attentionCommunity);
                        }
                        // Rebuilding headerList makes the moved community appear under the
                        // followed section.
                        bindHomeData(recommendHome);
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtil.showToast((Context) getActivity(), (Object) message);
                    }
                });
            }
        }
    };

    /**
     * Limits the guide tip to one attempt per fragment instance; showGuideTip also checks a stored
     * preference across launches.
     */
    boolean isTipPending = true;
    @Override
    public void onResume() {
        super.onResume();
        // Reloaded each time, so a login or logout made elsewhere is picked up on return.
        userProfile = UserManager.getDaoSession(getActivity());
        // Without a token, only the loading view is shown and nothing is requested; tokenReceiver
        // reloads once a token arrives.
        if(UserManager.hasToken(getActivity())) {
            loadingView.setVisibility(View.GONE);
            banner.startAutoPlay();
            // With a token but an empty user token, the screen is in collect mode. It loads only
            // if no recommendation rows exist yet, which keeps the user's checks across resumes.
            if(isTokenEmpty()) {
                collectMode = true;
                if(displayList == null) {
                    recyclerView.refresh();
                }
            } else {
                // In attention mode it reloads when no rows exist or when the global changed flag
                // is set. The flag is then reset, so a single change causes a single refresh.
                if(headerList == null || headerList.isEmpty() || AppContext.circleCollectCountChanged) {
                    recyclerView.refresh();
                    if(AppContext.circleCollectCountChanged) {
                        AppContext.circleCollectCountChanged = false;
                    }
                }
            }
            // Re-announces the current mode and whether any checks exist, since onStop posted
            // (false, false).
            EventBus.getDefault().post(new ChooseCircleEvent(collectMode, !selectedIds.isEmpty()));
        } else {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the selection state for listeners and stops the banner; onResume restarts it.
        EventBus.getDefault().post(new ChooseCircleEvent(false, false));
        banner.stopAutoPlay();
    }


    /**
     * A value of 1 loads attention mode and any other value loads recommendations. refreshListener
     * passes 1 only when the user token is non-empty, and load-more always passes 0.
     */
    private void loadData(int token) {
        if(token == 1) {
            loadAttention();
        } else {
            loadRecommend();
        }
    }

    /**
     * Requests one page of recommendations at pageIndex. Nothing is sent when the fragment has no
     * activity.
     */
    private void loadRecommend() {
        if (getActivity() != null) {
            CircleApi.getRecommendHome(new ApiSubscriber() {
                @Override
                public void onNext(String o) {
                    String result = (String) o;
                    handleResponse(result);
                }

                @Override
                public void onError(Throwable e) {
                    if(isAdded()) {
                        showNetworkError();
                    }
                }

                // Parses the response and binds it. It returns early if the fragment has already
                // lost its activity.
                public void handleResponse(String result) {
                    if (getActivity() == null) {
                        return;
                    }

                    Gson gson = new Gson();
                    if(firstLoad) {
                        firstLoad = false;
                    }

                    JsonResponse<RecommendHomeEntity, Object> responseData = gson.fromJson(result,
                            new TypeToken<JsonResponse<RecommendHomeEntity, Object>>() {}.getType());
                    if (responseData.StatsCode == 200) {
                        // A refresh rebinds the strip and ads, clears old selections, enters
                        // collect mode and posts that nothing is selected. The guide tip runs only
                        // while the fragment is attached.
                        if (isRefresh) {
                            bindChoiceList(responseData.Data.ChoiceList);
                            bindAdList(responseData.Data.AdList);

                            selectedIds.clear();
                            collectMode = true;
                            EventBus.getDefault().post(new ChooseCircleEvent(collectMode, false));
                            if(isAdded()) {
                                showGuideTip();
                            }
                        }

                        // A page counts as full when it is at least CategoryPageSize long. For
                        // example, with CategoryPageSize 10, 10 categories enable load-more, while
                        // 7 disable it and add the end-of-list row. A null or empty list counts as
                        // not full.
                        boolean hasMoreData = responseData.Data.RecommendList != null && !responseData.Data
                                .RecommendList.isEmpty() && responseData.Data.RecommendList.size() >= responseData
                                .Data.CategoryPageSize;
                        recyclerView.setLoadingMoreEnabled(hasMoreData);
                        bindRecommendList(responseData.Data.RecommendList, hasMoreData);
                    } else {
                        ToastUtil.showToast((Context) getActivity(), (Object) responseData.Message);
                    }
                    // Ends whichever indicator started this request, even when the status code was
                    // not 200.
                    if(isRefresh) {
                        recyclerView.refreshComplete();
                    } else {
                        recyclerView.loadMoreComplete();
                    }
                }
            }, pageIndex, firstLoad);
        }
    }

    /**
     * Requests the followed communities. Load-more is never enabled in this mode.
     */
    private void loadAttention() {
        if (getActivity() != null) {
            CircleApi.getAttentionHome(new ApiSubscriber() {
                @Override
                public void onNext(String o) {
                    String result = (String) o;
                    handleResponse(result);
                }

                @Override
                public void onError(Throwable e) {
                    showNetworkError();
                }

                public void handleResponse(String result) {
                    if (getActivity() == null) {
                        return;
                    }

                    Gson gson = new Gson();
                    if(firstLoad) {
                        firstLoad = false;
                    }

                    JsonResponse<RecommendHomeEntity, Object> responseData = gson.fromJson(result,
                            new TypeToken<JsonResponse<RecommendHomeEntity, Object>>() {}.getType());
                    if (responseData.StatsCode == 200) {
                        if (isRefresh) {
                            // Created lazily here because bindHomeData clears headerList without a
                            // null check.
                            if(headerList == null) {
                                headerList = new ArrayList<>();
                            }
                            // When the user follows communities, the strip is hidden, since
                            // ChoiceList rows go into headerList instead. Ads and rows are bound,
                            // update badges are fetched and collect mode ends.
                            if(responseData.Data.AttentionList != null &&
                                    !responseData.Data.AttentionList.isEmpty()) {
                                bindChoiceList((List<RecommendCommunityEntity>) null);
                                bindAdList(responseData.Data.AdList);
                                bindHomeData(responseData.Data);
                                loadUpdateCounts();
                                collectMode = false;
                            } else {
                                // nothing followed yet: fall back to the recommendation list
                                loadRecommend();
                            }

                            AnalyticsUtils.record(getActivity(), result, 70, "我的圈子");

                            // In the fallback case collectMode still holds its previous value
                            // here; loadRecommend posts again if its response succeeds.
                            EventBus.getDefault().post(new ChooseCircleEvent(collectMode, false));
                        }
                        recyclerView.setLoadingMoreEnabled(false);
                    } else {
                        ToastUtil.showToast((Context) getActivity(), (Object) responseData.Message);
                    }
                    if(isRefresh) {
                        recyclerView.refreshComplete();
                    } else {
                        recyclerView.loadMoreComplete();
                    }
                }
            }, firstLoad);
        }
    }

    /**
     * Shows the connection message and ends the active indicator, but only while the fragment is
     * attached.
     */
    private void showNetworkError() {
        if (isAdded()) {
            ToastUtil.showToast((Context) getActivity(), (Object) getActivity().getResources()
                    .getString(com.dortavel.nimim.R.string.check_your_network_connection));
            if (isRefresh) {
                recyclerView.refreshComplete();
            } else {
                recyclerView.loadMoreComplete();
            }
        }
    }

    /**
     * On success, moves selectedCommunity to the front of attentionList, keeping a leading
     * CommunityId 0 entry first, then rebinds. For example, pinning B in [X(id 0), A, B] removes B
     * to give [X, A], sees id 0 at index 0 and inserts at 1, giving [X, B, A]. Nothing happens if
     * the community has already left the list.
     */
    private void handleStickResult(String result, Gson gson) {
        JsonResponse<Object, Object> responseData = gson.fromJson(result,
                new TypeToken<JsonResponse<Object, Object>>() {}.getType());
        if (responseData.StatsCode == 200) {
            if(attentionList.indexOf(selectedCommunity) != -1) {
                attentionList.remove(selectedCommunity);
                boolean isHead = attentionList != null && !attentionList.isEmpty() &&
                        (attentionList.get(0)).CommunityId == 0;
                attentionList.add(isHead ? 1 : 0, selectedCommunity);
                bindHomeData(recommendHome);
            }
        } else {
            ToastUtil.showToast((Context) getActivity(), (Object) responseData.Message);
        }
    }

    /**
     * Copies UpdateCount from the server entries onto equal entries in attentionList; entries that
     * are not in the local list are ignored. The adapter is redrawn only when the data list is
     * non-null.
     */
    private void handleUpdateCounts(String result, Gson gson) {
        JsonResponse<List<AttentionCommunityEntity>, Object> responseData = gson.fromJson(result,
                new TypeToken<JsonResponse<List<AttentionCommunityEntity>, Object>>() {}.getType());
        if (responseData.StatsCode == 200) {
            List<AttentionCommunityEntity> attentionLists = responseData.Data;
            if(attentionLists != null) {
                for(AttentionCommunityEntity simpleCommunity : attentionLists) {
                    int index = attentionList.indexOf(simpleCommunity);
                    if(index != -1) {
                        attentionList.get(index).UpdateCount = simpleCommunity.UpdateCount;
                    }
                }
                circleAdapter.notifyDataSetChanged();
            }
        } else {
            ToastUtil.showToast((Context) getActivity(), (Object) responseData.Message);
        }
    }

    /**
     * Shows the tip at most once per instance and, through the stored boolean, once per install.
     * The preference is written inside the delayed runnable, so it is marked only when the tip
     * actually runs 500 ms later.
     */
    private void showGuideTip() {
        if (isTipPending) {
            isTipPending = false;
            final PreferenceStore prefs = new PreferenceStore(getContext(), "dk_Is_Show_Tip");
            boolean isShowTip = prefs.getBoolean("isShowCircleV4Tip", false);
            if(!isShowTip) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prefs.putBoolean("isShowCircleV4Tip", true);
                        ToastUtil.showCircleTip(getActivity(), 0);
                    }
                }, 500);
            }
        }
    }

    /**
     * Fetches per-community update counts after the attention rows are bound; the response is
     * handled only while attached.
     */
    private void loadUpdateCounts() {
        CircleApi.getUpdateCounts(new ApiSubscriber() {
            @Override
            public void onNext(String o) {
                String result = (String) o;
                if (isAdded()) {
                    handleResponse(result);
                }
            }

            @Override
            public void onError(Throwable e) {
                if(isAdded()) {
                    ToastUtil.showToast((Context) getActivity(), (Object) getActivity().getResources()
                            .getString(com.dortavel.nimim.R.string.check_your_network_connection));
                    if (isRefresh) {
                        recyclerView.refreshComplete();
                    } else {
                        recyclerView.loadMoreComplete();
                    }
                }
            }

            public void handleResponse(String result) {
                Gson gson = new Gson();
                handleUpdateCounts(result, gson);
            }
        });
    }

    /**
     * Rebuilds headerList in a fixed order: an optional type 1 title with followed communities,
     * then one type 3 title that is always added, then an optional type 2 title with suggested
     * communities. For example, 2 followed and 3 suggested give [t1, A1, A2, t3, t2, C1, C2, C3].
     * It then drops displayList and the selections, which leaves collect mode's data behind. A
     * null entity changes nothing.
     */
    private void bindHomeData(RecommendHomeEntity recommendHomeEntity) {
        if(recommendHomeEntity != null) {
            recommendHome = recommendHomeEntity;
            attentionList = recommendHomeEntity.AttentionList;
            headerList.clear();
            
            if(recommendHomeEntity.AttentionList != null && !recommendHomeEntity.AttentionList.isEmpty()) {
                CircleTitleEntity attentionTitle = new CircleTitleEntity();
                attentionTitle.titleType = 1;
                attentionTitle.titleName = "我的圈子";
                headerList.add(attentionTitle);

                // Flags are reset on every bind because the same entities are reused after pinning
                // or appending, and an earlier last row may no longer be last.
                for(AttentionCommunityEntity entity : recommendHomeEntity.AttentionList) {
                    if(entity != null) {
                        entity.hideBottomLine = false;
                    }
                }
                // Only the final followed row hides its divider; a null entry there is skipped.
                AttentionCommunityEntity attentionCommunityEntity = recommendHomeEntity.AttentionList.get(recommendHomeEntity.AttentionList.size() - 1);
                if(attentionCommunityEntity != null) {
                    attentionCommunityEntity.hideBottomLine = true;
                }
                headerList.addAll(recommendHomeEntity.AttentionList);
            }

            CircleTitleEntity title = new CircleTitleEntity();
            title.titleType = 3;
            headerList.add(title);

            if(recommendHomeEntity.ChoiceList != null && !recommendHomeEntity.ChoiceList.isEmpty()) {
                CircleTitleEntity choiceTitle = new CircleTitleEntity();
                choiceTitle.titleType = 2;
                choiceTitle.titleName = "为你推荐";
                headerList.add(choiceTitle);
                // Only the last suggested row gets its divider hidden here; earlier rows keep
                // whatever flag they already have.
                RecommendCommunityEntity recommendCommunityEntity = recommendHomeEntity.ChoiceList.get(recommendHomeEntity.ChoiceList.size() - 1);
                if(recommendCommunityEntity != null) {
                    recommendCommunityEntity.hideBottomLine = true;
                }
                headerList.addAll(recommendHomeEntity.ChoiceList);
            }

            circleAdapter.setData(headerList);
            displayList = null;
            selectedIds.clear();
        }
    }

    /**
     * Turns category groups into flat rows: a type 0 title per non-empty category, then its
     * communities marked checkable, with the last one's divider hidden. A type 3 end row is added
     * when no more pages follow. A refresh clears the rows and replaces recommendList; load-more
     * appends to recommendList, whose size becomes the next offset. A null list changes nothing.
     */
    private void bindRecommendList(List<RecommendEntity> recommendEntityList, boolean hasMore) {
        if(recommendEntityList != null) {
            if(displayList == null) {
                displayList = new ArrayList<>();
            }
            if(isRefresh) {
                displayList.clear();
                // recommendList now holds the response's own list, so later load-more pages are
                // appended into that same object.
                recommendList = recommendEntityList;
            } else {
                if(recommendList == null) {
                    recommendList = new ArrayList<>();
                }
                recommendList.addAll(recommendEntityList);
            }

            // Removes a trailing end row left by an earlier bind before new rows are appended
            // after it.
            if(displayList != null && !displayList.isEmpty()) {
                Object object =  displayList.get(displayList.size() - 1);
                if(object != null && object instanceof CircleTitleEntity) {
                    CircleTitleEntity tail = (CircleTitleEntity) object;
                    if(tail.titleType == 3) {
                        displayList.remove(object);
                    }
                }
            }

            // Empty categories add no rows but still count toward recommendList's size. For
            // example, [Cat1 with 2 communities, Cat2 empty] with no more pages gives [t0, c1, c2,
            // t3] and a next offset of 2.
            for(RecommendEntity recommendEntity : recommendEntityList) {
                if(recommendEntity.CommunityList != null && !recommendEntity.CommunityList.isEmpty()) {
                    CircleTitleEntity title = new CircleTitleEntity();
                    title.titleType = 0;
                    title.titleName = recommendEntity.CategoryName;
                    displayList.add(title);
                    for(int i = 0; i < recommendEntity.CommunityList.size(); i ++) {
                        RecommendCommunityEntity recommendCommunityEntity = recommendEntity.CommunityList.get(i);
                        recommendCommunityEntity.isCanCheck = true;

                        if(i == recommendEntity.CommunityList.size() - 1) {
                            recommendCommunityEntity.hideBottomLine = true;
                        }

                        displayList.add(recommendCommunityEntity);
                    }
                }
            }
            if(!hasMore) {
                CircleTitleEntity title = new CircleTitleEntity();
                title.titleType = 3;
                displayList.add(title);
            }
            circleAdapter.setData(displayList);
            // Clearing headerList makes onResume treat attention mode as empty and reload it next
            // time.
            if(headerList != null) {
                headerList.clear();
            }
        }
    }

    /**
     * Opens the options dialog for a followed community. Entries with CommunityId 0 are ignored,
     * and the dialog is built on first use.
     */
    @Subscribe
    public void OnMineCircleLongClick(MineCircleLongClickEvent mineCircleLongClickEvent) {
        if (mineCircleLongClickEvent.entity.CommunityId == 0) {
            return;
        }

        if (optionsDialog == null) {
            initOptionsDialog();
        }
        this.selectedCommunity = mineCircleLongClickEvent.entity;
        optionsDialog.show();
    }

    /**
     * Clears the update badge of a tapped community locally; entries with CommunityId 0 are left
     * alone.
     */
    @Subscribe
    public void OnMineCircleClick(MineCircleClickEvent mineCircleClickEvent) {
        if(mineCircleClickEvent.entity.CommunityId != 0) {
            mineCircleClickEvent.entity.UpdateCount = 0;
            circleAdapter.notifyDataSetChanged();
        }
    }

    private void initOptionsDialog() {
        optionsDialog = new SelectDialog(getActivity(), menuItems, com.dortavel.common.R.style.notitle_dialog);
        optionsDialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {
            @Override
            public void selectItem(int index) {
                switch (index) {
                    case 0:
                        topCommunity();
                        break;
                    case 1:
                        removeAttention();
                        break;
                }
                // The dialog closes after any choice, including the cancel entry at index 2.
                optionsDialog.dismiss();
            }
        });
    }

    /**
     * Asks the server to pin selectedCommunity; handleStickResult reorders the local list on
     * success, and the result is handled only while attached.
     */
    private void topCommunity() {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("CommunityId", selectedCommunity.CommunityId);
        CircleApi.setTop(new ApiSubscriber() {
            @Override
            public void onNext(String o) {
                String result = (String) o;
                if(isAdded()) {
                    handleResponse(result);
                }
            }

            @Override
            public void onError(Throwable e) {
                if(isAdded()) {
                    ToastUtil.showToast((Context) getActivity(), (Object) getActivity().getResources()
                            .getString(com.dortavel.nimim.R.string.check_your_network_connection));
                    if (isRefresh) {
                        recyclerView.refreshComplete();
                    } else {
                        recyclerView.loadMoreComplete();
                    }
                }
            }

            public void handleResponse(String result) {
                Gson gson = new Gson();
                handleStickResult(result, gson);
            }
        }, selectedCommunity.CommunityId);
    }

    /**
     * Unfollows selectedCommunity on the server and, on success, removes it locally. If no entry
     * is left, or only a CommunityId 0 entry remains, it refreshes fully, which can fall back to
     * recommendations. Otherwise it drops that row from headerList and rebinds. An empty or null
     * local list means nothing changes.
     */
    private void removeAttention() {
        circleService.changeCollect(getActivity(), selectedCommunity.CommunityId, false, new CircleService.CollectView() {
            @Override
            public void onSuccess(String message) {
                if(attentionList == null || attentionList.isEmpty()) {
                    return;
                }

                attentionList.remove(selectedCommunity);
                if(attentionList.isEmpty() || (attentionList.size() == 1 && attentionList.get(0).CommunityId == 0)) {
                    recyclerView.refresh();
                } else {
                    headerList.remove(selectedCommunity);
                    circleAdapter.setData(headerList);
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showToast((Context) getActivity(), (Object) message);
            }
        });
    }

    /**
     * A refresh resets the offset and picks the mode from the user token. Load-more always fetches
     * recommendations, starting after the categories already loaded, e.g. an offset of 3 after
     * three categories.
     */
    private XRecyclerView.LoadingListener refreshListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            isRefresh = true;
            pageIndex = 0;
            loadData(!isTokenEmpty() ? 1 : 0);
        }

        @Override
        public void onLoadMore() {
            isRefresh = false;
            pageIndex = (recommendList != null && !recommendList.isEmpty()) ?
                    recommendList.size() : 0;
            loadData(0);
        }
    };

    /**
     * Sets up the header holding the ad banner and the choiceness container. The banner auto-plays
     * every 3000 ms and draws each item through CircleImageLoader.
     */
    private void initHeadView() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.view_circlehome_head_ad, null);
        adContainer = (FrameLayout) headView.findViewById(R.id.fflyt_ad);
        choicenessContainer = (FrameLayout) headView.findViewById(R.id.flyt_choiceness);

        banner = (Banner) headView.findViewById(R.id.banner_adv);
        banner.setBannerStyle(1);
        banner.setImageLoader(new CircleImageLoader());
        banner.setBannerAnimation(Transformer.Default);
        banner.isAutoPlay(true);
        banner.setDelayTime(3000);
        banner.setIndicatorGravity(6);
    }

    /**
     * Builds the horizontal choiceness list. It shares collectListener with the main adapter, so
     * taps in either list follow the same collect logic.
     */
    private void initChoicenessView() {
        choicenessView = LayoutInflater.from(getActivity()).inflate(R.layout.view_circlehome_head_choiceness, null);
        RecyclerView recyclerView = (RecyclerView) choicenessView.findViewById(R.id.rclv_choiceness);
        choicenessAdapter = new CircleChoicenessAdapter(getActivity(), collectListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(choicenessAdapter);
    }

    /**
     * Shows the strip only for a non-empty list. Otherwise the strip is hidden and the previous
     * choiceList is kept for syncCollectState.
     */
    private void bindChoiceList(List<RecommendCommunityEntity> choices) {
        if(choices != null && !choices.isEmpty()) {
            choicenessContainer.setVisibility(View.VISIBLE);
            this.choiceList = choices;
            choicenessAdapter.setData(choices);
        } else {
            choicenessContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the ads into the banner and starts it. A tap opens the Url of the ad at the tapped
     * position in the list captured here. A null or empty list only hides the container, leaving
     * the banner's earlier images in place.
     */
    private void bindAdList(final List<AdEntity> ads) {
        if(ads != null && !ads.isEmpty()) {
            adList = ads;
            banner.setImages(ads);
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    StatService.onEvent(getActivity(), "1130", "pass", 1 );
                    ToastUtil.openUrl(getContext(), ads.get(position).Url);
                }
            });
            banner.start();
            adContainer.setVisibility(View.VISIBLE);
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * All header buttons do nothing without a token. The personal center also needs a non-empty
     * user token; otherwise it opens login.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(!UserManager.hasToken(v.getContext())) {
                return;
            }

            switch (v.getId()) {
                case R.id.imgv_personal_center:
                    if (TextUtils.isEmpty(userProfile.getToken())) {
                        ToastUtil.startLogin((Context) getActivity());
                    } else {
                        ToastUtil.startPersonalCenter(getActivity());
                    }
                    break;
                case R.id.imgv_all_community:
                    ToastUtil.startAllCommunity(getActivity());
                    break;
                case R.id.imgv_search_dongcircle:
                    ToastUtil.startSearchCircle(getActivity());
                    break;
            }
        }
    };



    /**
     * Starts GetTokenService with a getCount extra of 1; the button type is not used.
     */
    private LoadingView.OnButtonClickListener loadingListener = new LoadingView.OnButtonClickListener() {
        @Override
        public void btnClick(int type) {
            Intent intent = new Intent(getActivity(), GetTokenService.class);
            intent.putExtra("getCount", 1);
            getActivity().startService(intent);
        }
    };

    /**
     * Reloads the screen when a token broadcast arrives and a token is now present.
     */
    private BroadcastReceiver tokenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(UserManager.hasToken(context)) {
                loadingView.setVisibility(View.GONE);
                recyclerView.refresh();
            }
        }
    };

    /**
     * Banner images are the AdEntity objects passed to setImages, so each path is cast to AdEntity
     * and its ImagePath is loaded with Glide. adEntity keeps the most recently drawn ad.
     */
    public class CircleImageLoader extends ImageLoader {
        private AdEntity adEntity;
        @Override
        public void displayImage(Context context, Object path, View imageView) {
            loadImage(context, path, (ImageView) imageView);
        }

        public void loadImage(Context context, Object path, ImageView imageView) {
            adEntity = (AdEntity) path;
            Glide.with(context).load(adEntity.ImagePath).into(imageView);
        }
    }
}
