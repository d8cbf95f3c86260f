/*
 * Handles the attention-list response for the circle home page. It parses the JSON string with
 * Gson. On a refresh it either falls back to the recommend request when the attention list is
 * empty, or shows the ads and home data; it then saves the raw response and broadcasts the
 * selection state. It reads and writes the fragment's isRefresh, hasMore, homeList and
 * hasCircleSelected fields directly, so isRefresh must be set before the request for the right
 * branch and completion call to run.
 */
package com.dortavel.fragment.circle;

import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.circle.ChooseCircleEvent;
import com.dortavel.entity.circle.RecommendHomeEntity;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.RecordSaver;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 关注列表，返回首页的为空时候，再去请求其他接口
 */
class AttentionHomeSubscriber extends StringObserver {

        private final CircleHomePageFragment circleFragment;

        AttentionHomeSubscriber(CircleHomePageFragment fragment) {
            this.circleFragment = fragment;
        }

        @Override
        public void onNext(String value) {
            handleResponse(value);
        }

        public void handleResponse(String result) {
            // Returns early when the fragment has no activity, because the toast, record saving
            // and navigation below need one.
            if (circleFragment.getActivity() == null) return;
            com.google.gson.Gson gson = new com.google.gson.Gson();
            // Any pending hasMore flag on the fragment is cleared before the response is examined.
            if (circleFragment.hasMore) {
                circleFragment.hasMore = false;
            }
            JsonResponse<RecommendHomeEntity, Object> jsonResponse = gson.fromJson(result, new AttentionHomeResponseType(this).getType());
            if (jsonResponse.StatsCode == 200) {
                if (circleFragment.isRefresh) {
                    if (circleFragment.homeList == null) {
                        circleFragment.homeList = new ArrayList<>();
                    }
                    // A null or empty attention list falls back to loadRecommend. Otherwise the
                    // choiceness section is cleared with null and the attention data is shown.
                    if (jsonResponse.Data.AttentionList == null || jsonResponse.Data.AttentionList.isEmpty()) {
                        //调用推荐接口
                        circleFragment.loadRecommend();
                    } else {
                        circleFragment.showChoiceness(null);
                        circleFragment.showAd(jsonResponse.Data.AdList);
                        circleFragment.showHome(jsonResponse.Data);
                        circleFragment.loadHome();
                        // Leaves selection mode off, so CollectClickListener sends collect
                        // requests instead of toggling entries locally.
                        circleFragment.hasCircleSelected = false;
                    }
                    // The raw response string is saved on every successful refresh, whichever
                    // branch ran.
                    RecordSaver.saveRecord(circleFragment.getActivity(), result, 70, "我的圈子");
                    // The event carries the current hasCircleSelected value and false, so on the
                    // loadRecommend branch it reports whatever the flag held before.
                    EventBus.getDefault().post(new ChooseCircleEvent(circleFragment.hasCircleSelected, false));
                }
                boolean hasMore = false;
                // Load-more is disabled after every successful attention response, whether or not
                // it was a refresh.
                circleFragment.recyclerView.setLoadingMoreEnabled(hasMore);
            } else {
                ActivityNavigator.showToast(circleFragment.getActivity(), jsonResponse.Message);
            }
            // Ends whichever indicator this request started, also after a non-200 status, so the
            // list does not stay in a loading state.
            if (circleFragment.isRefresh) {
                circleFragment.recyclerView.refreshComplete();
            } else {
                circleFragment.recyclerView.loadMoreComplete();
            }
        }

        @Override
        public void onError(Throwable t) {
            // Network failures only show the fragment's error view; neither refresh indicator is
            // completed here.
            circleFragment.showNetworkError();
        }
    }
