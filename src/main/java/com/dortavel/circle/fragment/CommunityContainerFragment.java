/*
 * Hosts a column pager for forum posts: a SmartTabLayout strip over a ViewPager whose child pages
 * implement ColumnPageCallback. onResume asks the presenter once for tabs, and bindTabs installs
 * the adapter and posts onPageSelected(0). Every page selection goes through applyPageState, which
 * recolors the titles and calls the page's load method with the filter values stored by setFilter.
 * Tapping the first tab can open a popup of three sort choices. A pick stores selectedSort and
 * dismisses the popup, and the dismiss listener reloads page 0 only when needRefresh was set by
 * that pick.
 */
package com.dortavel.circle.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baidu.mobstat.StatService;
import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.base.mvp.view.MvpView;
import com.dortavel.base.mvp.view.support.BaseMvpFragment;
import com.dortavel.circle.contract.CommunityContract;
import com.dortavel.circle.presenter.CommunityPresenter;
import com.dortavel.circle.model.CommunityColumn;
import com.dortavel.circle.model.CommunityTabController;
import com.dortavel.circle.ui.CommunityHomeActivity;
import com.dortavel.circle.widget.NoScrollViewPager;
import com.dortavel.common.util.DensityUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.util.ImageHelper;
import com.dortavel.widget.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

/**
 * 论坛帖子容器
 */

public class CommunityContainerFragment extends BaseMvpFragment implements ViewPager.OnPageChangeListener, CommunityContract.CommunityContractView, SmartTabLayout.OnTabClickListener {

    @BindView(R.id.tab_com_smart)
    SmartTabLayout tabComSmart;

    @BindView(R.id.tab_com_tab_container)
    FrameLayout tabComTabContainer;

    @BindView(R.id.vp_com_container)
    NoScrollViewPager vpComContainer;

    /**
     * Created once, in the first bindTabs call, and reused afterwards. While it is null, getPageAt
     * returns null and findPageIndex returns 0.
     */
    private FragmentPagerItemAdapter pagerAdapter;
    /**
     * Set in onActivityCreated only when the host activity implements CommunityTabController;
     * applyPageState calls it whenever the target page exists.
     */
    private CommunityTabController tabHost;
    Unbinder unbinder;
    /**
     * Sort menu anchored below the first tab, built once in initPopupWindow from popupView.
     */
    private PopupWindow popupWindow;
    private View popupView;
    /**
     * Passed as the sort to the first page's loadFirstPage: 0 for tv_all, 1 for tv_new, 2 for
     * tv_jin. It also picks the analytics label onPageSelected logs for page 0.
     */
    private int selectedSort = 0;//0全部1最新2精华
    /**
     * Text written into the first tab's title by updateTabArrow, kept in step with selectedSort.
     */
    private String selectedSortName = "全部";
    /**
     * Set true by any pick in the sort popup and false whenever the popup opens, so closing it by
     * touching outside does not reload page 0.
     */
    private boolean needRefresh;

    /**
     * Filter values from setFilter, read only when applyPageState loads a page.
     */
    private int boardId;
    private int subBoardId;

    /**
     * A non-empty keyword means a third tab exists: updateTabColors then recolors tab 2, and pages
     * past index 1 receive it through search.
     */
    private String keyword;
    private boolean includeSubBoards = true;
    /**
     * True only while page 0 is the applied page; onTabClicked requires it before opening the sort
     * popup.
     */
    private boolean pageZeroReady;//第一页是否就绪

    /**
     * Makes the tab request in onResume happen once per fragment instance rather than on every
     * resume.
     */
    private boolean initialized = false;//第一次初始化

    /**
     * 创建Presenter
     */
    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * 创建View
     */
    @Override
    public MvpView createView() {
        return getContractView();
    }


    /**
     * Overridable factory that createPresenter delegates to.
     */
    public CommunityContract.CommunityContractPresenter newPresenter() {
        return new CommunityPresenter();
    }


    public CommunityContract.CommunityContractView getContractView() {
        return this;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // popupView is inflated before binding because setupTabs, called right after, reads its
        // children in initPopupWindow.
        View rootView = inflater.inflate(R.layout.fragment_community_container, container, false);
        popupView = View.inflate(getActivity(), R.layout.popular_community_item, null);
        // Binding must come before setupTabs, which uses tabComSmart and vpComContainer.
        unbinder = ButterKnife.bind(this, rootView);
        setupTabs();
        return rootView;
    }

