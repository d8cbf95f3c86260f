/*
 * Shows three SearchPositionFragment pages in a ViewPager, one for each type in TYPES, with a row
 * of tabs kept in step with the pager. A tap on a tab moves the pager, and a page change marks its
 * tab through selectTab. The keyboard's search action passes the trimmed keyword to every page and
 * calls refresh4 on the page currently shown.
 */
package com.dortavel.dongdongbroker.group;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.fragment.group.SearchPositionFragment;
import com.dortavel.module.FragmentAdapter;

import java.util.ArrayList;

/**
 * 群地址: places near the broker by kind (小区, 写字楼, 学校), one SearchPositionFragment each, narrowed
 * by a keyword. The fragment returns the place picked (result code 30: name, type, lat, lng).
 */
public class GroupPositionSearchActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Index i ties together tab i, pager position i and the fragment built with type TYPES[i], so
     * this order must match the tabs array.
     */
    private static final int[] TYPES = {1, 2, 3};
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private TextView[] tabs;
    private ViewPager vp_position;
    private EditText edt_keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_position_search);
        ((TextView) findViewById(R.id.tv_title)).setText("选择位置");
        findViewById(R.id.tv_action).setVisibility(View.GONE);
        findViewById(R.id.imgbtn_back).setOnClickListener(this);
        tabs = new TextView[]{(TextView) findViewById(R.id.tv_tab_estate), (TextView) findViewById(R.id.tv_tab_office),
                (TextView) findViewById(R.id.tv_tab_school)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        for (int type : TYPES) {
            SearchPositionFragment fragment = new SearchPositionFragment();
            Bundle args = new Bundle();
            args.putInt("type", type);
            fragment.setArguments(args);
            fragments.add(fragment);
        }
        vp_position = (ViewPager) findViewById(R.id.vp_position);
        // The limit equals the page count, 3, so every page stays created. The fragments in the
        // list then stay the ones the pager shows.
        vp_position.setOffscreenPageLimit(TYPES.length);
        vp_position.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        vp_position.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // The page-change listener does not fire for the first page, so tab 0 is marked here by
        // hand.
        selectTab(0);
        edt_keyword = (EditText) findViewById(R.id.edt_keyword);
        edt_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. Any other action returns false and keeps the
                // keyboard's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(v.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
    }

    /** Every page takes the keyword; the one shown searches at once, the others when shown. */
    private void search(String keyword) {
        for (Fragment fragment : fragments) {
            SearchPositionFragment page = (SearchPositionFragment) fragment;
            // Each page keeps its own latitude and longitude, and only the keyword changes. A
            // blank field passes an empty keyword.
            page.setSearchParams(keyword, page.latitude, page.longitude);
        }
        ((SearchPositionFragment) fragments.get(vp_position.getCurrentItem())).refresh4();
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            // Exactly one tab is selected for a valid position. An out-of-range position leaves no
            // tab selected.
            tabs[i].setSelected(i == position);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgbtn_back) {
            finish();
            return;
        }
        // Tabs are compared by identity, and the loop index gives the page to show.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                vp_position.setCurrentItem(i);
            }
        }
    }
}
