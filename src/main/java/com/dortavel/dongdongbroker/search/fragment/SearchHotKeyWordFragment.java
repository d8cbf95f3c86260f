/*
 * Shows two three-column tag grids, local search history and hot keywords, and passes a tapped
 * tag's text to the hosting activity through SearchTagListener. SearchHotKeyPresenter delivers
 * history to onLocalHistoryData and hot keywords to onData; the failure callbacks swap the hot-key
 * grid for the loading view. History reload is steered by mHistoryChange: a HotKeyHistoryEvent,
 * received while registered between onStart and onStop, sets it, onActivityCreated or becoming
 * visible then calls refreshHistory, and onLocalHistoryData clears it. Clearing all history or one
 * entry first asks for confirmation in a CommonDialog.
 */
package com.dortavel.dongdongbroker.search.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.mobstat.StatService;
import com.dortavel.base.mvp.view.support.BaseMvpFragment;
import com.dortavel.common.util.LogUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.event.search.HotKeyHistoryEvent;
import com.dortavel.entity.search.SearchHotKeyEntity;
import com.dortavel.module.recycler.MultiItemTypeAdapter;
import com.dortavel.module.search.SearchTagAdapter;
import com.dortavel.module.contract.search.HistoryContract;
import com.dortavel.search.presenter.SearchHotKeyPresenter;
import com.dortavel.search.SearchTagListener;
import com.dortavel.widget.CommonDialog;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Do: 热词 & 历史记录
 */
public class SearchHotKeyWordFragment extends BaseMvpFragment<HistoryContract.HistoryPresenter, HistoryContract.HistoryView> implements HistoryContract.HistoryView<SearchHotKeyEntity> {

    /**
     * Filled on each bind in onCreateView and released in onDestroyView, so every bind is paired
     * with one unbind.
     */
    Unbinder unbinder;
    @BindView(R.id.rv_fshkw_history)
    RecyclerView mHistoryRv;
    @BindView(R.id.rv_fshkw_hot_key)
    RecyclerView mHotKeyRv;
    @BindView(R.id.llyt_fshkw_tag_container)
    LinearLayout mContainer;
    @BindView(R.id.lv_faf_loading)
    LoadingView mLoadingView;
    @BindView(R.id.tv_fshkw_hot_key_title)
    TextView mHotKeyTitle;
    @BindView(R.id.vg_fshkw_history)
    RelativeLayout mHistoryTitleContainer;

    /**
     * Created on the first data for each grid; onActivityCreated also reads them as markers of
     * whether that data still has to be loaded.
     */
    SearchTagAdapter mHistoryAdapter, mHotAdapter;
    /**
     * Cached so onCreateView can hand back the same tree, with its grids and adapters, after the
     * view is destroyed.
     */
    private View mRootView;
    private GridLayoutManager mLayoutManager;
    private final int MAX_COLUMN_COUNT = 3;
    /**
     * Set in onActivityCreated only if the activity implements SearchTagListener; while null,
     * tapping a tag does nothing.
     */
    SearchTagListener mActivityListener;
    //热词界面，搜索界面，是否需要刷新历史记录
    private boolean mHistoryChange;//开始刷新历史，需要从本地获取

    public SearchHotKeyWordFragment() {
        // Required empty public constructor
    }

    @Override
    public HistoryContract.HistoryPresenter createPresenter() {
        return new SearchHotKeyPresenter();
    }

    @Override
    public HistoryContract.HistoryView getUiRealization() {
        return this;
    }