    private void setupTabs() {
        initPopupWindow();

        // The same color_1 is given to the first title by setFirstTabColor while the popup is
        // open.
        int selectedIndicatorColors = getResources().getColor(com.dortavel.nimim.R.color.color_1);
        tabComSmart.setSelectedIndicatorColors(selectedIndicatorColors);
        tabComSmart.setOnTabClickListener(CommunityContainerFragment.this);
        // Page changes are routed to onPageSelected, which drives page loading through
        // applyPageState.
        vpComContainer.addOnPageChangeListener(this);
    }

    private void initPopupWindow() {
        tvAll = (TextView) popupView.findViewById(R.id.tv_all);
        tvNew = (TextView) popupView.findViewById(R.id.tv_new);
        tvJin = (TextView) popupView.findViewById(R.id.tv_jin);

        // Matches the initial selectedSort of 0.
        tvAll.setSelected(true);//默认选中全部

        tvAll.setOnClickListener(tabClickListener);
        tvNew.setOnClickListener(tabClickListener);
        tvJin.setOnClickListener(tabClickListener);


        // The last argument makes the window focusable, so it receives touches and key events
        // while shown.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());  //要为popupwindow设置一个背景才有效
        popupWindow.setOutsideTouchable(true);//设置可以点击

        // Dismissal, whether from a pick or an outside touch, is what restores the first tab and
        // triggers any reload.
        popupWindow.setOnDismissListener(dismissListener);
    }

    private TextView tvAll;
    private TextView tvNew;
    private TextView tvJin;

