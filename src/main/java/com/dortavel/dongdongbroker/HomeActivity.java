package com.dortavel.dongdongbroker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.common.util.DraftStore;
import com.dortavel.fragment.HomeFragment2;
import com.dortavel.fragment.MessageFragment;
import com.dortavel.fragment.circle.CircleHomePageFragment;
import com.dortavel.fragment.toutiao.ToutiaoFragment;
import com.dortavel.im.fragment.MessageFragmentV3;
import com.dortavel.nimim.login.ImLoginService;

/**
 * The home screen: a tab host for home, message, headlines and community. Extras: TABID selects the
 * tab, DEFAULT_PAGE the page of the message tab (chat or notices), isShowChatTab opens the message tab, isReLogin
 * logs the IM account in again.
 */
public class HomeActivity extends BaseFragmentActivity implements View.OnClickListener {

    public static final int TAB_HOME = 0;
    public static final int TAB_MESSAGE = 1;
    public static final int TAB_TOUTIAO = 2;
    public static final int TAB_COMMUNITY = 3;

    /** True until the home tab has loaded the signed-in user's info; set again on logout. */
    public static boolean bFisrLoadUserInfo = true;

    private final Fragment[] fragments = new Fragment[4];
    private TextView[] tabs;
    private View v_community_dot;
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        tabs = new TextView[]{
                (TextView) findViewById(R.id.tv_tab_home),
                (TextView) findViewById(R.id.tv_tab_msg),
                (TextView) findViewById(R.id.tv_tab_toutiao),
                (TextView) findViewById(R.id.tv_tab_community)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        v_community_dot = findViewById(R.id.v_community_dot);
        handleIntent(getIntent());
        setUnReadDongCircleMsgState();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bFisrLoadUserInfo && user != null && user.getUserId() > 0) {
            sendBroadcast(new Intent("action_first_load_userinfo"));
        }
    }

    private void handleIntent(Intent intent) {
        int tab = intent.getIntExtra("TABID", TAB_HOME);
        if (intent.getBooleanExtra("isShowChatTab", false)) {
            tab = TAB_MESSAGE;
        }
        showTab(tab);
        if (tab == TAB_MESSAGE) {
            Intent page = new Intent("action_goto_msg_tab");
            page.putExtra(MessageFragmentV3.INTENT_KEY_MESSAGE_TYPE_TAB, intent.getIntExtra("DEFAULT_PAGE", 0));
            sendBroadcast(page);
        }
        if (intent.getBooleanExtra("isReLogin", false) && user != null) {
            Intent service = new Intent(this, ImLoginService.class);
            service.putExtra("UserName", user.getNeteaseId());
            service.putExtra("Password", user.getNeteaseToken());
            startService(service);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                showTab(i);
            }
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void showTab(int tab) {
        if (tab < 0 || tab >= fragments.length) {
            tab = TAB_HOME;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0 && fragments[currentTab] != null) {
            ft.hide(fragments[currentTab]);
        }
        if (fragments[tab] == null) {
            fragments[tab] = createTab(tab);
            ft.add(R.id.fl_home_content, fragments[tab], "tab" + tab);
        } else {
            ft.show(fragments[tab]);
        }
        ft.commitAllowingStateLoss();
        // the tab's fragment is created now, so the broadcasts it listens for reach it
        getSupportFragmentManager().executePendingTransactions();
        currentTab = tab;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == tab);
        }
    }

    private Fragment createTab(int tab) {
        switch (tab) {
            case TAB_MESSAGE:
                return new MessageFragment();
            case TAB_TOUTIAO:
                return new ToutiaoFragment();
            case TAB_COMMUNITY:
                return new CircleHomePageFragment();
            default:
                return new HomeFragment2();
        }
    }

    /**
     * Shows the dot on the community tab while the choiceness or the attention list of the dong
     * circle has news the user has not seen.
     */
    public void setUnReadDongCircleMsgState() {
        boolean hasNew = false;
        if (user != null) {
            DraftStore store = new DraftStore(this, user.getUserId() + "");
            hasNew = store.getBoolean("key_dongcircle_choiceness_msg_has_new", false)
                    || store.getBoolean("dongcircle_attention_msg_has_new", false);
        }
        v_community_dot.setVisibility(hasNew ? View.VISIBLE : View.GONE);
    }
}
