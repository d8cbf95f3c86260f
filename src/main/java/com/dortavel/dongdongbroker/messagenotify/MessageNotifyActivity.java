/*
 * Hosts the message-notification screen, a pager of list fragments chosen by the messageType extra
 * (1 comments, 2 likes, 10 mentions). onCreate first reads the extras and fills the titles table,
 * then initUI builds the pages and sets the title text. For comments only, initUI also sets up a
 * drop-down popup whose two items switch between the sent and received pages. titles, getTitles
 * and getFragmentList share the same type codes, so the title at each index labels the page at
 * that same index.
 */
package com.dortavel.dongdongbroker.messagenotify;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.module.FragmentAdapter;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;
import com.dortavel.widget.CustomViewPager;
import com.dortavel.widget.DongCirclePopup;

import java.util.ArrayList;
import java.util.List;

/**
 * @类 名 	: MessageNotifyActivity
 * @功能描述 : 消息通知
 */
public class MessageNotifyActivity extends BaseFragmentActivity {
    /**
     * Holds the activity itself so the anonymous listeners can pass it where a context is needed.
     */
    MessageNotifyActivity mContext = this;
    TextView tv_title;
    LinearLayout llyt_title;
    ImageView iv_invitation;
    CustomViewPager vp_content;
    DongCirclePopup mPopupWindow;
    private boolean isSend;//是否显示我发出的评论
    int messageType;//1评论，2点赞，10@我的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messagenotify);
        initIntent();
        initUI();
    }

    /**
     * Filled in initIntent in the order comments, likes, mentions. getTitles picks rows by these
     * indexes.
     */
    private List<String[]> titles = new ArrayList<>();
    /**
     * The order matches the comment pages: index 0 is sent, index 1 is received.
     */
    private String[] title1 = new String[]{"我发出的评论", "我收到的评论"};
    private String[] title2 = new String[]{"我收到的赞"};
    private String[] title3 = new String[]{"@我的"};

    /********************
     * 获得标题
     *******************/
    final String[] getTitles(int activityType) {
        // Turns a messageType code into its row of titles: 1 gives the two comment titles, 2 the
        // likes title and 10 the mentions title. Any other code returns null.
        String[] strArr = null;
        switch (activityType) {
            case 1:
                strArr = titles.get(0);
                break;
            case 2:
                strArr = titles.get(1);
                break;
            case 10:
                strArr = titles.get(2);
                break;
        }
        return strArr;
    }

    /*********************
     * 获取fragmentlist
     ********************/
    private ArrayList<Fragment> getFragmentList() {
        // For comments, the sent fragment (type 1) goes in before the received one (type 0), so
        // page 0 is sent and page 1 is received, matching title1.
        ArrayList<Fragment> list = new ArrayList<Fragment>();
        switch (messageType) {
            case 1:
                CommentFragment f1 = CommentFragment.newInstance(0);
                CommentFragment f2 = CommentFragment.newInstance(1);
                list.add(f2);
                list.add(f1);
                break;
            case 2:
                PraiseFragment f3 = PraiseFragment.newInstance(0);
                list.add(f3);
                break;
            case 10:
                AtFragment f4 = AtFragment.newInstance();
                list.add(f4);
                break;
        }
        return list;
    }

    /****************************
     * 设置imageview的显示状态
     ************************************************************************/
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            iv_invitation.setImageResource(R.drawable.ic_dong_down);
        }
    };

    private void initUI() {
        findViewById(R.id.imgbtn_back).setOnClickListener(onClickListener);
        iv_invitation = (ImageView) findViewById(R.id.iv_invitation);
        llyt_title = (LinearLayout) findViewById(R.id.llyt_title);
        llyt_title.setOnClickListener(onClickListener);
        tv_title = (TextView) findViewById(R.id.tv_title);
        vp_content = (CustomViewPager) findViewById(R.id.vp_content);
        // Page changes are made by the setCurrentItem calls in this class: the initial page set
        // below and the popup choices.
        vp_content.setScrollEnabled(false);
        ArrayList<Fragment> list = getFragmentList();
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), list);
        vp_content.setAdapter(adapter);
        // Only the comments screen builds the popup, and it starts on the received title at index
        // 1.
        if (messageType == 1) {
            tv_title.setText(getTitles(messageType)[1]);
            iv_invitation.setVisibility(View.VISIBLE);
            llyt_title.setClickable(true);
            mPopupWindow = new DongCirclePopup(mContext, mClickListenerForOutside);
            mPopupWindow.setTexts(getTitles(messageType)[0], getTitles(messageType)[1]);
            mPopupWindow.setDismissListener(dismissListener);
        } else {
            tv_title.setText(getTitles(messageType)[0]);
            iv_invitation.setVisibility(View.GONE);
            // setOnClickListener above had made the header clickable. Turning that off here means
            // the header click, which uses mPopupWindow, only works on the comments screen.
            llyt_title.setClickable(false);
        }
        // Without IsSend, the last page is shown: received comments for type 1, or the only page
        // otherwise. With IsSend, page 0 stays current, and mPopupWindow, which exists only for
        // type 1, marks its first item.
        if (!isSend) {
            vp_content.setCurrentItem(list.size() - 1);
        } else {
            tv_title.setText(getTitles(messageType)[0]);
            if (mPopupWindow != null) {
                mPopupWindow.setUpSelected(true);
            }
        }
    }

    private void initIntent() {
        // messageType defaults to 1, the comments screen, and IsSend defaults to false.
        messageType = getIntent().getIntExtra("messageType", 1);
        isSend = getIntent().getBooleanExtra("IsSend", false);
        // Filled here because initUI runs after initIntent and reads these rows through getTitles.
        titles.add(title1);
        titles.add(title2);
        titles.add(title3);
    }

    /**************************** 点击事件 **************************/
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.imgbtn_back:
                    finish();
                    break;
                case R.id.llyt_title:
                    // A blank broker id sends the user to login instead of opening the popup.
                    String brokerId = String.valueOf(BrokerHelper.getBrokerInfo(mContext).getBrokerId());
                    if (StringUtils.isBlank(brokerId)) {
                        ActivityNavigator.startLogin(mContext);
                        return;
                    }
                    mPopupWindow.showDropDown(llyt_title);
                    // The arrow points up while the popup is open, and dismissListener turns it
                    // back down.
                    iv_invitation.setImageResource(R.drawable.ic_dong_up);
                    break;
            }
        }
    };

    /**
     * Popup items map to pages by position: up shows title 0 and page 0 (sent), down shows title 1
     * and page 1 (received). Both switch pages without animation.
     */
    private DongCirclePopup.PopupClickListener mClickListenerForOutside = new DongCirclePopup.PopupClickListener() {

        @Override
        public void onClickUp() {
            tv_title.setText(getTitles(messageType)[0]);
            vp_content.setCurrentItem(0, false);
        }

        @Override
        public void onClickDown() {
            tv_title.setText(getTitles(messageType)[1]);
            vp_content.setCurrentItem(1, false);
        }
    };


}
