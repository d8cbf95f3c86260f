/*
 * Runs the circle home screen: an XRecyclerView whose header holds an ad banner and a horizontal
 * strip of featured communities, and whose body shows one of two row lists. showHome builds
 * homeList from followed and suggested communities, while showRecommendList builds displayList, a
 * paged set of category sections whose communities can be checked; each one empties the other's
 * list, so only one mode is live at a time. Requests go through CommunityApi with callback objects
 * built around this fragment. EventBus events and a receiver for the "action_token" broadcast
 * drive selection, long-press menus and reloads; both are registered in onCreate and released in
 * onDestroy.
 */
package com.dortavel.fragment.circle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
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

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.dortavel.api.CommunityApi;
import com.dortavel.base.BaseFragment;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dao.entity.User;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.AdEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.circle.AttentionCommunityEntity;
import com.dortavel.entity.circle.ChooseCircleEvent;
import com.dortavel.entity.circle.CircleTitleEntity;
import com.dortavel.entity.circle.EnterMyCircleEnvent;
import com.dortavel.entity.circle.MineCircleClickEvent;
import com.dortavel.entity.circle.MineCircleLongClickEvent;
import com.dortavel.entity.circle.RecommendCommunityEntity;
import com.dortavel.entity.circle.RecommendEntity;
import com.dortavel.entity.circle.RecommendHomeEntity;
import com.dortavel.module.circle.CircleAdapter;
import com.dortavel.module.circle.RecommendCommunityAdapter;
import com.dortavel.module.circle.holder.RecommendCommunityHolder;
import com.dortavel.service.AppContext;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.PreferenceStore;
import com.dortavel.circle.util.CommunityCollector;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.SelectDialog;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CircleHomePageFragment extends BaseFragment {
    private View rootView;
    private View headerAdView;
    XRecyclerView recyclerView;
    private Banner banner;

    private View choicenessView;
    private FrameLayout adContainer;
    private FrameLayout choicenessContainer;


    CircleAdapter communityAdapter;
    RecommendCommunityAdapter choicenessAdapter;
    /**
     * Recommendation-mode rows: category titles (titleType 0), checkable communities, and a
     * trailing divider (titleType 3) while more pages remain; null while home mode is shown.
     */
    private List<Object> displayList;
    /**
     * Home-mode rows; showHome clears this list in place rather than replacing it, so it must
     * already exist when showHome runs.
     */
    List<Object> homeList;

    private List<AdEntity> adList;
    List<AttentionCommunityEntity> attentionList;
    private List<RecommendCommunityEntity> choicenessList;
    List<RecommendEntity> recommendList;

    /**
     * True for a refresh and false for a page load: showRecommendList replaces rather than
     * appends, and showNetworkError ends the matching indicator.
     */
    boolean isRefresh = true;
    int pageNo;
    LoadingView loadView;
    /**
     * Ids of communities checked in the recommendation list; EnterMyCircle sends them in one
     * request and showHome empties the set.
     */
    Set<Integer> selectedIds = new HashSet<>();
    boolean hasMore = true;
    boolean hasCircleSelected;
    CommunityCollector communityService;

    /**
     * Labels for the long-press menu, which initDialog builds on first use.
     */
    private String[] menuItems = new String[]{"置顶", "取消收藏", "取消"};
    SelectDialog menuDialog;
    /**
     * Community the long-press menu acts on; it is set before the dialog opens and read by
     * deleteCommunity, toggleCollect and handleTopResponse.
     */
    AttentionCommunityEntity selectedCommunity;
    /**
     * Last home payload, kept so handleTopResponse can rebuild the rows after reordering.
     */
    RecommendHomeEntity homeData;
    /**
     * Broker info reloaded on every onResume; isCityEmpty reads its nickname, so it must not be
     * called before the first onResume.
     */
    User cityStore;

    /**
     * Registered for the "action_token" broadcast in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver tokenReceiver = new CircleHomeNetworkReceiver(this);
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused. On reuse it is detached from its old parent
        // first, because a view that still has a parent cannot be returned for a new container.
        if (rootView == null) {
            // Inflated with a null parent, so the layout root's own layout params are not applied
            // here.
            rootView = inflater.inflate(R.layout.fragment_circlehomepage,null);
            initViews();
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
        // Sets hardware acceleration on the whole host window, not just on this fragment's views.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // This register and the unregister in onDestroy must stay paired, since EventBus throws
        // when the same subscriber is registered twice.
        EventBus.getDefault().register(this);
        IntentFilter intentFilter = new IntentFilter("action_token");
        getActivity().registerReceiver(tokenReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        getActivity().unregisterReceiver(tokenReceiver);
    }

    @Subscribe
    public void EnterMyCircle(EnterMyCircleEnvent event) {
        // Records a statistics event before the selection is sent.
        StatService.onEvent(getActivity(), "1131", "pass", 1);

        // Joins the ids with commas, in HashSet order, which is unspecified. For {3, 7} the loop
        // gives "3,7," and the trim leaves "3,7"; an empty set gives an empty string, and the trim
        // is skipped.
        StringBuilder sb = new StringBuilder();
        for (Integer i : selectedIds) {
            sb.append(i).append(",");
        }
        String attentionIds = sb.toString();
        if (attentionIds.endsWith(",")) {
            int count = attentionIds.length();
            attentionIds = attentionIds.substring(0, count - 1);
        }

        // Both the joined string and the id count are sent; ClearChoiceCallback handles the
        // result.
        communityService.doCollect(getActivity(), attentionIds, selectedIds.size(), true, new ClearChoiceCallback(this));
    }


    /**
     * Runs once per inflated root: it builds both headers, wires the list and creates
     * communityService, which EnterMyCircle and toggleCollect depend on.
     */
    private void initViews() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        recyclerView = (XRecyclerView) rootView.findViewById(R.id.xrlv_content);
        // initHeaderAd must run first, because it looks up choicenessContainer inside the header
        // that the featured strip is added to below.
        initHeaderAd();
        headerAdView.setLayoutParams(params);
        recyclerView.addHeaderView(headerAdView);
        initChoicenessHeader();
        choicenessContainer.addView(choicenessView, params);
        choicenessContainer.setVisibility(View.GONE);
        // Only pull-to-refresh is enabled here; refreshListener receives the refresh.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(refreshListener);
        communityAdapter = new CircleAdapter(getActivity(), circleListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(communityAdapter);

        ImageView imgvPersonalCenter = (ImageView) rootView.findViewById(R.id.imgv_personal_center);
        imgvPersonalCenter.setOnClickListener(clickListener);
        ImageView searchDongCircle = (ImageView) rootView.findViewById(R.id.imgv_search_dongcircle);
        searchDongCircle.setOnClickListener(clickListener);
        ImageView imgvAllCommunity = (ImageView) rootView.findViewById(R.id.imgv_all_community);
        loadView = (LoadingView) rootView.findViewById(R.id.load_view);
        imgvAllCommunity.setOnClickListener(clickListener);
        loadView.setState(38);
        // loadView is shown while no token is saved (see onResume), and its button goes to
        // RetryTokenListener.
        loadView.setOnButtonClickListener(new RetryTokenListener(this));
        communityService = new CommunityCollector();
    }

    /**
     * Copies the collect flag from a changed community onto the first equal entry in displayList
     * and in choicenessList, so the main list and the featured strip agree. Matching goes through
     * indexOf, so it uses the entity's equals; a list that is null, empty or has no equal entry is
     * skipped.
     */
    void updateCollectState(RecommendCommunityEntity playload) {
        if (displayList != null && !displayList.isEmpty()) {
            int index = displayList.indexOf(playload);
            if (index >= 0) {
                RecommendCommunityEntity targetItem = (RecommendCommunityEntity) displayList.get(index);
                targetItem.isCollect = playload.isCollect;
            }
        }

        if (choicenessList != null && !choicenessList.isEmpty()) {
            int index = choicenessList.indexOf(playload);
            if (index >= 0) {
                RecommendCommunityEntity targetItem = choicenessList.get(index);
                targetItem.isCollect = playload.isCollect;
            }
        }
    }


    /**
     * One collect callback, shared by the main adapter and the featured strip adapter.
     */
    private RecommendCommunityHolder.CollectCallback circleListener = new CollectClickListener(this);


    private XRecyclerView.LoadingListener refreshListener = new RefreshLoadListener(this);

    private View.OnClickListener clickListener = new CircleHomeClickListener(this);

    /**
     * True when the stored broker info has a null or empty nickname; onResume then takes the
     * branch that refreshes only while displayList is null.
     */
    final boolean isCityEmpty() {
        return TextUtils.isEmpty(cityStore.getNickName());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Inflates the header that holds the ad banner and the featured container. The banner
     * auto-plays with a 3000 ms delay, and onResume and onStop start and stop playback.
     */
    private void initHeaderAd() {
        headerAdView = LayoutInflater.from(getActivity()).inflate(R.layout.view_circlehome_head_ad,
                null);
        adContainer = (FrameLayout) headerAdView.findViewById(R.id.fflyt_ad);
        choicenessContainer = (FrameLayout) headerAdView.findViewById(R.id.flyt_choiceness);
        banner = (Banner) headerAdView.findViewById(R.id.banner_adv);
        banner.setBannerStyle(1);
        banner.setImageLoader(new BannerImageLoader());
        banner.setBannerAnimation(Transformer.Default);
        banner.isAutoPlay(true);
        banner.setDelayTime(3000);
        banner.setIndicatorGravity(6);
    }

    /**
     * Each item the banner passes in is one of the AdEntity objects given to setImages in showAd,
     * so the cast holds; Glide then loads its ImagePath into the view.
     */
    public class BannerImageLoader extends ImageLoader {
        private AdEntity ad;
        @Override
        public void displayImage(Context context, Object path, View imageView) {
            loadImage(context, path, (ImageView) imageView);
        }

        public void loadImage(Context context, Object path, ImageView imageView) {
            ad = (AdEntity) path;
            Glide.with(context).load(ad.ImagePath).into(imageView);
        }
    }

    /**
     * Builds the featured strip as a horizontal list that shares circleListener; initViews puts it
     * in choicenessContainer, which stays hidden until showChoiceness gets data.
     */
    private void initChoicenessHeader() {
        choicenessView = LayoutInflater.from(getActivity()).inflate(R.layout.view_circlehome_head_choiceness,
                null);
        RecyclerView choicenessRecyclerView = (RecyclerView) choicenessView.findViewById(R.id.rclv_choiceness);
        choicenessAdapter = new RecommendCommunityAdapter(getActivity(), circleListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        choicenessRecyclerView.setLayoutManager(layoutManager);
        choicenessRecyclerView.setAdapter(choicenessAdapter);
    }
    /**
     * Rechecks the token on each resume. Without a token, only loadView is shown. With one, an
     * empty-nickname user gets a refresh only the first time (displayList still null). Otherwise a
     * refresh happens when homeList is missing or empty, or when
     * AppContext.circleCollectCountChanged is set; that flag is reset so it triggers only once.
     */
    @Override
    public void onResume() {
        super.onResume();
        cityStore = BrokerHelper.getBrokerInfo(getActivity());
        if (!BrokerHelper.hasSavedToken(getActivity())) {
            loadView.setVisibility(View.VISIBLE);
        } else {
            loadView.setVisibility(View.GONE);
            banner.startAutoPlay();
            if (isCityEmpty()) {
                hasCircleSelected = true;
                if (displayList == null) {
                    recyclerView.refresh();
                }
            } else if (homeList == null || homeList.isEmpty() || AppContext.circleCollectCountChanged) {
                recyclerView.refresh();
                if (AppContext.circleCollectCountChanged)
                    AppContext.circleCollectCountChanged = false;
            }
            // Tells listeners whether selection mode is on and whether any id is checked; onStop
            // posts false, false so this state clears while the screen is hidden.
            EventBus.getDefault().post(new ChooseCircleEvent(hasCircleSelected, !selectedIds.isEmpty()));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().post(new ChooseCircleEvent(false, false));
        banner.stopAutoPlay();
    }

    /**
     * Request code 1 loads the followed-community home; 2 and any other code load the
     * recommendation page.
     */
    void loadData(int requestCode) {
        switch (requestCode) {
            case 1:
                loadCommunityList();
                break;
            case 2:
            default:
                loadRecommend();
                break;
        }
    }

    final void loadRecommend() {
        // Skipped once the fragment is detached, since no Activity is left to update.
        if (getActivity() == null) return;
        // pageNo and hasMore are passed as they stand; this method does not change them.
        CommunityApi.getRecommendHome(new RecommendHomeSubscriber(this), pageNo, hasMore);
    }

    private void loadCommunityList() {
        if (getActivity() == null) return;
        CommunityApi.getCommunityHome(new AttentionHomeSubscriber(this), hasMore);
    }

    /**
     * Does nothing when not added, because it needs the Activity's resources; otherwise it ends
     * either the refresh indicator or the load-more footer, chosen by isRefresh.
     */
    final void showNetworkError() {
        if (!isAdded()) return;
        ActivityNavigator.showToast(getActivity(),
                getActivity().getResources().getString(com.dortavel.nimim.R.string.check_your_network_connection));
        if (isRefresh) {
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }
    }

    /**
     * tipPending is cleared before the store is touched, so the body runs at most once per
     * fragment instance.
     */
    final void markTipShown() {
        if (tipPending == false) return;
        tipPending = false;
        PreferenceStore store = new PreferenceStore(getContext(), "dk_Is_Show_Tip");
        store.getBoolean("isShowCircleV4Tip", false);
    }

    boolean tipPending = true;

    /**
     * Requests update counts for followed communities; CircleHomePageSubscriber gets the reply.
     */
    final void loadHome() {
        CommunityApi.getCommunityUpdateCount(new CircleHomePageSubscriber(this));
    }

    /**
     * On a 200 response, moves selectedCommunity to the top of attentionList and rebuilds the rows
     * through showHome, keeping an entry with CommunityId 0 in first place; any other code shows
     * the server message.
     */
    void handleTopResponse(String json, com.google.gson.Gson gson) {
        JsonResponse dataResponse = (JsonResponse) gson.fromJson(json, new CircleEmptyResponseType(this).getType());
        if (dataResponse.StatsCode == 200) {
            if (attentionList.indexOf(selectedCommunity) != -1) {
                attentionList.remove(selectedCommunity);
                // Example: [P(id 0), B, C] with C selected becomes [P, B] after removal, and index
                // 1 then gives [P, C, B]; without such a leading entry, C goes to index 0.
                int index = 0;
                if (attentionList != null && !attentionList.isEmpty()) {
                    AttentionCommunityEntity item = attentionList.get(0);
                    if (item.CommunityId == 0)
                        index = 1;
                }
                attentionList.add(index, selectedCommunity);
                // After showHome, attentionList is the same list object as homeData.AttentionList,
                // so the rebuild shows the new order.
                showHome(homeData);
            }
        } else {
            ActivityNavigator.showToast(getActivity(), dataResponse.Message);
        }
    }

    /**
     * Copies UpdateCount from each returned community onto the equal entry already shown, then
     * redraws the whole list. Returned communities that are not in attentionList are ignored, and
     * attentionList must already be set by showHome.
     */
    final void handleAttentionUpdate(String json, com.google.gson.Gson gson) {
        JsonResponse response = (JsonResponse) gson.fromJson(json, new CircleHomeAttentionTypeToken(this).getType());
        if (response.StatsCode == 200) {
            List<AttentionCommunityEntity> list = (List<AttentionCommunityEntity>) response.Data;
            if (list != null) {
                for (AttentionCommunityEntity item : list) {
                    int targetIndex = attentionList.indexOf(item);
                    if (targetIndex != -1) {
                        AttentionCommunityEntity display = attentionList.get(targetIndex);
                        display.UpdateCount = item.UpdateCount;
                    }
                }
                communityAdapter.notifyDataSetChanged();
            }
        } else {
            ActivityNavigator.showToast(getActivity(), response.Message);
        }
    }

    /**
     * Builds home rows in this order: a title row (type 1) and the followed communities when there
     * are any, then a divider (type 3) that is always added, then a title row (type 2) and the
     * choice communities when there are any. Every followed entry's bottom line is reset to shown
     * and only the last one is hidden; in the choice list only the last entry is touched.
     */
    void showHome(RecommendHomeEntity home) {
        if (home == null) return;
        homeData = home;
        // attentionList shares the payload's list, so edits made in handleTopResponse and
        // handleAttentionUpdate change homeData as well.
        attentionList = home.AttentionList;
        homeList.clear();
        if (home.AttentionList != null && !home.AttentionList.isEmpty()) {
            CircleTitleEntity title = new CircleTitleEntity();
            title.titleType = 1;
            title.titleName = "我的圈子";
            homeList.add(title);

            for (AttentionCommunityEntity community : home.AttentionList) {
                if (community != null)
                    community.hideBottomLine = false;
            }
            AttentionCommunityEntity lastCommunity = home.AttentionList.get(home.AttentionList.size() - 1);
            if (lastCommunity != null)
                lastCommunity.hideBottomLine = true;
            homeList.addAll(home.AttentionList);
        }

        CircleTitleEntity divider = new CircleTitleEntity();
        divider.titleType = 3;
        homeList.add(divider);
        if (home.ChoiceList != null && !home.ChoiceList.isEmpty()) {
            CircleTitleEntity choiceTitle = new CircleTitleEntity();
            choiceTitle.titleType = 2;
            choiceTitle.titleName = "为你推荐";
            homeList.add(choiceTitle);
            RecommendCommunityEntity lastChoiceCommunity = home.ChoiceList.get(home.ChoiceList.size() - 1);
            if (lastChoiceCommunity != null)
                lastChoiceCommunity.hideBottomLine = true;
            homeList.addAll(home.ChoiceList);
        }
        communityAdapter.setItems(homeList);
        // Leaves recommendation mode: displayList is dropped and the checked ids are forgotten, so
        // the next showRecommendList starts from a new empty list.
        displayList = null;
        selectedIds.clear();
    }

    /**
     * Appends one page of category sections, or replaces them all when isRefresh is set; a null
     * page is ignored. Each category with communities adds a title (type 0) and then its
     * communities, each marked checkable, with the last one's bottom line hidden; categories
     * without communities add nothing.
     */
    void showRecommendList(List<RecommendEntity> list, boolean isLastPage) {
        if(list == null)return;
        if (displayList == null)
            displayList = new ArrayList<>();
        if (isRefresh) {
            displayList.clear();
            recommendList = list;
        } else {
            if (recommendList == null)
                recommendList = new ArrayList<>();
            recommendList.addAll(list);
        }
        // drop the trailing divider before appending the next page
        if (displayList != null && !displayList.isEmpty()) {
            Object lastDivider = displayList.get(displayList.size() - 1);
            if (lastDivider != null) {
                if (lastDivider instanceof CircleTitleEntity) {
                    CircleTitleEntity divider = (CircleTitleEntity) lastDivider;
                    if (divider.titleType == 3) {
                        displayList.remove(lastDivider);
                    }
                }
            }
        }
        for (RecommendEntity entity : list) {
            if (entity.CommunityList != null && !entity.CommunityList.isEmpty()) {
                CircleTitleEntity title = new CircleTitleEntity();
                title.titleType = 0;
                title.titleName = entity.CategoryName;
                displayList.add(title);
                for (int i = 0; i < entity.CommunityList.size(); i++) {
                    RecommendCommunityEntity community = entity.CommunityList.get(i);
                    community.isCanCheck = true;
                    if (i == entity.CommunityList.size() - 1) {
                        community.hideBottomLine = true;
                    }
                    displayList.add(community);
                }
            }
        }
        // The trailing divider marks that more pages follow, and the next call removes it before
        // appending. E.g. page 1 gives [T, a, b, D], and a final page 2 turns that into [T, a, b,
        // T2, c].
        if (!isLastPage) {
            CircleTitleEntity divider = new CircleTitleEntity();
            divider.titleType = 3;
            displayList.add(divider);
        }
        communityAdapter.setItems(displayList);
        // Home rows are emptied so that only recommendation mode is live.
        if (homeList != null)
            homeList.clear();
    }

    @Subscribe
    public void OnMineCircleLongClick(MineCircleLongClickEvent playload) {
        if (playload.entity.CommunityId == 0) return;
        if (menuDialog == null) {
            initDialog();
        }
        selectedCommunity = playload.entity;
        menuDialog.show();
    }

    @Subscribe
    public void OnMineCircleClick(MineCircleClickEvent playload) {
        if (playload.entity.CommunityId == 0) return;
        playload.entity.UpdateCount = 0;
        communityAdapter.notifyDataSetChanged();
    }

    private void initDialog() {
        menuDialog = new SelectDialog(getActivity(), menuItems, com.dortavel.common.R.style.notitle_dialog);
        menuDialog.setOnItemSelectListener(new CircleHomeSelectListener(this));
    }

    /**
     * Sends the setCommunityTop request for selectedCommunity's id, with CircleHomeDataSubscriber
     * taking the reply; a long press must have set selectedCommunity first.
     */
    final void deleteCommunity() {
        Map<String, Integer> newEntityValue = new HashMap<>();
        newEntityValue.put("CommunityId", selectedCommunity.CommunityId);
        CommunityApi.setCommunityTop(new CircleHomeDataSubscriber(this), selectedCommunity.CommunityId);
    }

    /**
     * Asks communityService to change selectedCommunity's collect state with the flag set to
     * false; AttentionDeleteCallback receives the result.
     */
    final void toggleCollect() {
        communityService.collectCommunity(getActivity(), selectedCommunity.CommunityId, false, new AttentionDeleteCallback(this));
    }

    /**
     * A null or empty list hides the featured strip and leaves choicenessList as it was.
     */
    void showChoiceness(List<RecommendCommunityEntity> list) {
        if (list == null || list.isEmpty()) {
            choicenessContainer.setVisibility(View.GONE);
            return;
        }
        choicenessContainer.setVisibility(View.VISIBLE);
        choicenessList = list;
        choicenessAdapter.setItems(list);
    }

    /**
     * A null or empty list hides the ad area. Otherwise the banner gets the list and a click
     * listener bound to that same list, and start builds the pages before the area is shown.
     */
    final void showAd(List<AdEntity> adEntities) {
        if (adEntities == null || adEntities.isEmpty()) {
            adContainer.setVisibility(View.GONE);
            return;
        }
        adList = adEntities;
        banner.setImages(adList);
        banner.setOnBannerListener(new CircleBannerClickListener(this, adEntities));
        banner.start();
        adContainer.setVisibility(View.VISIBLE);
    }
}
