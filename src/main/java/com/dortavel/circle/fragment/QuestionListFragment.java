/*
 * Shows a paged list of questions that can be narrowed by selected filter tags. Views are created
 * once and reused; initViews wires the tag bar, the loading view and the list, then posts a first
 * refresh through the handler. Refresh and load-more move pageOffset and call requestQuestions,
 * whose single subscriber replaces or appends adapter items and then switches between the loading
 * view and the list. Tag changes, from setFilterTags or from removing a chip, rebuild selectedTags
 * and selectedTagIds and schedule a refresh. A first page without tags also starts a timed hint.
 */
package com.dortavel.circle.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.a.a.c.a_2;
import com.a.a.e;
import com.dortavel.api.ApiRequest;
import com.dortavel.base.BaseFragment;
import com.dortavel.net.ApiSubscriber;
import com.dortavel.exception.ApiException;
import com.dortavel.circle.adapter.CommunityPostAdapter;
import com.dortavel.circle.adapter.decoration.FooterHelper;
import com.dortavel.circle.adapter.decoration.ItemSpaceDecoration;
import com.dortavel.circle.adapter.SelectedTagAdapter;
import com.dortavel.circle.entity.QuestionFilterTagEntity;
import com.dortavel.circle.entity.QuestionListEntity;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.ViewProperty;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.module.adapter.ItemClickListenerHolder;
import com.dortavel.widget.LoadingView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 问题列表
 */
public class QuestionListFragment extends BaseFragment implements XRecyclerView.LoadingListener {


    /**
     * Returns the live list that updateFilterTags rewrites, not a copy.
     */
    public List<QuestionFilterTagEntity> getSelectedTags() {
        return selectedTags;
    }

    @BindView(R.id.rclv_question_filter_selected)
    RecyclerView mQuestionFilterSelectedRecyclerView;
    @BindView(R.id.lv_loading)
    LoadingView mLoadingView;
    @BindView(R.id.xrcv_question_list)
    XRecyclerView mQuestionListXRecyclerView;
    @BindView(R.id.tv_hint)
    View tv_hint;

