/*
 * Shows two grids of search keywords, saved history and hot keys, and reports a tapped keyword to
 * the hosting activity if that activity implements SearchHotKeyListener. A SearchHotKeyPresenter
 * loads the data and answers through showHistory and showList. Each of those builds its grid's
 * adapter on the first call and afterwards copies new lists into it. Deleting or clearing history
 * goes through a confirmation dialog, then to the presenter, and the same change is applied
 * directly to the adapter. A sticky HotHistoryEvent, received between onStart and onStop, marks
 * history as stale so it is reloaded when the activity is created again or the fragment is shown
 * again.
 */
package com.dortavel.search.ui.fragment;

import android.app.Activity;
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
import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.base.mvp.view.MvpView;
import com.dortavel.base.mvp.view.support.BaseMvpFragment;
import com.dortavel.common.util.Logger;
import com.dortavel.dongdongbroker.R;
import com.dortavel.module.adapter.ItemClickListenerHolder;
import com.dortavel.search.contract.SearchHotKeyContract;
import com.dortavel.search.adapter.HotTagAdapter;
import com.dortavel.search.presenter.SearchHotKeyPresenter;
import com.dortavel.search.support.SearchHotKeyListener;
import com.dortavel.search.entity.SearchHotKeyEntity;
import com.dortavel.widget.CommonDialog;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchHotKeyWordFragment extends BaseMvpFragment implements SearchHotKeyContract.SearchHotKeyView<SearchHotKeyEntity> {
    @BindView(R.id.vg_fshkw_history)
    RelativeLayout mHistoryTitleContainer;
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
    /**
     * Both adapters are created on the first showList or showHistory call and kept for the
     * fragment's life; null means that data has not arrived yet, which onActivityCreated uses to
     * decide what to load.
     */
    private HotTagAdapter hotKeyAdapter;
    private HotTagAdapter historyAdapter;
    /**
     * Non-null once initViews has run; it acts as the run-once guard because the root view and its
     * RecyclerViews are reused across view recreation.
     */
    private GridLayoutManager layoutManager;
    private final int spanCount = 3;
    /**
     * Set by onHotHistoryEvent and cleared only by showHistory, so history stays marked stale
     * until a reload actually delivers a list.
     */
    private boolean historyChanged;
    /**
     * Holds whichever confirmation dialog was opened last, so that dialog's own buttons can
     * dismiss it.
     */
    private CommonDialog confirmDialog;
    /**
     * Taken from the activity in onActivityCreated; it stays null if the activity does not
     * implement the interface, and keyword taps then do nothing.
     */
    private SearchHotKeyListener listener;


    private ItemClickListenerHolder.ItemClickListener hotKeyClickListener = new ItemClickListenerHolder.ItemClickListener() {
        @Override
        public void onItemClick(View holder, RecyclerView.ViewHolder viewHolder, int position) {
            // Looks up the tapped entry by adapter position and forwards only its SearchDesc text.
            SearchHotKeyEntity entity = hotKeyAdapter.getDatas().get(position);
            if (listener != null) {
                listener.onKeywordSelected(entity.SearchDesc);
            }
        }

        @Override
        public boolean onItemLongClick(View holder, RecyclerView.ViewHolder viewHolder, int position) {
            return false;
        }
    };

    private ItemClickListenerHolder.ItemClickListener historyClickListener = new ItemClickListenerHolder.ItemClickListener() {
        @Override
        public void onItemClick(View holder, RecyclerView.ViewHolder viewHolder, int position) {
            SearchHotKeyEntity entity = historyAdapter.getDatas().get(position);
            if (listener != null) {
                listener.onKeywordSelected(entity.SearchDesc);
            }
        }

        @Override
        public boolean onItemLongClick(View holder, RecyclerView.ViewHolder viewHolder, final int position) {
            // The entry and position are captured here and used later, when the user confirms.
            final SearchHotKeyEntity entity = historyAdapter.getDatas().get(position);
            confirmDialog = new CommonDialog(getActivity()).setMessage("确认删除该搜索历史？");
            confirmDialog.setListener(new CommonDialog.DialogListener() {
                @Override
                public void clickSure() {
                    if (confirmDialog != null) {
                        confirmDialog.dismiss();
                    }
                    ((SearchHotKeyContract.SearchHotKeyPresenterContract) getPresenter()).deleteHistory(entity.SearchDesc);
                    historyAdapter.getDatas().remove(position);
                    historyAdapter.notifyDataSetChanged();
                    updateHistoryVisibility(historyAdapter.getDatas());
                }

                @Override
                public void clickCancel() {
                    if (confirmDialog != null) {
                        confirmDialog.dismiss();
                    }
                }
            });
            confirmDialog.show();
            return false;
        }
    };

    public SearchHotKeyWordFragment() {
    }

    @Override
    public Presenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    public MvpView onCreateMvpView() {
        return asView();
    }

    /**
     * The getPresenter() results are cast to SearchHotKeyPresenterContract throughout this class,
     * and that cast holds because this is the presenter supplied.
     */
    public SearchHotKeyContract.SearchHotKeyPresenterContract createPresenter() {
        return new SearchHotKeyPresenter();
    }

    public SearchHotKeyContract.SearchHotKeyView asView() {
        return this;
    }

    private View rootView;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused across view recreation. It must be detached from
        // its old parent first, since a view can have only one parent. Siblings in that parent are
        // left in place.
        if (rootView != null) {
            //把rootView从它的父容器中移除，以便复用
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_search_hot_key_word, container, false);
        }
        // Bound on every call, including reuse, because the unbind in onDestroyView sets the view
        // fields to null.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.debug("SearchHotKey", "onViewCreated");
        initViews();
    }

    @Override
    public void onActivityCreated(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.debug("SearchHotKey", "onActivityCreated");
        // Resolved once; later recreations keep the first listener found.
        if (listener == null) {
            Activity activity = getActivity();
            if (activity instanceof SearchHotKeyListener) {
                listener = (SearchHotKeyListener) activity;
            }
        }
        // On first creation historyAdapter is null, so history loads; after that it reloads only
        // when an event has marked it stale.
        if (historyAdapter == null || historyChanged) {
            ((SearchHotKeyContract.SearchHotKeyPresenterContract) getPresenter()).loadHistory();
        }

        // Hot keys are requested only while no hot-key adapter exists, the local list before the
        // remote one, so reused views keep what they already show.
        if (hotKeyAdapter == null) {
            ((SearchHotKeyContract.SearchHotKeyPresenterContract) getPresenter()).loadLocalHotKeys();
            ((SearchHotKeyContract.SearchHotKeyPresenterContract) getPresenter()).loadHotKeys();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            Logger.debug("SearchHotKey", "onHiddenChanged:" + hidden);
        } else {
            // Becoming visible again reloads history only if a HotHistoryEvent arrived in the
            // meantime.
            if (historyChanged) {
                ((SearchHotKeyContract.SearchHotKeyPresenterContract) getPresenter()).loadHistory();
            }
            Logger.debug("SearchHotKey", "onHiddenChanged::" + hidden);
        }
    }

    private void initViews() {
        if (layoutManager == null) {
            layoutManager = new GridLayoutManager(getActivity(), spanCount);
            mHotKeyRv.setLayoutManager(layoutManager);

            GridLayoutManager historyLayoutManager = new GridLayoutManager(getActivity(), spanCount);
            mHistoryRv.setLayoutManager(historyLayoutManager);
            mLoadingView.setState(32);
            mLoadingView.setOnButtonClickListener(new LoadingView.OnButtonClickListener() {
                @Override
                public void btnClick(int buttonMode) {
                }
            });
        }
    }

    @OnClick(R.id.iv_fshkw_history)
    void onClearHistoryClick() {
        confirmDialog = new CommonDialog(getActivity()).setMessage("确认清空搜索历史？");
        confirmDialog.setListener(new CommonDialog.DialogListener() {
            @Override
            public void clickSure() {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
                // Records an analytics event through StatService before the history is cleared.
                StatService.onEvent(getActivity(), "1127", "删除", 1);
                ((SearchHotKeyContract.SearchHotKeyPresenterContract) getPresenter()).clearHistory();
                // Relies on showHistory having already created historyAdapter; the local list is
                // emptied so the header and grid hide at once.
                historyAdapter.getDatas().clear();
                historyAdapter.notifyDataSetChanged();
                updateHistoryVisibility(historyAdapter.getDatas());
            }

            @Override
            public void clickCancel() {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
            }
        });
        confirmDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields to null; rootView itself is kept for reuse by the next
        // onCreateView.
        unbinder.unbind();
    }

    @Override
    public void setLoadState(boolean isNoData, boolean isNotLogin, boolean error) {

    }

    @Override
    public void showList(ArrayList<SearchHotKeyEntity> list) {
        // The first list becomes the adapter's own backing list; later lists are copied into it by
        // updateAdapter.
        if (hotKeyAdapter == null) {
            hotKeyAdapter = new HotTagAdapter(getContext(), R.layout.item_search_hot_tag, list);
            hotKeyAdapter.setOnItemClickListener(hotKeyClickListener);
            mHotKeyRv.setAdapter(hotKeyAdapter);
        } else {
            updateAdapter(list, hotKeyAdapter);
        }
        // With zero entries both the title and the grid become GONE; with one or more, both are
        // shown.
        boolean hasHotKey = list.size() > 0;
        int visibility = hasHotKey ? View.VISIBLE : View.GONE;
        mHotKeyTitle.setVisibility(visibility);
        mHotKeyRv.setVisibility(visibility);
    }

    @Override
    public void showError(String msg) {
        // Every failure path shows the loading view in state 6 and hides only the hot-key grid;
        // the history grid is left as it is.
        setLoadingState(true, 6);
    }

    @Override
    public void showNoNetwork() {
        setLoadingState(true, 6);
    }

    @Override
    public void showLoadFailed() {
        setLoadingState(true, 6);
    }

    @Override
    public void showHistory(ArrayList<SearchHotKeyEntity> list) {
        if (historyAdapter == null) {
            historyAdapter = new HotTagAdapter(getContext(), R.layout.item_search_hot_tag, list);
            historyAdapter.setOnItemClickListener(historyClickListener);
            mHistoryRv.setAdapter(historyAdapter);
        } else {
            updateAdapter(list, historyAdapter);
        }
        updateHistoryVisibility(list);
        // Clearing the flag here, after data has arrived, means history counts as fresh only once
        // a list has actually been shown.
        historyChanged = false;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registering replays the last sticky HotHistoryEvent, so a change posted while the
        // fragment was stopped is still seen.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        Logger.debug("SearchHotKey", "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        Logger.debug("onStop", "onStart");
    }

    /**
     * Runs on the main thread and only flags the change; the reload waits until onActivityCreated
     * runs or the fragment is shown again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onHotHistoryEvent(com.dortavel.search.event.HotHistoryEvent event) {
        Logger.debug("SearchHotKey", "mHistoryChange");
        historyChanged = true;
    }

    private void updateAdapter(ArrayList<SearchHotKeyEntity> list, HotTagAdapter adapter) {
        // The identity check matters: if the adapter already holds this very list, clearing it
        // first would also empty the source and lose every item. A null backing list is left alone
        // and only a refresh is signalled.
        if (adapter.getDatas() != null && adapter.getDatas() != list) {
            adapter.getDatas().clear();
            adapter.getDatas().addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    private void setLoadingState(boolean hideList, int mode) {
        // hideList true hides the hot-key grid and shows the loading view in the given mode; false
        // does the reverse.
        mLoadingView.setState(mode);
        int contentVisibility = (hideList ? View.GONE : View.VISIBLE);
        int statVisibility = (hideList ? View.VISIBLE : View.GONE);
        mLoadingView.setVisibility(statVisibility);
        mHotKeyRv.setVisibility(contentVisibility);
    }

    private void updateHistoryVisibility(List list) {
        // Takes a raw List so it can receive both presenter results and the adapter's own list
        // after a delete or clear.
        boolean hasHistory = list.size() > 0;
        int visibility = hasHistory ? View.VISIBLE : View.GONE;
        mHistoryTitleContainer.setVisibility(visibility);
        mHistoryRv.setVisibility(visibility);
    }

    /**
     * Asks the presenter to save a searched keyword; the history grid is not touched here.
     */
    public void searchKeyword(String key) {
        ((SearchHotKeyContract.SearchHotKeyPresenterContract) getPresenter()).saveSearchKey(key);
    }
}
