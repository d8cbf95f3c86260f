/*
 * Hosts two swipeable pages, upload first and download second, with a tab strip kept in step with
 * the pager in both directions. On creation it binds views, starts the group-file download service
 * if it is not running, builds the pages, and reads the start tab and an optional JSON download
 * record from the intent. When that record is present, a delayed message later passes the parsed
 * record to the download page's retryDownload. The back icon finishes the activity, and destroying
 * the activity drops any pending message.
 */
package com.dortavel.dongdongbroker.groupfile;

import com.dortavel.util.ActivityNavigator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dortavel.base.BaseAppCompatFragmentActivity;
import com.dortavel.common.util.ServiceUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.util.ToastUtil;
import com.dortavel.dao.entity.ArticleRecord;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.TabEntity;
import com.dortavel.fragment.groupfile.GroupFileDownloadFragment;
import com.dortavel.fragment.groupfile.GroupFileUploadFragment;
import com.dortavel.module.FragmentAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class UploadAndDownloadActivity extends BaseAppCompatFragmentActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.stl_tab)
    CommonTabLayout stlTab;
    @BindView(R.id.vp_list)
    ViewPager vpList;


    /**
     * Page to open first, read from the "tabIndex" extra; it is 0 (upload) when the extra is
     * absent.
     */
    private int tabIndex;
    /**
     * Raw JSON from the "strDownloadInfo" extra; null or empty means no download is resumed.
     */
    private String downloadInfo;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private FragmentAdapter fragmentAdapter;
    private GroupFileUploadFragment uploadFragment;
    private GroupFileDownloadFragment downloadFragment;

    /**
     * Titles in page order: index 0 labels the upload page and index 1 the download page, so this
     * order must match the order the fragments are added.
     */
    private String[] tabTitles = {"上传", "下载"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.activity_group_file_upload_and_download);
        // Must follow setContentView, because binding looks the views up in the inflated layout
        // and setupViews then uses them.
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews() {
        // Passes the service's full class name as a string, so the check only holds while this
        // string matches the service's actual class name.
        if (!ServiceUtils.isServiceRunning(this, "com.dortavel.groupfile.service.GroupFileDownloadService")) {
            ActivityNavigator.startGroupFileDownloadService(this);
        }
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i]));
        }
        uploadFragment = new GroupFileUploadFragment();
        downloadFragment = new GroupFileDownloadFragment();
        fragments.add(uploadFragment);
        fragments.add(downloadFragment);
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        vpList.setAdapter(fragmentAdapter);
        stlTab.setTabData(tabEntities);

        if (getIntent() != null) {
            tabIndex = getIntent().getIntExtra("tabIndex", 0);
            downloadInfo = getIntent().getStringExtra("strDownloadInfo");
            if (!StringUtils.isEmpty(downloadInfo)){
                // A 500 ms delay instead of a direct call lets the pager attach the download
                // fragment before retryDownload reaches it; the handler never reads the message
                // code 1.
                handler.sendEmptyMessageDelayed(1, 500);
            }
        }


        // A tab tap moves the pager, and the page listener below does the reverse, so swipes and
        // taps both leave tab and page matching.
        stlTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                stlTab.setCurrentTab(position);
                vpList.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        vpList.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                stlTab.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Applied after both listeners are set, so a change of page also moves the tab strip.
        vpList.setCurrentItem(tabIndex);
    }

    // Passes the download info from the intent to the download tab once it is set up
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reads the field when the message is delivered, not the value seen when the message
            // was queued.
            if (!StringUtils.isEmpty(downloadInfo)){
                Gson gson = new Gson();
                // TypeToken gives Gson the target type; malformed JSON makes fromJson throw
                // JsonSyntaxException rather than return null, and nothing here catches it.
                Type type = new TypeToken<ArticleRecord>(){}.getType();
                // downloadInfo must be the JSON of an ArticleRecord. If parsing gives null, nothing
                // is added.
                ArticleRecord task = gson.fromJson(downloadInfo, type);
                if (task != null && downloadFragment != null){
                    downloadFragment.retryDownload(task);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the delayed message so handleMessage does not run on a destroyed activity when
        // the user leaves within 500 ms.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Only the back icon is wired here; any other id falls through the switch and does nothing.
     */
    @OnClick(value = {R.id.iv_back})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