    CommunityPostAdapter postAdapter;
    SelectedTagAdapter filterAdapter;
    FooterHelper footerHelper;
    private View rootView;
    private Unbinder unbinder;
    /**
     * Cleared on pause or once the hint slides out. Nothing in this class sets it back, so once
     * cleared the hint stays off for this fragment instance.
     */
    private boolean hintEnabled = true;
    private List<QuestionFilterTagEntity> selectedTags = new ArrayList<>();
    /**
     * Kept in the same order as selectedTags and passed to every request.
     */
    private List<Integer> selectedTagIds = new ArrayList<>();
    /**
     * Main-thread handler used only for the delayed refresh; onDestroy clears it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs the list's refresh; scheduleScrollToTop posts it.
     */
    private Runnable scrollToTopRunnable = new Runnable() {
        @Override
        public void run() {
            mQuestionListXRecyclerView.refresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept for the life of the fragment, so the list survives view
        // recreation. A view that still has a parent cannot be returned to a new container, so it
        // is detached from its old parent first.
        if (rootView == null) {
            // Binding and initViews run only on the first inflation, so listeners and adapters are
            // set up once.
            rootView = inflater.inflate(R.layout.fragment_question_list, container, false);
            unbinder = ButterKnife.bind(this, rootView);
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
    public void onPause() {
        super.onPause();
        if (tv_hint != null) {
            tv_hint.setVisibility(View.GONE);
            hintEnabled = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending refresh so it cannot run against views that are about to be unbound.
        handler.removeCallbacksAndMessages(null);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Paging state: pageOffset counts items, not pages, and pageSize starts at 20 but is replaced
     * by each response's PageSize.
     */
    private int pageSize = 20;
    private int pageOffset = 0;

    @Override
    public void onRefresh() {
        pageOffset = 0;
        requestQuestions();
    }

    @Override
    public void onLoadMore() {
        // With pageSize 20, successive load-mores request offsets 20, 40 and 60; onError steps
        // back one page on failure.
        pageOffset += pageSize;
        requestQuestions();
    }

    private void initViews() {
        // The tag bar starts hidden and is shown by updateFilterTags once any tag is selected.
        setFilterBarVisible(false);
        mQuestionFilterSelectedRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mQuestionFilterSelectedRecyclerView.a(new ItemSpaceDecoration());
        mQuestionFilterSelectedRecyclerView.setAdapter(filterAdapter = new SelectedTagAdapter());
        filterAdapter.setOnItemClickListener(new ItemClickListenerHolder.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.t holder, int layoutType) {
                int position = holder.e();
                List<QuestionFilterTagEntity> tags = filterAdapter.getItems();
                // Positions outside the current items are ignored, so a stale click cannot remove
                // the wrong tag or throw.
                if (position < 0 || position >= tags.size()) {
                    return;
                }
                tags.remove(position);
                filterAdapter.e(position);
                // Passing true delays the refresh by one second, so removing several tags in quick
                // succession ends in one request.
                updateFilterTags(tags, true);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.t holder, int layoutType) {
                return false;
            }
        });

        mLoadingView.setState(32);
        mLoadingView.setOnButtonClickListener(new LoadingView.OnButtonClickListener() {
            @Override
            public void btnClick(int mode) {
                // The loading view's button retries by scheduling an immediate refresh.
                scheduleScrollToTop(false);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mQuestionListXRecyclerView.setLayoutManager(layoutManager);
        mQuestionListXRecyclerView.a(footerHelper = new FooterHelper());
        mQuestionListXRecyclerView.setAdapter(postAdapter = new CommunityPostAdapter(getActivity(), 0));
        postAdapter.setShowAskTag(false);
        mQuestionListXRecyclerView.setLoadingListener(this);
        // Posted rather than called, so the first request starts after onCreateView has returned
        // the root view.
        scheduleScrollToTop(false);
    }

    ApiSubscriber questionListSubscriber = new ApiSubscriber() {
        // Built once and reused to parse every response this subscriber receives.
        final Type responseType = new a_2<JsonResponse<QuestionListEntity, Object>>() {
        }.getType();

        @Override
        public void onNext(String response) {
            handleResponse((String) response);
        }

        public void handleResponse(String response) {
            // Responses that arrive after the fragment is detached are dropped.
            if (!isAdded()) {
                return;
            }

            JsonResponse<QuestionListEntity, Object> jsonResponse = new e().a(response, responseType);
            if (jsonResponse == null || jsonResponse.Data == null) {
                return;
            }

            // Offset 0 means a refresh, so items are replaced; any other offset appends the next
            // page.
            if (pageOffset == 0) {
                postAdapter.setItems(jsonResponse.Data.List);
                // Footer and hint are turned on only for a non-empty first page with no tag
                // filter. A filtered or empty first page turns the footer off.
                if (jsonResponse.Data.List != null && !jsonResponse.Data.List.isEmpty() && selectedTagIds.isEmpty()) {
                    if (footerHelper != null) {
                        footerHelper.setEnabled(true);
                    }
                    showHintSequence();
                } else {
                    if (footerHelper != null) {
                        footerHelper.setEnabled(false);
                    }
                }
            } else {
                postAdapter.addItems(jsonResponse.Data.List);
            }

            // The server's page size drives both the next load-more step and the end check. For
            // example, PageSize 20 with 12 items returned stops further loading, while 20 items
            // out of 20 leaves it on.
            pageSize = jsonResponse.Data.PageSize;
            int listSize = jsonResponse.Data.List == null ? 0 : jsonResponse.Data.List.size();
            if (jsonResponse.Data.PageSize > listSize) {
                mQuestionListXRecyclerView.noMoreLoading();
            }
        }

        @Override
        public void onComplete() {
            // Both the refresh and the load-more indicators are finished, because the same
            // subscriber serves both kinds of request.
            super.onComplete();
            if (isAdded()) {
                mQuestionListXRecyclerView.refreshComplete();
                mQuestionListXRecyclerView.loadMoreComplete();
                mLoadingView.setState(6);
                updateEmptyState();
            }
        }

        @Override
        public void onError(Throwable e) {
            // A failed load-more gives its page back, so the next attempt asks for it again.
            if (pageOffset > 0) {
                pageOffset = Math.max(0, pageOffset - pageSize);
            }
            if (isAdded()) {
                // API errors show the server's message, and any other failure shows a generic
                // network error. Each case sets its own loading-view state.
                if (e instanceof ApiException) {
                    ToastUtil.show(getContext(), (Object) e.getMessage());
                    mLoadingView.setState(36);
                } else {
                    NetworkUtil.showNetworkError(getContext());
                    mLoadingView.setState(37);
                }

                mQuestionListXRecyclerView.refreshComplete();
                mQuestionListXRecyclerView.loadMoreComplete();
                updateEmptyState();
            }
        }
    };

    private void requestQuestions() {
        // The subscriber is cancelled before reuse because one instance serves every request. The
        // fourth argument is true only for a first page with no tags.
        questionListSubscriber.cancel();
        ApiRequest.getQuestionList(pageOffset, null, selectedTagIds, pageOffset == 0 && selectedTagIds.isEmpty(), questionListSubscriber);
    }

    public void setFilterTags(List<QuestionFilterTagEntity> tags) {
        if (tags == null) {
            return;
        }

        List<QuestionFilterTagEntity> filtered = filterAdapter.getItems();
        // The adapter is reset only when the incoming tags differ in size or content. The same
        // tags in another order count as unchanged.
        if (filtered.size() != tags.size() || !filtered.containsAll(tags)) {
            filterAdapter.setItems(tags);
            updateFilterTags(tags, false);
        }
    }

    private void updateFilterTags(List<QuestionFilterTagEntity> tags, boolean force) {
        // Uses the same membership check as setFilterTags. A refresh is scheduled only on a
        // change, but the bar's visibility is updated on every call.
        if (!selectedTags.containsAll(tags) || selectedTags.size() != tags.size()) {
            selectedTags.clear();
            selectedTags.addAll(tags);
            selectedTagIds.clear();
            for (QuestionFilterTagEntity f : selectedTags) {
                selectedTagIds.add(f.TagId);
            }

            scheduleScrollToTop(force);
        }

        setFilterBarVisible(!tags.isEmpty());
    }

    private void updateEmptyState() {
        // Exactly one of the loading view and the list is visible: the loading view when there are
        // no items, the list otherwise.
        boolean isEmpty = postAdapter.getItems().isEmpty();
        ButterKnife.apply(mLoadingView, isEmpty ? ViewProperty.SHOW : ViewProperty.HIDE);
        ButterKnife.apply(mQuestionListXRecyclerView, isEmpty ? ViewProperty.HIDE : ViewProperty.SHOW);
    }

    private void setFilterBarVisible(boolean visible) {
        ButterKnife.Action<View> action = visible ? ViewProperty.SHOW : ViewProperty.HIDE;
        ButterKnife.apply(mQuestionFilterSelectedRecyclerView, action);
    }

    private void scheduleScrollToTop(boolean force) {
        // Clearing the handler first leaves at most one pending refresh. For example, two forced
        // calls 300 ms apart produce a single refresh one second after the second call.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(scrollToTopRunnable, force ? 1000 : 0);
    }

    // Shows the hint after one second and hides it again three seconds later.
    private void showHintSequence() {
        if (!hintEnabled) return;

        // The waits run off the main thread while onPostExecute runs on it, so the hint is shown
        // and hidden from the UI thread.
        new AsyncTask<String, Void, Void>() {
            @Override
            protected Void doInBackground(String... params) {
                SystemClock.sleep(1000);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                animateHint(true);

                new AsyncTask<String, Void, Void>() {
                    @Override
                    protected Void doInBackground(String... params) {
                        SystemClock.sleep(3000);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        animateHint(false);
                        super.onPostExecute(aVoid);
                    }
                }.execute("");
            }
        }.execute("");
    }

    private void animateHint(boolean in) {
        // Both checks run again at each step, because the fragment may be paused or detached
        // during the waits.
        if (!hintEnabled) return;
        if (!isAdded()) return;

        if (tv_hint != null) {
            // Showing is instant. Hiding slides the hint up by its own height over 100 ms, and
            // happens only if the hint is still visible.
            if (in) {
                tv_hint.setVisibility(View.VISIBLE);
            } else if (tv_hint.getVisibility() == View.VISIBLE) {
                Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1);
                anim.setDuration(100);
                anim.setInterpolator(new LinearInterpolator());
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Once hidden, the hint is disabled, so later first-page loads do not show
                        // it again.
                        hintEnabled = false;
                        tv_hint.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                tv_hint.startAnimation(anim);
            }
        }
    }
}
