/*
 * Lists community questions with a row of selected filter tags and a hint view that can slide
 * away. applyFilter and updateFilterTags copy the chosen tags into filterTags and tagIds.
 * scheduleSearch then posts searchRunnable on a main-thread Handler, delayed by a second when
 * asked. Pull-to-refresh and load-more move offset by pageSize, and requestData cancels the
 * previous request before sending a new one through the single requestCallback. updateLoadingState
 * switches between the loading view and the list depending on whether the adapter has any
 * subjects.
 */
package com.dortavel.fragment.circle;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dortavel.api.CommunityApi;
import com.dortavel.base.BaseFragment;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.circle.QuestionFilterTagEntity;
import com.dortavel.module.circle.CommunityPostAdapter;
import com.dortavel.module.circle.QuestionFilterSelectedList;
import com.dortavel.module.circle.decoration.ItemLeftSpacingDecoration;
import com.dortavel.module.circle.decoration.SectionTopDecoration;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ButterKnifeActions;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class QuestionListFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    private View rootView;
    private Unbinder unbinder;
    @BindView(R.id.tv_hint)
    View tv_hint;
    /**
     * Cleared in onPause and never set back to true in this class, so after the first pause the
     * hint is neither loaded nor shown.
     */
    boolean hintEnabled = true;

    @Override
    public void onPause() {
        super.onPause();
        if (tv_hint != null) {
            tv_hint.setVisibility(View.GONE);
            hintEnabled = false;
        }
    }

    /**
     * Tags currently applied; getFilterTags returns this live list, not a copy.
     */
    private List<QuestionFilterTagEntity> filterTags = new ArrayList<>();

    @BindView(R.id.rv_question_filter_selected)
    RecyclerView mQuestionFilterSelectedRecyclerView;
    QuestionFilterSelectedList filterAdapter;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;
    @BindView(R.id.rv_question_list)
    XRecyclerView mQuestionListXRecyclerView;
    CommunityPostAdapter adapter;
    /**
     * Told by QuestionListSubscriber whether an unfiltered first page had questions. Nothing in
     * the app sets one, so it stays null and the subscriber skips it.
     */
    HasDataListener questionAdapter;

    interface HasDataListener {
        void setHasData(boolean hasData);
    }

    public List<QuestionFilterTagEntity> getFilterTags() {
        return filterTags;
    }

    /**
     * 对应服务器参数列表
     */
    List<Integer> tagIds = new ArrayList<>();

    /**
     * Bound to the main looper, so the search runs on the UI thread whatever thread schedules it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable searchRunnable = new QuestionListRefreshRunnable(this);
    SectionTopDecoration sectionDecoration;
    int pageSize = 20;
    /**
     * Item offset of the next request: 0 is the first page and each load-more adds pageSize, so
     * the third page starts at 40.
     */
    int offset = 0;

    /**
     * One callback reused for every request; requestData cancels it before each send.
     */
    StringObserver requestCallback = new QuestionListSubscriber(this);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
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
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending search so it cannot run after destroy.
        handler.removeCallbacksAndMessages(null);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


    @Override
    public void onRefresh() {
        offset = 0;
        requestData();
    }

    @Override
    public void onLoadMore() {
        offset += pageSize;
        requestData();
    }

    private void initViews() {
        // The filter row starts hidden until tags are applied.
        setFilterVisible(false);
        mQuestionFilterSelectedRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mQuestionFilterSelectedRecyclerView.addItemDecoration(new ItemLeftSpacingDecoration());
        mQuestionFilterSelectedRecyclerView.setAdapter(filterAdapter = new QuestionFilterSelectedList());
        filterAdapter.setOnItemClickListener(new QuestionFilterItemClickListener(this));

        mLoadingView.setState(LoadingView.STATE_LOADING);
        mLoadingView.setOnButtonClickListener(new QuestionListRetryListener(this));

        //初始化recycleview
        LinearLayoutManager ms = new LinearLayoutManager(getActivity());
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        mQuestionListXRecyclerView.setLayoutManager(ms);
        mQuestionListXRecyclerView.addItemDecoration(sectionDecoration = new SectionTopDecoration());
        // The post adapter is reused with source 0 and with question tags hidden.
        mQuestionListXRecyclerView.setAdapter(adapter = new CommunityPostAdapter(getActivity(), 0));
        adapter.setShowQuestionTag(false);
        // This fragment handles refresh and load-more itself; the first search is then posted with
        // no delay, so it runs on a later main-loop pass.
        mQuestionListXRecyclerView.setLoadingListener(this);
        //初始化数据
        scheduleSearch(false);
    }


    private void requestData() {
        requestCallback.cancel();
        // The fourth argument is true only for offset 0 with no tags; paging or any filter sends
        // false. The second argument is null here.
        CommunityApi.getQuestionContent(offset, null, tagIds, offset == 0 && tagIds.isEmpty(), requestCallback);
    }

    /**
     * 应用选中的筛选标签
     */
    public void applyFilter(List<QuestionFilterTagEntity> list) {
        // A null list leaves the filter unchanged.
        if (list == null) return;
        // Equal size plus containsAll treats a reordered selection as the same, so [A,B] against
        // [B,A] returns without a reload.
        List<QuestionFilterTagEntity> currentFilterList = filterAdapter.getDatas();
        //两边一样，就不过滤了
        if (currentFilterList.size() == list.size() && currentFilterList.containsAll(list)) return;
        // The filter row gets the new list before the tags and ids are rebuilt.
        filterAdapter.replaceDatas(list);
        updateFilterTags(list, false);
    }

    /**
     * 过滤一下，是否需要隐藏过滤视图
     */
    final void updateFilterTags(List<QuestionFilterTagEntity> list, boolean isDelay) {
        //1.包含需要修改的标签
        if (!filterTags.containsAll(list) || filterTags.size() != list.size()) {
            //2.修改标签
            filterTags.clear();
            filterTags.addAll(list);
            //更新服务器参数id
            tagIds.clear();
            // tagIds mirrors filterTags in order, one TagId per tag, and requestData sends it as
            // is.
            for (QuestionFilterTagEntity entity : filterTags) {
                tagIds.add(entity.TagId);
            }
            //4.触发数据更新
            scheduleSearch(isDelay);
        }
        //0.设置可见
        boolean visible = !list.isEmpty();
        // Visibility is updated even when the tags were unchanged; an empty list hides the row.
        setFilterVisible(visible);

    }

    final void updateLoadingState() {
        // The loading view is shown when the adapter has no subjects, and the list otherwise.
        boolean isEmpty = adapter.getSubjects().isEmpty();
        ButterKnife.apply(mLoadingView, isEmpty ? ButterKnifeActions.showAction : ButterKnifeActions.goneAction);
        ButterKnife.apply(mQuestionListXRecyclerView, isEmpty ? ButterKnifeActions.goneAction : ButterKnifeActions.showAction);
    }

    private void setFilterVisible(boolean channelVisible) {
        ButterKnife.Action<View> action = channelVisible ? ButterKnifeActions.showAction : ButterKnifeActions.goneAction;
        ButterKnife.apply(mQuestionFilterSelectedRecyclerView, action);
    }

    final void scheduleSearch(boolean isDelay) {
        // Removing everything first debounces: with isDelay true, repeated calls within a second
        // leave only the last search, run 1000 ms after it; a delay of 0 still runs later, not
        // inline.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(searchRunnable, isDelay ? 1000 : 0);
    }

    final void loadHint() {
        if(!hintEnabled){
            return;
        }
        new QuestionDelayTask(this).execute("");
    }

    final void showHint(boolean isShow) {
        if(!hintEnabled){
            return;
        }
        // Returns when detached or unbound, since the hint can be asked for after the views are
        // gone.
        if (!isAdded() || tv_hint == null) return;
        if (isShow) {
            tv_hint.setVisibility(View.VISIBLE);
        } else if (tv_hint.getVisibility() == View.VISIBLE) {
            TranslateAnimation ta = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                    0f,
                    TranslateAnimation.RELATIVE_TO_SELF,
                    0f,
                    TranslateAnimation.RELATIVE_TO_SELF,
                    0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF,
                    -1f);
            ta.setDuration(100);
            ta.setInterpolator(new LinearInterpolator());//匀速
            ta.setAnimationListener(new HintAnimationListener(this));
            tv_hint.startAnimation(ta);
        }
    }
}
