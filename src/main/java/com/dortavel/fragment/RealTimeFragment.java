/*
 * Hosts two RobguestSeeFragment pages, created with arguments 0 and 1, in a ViewPager below a
 * two-tab bar. The caller picks the starting page through newInstance, and onCreate turns that
 * argument into a page index. bindViews builds the pager, opens that page and matches the tab bar
 * to it. A tab tap moves the pager, and the page-change listener moves the tab highlight, so the
 * two stay in step whichever way the page changes.
 */
package com.dortavel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortavel.base.BaseFragment;
import com.dortavel.dongdongbroker.R;
import com.dortavel.util.LogUtil;
import com.dortavel.module.FragmentAdapter;

import java.util.ArrayList;

public class RealTimeFragment extends BaseFragment implements View.OnClickListener{
    private View leftIndicator;
    private View leftTab;
    private TextView leftLabel;
    private View rightIndicator;
    private View rightTab;
    private TextView rightLabel;
    private ViewPager viewPager;
    /**
     * Page to open at start: 0, 1, or -1 to keep the pager's default first page.
     */
    private int currentItem=-1;

    /**
     * @param item 2 selects the left page, 3 the right page.
     * */
    public static final RealTimeFragment newInstance(int item) {
        RealTimeFragment fragment = new RealTimeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("currentItem", item);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
           // Only arguments 2 and 3 select a page. A missing argument, or any other value, leaves
           // currentItem at -1.
           int flag=getArguments().getInt("currentItem", -1);
           if(flag==2){
               currentItem=0;
           }else if(flag==3){
               currentItem=1;
           }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_two_tab, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);

    }

    private void bindViews(View rootView) {
        leftIndicator = rootView.findViewById(R.id.view_left);
        leftTab = rootView.findViewById(R.id.llyt_left);
        leftLabel = (TextView) rootView.findViewById(R.id.tv_left);
        rightIndicator = rootView.findViewById(R.id.view_right);
        rightTab = rootView.findViewById(R.id.llyt_right);
        rightLabel = (TextView) rootView.findViewById(R.id.tv_right);


        leftLabel.setText("二手房约看");
        rightLabel.setText("租房约看");
        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);


        viewPager = (ViewPager) rootView.findViewById(R.id.vp_list);
        ArrayList<Fragment> fragments=new ArrayList<>();
        RobguestSeeFragment fragment0 = RobguestSeeFragment.newInstance(0);
        RobguestSeeFragment fragment1 = RobguestSeeFragment.newInstance(1);
        fragments.add(fragment0);
        fragments.add(fragment1);
        // The child fragment manager is used because the pages live inside this fragment.
        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // The listener field is set when the fragment is constructed, so it already exists here.
        viewPager.setOnPageChangeListener(pageChangeListener);
        LogUtil.e("RealTimeFragment","RealTimeFragment>>currentItem:"+currentItem);
        // With -1 the pager stays on page 0.
        if(currentItem!=-1){
            viewPager.setCurrentItem(currentItem);
        }
        // Called directly because moving to the page already shown, such as the default page 0,
        // fires no page-selected event. This way the tab bar matches the starting page in either
        // case.
        updateTabState(viewPager.getCurrentItem());

    }

    /**
     * Only page selection is acted on; scroll progress and scroll state changes are ignored.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            updateTabState(position);
        }
    };

    /**
     * ViewPager滑动，切换tab的状态
     *
     * @param position
     */
    final void updateTabState(int position) {
        // Position 0 highlights the left tab and 1 the right; other positions leave the tab bar as
        // it is. The hidden indicator is made INVISIBLE rather than GONE so it keeps its space and
        // the layout does not shift.
        switch (position) {
            case 0:
                leftIndicator.setVisibility(View.VISIBLE);
                rightIndicator.setVisibility(View.INVISIBLE);
                leftLabel.setSelected(true);
                rightLabel.setSelected(false);
                break;
            case 1:
                leftIndicator.setVisibility(View.INVISIBLE);
                rightIndicator.setVisibility(View.VISIBLE);
                leftLabel.setSelected(false);
                rightLabel.setSelected(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // A tap only moves the pager, and the highlight follows through onPageSelected. Tapping
        // the tab already shown changes nothing.
        switch (v.getId()) {
            case R.id.llyt_left:
                viewPager.setCurrentItem(0);
                break;
            case R.id.llyt_right:
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }
}
