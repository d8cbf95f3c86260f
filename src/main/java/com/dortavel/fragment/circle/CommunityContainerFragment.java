/*
 * A community home container that pages between an "all" page, a group-chat page and, when a
 * keyword is set, a search page, under a tab strip. On first resume it hands the host activity's
 * isShowHouse flag to the presenter through setTabVisible; the presenter's setupTabs callback
 * creates the pager adapter once and installs custom tab views. Page changes and tab clicks
 * recolor the tabs and, through selectPage, push the current filters into the page fragment via
 * the ContainerPage interface. Tapping the "all" tab again while it is visible and has content
 * opens a sort popup under it. When the activity implements VisibilityListener, it is told whether
 * the first page is showing.
 */
package com.dortavel.fragment.circle;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.circle.CommunityHomeActivity;
import com.dortavel.circle.contract.SmartTabContract;
import com.dortavel.circle.presenter.TabsPresenter;
import com.dortavel.nimim.common.util.ImageViewUtil;
import com.dortavel.circle.util.ContainerTab;
import com.dortavel.circle.util.VisibilityListener;
import com.dortavel.widget.circle.NoScrollViewPager;
import com.dortavel.widget.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

/**
 * 小区首页容器类, 包含全部和群聊
 */
public class CommunityContainerFragment extends BaseMvpFragment implements
        ViewPager.OnPageChangeListener, SmartTabContract.SmartTabView, SmartTabLayout.OnTabClickListener {

    /**
     * Tab strip whose tabs are indexed 0 for all, 1 for group chat and 2 for search.
     */
    @BindView(R.id.tab_com_smart)
    SmartTabLayout tabComSmart;
    @BindView(R.id.tab_com_tab_container)
    FrameLayout tabComTabContainer;
    /**
     * Holds the page fragments; onPageSelected is this fragment's hook for page changes.
     */
    @BindView(R.id.vp_com_container)
    NoScrollViewPager vpComContainer;

    /**
     * Released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Created at field initialization with this fragment and attached to the sort popup in
     * initPopup.
     */
    private PopupWindow.OnDismissListener dismissListener = new ContainerDismissListener(this);

    /**
     * Created once in setupTabs and null until then; getPage and findPageIndex both handle the
     * null case.
     */
    private FragmentPagerItemAdapter pagerAdapter;

    /**
     * categoryId, sortType, useCache and keyword are set by setParams and forwarded to pages by
     * selectPage.
     */
    private int categoryId;
    private int sortType;
    private boolean useCache = true;
    private String keyword;

    public CommunityContainerFragment() {
    }

    /**
     * Sort choice 0, 1 or 2: it picks the statistics label in onPageSelected and is passed to
     * loadPage for the first page.
     */
    int sortMode = 0; //Default
    /**
     * True only after selectPage has shown page 0; onTabClicked needs it to open the sort popup.
     */
    boolean isAllVisible;
    boolean dropDownShown;
    /**
     * Text written into the first tab's title by updateTabDrop.
     */
    String allLabel = "全部";

    PopupWindow sortPopup;
    TextView allTab;
    TextView newTab;
    TextView essenceTab;
    private View popupView;

    /**
     * Set in onActivityCreated only when the activity implements VisibilityListener.
     */
    private VisibilityListener host;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The popup content is inflated without a parent and must exist before initTabs, which
        // calls initPopup and looks up the sort options in it.
        View view = inflater.inflate(R.layout.fragment_community_container, container, false);
        popupView = View.inflate(getActivity(), R.layout.popular_community_item, null);
        unbinder = ButterKnife.bind(this, view);
        initTabs();
        return view;
    }

    /**
     * initPopup runs first because it prepares popupView and sortPopup before any tab can be
     * clicked.
     */
    private void initTabs() {
        initPopup();

        int selectedColor = getResources().getColor(com.dortavel.nimim.R.color.color_1);
        tabComSmart.setSelectedIndicatorColors(new int[]{selectedColor});
        tabComSmart.setOnTabClickListener(this);

        vpComContainer.addOnPageChangeListener(this);
    }

    private void initPopup() {

        allTab = (TextView) popupView.findViewById(R.id.tv_all);
        newTab = (TextView) popupView.findViewById(R.id.tv_new);
        essenceTab = (TextView) popupView.findViewById(R.id.tv_jin);

        // The "all" option starts selected, matching the default sortMode of 0.
        allTab.setSelected(true);

        allTab.setOnClickListener(tabClickListener);
        newTab.setOnClickListener(tabClickListener);
        essenceTab.setOnClickListener(tabClickListener);

        // The focusable popup gets a background drawable and outside touch, so a touch outside it
        // closes it, and dismissListener is then notified.
        sortPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        sortPopup.setBackgroundDrawable(new ColorDrawable());
        sortPopup.setOutsideTouchable(true);
        sortPopup.setOnDismissListener(dismissListener);

    }

    //点击事件
    private View.OnClickListener tabClickListener = new CommunityTabClickListener(this);

    /**
     * The values only take effect the next time selectPage runs.
     */
    public void setParams(int categoryId, int sortType, boolean useCache, String keyword) {
        this.categoryId = categoryId;
        this.sortType = sortType;
        this.useCache = useCache;
        this.keyword = keyword;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resolved once; a later call keeps the first host found.
        if (this.host == null) {
            if (this.getActivity() instanceof VisibilityListener) {
                host = (VisibilityListener) this.getActivity();
            }
        }
    }

    private boolean hasLoaded = false;

    @Override
    public void onResume() {
        super.onResume();
        if (!isAdded()) {
            return;
        }
        // Runs once per instance: the activity is cast to CommunityHomeActivity, so the fragment
        // must be hosted there, and its isShowHouse flag goes to the presenter.
        if (!hasLoaded) {
            CommunityHomeActivity activity = (CommunityHomeActivity) getActivity();
            ((SmartTabContract.SmartTabPresenter) getPresenter()).setTabVisible(activity.isShowHouse());
            hasLoaded = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    //切换容器
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 1 logs the group-chat label, and page 0 logs the label for the current sortMode (0,
        // 1 or 2); other positions log nothing. Each selection then reloads without forcing a
        // refresh.
        if (position == 1) {
            StatService.onEvent(getContext(), "1137", "群聊", 1);
        } else if (position == 0) {
            if (sortMode == 0) {
                StatService.onEvent(getContext(), "1137", "全部", 1);
            }
            else if (sortMode == 1) {
                StatService.onEvent(getContext(), "1137", "最新", 1);
            }
            else if (sortMode == 2) {
                StatService.onEvent(getContext(), "1137", "精华", 1);
            }
        }
        selectPage(false, position);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void setupTabs(FragmentPagerItems pages, ContainerTab[] tabs) {
        // The adapter and its pages are kept from the first call; later calls only replace the tab
        // view creator with the new tab descriptors.
        if (pagerAdapter == null) {
            pagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pages);
        }
        setupTabs(tabs);

        // The adapter and tab strip are wired only once; the runnable is posted so it runs after
        // the pager's current layout pass.
        if (vpComContainer.getAdapter() == null) {
            vpComContainer.setAdapter(pagerAdapter);
            tabComSmart.setViewPager(vpComContainer);
            vpComContainer.post(new CommunityInitRunnable(this));
        }
    }

    /**
     * Recolors the tabs, then acts on the page at position if it is a ContainerPage: page 0 shows
     * the host, sets the drop icon and loads with categoryId, sortMode and sortType; page 1 hides
     * the host and applies the filter; any later page gets the keyword.
     */
    void selectPage(boolean forceRefresh, int position) {
        updateTabColors(position);
        ContainerPage curPage = getPage(position);

        if (curPage != null) {
            if (position == 0) {
                host.isShow(true);
                // findPageIndex compares this label with fragment class names, so unless a page
                // class has that name it falls back to index 0, the first tab.
                updateTabDrop(true, false, "全部"); //All
                isAllVisible = true;

                curPage.loadPage(forceRefresh, this.categoryId, this.sortMode, this.sortType);

            } else if (position == 1) {
                host.isShow(false);
                isAllVisible = false;
                curPage.setFilter(categoryId, sortType, this.useCache);
            } else {
                host.isShow(false);
                isAllVisible = false;
                curPage.setKeyword(this.keyword);
            }
        }
    }

    private void setupTabs(ContainerTab[] tabs) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        tabComSmart.setCustomTabView(new CommunityTabViewCreator(this, inflater, tabs));
    }

    /**
     * Fills the parent and centers the text with equal side margins. For example, a 300 px view,
     * 100 px of text and 29 dp at 58 px give (300 - 100 - 58) / 2 = 71 px on each side.
     */
    void setPopupMargin(View view, TextView txt) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;

        int measuredWidth = view.getMeasuredWidth();
        int textWidth = measureTextWidth(txt);
        int textMarginWidth = DensityUtil.dip2px(getActivity(), 29f);
        int columnMargin = measuredWidth - textWidth - textMarginWidth;
        int margin = columnMargin / 2;

        lp.setMargins(margin, 0, margin, 0);
    }

    /**
     * Returns 0 for a null view or empty text; otherwise the paint's measured width, truncated to
     * int.
     */
    public static int measureTextWidth(TextView textView) {
        if (textView == null)
            return 0;

        TextPaint paint = textView.getPaint();
        CharSequence text = textView.getText();
        if (TextUtils.isEmpty(textView.getText()))
            return 0;

        return (int) paint.measureText(text.toString());
    }

    /**
     * Does nothing when the current page is not a ContainerPage or the adapter does not exist yet.
     */
    public void refreshCurrentPage(boolean forceRefresh) {
        ContainerPage curPage = getPage(vpComContainer.getCurrentItem());
        if (curPage == null)
            return;

        curPage.refresh2(forceRefresh);
    }

    /**
     * sortLabel only picks the tab. When isDrop is true the arrow shows, pointing up when isUp is
     * set and down otherwise, and the title is reset to allLabel; when false the arrow is hidden.
     */
    final void updateTabDrop(boolean isDrop, boolean isUp, String sortLabel) {
        int position = findPageIndex(pagerAdapter, sortLabel);
        View view = tabComSmart.getTabAt(position);

        ImageView iv = (ImageView) view.findViewById(R.id.iv_issc_drop_icon);

        if (isDrop) {
            iv.setVisibility(View.VISIBLE);
            int icon;
            TextView txt = (TextView) view.findViewById(R.id.tv_issc_tab_title);
            icon = isUp ? R.drawable.ic_drop_up : R.drawable.ic_drop_down;
            ImageViewUtil.setBackgroundRes(iv, icon);

            txt.setText(allLabel);

        } else {
            iv.setVisibility(View.GONE);
        }
    }

    /**
     * 由fragment类名找到对应页的位置, 找不到时返回0
     */
    private int findPageIndex(FragmentPagerItemAdapter pagerAdapter, String className) {
        // Returns the first page whose fragment class name equals className and skips null pages;
        // an empty name, missing adapter or no match gives 0.
        if (!TextUtils.isEmpty(className)) {
            if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment fragment = pagerAdapter.getPage(i);
                    if (fragment != null) {
                        if (className.equals(fragment.getClass().getName())) {
                            return i;
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Returns null when the adapter is missing, position is not below the page count, or the
     * fragment does not implement ContainerPage.
     */
    private ContainerPage getPage(int position) {
        if (pagerAdapter != null && pagerAdapter.getCount() > position) {
            Fragment fragment = pagerAdapter.getPage(position);
            if (fragment != null && fragment instanceof ContainerPage) {
                return (ContainerPage) fragment;
            }
        }
        return null;
    }

    /**
     * Tabs are recolored even when the page is not a ContainerPage; the popup opens only on a
     * repeat tap of a non-empty "all" tab.
     */
    @Override
    public void onTabClicked(final int position) {
        updateTabColors(position);
        ContainerPage curPage = getPage(position);
        if (curPage == null)
            return;

        // 当前在“全部”页且有内容时, 再次点击该标签弹出排序框
        boolean condition = isAllVisible && position == 0 && !curPage.isEmptyPage();

        // The arrow turns up and dropDownShown resets before the popup is shown.
        if (condition) {

            updateTabDrop(true, true, "全部");

            dropDownShown = false;

            //to All
            View view = tabComSmart.getTabAt(0);
            // The popup is measured with UNSPECIFIED specs to get its natural width. Then xOffset
            // = round((popup width - 26 dp - tab width) / 4); for example, (400 - 52 - 200) / 4 =
            // 37 px. The negative yOffset lifts the popup 8 dp over the tab.
            int offset = DensityUtil.dip2px(getActivity(), 26f);
            popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int width = popupView.getMeasuredWidth() - offset - view.getMeasuredWidth();
            int xOffset = Math.round(width / 4f);
            int yOffset = -DensityUtil.dip2px(getActivity(), 8f);
            sortPopup.showAsDropDown(view, xOffset, yOffset);
            // The first tab's title uses color_1 while the popup is open.
            setAllTabColor(true);
        }
    }

    /**
     * The selected tab gets color_6 and the others color_2. The third tab is read only when
     * keyword is not blank, so the search tab must exist then. It returns early once the views are
     * unbound.
     */
    private void updateTabColors(int position) {
        if (tabComSmart == null) {
            return;
        }
        TextView allText = (TextView) tabComSmart.getTabAt(0).findViewById(R.id.tv_issc_tab_title);
        TextView groupText = (TextView) tabComSmart.getTabAt(1).findViewById(R.id.tv_issc_tab_title);

        if (StringUtils.isBlank(keyword)) {
            if (position == 0) {
                allText.setTextColor(getActivity().getResources().getColor(com.dortavel.nimim.R.color.color_6));
                groupText.setTextColor(getActivity().getResources().getColor(com.dortavel.nimim.R.color.color_2));
            }
            else if (position == 1) {
                allText.setTextColor(getActivity().getResources().getColor(com.dortavel.nimim.R.color.color_2));
                groupText.setTextColor(getActivity().getResources().getColor(com.dortavel.nimim.R.color.color_6));
            }
        } else {
            TextView searchText = (TextView) tabComSmart.getTabAt(2).findViewById(R.id.tv_issc_tab_title);
            if (position == 0) {
                allText.setTextColor(getActivity().getResources().getColor(com.dortavel.nimim.R.color.color_6));
                groupText.setTextColor(getActivity().getResources().getColor(com.dortavel.nimim.R.color.color_2));
                searchText.setTextColor(getActivity().getResources().getColor(com.dortavel.nimim.R.color.color_2));
            }
            else if (position == 1) {
                allText.setTextColor(getActivity().getResources().getColor(com.dortavel.nimim.R.color.color_2));
                groupText.setTextColor(getActivity().getResources().getColor(com.dortavel.nimim.R.color.color_6));
                searchText.setTextColor(getActivity().getResources().getColor(com.dortavel.nimim.R.color.color_2));
            }
            else if (position == 2) {
                allText.setTextColor(getActivity().getResources().getColor(com.dortavel.nimim.R.color.color_2));
                groupText.setTextColor(getActivity().getResources().getColor(com.dortavel.nimim.R.color.color_2));
                searchText.setTextColor(getActivity().getResources().getColor(com.dortavel.nimim.R.color.color_6));
            }
        }

    }

    /**
     * showDrop gives color_1, the popup-open color; otherwise color_6, the selected color.
     */
    private void setAllTabColor(boolean showDrop) {
        TextView allTxt = (TextView) tabComSmart.getTabAt(0).findViewById(R.id.tv_issc_tab_title);
        if (showDrop) {
            allTxt.setTextColor(getActivity().getResources().getColor(com.dortavel.nimim.R.color.color_1));
        } else {
            allTxt.setTextColor(getActivity().getResources().getColor(com.dortavel.nimim.R.color.color_6));
        }
    }

    /**
     * Like refreshCurrentPage, but asks the current page for a full reload.
     */
    public void reloadPage() {
        ContainerPage curPage = getPage(vpComContainer.getCurrentItem());
        if (curPage == null)
            return;

        curPage.reload();
    }

    /**
     * Contract for the paged fragments; a page that does not implement it is ignored by getPage
     * and gets no filters, refreshes or reloads.
     */
    public interface ContainerPage {
        void setFilter(int categoryId, int sortType, boolean useCache);

        void setKeyword(String searchContent);

        void refresh2(boolean forceRefresh);

        void loadPage(boolean forceRefresh, int categoryId, int sortMode, int sortType);

        void reload();

        boolean isEmptyPage();
    }

    /**
     * onResume casts getPresenter() to SmartTabPresenter, so any override must return that
     * contract type.
     */
    public SmartTabContract.SmartTabPresenter newPresenter() {
        return new TabsPresenter();
    }

    @Override
    public Presenter createPresenter() {
        return this.newPresenter();
    }

    public SmartTabContract.SmartTabView getUiView() {
        return this;
    }

    @Override
    public MvpView getUiRealization() {
        return this.getUiView();
    }
}