    /**
     * Only stores the filter; nothing loads here, and the values take effect on the next
     * applyPageState.
     */
    public void setFilter(int boardId, int subBoardId, boolean includeSubBoards, String keyword) {
        this.boardId = boardId;
        this.subBoardId = subBoardId;
        this.includeSubBoards = includeSubBoards;
        this.keyword = keyword;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Runs after every dismissal. It turns the arrow back down and restores the first title's
     * color_6. It reloads page 0 with refreshData true only if needRefresh was set by a pick.
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {//弹出框关闭
        @Override
        public void onDismiss() {
            updateTabArrow(true, false, "全部");
            setFirstTabColor(false);
            if (needRefresh) {
                applyPageState(true, 0);//切换排序
            }
        }
    };

    /**
     * Each of the three choices sets selectedSort, its label, the exclusive selected state and
     * needRefresh, then dismisses the popup so that dismissListener performs the reload.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {//最新精华
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.tv_all:
                    StatService.onEvent(getContext(), "1137", "全部", 1);
                    selectedSort = 0;
                    selectedSortName = "全部";

                    tvAll.setSelected(true);
                    tvNew.setSelected(false);
                    tvJin.setSelected(false);
                    needRefresh = true;
                    break;

                case R.id.tv_new:
                    StatService.onEvent(getContext(), "1137", "最新", 1);
                    selectedSort = 1;
                    selectedSortName = "最新";

                    tvAll.setSelected(false);
                    tvNew.setSelected(true);
                    tvJin.setSelected(false);
                    needRefresh = true;
                    break;

                case R.id.tv_jin:
                    StatService.onEvent(getContext(), "1137", "精华", 1);
                    selectedSort = 2;
                    selectedSortName = "精华";

                    tvAll.setSelected(false);
                    tvNew.setSelected(false);
                    tvJin.setSelected(true);
                    needRefresh = true;
                    break;


            }
            popupWindow.dismiss();

        }
    };


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // tabHost is taken only once, and only from an activity that implements the controller.
        if (tabHost == null && getActivity() instanceof CommunityTabController) {
            tabHost = (CommunityTabController) getActivity();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (isAdded()) {
            if (!initialized) {
                // Casts without checking, so the host must be a CommunityHomeActivity; its
                // hasHouseUrl result is passed to loadTabs.
                CommunityHomeActivity activity = (CommunityHomeActivity) getActivity();
                ((CommunityContract.CommunityContractPresenter) getPresenter()).loadTabs(activity.hasHouseUrl());
                // Set right after the request, whatever loadTabs does, so a later resume never
                // asks for tabs again.
                initialized = true;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            // After this the bound view fields are null, so methods that touch views, such as
            // setChildFlag or refreshCurrentPage, belong between onCreateView and here.
            unbinder.unbind();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Logs an analytics event only for pages 0 and 1, with page 0 using the label of the current
     * selectedSort. It then loads the page without forcing a refresh.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == 1) {
            StatService.onEvent(getContext(), "1137", "群聊", 1);
        } else if (position == 0) {
            if (selectedSort == 0) {
                StatService.onEvent(getContext(), "1137", "全部", 1);
            } else if (selectedSort == 1) {
                StatService.onEvent(getContext(), "1137", "最新", 1);
            } else if (selectedSort == 2) {
                StatService.onEvent(getContext(), "1137", "精华", 1);
            }
        }

        applyPageState(false, position);
    }

    /**
     * Recolors the tab titles, then dispatches by position: 0 to loadFirstPage with the sort, 1 to
     * loadList with the board filter, and any higher index to search with keyword. It also tells
     * tabHost whether the first page is showing. If getPageAt returns null, the titles are still
     * recolored but nothing loads.
     */
    private void applyPageState(boolean refreshData, int position) {
        updateTabColors(position);

        ColumnPageCallback page = getPageAt(position);
        if (page != null) {
            if (position == 0) {
                tabHost.setFirstPageSelected(true);
                updateTabArrow(true, false, "全部");
                pageZeroReady = true;
                page.loadFirstPage(refreshData, boardId, selectedSort, subBoardId);
            } else if (position == 1) {
                tabHost.setFirstPageSelected(false);
                pageZeroReady = false;
                page.loadList(boardId, subBoardId, includeSubBoards);
            } else {
                tabHost.setFirstPageSelected(false);
                pageZeroReady = false;
                page.search(keyword);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Contract callback delivering the pages and their column titles. The pager is wired and page
     * 0 applied only while the pager has no adapter, so later calls only reinstall the tab view
     * provider.
     */
    @Override
    public void bindTabs(FragmentPagerItems pages, final CommunityColumn[] communityColums) {
        if (pagerAdapter == null) {
            pagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pages);
        }

        setupCustomTabView(communityColums);

        if (vpComContainer.getAdapter() == null) {
            vpComContainer.setAdapter(pagerAdapter);
            tabComSmart.setViewPager(vpComContainer);
            // ViewPager does not call onPageSelected for its initial item, so page 0 is applied
            // explicitly. Posting defers this until after setViewPager has built the tab views
            // that updateTabColors reads.
            vpComContainer.post(new Runnable() {
                @Override
                public void run() {
                    onPageSelected(0);
                    // Set even when page 0 is not a ColumnPageCallback, a case in which
                    // applyPageState leaves it unchanged.
                    pageZeroReady = true;//初始化就绪
                }
            });
        }
    }


    /**
     * Every tab inflates the same layout and takes its title from communityColums at the same
     * index; a tab past the array's end keeps the layout's default text.
     */
    private void setupCustomTabView(final CommunityColumn[] communityColums) {
        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        tabComSmart.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adpater) {
                final ViewGroup tab = (ViewGroup) inflater.inflate(R.layout.include_community_smarttab_colum, container, false);
                final TextView title = (TextView) tab.findViewById(R.id.tv_issc_tab_title);
                if (communityColums != null && communityColums.length > position) {
                    CommunityColumn column = communityColums[position];
                    title.setText(getString(column.getTitleRes()));
                }
                // The tag marks a tab as centered, so margins are computed on the first layout
                // change only and not recomputed on later ones.
                tab.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        if (v.getTag() == null) {
                            centerTabContent(tab, title);
                            v.setTag(true);
                        }
                    }
                });

                return tab;
            }
        });
    }

    /**
     * Makes the tab fill its slot and centers the title plus a fixed 29dp allowance with equal
     * side margins of (tab width − text width − 29dp) / 2. For example, a 360px tab, 60px of text
     * and 29dp = 58px at density 2 give (360 − 60 − 58) / 2 = 121px each side. A tab narrower than
     * text plus 29dp gets negative margins.
     */
    private void centerTabContent(View parentTabView, TextView tv_title) {
        // 最外围的TableLayout为MATCH_PARENT时，设置间距时候设置最外的TableLayout的布局间距属性
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) parentTabView.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        int width = parentTabView.getMeasuredWidth();
        int margin = (width - measureTextWidth(tv_title) - DensityUtils.dp2px(getActivity(), 29f)) / 2;
        lp.setMargins(margin, 0, margin, 0);
    }

    /**
     * Returns the text's painted width in pixels, truncated toward zero, or 0 for a null view or
     * empty text.
     */
    public static int measureTextWidth(TextView textView) {
        int width = 0;
        if (textView != null) {
            TextPaint paint = textView.getPaint();
            if (!TextUtils.isEmpty(textView.getText())) {
                String str = textView.getText().toString();
                width = (int) paint.measureText(str);
            }
        }
        return width;
    }

    /**
     * Forwards header visibility to the page currently shown; does nothing if that page is not a
     * ColumnPageCallback.
     */
    public void setChildFlag(boolean flag) {
        int position = vpComContainer.getCurrentItem();
        ColumnPageCallback childPage = getPageAt(position);
        if (childPage != null) {
            childPage.setHeaderVisible(flag);
        }
    }

    /**
     * 更新tab的箭头状态,排序
     */
    private void updateTabArrow(boolean isVisibility, boolean isUp, String titleName) {
        // titleName only locates the tab; the text written below is selectedSortName.
        int index = findPageIndex(pagerAdapter, titleName);//获取指定PageClass的position
        View tab = tabComSmart.getTabAt(index);
        ImageView ivArrow = (ImageView) tab.findViewById(R.id.iv_issc_drop_icon);
        if (isVisibility) {
            ivArrow.setVisibility(View.VISIBLE);
            TextView tvTitle = (TextView) tab.findViewById(R.id.tv_issc_tab_title);

            int drawId = isUp ? R.drawable.ic_drop_up : R.drawable.ic_drop_down;
            ImageHelper.setDrawable((View) ivArrow, (drawId));
            tvTitle.setText(selectedSortName);

        } else {
            ivArrow.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the index of the first page whose fragment class name equals the string. It returns
     * 0 when the string is empty, the adapter is null or empty, or nothing matches, so a string
     * that is not a class name selects the first tab.
     */
    private int findPageIndex(FragmentPagerItemAdapter adapter, String contentFragmentName) {//获取指定PageClass的position
        if (!TextUtils.isEmpty(contentFragmentName) && adapter != null && adapter.getCount() > 0) {
            for (int i = 0; i < adapter.getCount(); i++) {
                Fragment frag = adapter.getPage(i);
                if (frag != null && contentFragmentName.equals(frag.getClass().getName())) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Null when the adapter is not set, the position is not below its count, or the page does not
     * implement ColumnPageCallback.
     */
    private ColumnPageCallback getPageAt(int position) {
        if (pagerAdapter != null && pagerAdapter.getCount() > position) {
            Fragment child = pagerAdapter.getPage(position);
            if (child != null && child instanceof ColumnPageCallback) {
                return (ColumnPageCallback) child;
            }
        }
        return null;
    }

    /**
     * Opens the sort popup only when page 0 is the applied page, the tap is on tab 0, and that
     * page's hasData returns false. Any other tap only recolors the titles and leaves loading to
     * onPageSelected.
     */
    @Override
    public void onTabClicked(int position) {
        updateTabColors(position);

        ColumnPageCallback page = getPageAt(position);
        if (page != null) {
            if (pageZeroReady && position == 0 && !page.hasData()) {
                updateTabArrow(true, true, "全部");
                // Cleared on opening so that only a pick inside the popup, not an outside touch,
                // reloads on dismiss.
                needRefresh = false;
                View tab = tabComSmart.getTabAt(0);
                // The popup content is measured without constraints to get its natural width
                // before it is shown.
                popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // The x offset is a quarter of (popup width − 26dp − tab width), rounded. For
                // example, a 300px popup, 26dp = 52px at density 2 and a 180px tab give round(68 /
                // 4) = 17px. The y offset of −8dp moves the popup up from the tab's bottom.
                int space = Math.round(((popupView.getMeasuredWidth() - DensityUtils.dp2px(getActivity(), 26f) - tab.getMeasuredWidth())) / 4f);
                popupWindow.showAsDropDown(tab, space, -DensityUtils.dp2px(getActivity(), 8f));

                setFirstTabColor(true);
            }
        }
    }

    /**
     * Gives color_6 to the title at the position and color_2 to the others. With a non-empty
     * keyword three titles are handled, otherwise two, and any other position changes nothing.
     * Tabs 0 and 1, and tab 2 with a keyword, must already exist.
     */
    private void updateTabColors(int position) {
        TextView titleZone = (TextView) tabComSmart.getTabAt(0).findViewById(R.id.tv_issc_tab_title);
        TextView titleGroup = (TextView) tabComSmart.getTabAt(1).findViewById(R.id.tv_issc_tab_title);
        if (!StringUtils.isEmpty(keyword)) {
            TextView titleSearch = (TextView) tabComSmart.getTabAt(2).findViewById(R.id.tv_issc_tab_title);

            if (position == 0) {
                titleZone.setTextColor(getActivity().getResources().getColor(com.dortavel.nimim.R.color.color_6));
                titleGroup.setTextColor(getActivity().getResources().getColor(com.dortavel.nimim.R.color.color_2));
                titleSearch.setTextColor(getActivity().getResources().getColor(com.dortavel.nimim.R.color.color_2));
            } else if (position == 1) {
                titleZone.setTextColor(getActivity().getResources().getColor(com.dortavel.nimim.R.color.color_2));
                titleGroup.setTextColor(getActivity().getResources().getColor(com.dortavel.nimim.R.color.color_6));
                titleSearch.setTextColor(getActivity().getResources().getColor(com.dortavel.nimim.R.color.color_2));
            } else if (position == 2) {
                titleZone.setTextColor(getActivity().getResources().getColor(com.dortavel.nimim.R.color.color_2));
                titleGroup.setTextColor(getActivity().getResources().getColor(com.dortavel.nimim.R.color.color_2));
                titleSearch.setTextColor(getActivity().getResources().getColor(com.dortavel.nimim.R.color.color_6));
            }
        } else {
            if (position == 0) {
                titleZone.setTextColor(getActivity().getResources().getColor(com.dortavel.nimim.R.color.color_6));
                titleGroup.setTextColor(getActivity().getResources().getColor(com.dortavel.nimim.R.color.color_2));
            } else if (position == 1) {
                titleZone.setTextColor(getActivity().getResources().getColor(com.dortavel.nimim.R.color.color_2));
                titleGroup.setTextColor(getActivity().getResources().getColor(com.dortavel.nimim.R.color.color_6));
            }
        }

    }

    /**
     * Sets color_1 while the sort popup is open and color_6 once it closes.
     */
    private void setFirstTabColor(boolean isShow) {
        TextView titleRecommend = (TextView) tabComSmart.getTabAt(0).findViewById(R.id.tv_issc_tab_title);
        if (isShow) {
            titleRecommend.setTextColor(getActivity().getResources().getColor(com.dortavel.nimim.R.color.color_1));
        } else {
            titleRecommend.setTextColor(getActivity().getResources().getColor(com.dortavel.nimim.R.color.color_6));

        }
    }

    /**
     * Contract a child page must implement to be driven by this container; getPageAt skips pages
     * that do not.
     */
    public interface ColumnPageCallback {
        void loadList(int boardId, int subBoardId, boolean includeSubBoard);

        /**
         * Called with refreshTabData true only after a sort pick, and with false on an ordinary
         * page selection.
         */
        void loadFirstPage(boolean refreshTabData, int boardId, int sort, int subBoardId);

        void search(String keyword);

        void setHeaderVisible(boolean visible);

        void refresh();

        /**
         * Read by onTabClicked, which opens the sort popup only when this returns false.
         */
        boolean hasData();
    }

    /**
     * Reloads the visible page through its own refresh, without passing the stored filter or sort.
     */
    public void refreshCurrentPage() {
        int position = vpComContainer.getCurrentItem();
        ColumnPageCallback childPage = getPageAt(position);
        if (childPage != null) {
            childPage.refresh();
        }
    }
}
