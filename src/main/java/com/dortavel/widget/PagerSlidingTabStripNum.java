/*
 * Builds a horizontally scrolling row of tabs for a ViewPager and draws a sliding indicator, a
 * full-width underline and dividers beneath them. setViewPager installs an inner page listener and
 * calls notifyDataSetChanged, which rebuilds one child per adapter page. Each child is a
 * title-and-count pair, or an image button when the adapter implements TabNumberProvider. Page
 * scroll callbacks write currentPosition and positionOffset, scroll the strip and invalidate it,
 * and onDraw reads those two fields to place the indicator between the current tab and the next.
 * updateTabStyles restyles the tabs after a rebuild, a page selection or a state restore, and
 * needs viewPager to be set.
 */
package com.dortavel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;

import java.util.Locale;

public class PagerSlidingTabStripNum extends HorizontalScrollView
{
    /**
     * Adapters implementing this get an image tab per page instead of a text tab. The returned int
     * goes straight to setImageResource, so it must be a drawable resource id.
     */
    public interface TabNumberProvider
    {
        int getTabNumber(int position);
    }

    /**
     * Outside listener that receives every ViewPager callback after the strip has handled it; it
     * may be null.
     */
    public ViewPager.OnPageChangeListener pageChangeListener;
    ViewPager viewPager;
    /**
     * The listener installed on the ViewPager; during scrolling it is the only writer of
     * currentPosition and positionOffset.
     */
    private final PageListener pageListener;
    /**
     * Index of the page at the left of the current scroll, as reported by onPageScrolled or
     * restored from saved state; onDraw starts the indicator from this tab.
     */
    int currentPosition;
    /**
     * Fraction of the way to the next page; 0 puts the indicator exactly under the current tab.
     */
    private float positionOffset;
    private LinearLayout tabsContainer;
    private int tabCount;
    private int indicatorColor;
    private int underlineColor;
    private int dividerColor;
    private boolean shouldExpand;
    private boolean textAllCaps;
    /**
     * Pixels left visible before the target tab when auto-scrolling, so the tab before it stays
     * partly in view.
     */
    private int scrollOffset;
    private int indicatorHeight;
    private int underlineHeight;
    private int dividerPadding;
    private int tabPadding;
    private int dividerWidth;
    private int tabTextSize;
    private int tabTextColor;
    private Typeface typeface;
    private int typefaceStyle;
    /**
     * Last value passed to scrollTo, kept so repeated callbacks with the same target do not scroll
     * again.
     */
    private int lastScrollX;
    private int tabBackgroundResId;
    private Paint rectPaint;
    private Paint dividerPaint;
    private LinearLayout.LayoutParams defaultTabLayoutParams;
    private LinearLayout.LayoutParams expandedTabLayoutParams;
    private int selectedTabTextSize;
    private int selectedTabTextColor;
    private int tabsPaddingLeft;
    private int tabsPaddingRight;
    /**
     * Takes effect only together with shouldExpand. The indicator is then narrowed to the measured
     * text width and centred in the tab.
     */
    private boolean indicatorCentered;
    private float textScale;
    /**
     * Counts shown beside each title for adapters without TabNumberProvider. They are read only
     * inside notifyDataSetChanged, so setTabNumbers must come before that call to take effect.
     */
    private int[] tabNumbers;
    private Locale locale;
    /**
     * Two framework attributes read in one obtainStyledAttributes call; index 0 is text size and 1
     * is text colour, matching the getters below.
     */
    private static final int[] TEXT_ATTRS = {android.R.attr.textSize, android.R.attr.textColor};

    public PagerSlidingTabStripNum(Context context){
        this(context, null);
    }

