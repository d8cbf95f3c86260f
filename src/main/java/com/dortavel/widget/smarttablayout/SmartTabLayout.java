/*
 * Shows a horizontally scrolling row of tabs that stays in step with a ViewPager. setViewPager
 * registers an internal page listener on the pager and builds one tab view per adapter page into a
 * SmartTabStrip child. Each tab is either the default bold text view or one made by the
 * TabProvider; the provider is read only at that moment, so setCustomTabView has to be called
 * first. As the pager scrolls, the listener moves the strip's indicator, scrolls this view to keep
 * the tab in sight, updates each tab's selected state and then forwards the event to the optional
 * outside listener. Tapping a tab notifies the click listener and selects that page.
 */
package com.dortavel.widget.smarttablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab row for a ViewPager: one tab per page (from the page titles, or from a TabProvider), a tap
 * selects the page, and an indicator follows the pager.
 */
public class SmartTabLayout extends HorizontalScrollView {

    private final SmartTabStrip tabStrip;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener viewPagerPageChangeListener;
    private final InternalViewPagerListener pageListener = new InternalViewPagerListener();
    private TabProvider tabProvider;
    private OnTabClickListener onTabClickListener;
    /**
     * 24dp of slack when scrolling to any tab after the first, so the end of the tab before it
     * stays visible.
     */
    private final int titleOffset;

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Lets the strip stretch to the full width when the tabs are narrower than this view.
        setFillViewport(true);
        titleOffset = (int) (24 * getResources().getDisplayMetrics().density);
        tabStrip = new SmartTabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPagerPageChangeListener = listener;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        onTabClickListener = listener;
    }

    public void setCustomTabView(TabProvider provider) {
        tabProvider = provider;
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are dropped and the previous pager stops driving this row before the new pager
        // is attached. A null pager, or one that has no adapter yet, leaves the row empty and
        // unregistered.
        tabStrip.removeAllViews();
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        if (viewPager != null && viewPager.getAdapter() != null) {
            viewPager.addOnPageChangeListener(pageListener);
            populateTabStrip();
        }
    }

    public View getTabAt(int position) {
        // Returns null for a position that has no tab, as ViewGroup.getChildAt does.
        return tabStrip.getChildAt(position);
    }

    /**
     * The default tab is 14sp bold centred text with 16dp side padding, as wide as its text and as
     * tall as the row; subclasses may override it.
     */
    protected TextView createDefaultTabView(CharSequence title) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setText(title);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, 0, padding, 0);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return textView;
    }

    private void populateTabStrip() {
        final PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final View tabView = tabProvider == null
                    ? createDefaultTabView(adapter.getPageTitle(i))
                    : tabProvider.createTabView(tabStrip, i, adapter);
            // A provider that returns null fails at once with IllegalStateException, instead of
            // leaving a gap in the tab indexes.
            if (tabView == null) {
                throw new IllegalStateException("tabView is null.");
            }
            // The tab's index in the strip equals its page index because tabs are added in page
            // order.
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click listener hears the tap before the page changes, so it still sees
                    // the old current item on the pager.
                    if (onTabClickListener != null) {
                        onTabClickListener.onTabClicked(position);
                    }
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tabView);
            // Only the pager's current page starts out selected; later changes come from
            // onPageSelected.
            if (i == viewPager.getCurrentItem()) {
                tabView.setSelected(true);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            // Brings the current tab into view once the row is on screen, with no partial offset.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    private void scrollToTab(int tabIndex, float positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        // Out-of-range indexes are ignored, which also covers an empty row.
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }
        View selectedTab = tabStrip.getChildAt(tabIndex);
        // Follows the drag. For example, tab 2 at left 300px and 100px wide with offset 0.5 gives
        // x = 350, and subtracting titleOffset (48px at density 2) scrolls to 302. Tab 0 at rest
        // scrolls to its left edge with no slack.
        int extraOffset = (int) (positionOffset * selectedTab.getWidth());
        int x = selectedTab.getLeft() + extraOffset;
        if (tabIndex > 0 || positionOffset > 0) {
            x -= titleOffset;
        }
        scrollTo(x, 0);
    }

    /**
     * Makes the view of one tab.
     */
    public interface TabProvider {
        View createTabView(ViewGroup container, int position, PagerAdapter adapter);
    }

    /**
     * Hears taps on the tabs.
     */
    public interface OnTabClickListener {
        void onTabClicked(int position);
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {

        /**
         * Last state reported by onPageScrollStateChanged; it starts at 0, which is
         * ViewPager.SCROLL_STATE_IDLE.
         */
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = tabStrip.getChildCount();
            // Drops events for pages that have no tab, for example when the adapter now has more
            // pages than tabs were built.
            if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
                return;
            }
            tabStrip.onViewPagerPageChanged(position, positionOffset);
            scrollToTab(position, positionOffset);
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Jumps the indicator only when no drag or settle is running; during one,
            // onPageScrolled already moves it frame by frame.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            // Marks exactly one tab as selected and clears the rest.
            for (int i = 0, size = tabStrip.getChildCount(); i < size; i++) {
                tabStrip.getChildAt(i).setSelected(position == i);
            }
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageSelected(position);
            }
        }
    }
}
