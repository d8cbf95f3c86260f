/*
 * Shows the posts for one tag, page by page, using an offset. newInstance stores the sort type,
 * tag id, tag type and tag name as arguments, and onCreate copies them into fields. Start and
 * PageSize are shared by every load path: becoming visible or pulling to refresh resets Start to
 * 0, loading more adds PageSize, and a failure undoes that step. getDataSuccess replaces the
 * adapter's contents for offset 0 and appends for any other offset, then switches between the list
 * and the empty view.
 */
package com.dortavel.dongdongbroker.search.fragment;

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

import com.dortavel.module.contract.search.SearchByTagContract;
import com.dortavel.base.mvp.view.support.BaseMvpFragment;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.circle.SubjectListEntity;
import com.dortavel.entity.search.SearchListByTagIdEntity;
import com.dortavel.module.circle.CommunityPostAdapter;
import com.dortavel.search.presenter.SearchListByTagPresenter;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;

public class SearchListByTagFragment extends BaseMvpFragment<SearchByTagContract.SearchByTagPresenter, SearchByTagContract.SearchByTagView>
        implements SearchByTagContract.SearchByTagView {
    private static final String ARG_SORTTYPE = "SortType";
    private static final String ARG_TAGID = "TagId";
    private static final String ARG_TAGTYPE = "TagType";
    private static final String ARG_TAGNAME = "tagName";
    @BindView(R.id.rv_tag_data)
    XRecyclerView rvTagData;
    @BindView(R.id.lv_empty)
    LoadingView  lvEmpty;
    @BindView(R.id.tv_tag)
    TextView     tvTag;
    int  SortType;
    /**
     * Offset of the page most recently requested; 0 means the first page, which getDataSuccess
     * treats differently from later ones.
     */
    int  Start;
    /**
     * Step used by load more; it is 20 until the first success replaces it with the PageSize the
     * response carries.
     */
    int  PageSize = 20;
    int  TagId;
    int  TagType;
    Unbinder unbinder;

    private View                mRootView;
    private CommunityPostAdapter mAdapter;
    private String TagName;

    public static SearchListByTagFragment newInstance(int sortType, int tagId, int tagType, String tagName) {
        SearchListByTagFragment fragment = new SearchListByTagFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SORTTYPE, sortType);
        args.putInt(ARG_TAGID, tagId);
        args.putInt(ARG_TAGTYPE, tagType);
        args.putString(ARG_TAGNAME, tagName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public SearchByTagContract.SearchByTagPresenter createPresenter() {
        return new SearchListByTagPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the ints stay 0 and TagName stays null, so SortType 0 selects the
        // grouped first-page layout.
        if (getArguments() != null) {
            SortType = getArguments().getInt(ARG_SORTTYPE);
            TagId = getArguments().getInt(ARG_TAGID);
            TagType = getArguments().getInt(ARG_TAGTYPE);
            TagName = getArguments().getString(ARG_TAGNAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same reuse rule as the root view: the kept root is detached from its old parent so it
        // can be attached again.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        } else {
            mRootView = inflater.inflate(R.layout.fragment_search_list_by_tag, container, false);
        }
        unbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each onCreateView binds afresh, so this unbind pairs with that bind and leaves the bound
        // view fields null until the next one.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi();
        setTagName();
    }

    /**
     * The layout manager and listener are set on every view creation, while the adapter is created
     * and attached only once. Because the root is kept, the same list view keeps that adapter and
     * its rows.
     */
    private void initUi() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvTagData.setLayoutManager(layoutManager);
        rvTagData.setLoadingListener(loadingListener);
        lvEmpty.setVisibility(View.GONE);
        if (mAdapter == null) {
            mAdapter = new CommunityPostAdapter(getActivity(), 0);
            rvTagData.setAdapter(mAdapter);
        }
    }

    private void setTagName() {
        // Only a non-blank name is written and made visible; a blank or null name leaves the label
        // as the layout defines it.
        if (!StringUtils.isBlank(TagName)) {
            tvTag.setText(TagName);
            tvTag.setVisibility(StringUtils.isBlank(TagName) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void getDataSuccess(SearchListByTagIdEntity infosEntity, boolean hasMore) {
        ArrayList<SubjectListEntity> lstCombine = new ArrayList<>();
        ArrayList<SubjectListEntity> communityInfoList = new ArrayList<>();
        if (Start == 0) {
            // 默认排序的第一页按“圈子”和“文章”分组，各组前插入标题项
            if (SortType == 0) {
                // For example, 2 communities and 3 articles give seven rows: the first title, the
                // two community entries, the second title, then the three articles. The first
                // title is put at index 0 only after the community rows are in.
                if (infosEntity.CommunityInfoList != null && !infosEntity.CommunityInfoList.isEmpty()) {
                    SubjectListEntity title = new SubjectListEntity();
                    title.Title = "圈子";
                    title.IconType = 1002;
                    communityInfoList.addAll(infosEntity.CommunityInfoList);
                    for (int i = 0; i < communityInfoList.size(); i++) {
                        // This changes the response's own entities, since addAll copies
                        // references.
                        communityInfoList.get(i).IconType = 1003;
                    }
                    lstCombine.addAll(communityInfoList);
                    lstCombine.add(0, title);
                }
                if (infosEntity.List != null && infosEntity.List.size() > 0) {
                    SubjectListEntity title = new SubjectListEntity();
                    title.Title = "文章";
                    title.IconType = 1002;
                    // Only the group titles and community rows get an IconType here; article
                    // entries keep the one they arrived with.
                    lstCombine.add(title);
                    lstCombine.addAll(infosEntity.List);
                }
            } else {
                if (infosEntity.List != null && infosEntity.List.size() > 0) {
                    lstCombine.addAll(infosEntity.List);
                }
            }
            // refreshSubjects replaces what the adapter held, so a refresh or a new visibility
            // never stacks pages.
            mAdapter.refreshSubjects(lstCombine);
        } else {
            // Later pages add only List; CommunityInfoList and the titles appear on the first page
            // alone.
            mAdapter.appendSubjects(infosEntity.List);
        }
        // The next onLoadMore steps by this value, so paging follows the size the response
        // reports.
        PageSize = infosEntity.PageSize;
        lvEmpty.setState(35);
        // The empty view, in state 35, and the list are shown opposite each other, based on the
        // adapter's count after the update.
        lvEmpty.setVisibility(mAdapter.getItemCount() <= 0 ? View.VISIBLE : View.GONE);
        rvTagData.setVisibility(mAdapter.getItemCount() <= 0 ? View.GONE : View.VISIBLE);
        // refreshComplate turns load more back on, so noMoreData must run after it. The other
        // order would undo the turn-off when hasMore is false.
        refreshComplate();
        if (!hasMore) {
            noMoreData();
        }

    }

    @Override
    public void getDataFail() {
        // A failed later page steps the offset back so the same page is requested again.
        if (Start > 0) {
            // For example, with PageSize 20 a failure at Start 40 leaves Start at 20, so the next
            // load more asks for 40 again. At Start 0 there is nothing to undo.
            Start -= PageSize;
        }
        refreshComplate();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Each time the page becomes visible, it reloads from offset 0 after 500 ms on the
            // current thread's looper. This replaces the list rather than appending to it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Start = 0;
                    getPresenter().loadSearchByTag(Start, TagId, TagType, SortType);
                }
            }, 500);
        }
    }

    /**
     * Stops both the pull-to-refresh and load-more indicators and enables load more; it is called
     * after both success and failure.
     */
    private void refreshComplate() {
        rvTagData.refreshComplete();
        rvTagData.loadMoreComplete();
        rvTagData.setLoadingMoreEnabled(true);
    }

    private void noMoreData() {
        rvTagData.setLoadingMoreEnabled(false);
    }

    XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            Start = 0;
            getPresenter().loadSearchByTag(Start, TagId, TagType, SortType);
        }

        @Override
        public void onLoadMore() {
            // Start is advanced before the request, which is why getDataFail subtracts PageSize on
            // failure.
            Start += PageSize;
            getPresenter().loadSearchByTag(Start, TagId, TagType, SortType);
        }
    };

    @Override
    public SearchByTagContract.SearchByTagView getUiRealization() {
        return this;
    }
}
