/*
 * Lets the user pick a location from a list and returns the chosen entity to the caller, which
 * launches it through the static startActivityForResult with the previous choice as a parcelable
 * extra. onCreate binds the views, wires the refresh, load-more and retry listeners, reads the
 * previous choice and then starts the presenter. The presenter pushes rows back through updateData
 * into mPositionData, or through onParseSelectCommunitySuccess into mSearchData, and the single
 * adapter is pointed at whichever list applies. Search text, the keyboard's search action and
 * load-more offsets are all forwarded to the presenter. Tapping a row puts its entity under
 * KEY_RESULT and finishes.
 */
package com.dortavel.dongdongbroker.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import com.dortavel.circle.contract.LocationSearchContract.LocationPickerView;
import com.dortavel.circle.contract.LocationSearchContract.LocationSearchView;
import com.dortavel.circle.presenter.CommunitySearchPresenter;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.circle.SelectCommunityEntity;
import com.dortavel.module.circle.SelectCommunityAdapter;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.ButterKnifeActions;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class YeWenPublishLocationActivity extends BaseActivity2<LocationPickerView, LocationSearchView>
        implements LocationSearchView {
    /**
     * Request code passed to Activity.startActivityForResult; the caller matches it in its own
     * result callback.
     */
    public static final int REQUEST_CODE_LOCATION = 300;
    /**
     * Compared against ProjectName in topPrevLocation so that entry is never moved up.
     */
    public static final String NONE_POSITION_STRING = "不显示位置";
    public static final String KEY_LOCATION_DATA = "locationEntity";
    public static final String KEY_RESULT = "result";
    private static final String TITLE_STRING = "选择位置";

    @BindView(R.id.iv_back) ImageView ivBack;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_action) TextView tvAction;
    @BindView(R.id.llyt_tv_search) LinearLayout llytTvSearch;
    @BindView(R.id.et_search) EditText etSearch;
    @BindView(R.id.llyt_et_search) LinearLayout llytEtSearch;
    @BindView(R.id.lv_location_list) PullToRefreshListView lvLocationList;
    @BindView(R.id.load_view)
    LoadingView loadView;

    private Unbinder mUnbinder;
    private InputMethodManager mInputMethodManager;
    private SelectCommunityAdapter mAdapter;
    /**
     * Choice passed in by the caller; null when the caller supplied none.
     */
    private SelectCommunityEntity mPrevLocation;
    /**
     * Backs the adapter for the location list; updateData mutates this same object, so notifying
     * the adapter is enough to redraw.
     */
    private ArrayList<SelectCommunityEntity> mPositionData = new ArrayList<>();
    /**
     * Search results, kept apart so switchLocationData can restore the location list unchanged.
     */
    private ArrayList<SelectCommunityEntity> mSearchData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ye_wen_publish_location);
        mInputMethodManager = (InputMethodManager) getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Order matters: initView binds the views that initEvent and initData dereference.
        initView();
        initEvent();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideInputKeyboard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against onDestroy running when binding never happened.
        if (mUnbinder != null)
            mUnbinder.unbind();
    }

    //--------------------------------------- Configuration ------------------------------------------

    private void initView() {
        // Every @BindView field is null until this call, so it must precede all view access.
        mUnbinder = ButterKnife.bind(this);
        ButterKnife.apply(tvAction, ButterKnifeActions.hideAction);
        ButterKnife.apply(tvTitle, ButterKnifeActions.textSetter, TITLE_STRING);
        tvTitle.setCompoundDrawables(null, null, null, null);

        loadView.setState(32);
        // loadView is shown in place of the list whenever the adapter has no rows.
        lvLocationList.setEmptyView(loadView);
        // Both pull gestures start disabled; search results later turn the header on and load-more
        // on only when more pages exist.
        configPull2RefreshListView(false, false);
    }

    @OnClick({R.id.iv_back, R.id.llyt_tv_search})
    void onClickView(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.llyt_tv_search:
                getPresenter().onClear();
                break;
        }
    }

    @OnEditorAction(R.id.et_search)
    boolean onEditorAction(EditText v, int actionId, KeyEvent event) {
        // Only the search action is consumed; returning false lets the editor handle other actions
        // itself.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            getPresenter().onDone();
            // A new search reloads from offset 0.
            getPresenter().showLoading(true, 0);
            return true;
        }
        return false;
    }

    @OnTextChanged(R.id.et_search)
    void onTextChanged(CharSequence s) {
        // Fired on every edit, including when the field becomes empty.
        getPresenter().setKeyword(s.toString());
    }

    @OnItemClick(R.id.lv_location_list)
    void onItemClick(int position) {
        // The list wraps the adapter with header/footer rows, so position includes them and the
        // item is read through the wrapper rather than mAdapter.
        SelectCommunityEntity location = (SelectCommunityEntity) ((HeaderViewListAdapter) lvLocationList
                .getAdapter())
                .getItem(position);
        // A row without an entity gives RESULT_CANCELED, though the intent still carries the null
        // extra.
        int resultCode = (location == null ? RESULT_CANCELED : RESULT_OK);
        Intent intent = new Intent();
        intent.putExtra(KEY_RESULT, location);
        setResult(resultCode, intent);
        finish();
    }

    private void initEvent() {
        lvLocationList.setRefreshListener(new PullToRefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });
        loadView.setOnButtonClickListener(new LoadingView.OnButtonClickListener() {
            @Override
            public void btnClick(int type) {
                refreshData();
            }
        });
    }

    final void refreshData() {
        getPresenter().showLoading(true, 0);
    }

    final void loadMoreData() {
        // Offset is the current adapter row count, so with 20 rows shown the next request starts
        // at 20.
        getPresenter().showLoading(false, mAdapter.getCount());
    }

    private void initData() {
        Intent intent = getIntent();
        ensureArgument(intent);
        mAdapter = new SelectCommunityAdapter(this, mPositionData);
        // Highlights the caller's previous choice in the list.
        mAdapter.setSelectedCommunity(mPrevLocation);
        lvLocationList.setAdapter(mAdapter);
        // Called last because presenter callbacks use mAdapter.
        getPresenter().init();
    }

    private void ensureArgument(Intent intent) {
        // getParcelableExtra returns null when the launcher omitted the extra.
        mPrevLocation = (SelectCommunityEntity) intent.getParcelableExtra(KEY_LOCATION_DATA);
    }

    //--------------------------------------- Override ------------------------------------------
    @Override
    public LocationPickerView createPresenter() {
        return new CommunitySearchPresenter();
    }

    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        // Returns the application context; getActivity supplies the activity itself.
        return getApplicationContext();
    }

    @Override
    public LocationSearchView getUiRealization() {
        return this;
    }

    @Override
    public void updateData(List<SelectCommunityEntity> data, boolean isFirstLoading) {
        // The list is cleared only when isFirstLoading is false; otherwise rows are appended.
        // Example with isFirstLoading false, data [A,B,C] and a previous choice P (ProjectId 5)
        // not in it: addPrevLocation gives [A,B,C,P], topPrevLocation gives [A,P,B,C]. The
        // caller's list is modified in place.
        if (!isFirstLoading)
            mPositionData.clear();
        addPrevLocation(data, isFirstLoading);
        topPrevLocation(data);
        mPositionData.addAll(data);

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void toast(String text) {
        ActivityNavigator.showToast(this, text);
    }

    /**
     * Points the adapter back from search results to the location list.
     */
    public void switchLocationData() {
        mAdapter.setCommunities(mPositionData);
    }

    @Override
    public void onSwitchEditSearch() {
        // Swaps the tappable placeholder for the real edit box, then focuses it so the keyboard
        // attaches to it.
        ButterKnife.apply(llytEtSearch, ButterKnifeActions.showAction);
        ButterKnife.apply(llytTvSearch, ButterKnifeActions.goneAction);
        etSearch.requestFocus();
        showSoftKeyboard();
    }

    @Override
    public void onParseSelectCommunitySuccess(ArrayList<SelectCommunityEntity> data, boolean isFirst,
                                              boolean hasMore) {
        // Stops any running refresh or load-more indicator before showing the new page.
        resetListView();
        // A first page replaces earlier results; later pages are appended.
        if (isFirst) {
            mSearchData.clear();
        }
        mSearchData.addAll(data);
        loadView.setState(0);
        loadView.setContent("查找不到该社区");
        mAdapter.setCommunities(mSearchData);
        // The header is enabled in both branches; only load-more depends on hasMore.
        if (hasMore) {
            lvLocationList.setLoadMoreEnabled(true);
            lvLocationList.setHeaderEnabled(true);
        }
        else {
            lvLocationList.setLoadMoreEnabled(false);
            lvLocationList.setHeaderEnabled(true);
        }
    }

    @Override
    public String getEditText() {
        // Trimmed, so a field of spaces reads as empty.
        return etSearch.getText().toString().trim();
    }


    @Override
    public void notifyException() {
        // The retry button on loadView calls refreshData, restarting from offset 0.
        loadView.setState(6);
    }

    @Override
    public void resetListView() {
        lvLocationList.finishLoadMore();
        lvLocationList.finishRefresh();
    }


    //--------------------------------------- Public Methods ---------------------------------------

    public static void startActivityForResult(Activity activity, SelectCommunityEntity location) {
        Intent intent = new Intent(activity, YeWenPublishLocationActivity.class);
        // With no location the extra is absent, so the picker starts with no previous choice.
        if (location != null)
            intent.putExtra(KEY_LOCATION_DATA, location);
        activity.startActivityForResult(intent, REQUEST_CODE_LOCATION);
    }

    public void configPull2RefreshListView(boolean isRefreshEnable, boolean isLoadMoreEnable) {
        lvLocationList.setHeaderEnabled(isRefreshEnable);
        lvLocationList.setLoadMoreEnabled(isLoadMoreEnable);
    }

    //--------------------------------------- Private Methods --------------------------------------

    private void addPrevLocation(List<SelectCommunityEntity> data, boolean isFirstLoading) {
        // Appends the previous choice only when this is not a first load, it is set, equals()
        // finds no match in data, and its ProjectId is non-zero.
        if (!isFirstLoading && mPrevLocation != null && !data.contains(mPrevLocation)) {
            if (mPrevLocation.ProjectId != 0)
                data.add(mPrevLocation);
            else {
                return;
            }
        }
    }

    // Moves the previously chosen location to the second row, unless it is the "hide position" entry
    private void topPrevLocation(List<SelectCommunityEntity> data) {
        // position > 0 leaves an entry already at index 0 or absent (-1) alone; at index 3 it is
        // removed and reinserted at 1, pushing the old rows 1 and 2 down.
        int position = data.indexOf(mPrevLocation);
        if (position > 0 && !TextUtils.equals(mPrevLocation.ProjectName, NONE_POSITION_STRING)) {
            data.add(1, data.remove(position));
        }
    }

    private void showSoftKeyboard() {
        // Forced show, called right after requestFocus so etSearch is the target.
        mInputMethodManager.showSoftInput(etSearch, InputMethodManager.SHOW_FORCED);
    }

    private void hideInputKeyboard() {
        // getCurrentFocus can be null when no view has focus; a window token is needed to hide the
        // keyboard.
        View view = getCurrentFocus();
        if (view != null) {
            mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
