/*
 * Shows a paged list of posts for one tag. The list is fetched through a presenter using the
 * offset plus the tag id, tag type and sort type read from the fragment arguments. A request goes
 * out 500 ms after the fragment becomes visible, on pull-to-refresh and on load-more, and the
 * presenter answers through onTagDataLoaded or onLoadFinished. When the offset is 0 the adapter is
 * rebuilt, with header rows when sortType is 0; later pages are appended. offset, pageSize and
 * loadMorePending are shared by the listener and both callbacks, so a load-more that ends without
 * data can step the offset back.
 */
package com.dortavel.search.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.base.mvp.view.MvpView;
import com.dortavel.base.mvp.view.support.BaseMvpFragment;
import com.dortavel.circle.adapter.CommunityPostAdapter;
import com.dortavel.circle.entity.SubjectListEntity;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.search.contract.SearchListByTagContract;
import com.dortavel.search.presenter.SearchListByTagPresenter;
import com.dortavel.search.entity.SearchListByTagIdEntity;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class SearchListByTagFragment extends BaseMvpFragment implements SearchListByTagContract.View {

    @BindView(R.id.rv_tag_data)
    XRecyclerView rvTagData;
    @BindView(R.id.lv_empty)
    LoadingView lvEmpty;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    Unbinder unbinder;

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String SORT_TYPE = "SortType";
    private static final String TAG_ID = "TagId";
    private static final String TAG_TYPE = "TagType";
    private static final String TAG_NAME = "tagName";

    private View rootView;

    private CommunityPostAdapter adapter;
    private int sortType;
    private int tagId;
    private int tagType;
    private String tagName;
    /**
     * Row offset of the next request; 0 means the first page, which onTagDataLoaded treats as a
     * full replace.
     */
    private int offset;
    /**
     * Step added on each load-more; it starts at 20 and is replaced by entity.PageSize after every
     * successful load.
     */
    private int pageSize = 20;
    /**
     * True only between a load-more request and its answer, so onLoadFinished knows whether to
     * undo the offset step.
     */
    private boolean loadMorePending;

    /**
     * The values go into the arguments Bundle, which the framework keeps across fragment
     * recreation, and onCreate reads them back.
     */
    public static SearchListByTagFragment newInstance(int sortType, int tagId, int tagType,String tagName) {
        SearchListByTagFragment fragment = new SearchListByTagFragment();
        Bundle args = new Bundle();
        args.putInt(SORT_TYPE, sortType);
        args.putInt(TAG_ID, tagId);
        args.putInt(TAG_TYPE, tagType);
        args.putString(TAG_NAME, tagName);
        fragment.setArguments(args);
        return fragment;
    }

    public SearchListByTagContract.Presenter createPresenter() {
        return new SearchListByTagPresenter();
    }

    public SearchListByTagContract.View getContractView() {
        return this;
    }

    @Override
    public Presenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    public MvpView onCreateMvpView() {
        return getContractView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults of 0 and null.
        if (getArguments() != null) {
            sortType = getArguments().getInt(SORT_TYPE);
            tagId = getArguments().getInt(TAG_ID);
            tagType = getArguments().getInt(TAG_TYPE);
            tagName = getArguments().getString(TAG_NAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView is kept across view recreation, and a View can have only one parent, so it is
        // detached before being returned again; adding it while still attached would throw
        // IllegalStateException.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_search_list_by_tag, container, false);
        }
        // Bound again on every view creation because onDestroyView unbinds.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
        setupTagView();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvTagData.setLayoutManager(linearLayoutManager);
        rvTagData.setLoadingListener(loadingListener);
        lvEmpty.setVisibility(View.GONE);
        // The adapter outlives the view, and because the same rootView and recycler are reused,
        // setting it once keeps the loaded rows.
        if (adapter == null) {
            adapter = new CommunityPostAdapter(getActivity(), 0);
            rvTagData.setAdapter(adapter);
        }
    }

    private void setupTagView() {
        // With a null or empty tagName the label keeps the visibility set in the layout.
        if (!StringUtils.isEmpty(tagName)) {
            tvTag.setText(tagName);
            tvTag.setVisibility(StringUtils.isEmpty(tagName) ? View.GONE : View.VISIBLE);
        }
    }

    XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            // A refresh restarts at offset 0 and clears the pending flag, so a later
            // onLoadFinished does not roll the offset back below 0.
            offset = 0;
            loadMorePending = false;
            ((SearchListByTagContract.Presenter) getPresenter()).loadTagData(offset, tagId, tagType, sortType);
        }

        @Override
        public void onLoadMore() {
            // Example: offset 0 and pageSize 20 request offset 20; if onLoadFinished then arrives
            // instead of data, the offset returns to 0.
            offset += pageSize;
            loadMorePending = true;
            ((SearchListByTagContract.Presenter) getPresenter()).loadTagData(offset, tagId, tagType, sortType);
        }
    };

    /**
     * On the first page with sortType 0, two communities and three posts become seven rows: a
     * header, the two communities, a second header and the three posts. Any other sort type gets
     * only the posts. Later pages append entity.List as it is.
     */
    @Override
    public void onTagDataLoaded(SearchListByTagIdEntity entity, boolean hasMore) {
        loadMorePending = false;
        List<SubjectListEntity> list = new ArrayList<>();
        List<SubjectListEntity> circleList = new ArrayList<>();
        if (offset == 0) {
            if (sortType == 0) {
                if (entity.CommunityInfoList != null && !entity.CommunityInfoList.isEmpty()) {
                    SubjectListEntity em = new SubjectListEntity();
                    em.Title = "圈子";
                    em.IconType = 1002;
                    // addAll copies references, so setting IconType 1003 also changes the
                    // community objects held by entity.
                    circleList.addAll(entity.CommunityInfoList);
                    for (int i = 0; i < circleList.size(); i++) {
                        circleList.get(i).IconType = 1003;
                    }
                    list.addAll(circleList);
                    // The header is inserted at index 0 after the community rows are added, so it
                    // leads them.
                    list.add(0, em);
                }
                if (entity.List != null && entity.List.size() > 0) {
                    SubjectListEntity em = new SubjectListEntity();
                    em.Title = "文章";
                    em.IconType = 1002;
                    list.add(em);
                    list.addAll(entity.List);
                }
            } else {
                if (entity.List != null && entity.List.size() > 0) {
                    list.addAll(entity.List);
                }
            }
            adapter.setData(list);
        } else {
            // Pages after the first append only entity.List; community rows come only with the
            // first page.
            adapter.addData(entity.List);
        }
        // The page size from the answer sets the step for the next load-more.
        pageSize = entity.PageSize;
        lvEmpty.setState(35);
        // The empty view shows only when the adapter has no rows, and the recycler is hidden in
        // that case.
        lvEmpty.setVisibility(adapter.getItemCount() <= 0 ? View.VISIBLE : View.GONE);
        rvTagData.setVisibility(adapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
        // finishLoading turns load-more back on, so disableLoadMore has to run after it.
        finishLoading();
        if (!hasMore) {
            disableLoadMore();
        }
    }

    /**
     * Ends both loading indicators. If a load-more was pending, its step is undone so the next
     * load-more asks for the same page again; for example, offset 40 with pageSize 20 goes back to
     * 20.
     */
    @Override
    public void onLoadFinished() {
        if (loadMorePending) {
            offset -= pageSize;
            loadMorePending = false;
        }
        finishLoading();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible, the first page is requested again after 500 ms.
        // The Handler posts to the looper of the thread calling this method.
        if (isVisibleToUser) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    offset = 0;
                    loadMorePending = false;
                    ((SearchListByTagContract.Presenter) getPresenter()).loadTagData(offset, tagId, tagType, sortType);
                }
            }, 500);
        }
    }

    /**
     * Both indicators are stopped whichever one started, and load-more is turned on again.
     */
    private void finishLoading() {
        rvTagData.refreshComplete();
        rvTagData.loadMoreComplete();
        rvTagData.setLoadingMoreEnabled(true);
    }

    private void disableLoadMore() {
        rvTagData.setLoadingMoreEnabled(false);
    }

}
