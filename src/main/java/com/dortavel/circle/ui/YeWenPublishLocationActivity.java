/*
 * Lets the user pick a community as the location for a post, returning the choice to the calling
 * activity through setResult. The activity acts as the view of a presenter created through the
 * base class hooks. Taps, search-box edits and pull gestures call the presenter, and the presenter
 * calls back showCommunities, showSearchResults, showLoadError and stopLoading. One
 * CommunityAdapter serves both modes: it starts on locationList and is switched to searchList once
 * search results arrive.
 */
package com.dortavel.circle.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.dortavel.base.BaseActivity2;
import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.base.mvp.view.MvpView;
import com.dortavel.circle.adapter.CommunityAdapter;
import com.dortavel.circle.contract.YeWenPublishLocationContract;
import com.dortavel.circle.entity.SelectCommunityEntity;
import com.dortavel.circle.presenter.YeWenPublishLocationPresenter;
import com.dortavel.dongdongbroker.R;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.ViewProperty;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class YeWenPublishLocationActivity extends BaseActivity2 implements YeWenPublishLocationContract.View {
    /**
     * Rows of the normal community list; this is the list the adapter is built with.
     */
    private ArrayList<SelectCommunityEntity> locationList = new ArrayList();
    /**
     * Accumulates pages of search results; it is cleared only when a refresh arrives.
     */
    private ArrayList<SelectCommunityEntity> searchList = new ArrayList();
    /**
     * Current location passed in by start. It is null when start was given null.
     */
    private SelectCommunityEntity selectedEntity;
    private CommunityAdapter adapter;
    private InputMethodManager inputMethodManager;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.llyt_et_search)
    LinearLayout llytEtSearch;
    @BindView(R.id.llyt_tv_search)
    LinearLayout llytTvSearch;
    @BindView(R.id.load_view)
    LoadingView loadView;
    @BindView(R.id.lv_location_list)
    PullToRefreshListView lvLocationList;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_action)
    TextView tvAction;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private Unbinder unbinder;

    /**
     * Back closes the screen without setting a result, so the caller sees a cancel. The search bar
     * hands control to the presenter's openSearch.
     */
    @OnClick({R.id.iv_back, R.id.llyt_tv_search})
    void onClickView(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.llyt_tv_search:
                ((YeWenPublishLocationContract.Presenter) getPresenter()).openSearch();
                break;
        }
    }

    @OnEditorAction(R.id.et_search)
    boolean onEditorAction(EditText view, int actionId, KeyEvent s) {
        // 3 is the IME "search" action
        if (actionId != 3) {
            return false;
        }
        ((YeWenPublishLocationContract.Presenter) getPresenter()).submitSearch();
        ((YeWenPublishLocationContract.Presenter) getPresenter()).loadCommunities(true, 0);
        // Returning true consumes the search key after submitSearch and a refresh load from offset
        // 0 have both been started. Other actions return false and keep their default handling.
        return true;
    }

    /**
     * Runs after every change to the search box and passes the full current text, not just the
     * changed part.
     */
    @OnTextChanged(value = R.id.et_search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onTextChanged(CharSequence s) {
        ((YeWenPublishLocationContract.Presenter) getPresenter()).search(s.toString());
    }

    @OnItemClick(R.id.lv_location_list)
    void onItemClick(int position) {
        // The list's adapter is read back as a HeaderViewListAdapter, whose getItem maps the raw
        // position, header rows included, onto the wrapped data and may return null.
        SelectCommunityEntity data = (SelectCommunityEntity) ((HeaderViewListAdapter) this.lvLocationList.getAdapter()).getItem(position);
        Intent intent = new Intent();
        intent.putExtra("result", data);
        // -1 is Activity.RESULT_OK and 0 is RESULT_CANCELED. A tap on a row with no entity
        // therefore still closes the screen but reports a cancel. The caller finds the choice
        // under the "result" extra.
        setResult(data == null ? 0 : -1, intent);
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ye_wen_publish_location);
        // "input_method" is the system service name for the input method manager, used later to
        // show and hide the keyboard.
        this.inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService("input_method");
        // initViews must run first, because it binds the fields that initListeners and initData
        // use.
        initViews();
        initListeners();
        initData();
    }

    protected void onPause() {
        super.onPause();
        hideSoftInput();
    }

    protected void onDestroy() {
        super.onDestroy();
        // unbinder is set only in initViews, so it is null if onCreate stopped earlier.
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
    }

    private void initViews() {
        this.unbinder = ButterKnife.bind(this);
        ButterKnife.apply(this.tvAction, ViewProperty.GONE);
        ButterKnife.apply(this.tvTitle, ViewProperty.TEXT, "选择位置");
        this.tvTitle.setCompoundDrawables(null, null, null, null);
        // The loading view doubles as the list's empty view, so it appears whenever the adapter
        // has no rows.
        this.loadView.setState(32);
        this.lvLocationList.setEmptyView(this.loadView);
        // Both pull gestures start disabled; showSearchResults enables them later.
        setPullEnabled(false, false);
    }

    private void initListeners() {
        this.lvLocationList.setmListViewListener(new PullToRefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        // Any button press on the loading view, whatever its mode, retries with a full refresh
        // from offset 0.
        this.loadView.setOnButtonClickListener(new LoadingView.OnButtonClickListener() {
            @Override
            public void btnClick(int mode) {
                refresh();
            }
        });
    }

    private void refresh() {
        ((YeWenPublishLocationContract.Presenter) getPresenter()).loadCommunities(true, 0);
    }

    /**
     * The next page starts at the adapter's row count. For example, with 20 rows shown the
     * presenter is asked for rows from offset 20, without refreshing.
     */
    private void loadMore() {
        ((YeWenPublishLocationContract.Presenter) getPresenter()).loadCommunities(false, this.adapter.getCount());
    }

    private void initData() {
        // The entity is read first so the adapter can mark it as current from the start.
        readIntent(getIntent());
        this.adapter = new CommunityAdapter(this, this.locationList);
        this.adapter.setCurrentEntity(this.selectedEntity);
        this.lvLocationList.setAdapter(this.adapter);
        ((YeWenPublishLocationContract.Presenter) getPresenter()).loadInitialData();
    }

    private void readIntent(Intent intent) {
        this.selectedEntity = (SelectCommunityEntity) intent.getParcelableExtra("locationEntity");
    }

    @Override
    public Presenter createPresenter() {
        return createLocationPresenter();
    }

    @Override
    public MvpView createView() {
        return createLocationView();
    }

    public YeWenPublishLocationContract.Presenter createLocationPresenter() {
        return new YeWenPublishLocationPresenter();
    }

    public YeWenPublishLocationContract.View createLocationView() {
        return this;
    }

    public Context getContext() {
        return getApplicationContext();
    }

    public void showCommunities(List<SelectCommunityEntity> communities, boolean isRefresh) {
        if (!isRefresh) {
            this.locationList.clear();
        }
        // The passed list is changed in place: the selected entity may be appended to it and then
        // moved to index 1. Only after that are its rows copied into locationList and the adapter
        // told to redraw.
        addSelectedEntity(communities, isRefresh);
        moveSelectedEntityToTop(communities);
        this.locationList.addAll(communities);
        this.adapter.notifyDataSetChanged();
    }

    private void addSelectedEntity(List<SelectCommunityEntity> list, boolean isRefresh) {
        // An entity with ProjectId 0 is never appended, nor one that the list already holds by
        // equals. This lets the current choice appear in a non-refresh page even when that page
        // lacks it.
        if (!isRefresh && this.selectedEntity != null && !list.contains(this.selectedEntity) && this.selectedEntity.ProjectId != 0) {
            list.add(this.selectedEntity);
        }
    }

    // Moves the selected community to the second position of the list
    private void moveSelectedEntityToTop(List<SelectCommunityEntity> list) {
        // Example: for [A, B, C, S] with S selected, index is 3; the remove yields [A, B, C] and
        // the insert at 1 gives [A, S, B, C]. An index of 0 or -1 (absent) leaves the list
        // unchanged, and an entity whose name equals the literal compared here is never moved.
        int index = list.indexOf(this.selectedEntity);
        if (index > 0 && !TextUtils.equals(this.selectedEntity.ProjectName, "不显示位置")) {
            list.add(1, list.remove(index));
        }
    }

    public void showToast(String text) {
        ToastUtil.show((Context) this, (Object) text);
    }

    public void setPullEnabled(boolean isRefresh, boolean isLoadMore) {
        this.lvLocationList.setPullRefreshEnable(isRefresh);
        this.lvLocationList.setPullLoadEnable(isLoadMore);
    }

    public void prepareSearch() {
        // Swaps the tappable search placeholder for the real input box, then focuses the box so
        // that the keyboard opened next attaches to it.
        ButterKnife.apply(this.llytEtSearch, ViewProperty.VISIBLE);
        ButterKnife.apply(this.llytTvSearch, ViewProperty.HIDDEN);
        this.etSearch.requestFocus();
        showSoftInput();
    }

    public void showSearchResults(ArrayList<SelectCommunityEntity> searchResults, boolean isRefresh, boolean hasMore) {
        // Pull indicators are stopped first, so the refresh or load-more gesture that triggered
        // this load ends its animation.
        stopLoading();
        if (isRefresh) {
            this.searchList.clear();
        }
        this.searchList.addAll(searchResults);
        this.loadView.setState(0);
        this.loadView.setContent("查找不到该社区");
        // From here on the adapter shows search results instead of locationList. Refresh stays
        // enabled either way, while load-more stays on only while hasMore is true.
        this.adapter.setData(this.searchList);
        if (hasMore) {
            this.lvLocationList.setPullLoadEnable(true);
            this.lvLocationList.setPullRefreshEnable(true);
            return;
        }
        this.lvLocationList.setPullLoadEnable(false);
        this.lvLocationList.setPullRefreshEnable(true);
    }

    public String getSearchText() {
        return this.etSearch.getText().toString().trim();
    }

    public void showLoadError() {
        this.loadView.setState(6);
    }

    public void stopLoading() {
        this.lvLocationList.stopRefresh();
        this.lvLocationList.stopLoadMore();
    }

    private void showSoftInput() {
        this.inputMethodManager.showSoftInput(this.etSearch, 2);
    }

    private void hideSoftInput() {
        // The keyboard is hidden through the window of the focused view; with no focused view
        // there is no window token, so nothing is done.
        View view = getCurrentFocus();
        if (view != null) {
            this.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The entity is added only when it is non-null, otherwise readIntent gets null. 300 is the
     * request code the caller receives in onActivityResult along with the "result" extra.
     */
    public static void start(Activity context, SelectCommunityEntity selectedEntity) {
        Intent intent = new Intent(context, YeWenPublishLocationActivity.class);
        if (selectedEntity != null) {
            intent.putExtra("locationEntity", selectedEntity);
        }
        context.startActivityForResult(intent, 300);
    }
}
