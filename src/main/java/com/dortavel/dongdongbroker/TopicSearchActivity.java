/*
 * Hosts a search box over a two-page ViewPager, with keyword search at index 0 and topic search at
 * index 1, and routes the typed text to the fragment for the current page. Tapping a tab header
 * switches pages, and each page change swaps the underline indicator and the hint. initUI builds
 * the pager and its listener before calling initData, because initData may jump to the topic page
 * depending on the Flag extra.
 */
package com.dortavel.dongdongbroker;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.fragment.KeywordSearchFragment;
import com.dortavel.fragment.TopicSearchFragment;
import com.dortavel.module.FragmentAdapter;
import com.dortavel.util.ToastUtil;
import com.dortavel.widget.FontTextView;

import java.util.ArrayList;

public class TopicSearchActivity extends BaseFragmentActivity {

    private ImageView imgv_back;
    private FontTextView tv_action;
    EditText et_search;
    ViewPager vp_topic;
    ImageView imgv_keyword_indicator;
    ImageView imgv_topic_indicator;
    private RelativeLayout rlyt_keyword;
    private RelativeLayout rlyt_topic;
    /**
     * The order of the add calls must match the page numbers used in onPageSelected, the click
     * handler and initData.
     */
    private ArrayList<Fragment> fragmentList;
    private FragmentAdapter mAdapter;
    KeywordSearchFragment keywordSearchFragment;
    TopicSearchFragment topicSearchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_search);
        initUI();
    }

    void initUI() {
        et_search = (EditText) findViewById(R.id.et_search);
        imgv_back = (ImageView) findViewById(R.id.imgv_back);
        tv_action = (FontTextView) findViewById(R.id.tv_action);
        rlyt_keyword = (RelativeLayout) findViewById(R.id.rlyt_keyword);
        rlyt_topic = (RelativeLayout) findViewById(R.id.rlyt_topic);
        imgv_keyword_indicator = (ImageView) findViewById(R.id.imgv_keyword_indicator);
        imgv_topic_indicator = (ImageView) findViewById(R.id.imgv_topic_indicator);
        vp_topic = (ViewPager) findViewById(R.id.vp_topic);
        imgv_back.setOnClickListener(clickListener);
        tv_action.setOnClickListener(clickListener);
        rlyt_keyword.setOnClickListener(clickListener);
        rlyt_topic.setOnClickListener(clickListener);
        fragmentList = new ArrayList<>();
        keywordSearchFragment = new KeywordSearchFragment();
        topicSearchFragment = new TopicSearchFragment();
        fragmentList.add(keywordSearchFragment);
        fragmentList.add(topicSearchFragment);
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        vp_topic.setAdapter(mAdapter);
        // Registered before initData, so initData's jump to page 1 goes through onPageSelected and
        // shows the topic indicator.
        vp_topic.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        imgv_keyword_indicator.setVisibility(View.VISIBLE);
                        imgv_topic_indicator.setVisibility(View.GONE);
                        et_search.setHint("搜索关键字");
                        break;
                    case 1:
                        imgv_keyword_indicator.setVisibility(View.GONE);
                        imgv_topic_indicator.setVisibility(View.VISIBLE);
                        et_search.setHint("搜索话题");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        initData();
    }

    void initData() {
        if (getIntent().getExtras() != null) {
            // Flag 1 opens the topic page; extras without Flag read as 0 and keep the keyword
            // page.
            if (getIntent().getExtras().getInt("Flag") == 1) {
                et_search.setHint("搜索话题");
                vp_topic.setCurrentItem(1);
            } else {
                et_search.setHint("搜索关键字");
            }
        } else {
            // Without extras only the hint differs; the pager stays on page 0.
            et_search.setHint("搜索关键字或者话题");
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rlyt_keyword:
                    vp_topic.setCurrentItem(0);
                    break;
                case R.id.rlyt_topic:
                    vp_topic.setCurrentItem(1);
                    break;
                case R.id.imgv_back:
                    finish();
                    break;
                case R.id.tv_action:
                    String keywords = et_search.getText().toString().trim();
                    // The 10-character limit applies on both pages and counts the trimmed text.
                    if (keywords.length() > 10) {
                        ToastUtil.showToast(TopicSearchActivity.this, "内容过长，请输入十个字以内");
                        return;
                    }
                    if (vp_topic.getCurrentItem() == 0) {
                        // Only the keyword page rejects empty input; on the topic page an empty
                        // string is still passed to search.
                        if (keywords.length() == 0) {
                            ToastUtil.showToast(TopicSearchActivity.this, "请输入关键字");
                            return;
                        }
                        // The fragment gets the untrimmed text, while the checks above measured
                        // the trimmed length.
                        keywordSearchFragment.search(et_search.getText().toString());
                    } else {
                        topicSearchFragment.search(et_search.getText().toString());
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
