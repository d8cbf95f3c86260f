/*
 * Handles the recommend response for the circle home page and parses the JSON with Gson. A refresh
 * shows the choiceness list and ads, clears any selection and switches the fragment into selection
 * mode. Every successful page then shows the recommend list and decides whether more pages exist.
 */
package com.dortavel.fragment.circle;

import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.circle.ChooseCircleEvent;
import com.dortavel.entity.circle.RecommendHomeEntity;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;

import org.greenrobot.eventbus.EventBus;

class RecommendHomeSubscriber extends StringObserver {
        private final CircleHomePageFragment circleFragment;

        RecommendHomeSubscriber(CircleHomePageFragment fragment) {
            this.circleFragment = fragment;
        }

        @Override
        public void onNext(String responseBody) {
            handleResponse(responseBody);
        }

        public void handleResponse(String result) {
            // Stops when the fragment is detached; on that path neither refreshComplete nor
            // loadMoreComplete is called.
            if (circleFragment.getActivity() == null) return;
            com.google.gson.Gson gson = new com.google.gson.Gson();
            if (circleFragment.hasMore) {
                circleFragment.hasMore = false;
            }
            JsonResponse<RecommendHomeEntity, Object> jsonResponse = gson.fromJson(result, new RecommendHomeResponseType(this).getType());
            if (jsonResponse.StatsCode == 200) {
                if (circleFragment.isRefresh) {
                    circleFragment.showChoiceness(jsonResponse.Data.ChoiceList);
                    circleFragment.showAd(jsonResponse.Data.AdList);
                    // 重新加载数据时清除选择状态
                    circleFragment.selectedIds.clear();
                    // Selection mode makes CollectClickListener toggle entries locally instead of
                    // sending collect requests.
                    circleFragment.hasCircleSelected = true;
                    EventBus.getDefault().post(new ChooseCircleEvent(circleFragment.hasCircleSelected, false));
                    // markTipShown runs only while the fragment is still added to its activity.
                    if (circleFragment.isAdded()) {
                        circleFragment.markTipShown();
                    }
                }
                // A full page means more may follow. With CategoryPageSize 10, a list of 10
                // enables load-more, while 7 items, an empty list or null disables it.
                boolean hasMore = jsonResponse.Data.RecommendList != null && !jsonResponse.Data.RecommendList.isEmpty()
                        && jsonResponse.Data.RecommendList.size() >= jsonResponse.Data.CategoryPageSize;
                circleFragment.recyclerView.setLoadingMoreEnabled(hasMore);
                circleFragment.showRecommendList(jsonResponse.Data.RecommendList, hasMore);
            } else {
                ActivityNavigator.showToast(circleFragment.getActivity(), jsonResponse.Message);
            }
            // Ends whichever indicator this request started, also after a non-200 status.
            if (circleFragment.isRefresh) {
                circleFragment.recyclerView.refreshComplete();
            } else {
                circleFragment.recyclerView.loadMoreComplete();
            }
        }

        @Override
        public void onError(Throwable t) {
            // Errors are ignored once the fragment is detached.
            if (!circleFragment.isAdded()) return;
            circleFragment.showNetworkError();
        }
    }