    public PagerSlidingTabStripNum(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    /**
     * Defaults are set as plain numbers, converted to pixels, then overridden by any XML
     * attributes, so an attribute value always wins over the converted default.
     */
    public PagerSlidingTabStripNum(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);

        this.pageListener = new PageListener();
        this.shouldExpand = false;
        this.textAllCaps = true;

        this.scrollOffset = 52;
        this.indicatorHeight = 8;
        this.underlineHeight = 2;
        this.dividerPadding = 12;
        this.tabPadding = 24;
        this.dividerWidth = 1;

        this.tabTextSize = 12;
        this.tabTextColor = -10066330;
        this.typeface = null;
        this.typefaceStyle = 0;

        this.tabBackgroundResId = R.drawable.pagerslidingtabstrip_tab;

        this.indicatorColor = -10066330;
        this.underlineColor = 436207616;
        this.dividerColor = 436207616;

        this.currentPosition = 0;
        this.positionOffset = 0.0F;

        // Provisional only; both selected values are read again from the styled attributes, with
        // the converted normal values as defaults.
        this.selectedTabTextSize = tabTextSize;
        this.selectedTabTextColor = tabTextColor;

        this.textScale = 1.0F;

        // setWillNotDraw(false) is needed so onDraw runs for this ViewGroup. Fill viewport lets
        // the tab row stretch across the whole width when it is narrower than the view.
        setFillViewport(true);
        setWillNotDraw(false);

        this.tabsContainer = new LinearLayout(context);
        this.tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        this.tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(this.tabsContainer);

        // Converts the defaults before attributes are read. For example, a scrollOffset of 52 dp
        // at density 2.0 becomes 104 px; the casts truncate toward zero.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        this.scrollOffset = ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.scrollOffset, displayMetrics));
        this.indicatorHeight = ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.indicatorHeight, displayMetrics));
        this.underlineHeight = ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.underlineHeight, displayMetrics));
        this.dividerPadding = ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.dividerPadding, displayMetrics));
        this.tabPadding = ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.tabPadding, displayMetrics));
        this.dividerWidth = ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.dividerWidth, displayMetrics));
        this.tabTextSize = ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this.tabTextSize, displayMetrics));

        // getDimensionPixelSize already returns pixels, so a value from XML replaces the converted
        // default unchanged.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, TEXT_ATTRS);
        this.tabTextSize = typedArray.getDimensionPixelSize(0, this.tabTextSize);
        this.tabTextColor = typedArray.getColor(1, this.tabTextColor);
        typedArray.recycle();

        typedArray = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
        this.indicatorColor = typedArray.getColor(0, this.indicatorColor);
        this.underlineColor = typedArray.getColor(1, this.underlineColor);
        this.dividerColor = typedArray.getColor(2, this.dividerColor);
        this.indicatorHeight = typedArray.getDimensionPixelSize(3, this.indicatorHeight);
        this.underlineHeight = typedArray.getDimensionPixelSize(4, this.underlineHeight);
        this.dividerPadding = typedArray.getDimensionPixelSize(5, this.dividerPadding);
        this.tabPadding = typedArray.getDimensionPixelSize(6, this.tabPadding);
        this.tabBackgroundResId = typedArray.getResourceId(8, this.tabBackgroundResId);
        this.shouldExpand = typedArray.getBoolean(9, this.shouldExpand);
        this.scrollOffset = typedArray.getDimensionPixelSize(7, this.scrollOffset);
        this.textAllCaps = typedArray.getBoolean(10, this.textAllCaps);
        // Defaults to the possibly overridden normal size and colour, so a layout that sets only
        // the normal style gets the same style on the selected tab.
        this.selectedTabTextSize = typedArray.getDimensionPixelSize(12, this.tabTextSize);
        this.selectedTabTextColor = typedArray.getColor(11, this.tabTextColor);
        // Extra padding applied only to the outer edge of the first and last tab; it defaults to
        // zero.
        this.tabsPaddingLeft = typedArray.getDimensionPixelSize(16, 0);
        this.tabsPaddingRight = typedArray.getDimensionPixelSize(17, 0);
        this.indicatorCentered = typedArray.getBoolean(18, this.indicatorCentered);
        this.textScale = typedArray.getFloat(19, this.textScale);
        typedArray.recycle();

        // One fill paint is shared by the indicator and the underline; onDraw sets its colour
        // before each rectangle.
        this.rectPaint = new Paint();
        this.rectPaint.setAntiAlias(true);
        this.rectPaint.setStyle(Paint.Style.FILL);

        this.dividerPaint = new Paint();
        this.dividerPaint.setAntiAlias(true);
        this.dividerPaint.setStrokeWidth(this.dividerWidth);

        // The expanded params carry weight 1, so with shouldExpand every tab gets an equal share
        // of spare width.
        this.defaultTabLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.expandedTabLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F);

        // locale is never set before this point, so it always takes the configuration locale. It
        // is used only for upper-casing on platforms before Ice Cream Sandwich.
        if (this.locale == null)
            this.locale = getResources().getConfiguration().locale;
    }

    /**
     * The pager's adapter must be set before this call, otherwise IllegalStateException is thrown.
     * Installing pageListener takes the pager's single listener slot, so outside listeners go
     * through this strip's setOnPageChangeListener instead.
     */
    public void setViewPager(ViewPager viewPager)
    {
        this.viewPager = viewPager;

        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager.setOnPageChangeListener(this.pageListener);
        notifyDataSetChanged();
    }

    /**
     * Stores the listener the strip forwards page callbacks to; the ViewPager itself is not
     * touched.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Rebuilds every tab from the adapter, so call it again whenever page count, titles or counts
     * change. setViewPager must have run first, because the adapter is read through viewPager.
     * Each call also registers one more global layout listener built with this strip.
     */
    public void notifyDataSetChanged() {
        this.tabsContainer.removeAllViews();
        this.tabCount = this.viewPager.getAdapter().getCount();
        for (int i = 0; i < this.tabCount; i++)
        {
            if (viewPager.getAdapter() instanceof TabNumberProvider) {
                addIconTab(i, ((TabNumberProvider)viewPager.getAdapter()).getTabNumber(i));
            } else {
                // The array is created when none was supplied or it is shorter than the current
                // page count, sized to that count.
                if(tabNumbers == null || tabNumbers.length < this.tabCount) {
                    // Supplied values are discarded in this case. With 3 pages and a 2-element
                    // array, every tab shows 0.
                    tabNumbers = new int[viewPager.getAdapter().getCount()];
                    for(int j = 0;j < viewPager.getAdapter().getCount();j++){
                        tabNumbers[j] = 0;
                    }
                }
                // toString is called on each title, so the adapter must return a non-null title
                // for every page. Extra entries in a longer tabNumbers array are ignored.
                addTextTab(i, viewPager.getAdapter().getPageTitle(i).toString(), tabNumbers[i]);
            }
        }
        // Styles are applied only after all tabs exist, because the padding of the first and last
        // tab depends on tabCount.
        updateTabStyles();
        getViewTreeObserver().addOnGlobalLayoutListener(new TabStripNumLayoutListener(this));
    }

    /**
     * Builds a horizontal pair of title and count TextViews. The ids tab and num are how
     * updateTabStyles and the width helpers find them again.
     */
    private void addTextTab(int position, String title, int number){
        LinearLayout layoutTab = new LinearLayout(getContext());
        layoutTab.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutTab.setLayoutParams(params);
        layoutTab.setGravity(Gravity.CENTER);

        TextView tabText = new TextView(getContext());
        tabText.setText(title);
        tabText.setGravity(Gravity.CENTER);
        tabText.setSingleLine();
        tabText.setId(R.id.tab);

        TextView tabNum = new TextView(getContext());
        tabNum.setText(String.valueOf(number));
        tabNum.setGravity(Gravity.CENTER);
        tabNum.setSingleLine();
        tabNum.setId(R.id.num);

        layoutTab.addView(tabText);
        layoutTab.addView(tabNum);

        addTab(position, layoutTab);
    }

    /**
     * resId is the value from TabNumberProvider, so the provided number is treated as a drawable.
     */
    private void addIconTab(int position, int resId) {
        ImageButton tab = new ImageButton(getContext());
        tab.setImageResource(resId);

        addTab(position, tab);
    }

    /**
     * During a rebuild, position equals the current child count, so tabs keep adapter order. The
     * click listener is built with the strip and the tab's index.
     */
    private void addTab(int position, View tab)
    {
        tab.setFocusable(true);
        tab.setOnClickListener(new PagerTabNumClickListener(this, position));
        tab.setPadding(this.tabPadding, 0, this.tabPadding, 0);
        this.tabsContainer.addView(tab, position, this.shouldExpand ? this.expandedTabLayoutParams : this.defaultTabLayoutParams);
    }

    /**
     * The selected tab is taken from viewPager.getCurrentItem rather than currentPosition, so the
     * pager must be set whenever tabCount is above zero.
     */
    private void updateTabStyles()
    {
        for (int i = 0; i < this.tabCount; i++)
        {
            View view = this.tabsContainer.getChildAt(i);

            view.setBackgroundResource(this.tabBackgroundResId);

            // With a single tab only the first branch runs, so that tab gets the extra left
            // padding but not the extra right padding. Middle tabs keep the padding set in addTab.
            if (i == 0){
                view.setPadding(this.tabPadding + this.tabsPaddingLeft, 0, this.tabPadding, 0);
            }else if (i == this.tabCount - 1){
                view.setPadding(this.tabPadding, 0, this.tabPadding + this.tabsPaddingRight, 0);
            }

            if ((view instanceof TextView)){
                int position = this.viewPager.getCurrentItem();
                TextView tab = (TextView)view;
                // Sizes are already in pixels, hence COMPLEX_UNIT_PX; a scaled unit here would
                // scale them a second time.
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, position == i ? this.selectedTabTextSize : this.tabTextSize);
                tab.setTypeface(this.typeface, this.typefaceStyle);
                tab.setTextColor(position == i ? this.selectedTabTextColor : this.tabTextColor);
                if (this.textAllCaps){
                    // setAllCaps exists from API 14. Older platforms get the text itself
                    // upper-cased with the widget locale, which changes the stored text.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
                        tab.setAllCaps(true);
                    }else{
                        tab.setText(tab.getText().toString().toUpperCase(this.locale));
                    }
                }
            }

            if((view instanceof LinearLayout)) {
                int position = this.viewPager.getCurrentItem();

                TextView tab = (TextView)view.findViewById(R.id.tab);
                // Kept in a variable so the count below can share it. The count follows the
                // title's size but always uses the normal colour.
                float tabTextSize = position == i ? this.selectedTabTextSize : this.tabTextSize;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
                tab.setTypeface(this.typeface, this.typefaceStyle);
                tab.setTextColor(position == i ? this.selectedTabTextColor : this.tabTextColor);
                if (this.textAllCaps){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
                        tab.setAllCaps(true);
                    }else{
                        tab.setText(tab.getText().toString().toUpperCase(this.locale));
                    }
                }

                TextView num = (TextView)view.findViewById(R.id.num);
                num.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
                num.setTypeface(this.typeface, this.typefaceStyle);
                num.setTextColor(this.tabTextColor);
                if (this.textAllCaps){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
                        num.setAllCaps(true);
                    }else{
                        num.setText(num.getText().toString().toUpperCase(this.locale));
                    }
                }
            }
        }
    }

    /**
     * Scrolls so the tab at position, shifted by offset pixels, sits scrollOffset from the left
     * edge. At the first tab with no offset the subtraction is skipped, so the strip rests at its
     * left edge. With scrollOffset 104, a tab left of 600 and offset 50, it scrolls to 546.
     */
    final void scrollToChild(int position, int offset)
    {
        if (this.tabCount == 0){
            return;
        }

        int newScrollX = this.tabsContainer.getChildAt(position).getLeft() + offset;
        if ((position > 0) || (offset > 0)){
            newScrollX -= this.scrollOffset;
        }

        // Skipping an unchanged target avoids calling scrollTo on every callback while the target
        // stays put.
        if (newScrollX != this.lastScrollX)
        {
            this.lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    /**
     * Draws three layers under the tabs: the indicator, the underline across the full container
     * width, and a divider after each tab except the last. In layout preview mode, or with no
     * tabs, nothing extra is drawn.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if ((isInEditMode()) || (this.tabCount == 0)){
            return;
        }

        int height = getHeight();

        this.rectPaint.setColor(this.indicatorColor);

        View currentTab = this.tabsContainer.getChildAt(this.currentPosition);
        float lineLeft;
        float lineRight;
        // With centring, the indicator spans only the text. A tab 200 wide whose text measures 80
        // gets an offset of 60, so the line runs from left+60 to left+140.
        if ((this.indicatorCentered) && (this.shouldExpand)) {
            int widthOffset = (currentTab.getWidth() - getCurrentTabTextWidth()) / 2;
            lineLeft = currentTab.getLeft() + widthOffset;
            lineRight = lineLeft + getCurrentTabTextWidth();
        } else {
            lineLeft = currentTab.getLeft();
            lineRight = currentTab.getRight();
        }

        // While scrolling toward a following tab, each edge moves linearly between the two tabs.
        // With offset 0.25, current edges 0 and 100 and next edges 100 and 260, the line runs from
        // 25 to 140.
        if ((this.positionOffset > 0.0F) && (this.currentPosition < this.tabCount - 1))
        {
            View nextTab = this.tabsContainer.getChildAt(this.currentPosition + 1);

            float nextTabLeft;
            float nextTabRight;

            if ((this.indicatorCentered) && (this.shouldExpand)) {
                // The distance between the two right edges is used as the next tab's width, which
                // matches it when the tabs sit side by side. The division is on ints, so an odd
                // pixel is dropped.
                float offset = (nextTab.getRight() - currentTab.getRight() - getNextTabTextWidth()) / 2;
                nextTabLeft = nextTab.getLeft() + offset;
                nextTabRight = nextTabLeft + getNextTabTextWidth();
            } else {
                nextTabLeft = nextTab.getLeft();
                nextTabRight = nextTab.getRight();
            }

            float positionOffset = this.positionOffset;
            lineLeft = positionOffset * nextTabLeft + (1.0F - positionOffset) * lineLeft;
            lineRight = positionOffset * nextTabRight + (1.0F - positionOffset) * lineRight;
        }

        // The underline is drawn afterwards with the same paint, so it covers the bottom of the
        // indicator where the two overlap.
        canvas.drawRect(lineLeft, height - this.indicatorHeight, lineRight, height, this.rectPaint);

        this.rectPaint.setColor(this.underlineColor);
        canvas.drawRect(0.0F, height - this.underlineHeight, this.tabsContainer.getWidth(), height, this.rectPaint);

        this.dividerPaint.setColor(this.dividerColor);
        // Dividers are inset by dividerPadding at top and bottom; stopping at tabCount - 1 leaves
        // no line after the last tab.
        for (int i = 0; i < this.tabCount - 1; i++)
        {
            View tab = this.tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), this.dividerPadding, tab.getRight(), height - this.dividerPadding, this.dividerPaint);
        }
    }

    /**
     * Adds the measured widths of title and count, each truncated to int, then scales the sum by
     * textScale. A missing tab or one of another type gives 0. Widths of 70.6 and 12.9 give 70 +
     * 12 = 82, and a textScale of 1.2 turns that into 98.
     */
    private int getCurrentTabTextWidth() {
        int width = 0;
        if (this.tabCount > this.currentPosition) {
            View currentTab = this.tabsContainer.getChildAt(this.currentPosition);
            if ((currentTab != null) && ((currentTab instanceof TextView))){
                TextView text = (TextView)currentTab;
                TextPaint paint = text.getPaint();
                if (!TextUtils.isEmpty(text.getText())) {
                    width += (int)paint.measureText(text.getText().toString());
                }
            } else if ((currentTab != null) && ((currentTab instanceof LinearLayout))) {

                TextView text = (TextView)currentTab.findViewById(R.id.tab);
                TextView textNum = (TextView)currentTab.findViewById(R.id.num);
                TextPaint paint = text.getPaint();
                TextPaint paintNum = textNum.getPaint();
                if (!TextUtils.isEmpty(text.getText())) {
                    width += (int)paint.measureText(text.getText().toString());
                }
                if(!TextUtils.isEmpty(textNum.getText())) {
                    width += (int)paintNum.measureText(textNum.getText().toString());
                }
            }
        }

        return (int)(width * this.textScale);
    }
    /**
     * Same measurement for the tab after currentPosition; on the last tab there is none, and 0 is
     * returned.
     */
    private int getNextTabTextWidth(){
        int width = 0;
        if (this.currentPosition < this.tabCount - 1) {
            View nextTab = this.tabsContainer.getChildAt(this.currentPosition + 1);
            if ((nextTab != null) && ((nextTab instanceof TextView))){
                TextView text = (TextView)nextTab;
                TextPaint paint = text.getPaint();
                if (!TextUtils.isEmpty(text.getText())) {
                    width += (int)paint.measureText(text.getText().toString());
                }
            }else if ((nextTab != null) && ((nextTab instanceof LinearLayout))) {

                TextView text = (TextView)nextTab.findViewById(R.id.tab);
                TextView textNum = (TextView)nextTab.findViewById(R.id.num);
                TextPaint paint = text.getPaint();
                TextPaint paintNum = textNum.getPaint();
                if (!TextUtils.isEmpty(text.getText())) {
                    width += (int)paint.measureText(text.getText().toString());
                }
                if(!TextUtils.isEmpty(textNum.getText())) {
                    width += (int)paintNum.measureText(textNum.getText().toString());
                }
            }
        }

        return (int)(width * this.textScale);
    }

    /**
     * The state is cast without a check, so it must be the SavedState built by
     * onSaveInstanceState. Only the position is restored, followed by a restyle and a new layout.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state)
    {
        SavedState savedState = (SavedState)state;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.currentPosition = savedState.currentItem;
        updateTabStyles();
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState()
    {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.currentItem = this.currentPosition;
        return savedState;
    }

    /**
     * Stores the array without rebuilding; call notifyDataSetChanged afterwards to show the new
     * counts.
     */
    public void setTabNumbers(int[]tabNumbers){
        this.tabNumbers = tabNumbers;
    }

    /**
     * Parcelable holder for the position. The read in the Parcel constructor must keep the same
     * order as writeToParcel.
     */
    static class SavedState extends BaseSavedState{
        int currentItem;
        /**
         * Android looks up the static field named CREATOR when it unparcels this class.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

        static class SavedStateCreator implements Parcelable.Creator<SavedState> {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        }

        public SavedState(Parcelable superState){
            super(superState);
        }

        /**
         * super(in) reads the superclass state first, so currentItem comes from the following int,
         * matching the write order.
         */
        private SavedState(Parcel in){
            super(in);
            this.currentItem = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags){
            super.writeToParcel(dest, flags);
            dest.writeInt(this.currentItem);
        }
    }

    /**
     * Bridges ViewPager callbacks to the strip. It updates the drawing state and scroll position,
     * then forwards each call to pageChangeListener when one is set.
     */
    private class PageListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){
            PagerSlidingTabStripNum.this.currentPosition = position;
            PagerSlidingTabStripNum.this.positionOffset = positionOffset;

            // Scrolls by the same fraction of the current tab's width. With a tab 200 wide and an
            // offset of 0.3, the target moves 60 px past that tab.
            PagerSlidingTabStripNum.this.scrollToChild(position, Math.round(PagerSlidingTabStripNum.this.tabsContainer.getChildAt(position).getWidth() * positionOffset));
            PagerSlidingTabStripNum.this.invalidate();
            if (PagerSlidingTabStripNum.this.pageChangeListener != null)
                PagerSlidingTabStripNum.this.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageScrollStateChanged(int state){
            // 0 is ViewPager's idle state; once scrolling settles, the strip snaps to the selected
            // page with no offset.
            if (state == 0){
                PagerSlidingTabStripNum.this.scrollToChild(PagerSlidingTabStripNum.this.viewPager.getCurrentItem(), 0);
            }

            if (PagerSlidingTabStripNum.this.pageChangeListener != null)
                PagerSlidingTabStripNum.this.pageChangeListener.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageSelected(int position){
            // Restyles every tab so the selected size and colour move to the new page.
            PagerSlidingTabStripNum.this.updateTabStyles();
            if (PagerSlidingTabStripNum.this.pageChangeListener != null)
                PagerSlidingTabStripNum.this.pageChangeListener.onPageSelected(position);
        }
    }
}