    /**
     * Reuses the cached root after detaching it from its old parent, since a view that still has a
     * parent cannot be added again. Siblings in that parent are left in place.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView != null) {
            ViewGroup vg = (ViewGroup) mRootView.getParent();
            if (vg != null) {
                vg.removeView(mRootView);
            }
        } else {
            mRootView = inflater.inflate(R.layout.fragment_search_hot_key_word, container, false);
        }
        unbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.logObject("SearchHotKey", "onViewCreated");
        initUi();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.logObject("SearchHotKey", "onActivityCreated");
        if (mActivityListener == null && getActivity() instanceof SearchTagListener) {
            mActivityListener = (SearchTagListener) getActivity();
        }
        // History is read on the first creation, or again if an event flagged a change since the
        // last load.
        if (mHistoryAdapter == null || mHistoryChange) {//历史记录适配器是空，或者需要刷新时加载本地
            getPresenter().refreshHistory();
        }
        // Hot keys are fetched once per fragment instance; after mHotAdapter exists, a recreated
        // view keeps showing the cached adapter.
        if (mHotAdapter == null) {
            getPresenter().initHotKey();
            getPresenter().loadData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            LogUtils.logObject("SearchHotKey", "onHiddenChanged:" + hidden);
        } else {
            // Becoming visible reloads history only when flagged, so switching back without a
            // change costs no read.
            if (mHistoryChange) {
                getPresenter().refreshHistory();
            }
            LogUtils.logObject("SearchHotKey", "onHiddenChanged::" + hidden);
        }
    }

    private void initUi() {
        // mLayoutManager marks the first run; each grid gets its own GridLayoutManager because one
        // manager cannot be attached to two RecyclerViews.
        if (mLayoutManager == null) {
            mLayoutManager = new GridLayoutManager(getActivity(), MAX_COLUMN_COUNT);
            mHotKeyRv.setLayoutManager(mLayoutManager);

            GridLayoutManager historyLayout = new GridLayoutManager(getActivity(), MAX_COLUMN_COUNT);
            mHistoryRv.setLayoutManager(historyLayout);

            mLoadingView.setState(32);
            mLoadingView.setOnButtonClickListener(new LoadingView.OnButtonClickListener() {
                @Override
                public void btnClick(int state) {
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop; as the subscriber is sticky, EventBus hands
        // over the last sticky HotKeyHistoryEvent it still holds at each registration.
        EventBus.getDefault().register(this);
        LogUtils.logObject("SearchHotKey", "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        LogUtils.logObject("onStop", "onStart");
    }

    @Override
    public void onDataStatus(boolean isRefresh, boolean isLoadMore, boolean isDataChange) {
    }

    @Override
    public void onData(ArrayList<SearchHotKeyEntity> item) {
        if (mHotAdapter == null) {
            mHotAdapter = new SearchTagAdapter(getContext(), R.layout.item_search_hot_tag, item);
            mHotAdapter.setOnItemClickListener(mHotClickListener);
            mHotKeyRv.setAdapter(mHotAdapter);
        } else {
            notifyAdapter(item, mHotAdapter);
        }
        // Title and grid are shown or hidden together, so an empty hot-key list leaves no bare
        // heading.
        boolean show = item.size() > 0;
        mHotKeyTitle.setVisibility(show ? View.VISIBLE : View.GONE);
        mHotKeyRv.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDataFail(String msg) {
        // All three failures use state 6 and hide only the hot-key grid; the history section is
        // untouched.
        setLoadViewVisibility(true, 6);
    }

    @Override
    public void onDataNetworkException() {
        setLoadViewVisibility(true, 6);
    }

    @Override
    public void onDataException() {
        setLoadViewVisibility(true, 6);
    }

    @Override
    public void onLocalHistoryData(ArrayList<SearchHotKeyEntity> item) {
        if (mHistoryAdapter == null) {
            mHistoryAdapter = new SearchTagAdapter(getContext(), R.layout.item_search_hot_tag, item);
            mHistoryAdapter.setOnItemClickListener(mHistoryClickListener);
            mHistoryRv.setAdapter(mHistoryAdapter);
        } else {
            notifyAdapter(item, mHistoryAdapter);
        }
        setHistoryLayoutVisible(item);
        // Cleared only after the adapter holds the new list, ending the reload that
        // onActivityCreated or onHiddenChanged started.
        mHistoryChange = false;
    }

    @OnClick(R.id.iv_fshkw_history)
    void onClearHistoryClick() {
        // The dialog goes into the shared commonDialog field, replacing any earlier reference, so
        // the callbacks dismiss whichever dialog was opened last.
        commonDialog = new CommonDialog(getActivity()).setContent("确认清空搜索历史？");
        commonDialog.setListener(new CommonDialog.DialogListener() {
            @Override
            public void clickSure() {
                if (commonDialog != null) commonDialog.dismiss();
                StatService.onEvent(getActivity(), "1127", "删除", 1);
                getPresenter().clearHistory();
                // The adapter's list is emptied directly so the grid clears at once, and
                // setHistoryLayoutVisible then hides the history title and grid.
                mHistoryAdapter.getDatas().clear();
                mHistoryAdapter.notifyDataSetChanged();
                setHistoryLayoutVisible(mHistoryAdapter.getDatas());
            }

            @Override
            public void clickCancel() {
                if (commonDialog != null) commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }

    private void notifyAdapter(ArrayList<SearchHotKeyEntity> item, SearchTagAdapter adapter) {
        // Same identity guard as elsewhere: clearing the adapter's own list before addAll would
        // lose every item.
        if (adapter.getDatas() != null && adapter.getDatas() != item) {//不是同一个列表
            adapter.getDatas().clear();
            adapter.getDatas().addAll(item);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * @param visible 当前状态
     */
    private void setLoadViewVisibility(boolean visible, int status) {
        mLoadingView.setState(status);
        int loadingViewVisibility = visible ? View.VISIBLE : View.GONE;
        int ptvVisibility = visible ? View.GONE : View.VISIBLE;
        mLoadingView.setVisibility(loadingViewVisibility);
        mHotKeyRv.setVisibility(ptvVisibility);
    }

    private MultiItemTypeAdapter.OnRecyclerItemClickListener mHotClickListener = new MultiItemTypeAdapter.OnRecyclerItemClickListener() {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            // position indexes the adapter's data list directly, so it must match the list the
            // grid currently shows.
            SearchHotKeyEntity item = mHotAdapter.getDatas().get(position);
            if (mActivityListener != null) {
                mActivityListener.onTagSelected(item.SearchDesc);
            }
        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
            return false;
        }
    };

    private MultiItemTypeAdapter.OnRecyclerItemClickListener mHistoryClickListener = new MultiItemTypeAdapter.OnRecyclerItemClickListener() {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            SearchHotKeyEntity item = mHistoryAdapter.getDatas().get(position);
            if (mActivityListener != null) {
                mActivityListener.onTagSelected(item.SearchDesc);
            }
        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, final int position) {
            // The entry and its position are captured at long-press time; after confirming, the
            // presenter gets the entry's text and the item at that captured position is removed
            // from the grid.
            final SearchHotKeyEntity item = mHistoryAdapter.getDatas().get(position);
            commonDialog = new CommonDialog(getActivity()).setContent("确认删除该搜索历史？");
            commonDialog.setListener(new CommonDialog.DialogListener() {
                @Override
                public void clickSure() {
                    if (commonDialog != null) commonDialog.dismiss();
                    getPresenter().saveHistory(item.SearchDesc);
                    mHistoryAdapter.getDatas().remove(position);
                    mHistoryAdapter.notifyDataSetChanged();
                    setHistoryLayoutVisible(mHistoryAdapter.getDatas());
                }

                @Override
                public void clickCancel() {
                    if (commonDialog != null) commonDialog.dismiss();
                }
            });
            commonDialog.show();
            return false;
        }
    };

    CommonDialog commonDialog;

    /**
     * 设置历史布局是否显示
     */
    final void setHistoryLayoutVisible(List items) {
        // An empty list hides the history title row and grid; any entry shows both.
        boolean visible = items.size() > 0;
        mHistoryTitleContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        mHistoryRv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void saveSearchText(String text) {
        // Forwards the text to the presenter's loadHistory.
        getPresenter().loadHistory(text);
    }

    /**
     * 刷新历史记录发送变化时
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onHotHistoryEvent(HotKeyHistoryEvent event) {
        LogUtils.logObject("SearchHotKey", "mHistoryChange");
        mHistoryChange = true;
    }

}
