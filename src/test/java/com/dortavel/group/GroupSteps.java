package com.dortavel.group;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.dortavel.dao.entity.User;
import com.dortavel.dongdongbroker.LoginActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.dongdongbroker.group.BigGroupActivity;
import com.dortavel.dongdongbroker.group.CreateGroupActivity;
import com.dortavel.dongdongbroker.group.GroupSystemMsgActivity;
import com.dortavel.dongdongbroker.group.GroupTypeActivity;
import com.dortavel.dongdongbroker.group.GroupVaildateActivity;
import com.dortavel.dongdongbroker.group.MyGroupActivity;
import com.dortavel.dongdongbroker.personalcenter.PersonalCenterActivity;
import com.dortavel.dongdongbroker.group.GroupDetailActivity;
import com.dortavel.dongdongbroker.search.SearchActivityV4;
import com.dortavel.dongdongbroker.search.SearchAdActivity;
import com.dortavel.entity.group.GroupEntity;
import com.dortavel.entity.search.TeamList;
import com.dortavel.im.ui.GroupChatActivity;
import com.dortavel.service.AppContext;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the group jobs share, each through the screens the app opens for them. */
public final class GroupSteps {
    private GroupSteps() {
    }

    /** Personal center -> 我的群. */
    public static MyGroupActivity openMyGroups() {
        PersonalCenterActivity center = Robolectric.setupActivity(PersonalCenterActivity.class);
        StartRunner.settle();
        StartRunner.tapShown(center.findViewById(R.id.llyt_groups));
        return Robolectric.buildActivity(MyGroupActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
    }

    /** 我的群 -> 发现群 -> the create button: the form as it opens with what the broker may create. */
    public static CreateGroupActivity openCreateGroup(MyGroupActivity groups) {
        groups.findViewById(R.id.tv_action).performClick();
        SearchAdActivity find = Robolectric.buildActivity(SearchAdActivity.class, shadowOf(groups).getNextStartedActivity())
                .setup().get();
        StartRunner.awaitShown(find.getWindow().getDecorView(), "厦门经纪人联盟");   // the back office's teams
        StartRunner.tapShown(find.findViewById(R.id.iv_create_group));
        Intent create = StartRunner.await(() -> shadowOf(find).getNextStartedActivity());
        return Robolectric.buildActivity(CreateGroupActivity.class, create).setup().get();
    }

    /**
     * Fills the form: name, introduction, the first type of the type picker's first category, the place (the map
     * search finds no places here, so the picked place is given as the picker returns it) and a picture from the
     * album, cropped.
     */
    public static void fillForm(CreateGroupActivity screen, String name, String intro) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowActivity shadow = shadowOf(screen);
        ((EditText) screen.findViewById(R.id.et_group_name)).setText(name);
        ((EditText) screen.findViewById(R.id.et_remark)).setText(intro);

        StartRunner.tapShown(screen.findViewById(R.id.rlyt_group_type));
        Intent pick = shadow.getNextStartedActivity();
        GroupTypeActivity types = Robolectric.buildActivity(GroupTypeActivity.class, pick).setup().get();
        ExpandableListView list = types.findViewById(R.id.lv_group_type);
        StartRunner.await(() -> list.getExpandableListAdapter().getGroupCount() > 0 ? true : null);
        list.expandGroup(0);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        shadow.receiveResult(pick, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());

        StartRunner.tapShown(screen.findViewById(R.id.rlyt_position));
        shadow.receiveResult(shadow.getNextStartedActivity(), 30, new Intent().putExtra("name", "湖里万达")
                .putExtra("type", 1).putExtra("lat", 24.51).putExtra("lng", 118.18));

        File picture = new File(app.getCacheDir(), "group.png");
        ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "png", picture);
        StartRunner.tapShown(screen.findViewById(R.id.imgv_group));
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_more);
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("path", picture.getPath()));
    }

    /** 我的群 -> 发现群 -> search: the groups found by the keyword (the search's group tab). */
    public static SearchActivityV4 searchGroups(String keyword) {
        MyGroupActivity groups = openMyGroups();
        groups.findViewById(R.id.tv_action).performClick();
        SearchAdActivity find = Robolectric.buildActivity(SearchAdActivity.class, shadowOf(groups).getNextStartedActivity())
                .setup().get();
        find.findViewById(R.id.tv_action).performClick();
        SearchActivityV4 search = Robolectric.buildActivity(SearchActivityV4.class, shadowOf(find).getNextStartedActivity())
                .setup().get();
        EditText text = search.findViewById(R.id.tv_search);
        text.setText(keyword);
        text.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        StartRunner.tapShown(search.findViewById(R.id.llyt_group));
        return search;
    }

    /** Taps a view (the row, its state button) of the group found on the search's group tab; returns what opens. */
    public static Intent tapFound(SearchActivityV4 search, String name, int view) {
        android.support.v7.widget.RecyclerView list = search.findViewById(R.id.rclv_groups);
        StartRunner.await(() -> list.getAdapter() != null && StartRunner.rows(list).contains(name) ? true : null);
        StartRunner.row(list, name).findViewById(view).performClick();
        return shadowOf(search).getNextStartedActivity();
    }

    /** 我的群 -> 发现群 -> a team of the back office's: its page (BigGroupActivity). */
    public static BigGroupActivity openTeam(String teamName) {
        MyGroupActivity groups = openMyGroups();
        groups.findViewById(R.id.tv_action).performClick();
        SearchAdActivity find = Robolectric.buildActivity(SearchAdActivity.class, shadowOf(groups).getNextStartedActivity())
                .setup().get();
        StartRunner.awaitShown(find.getWindow().getDecorView(), teamName);
        ListView teams = find.findViewById(R.id.lv_search_ad);
        for (int i = 0; i < teams.getAdapter().getCount(); i++) {
            Object item = teams.getAdapter().getItem(i);
            if (item instanceof TeamList.Item && teamName.equals(((TeamList.Item) item).TeamName)) {
                teams.performItemClick(teams.getAdapter().getView(i, null, teams), i, i);
            }
        }
        return Robolectric.buildActivity(BigGroupActivity.class, shadowOf(find).getNextStartedActivity()).setup().get();
    }

    /** 我的群 -> 发现群 -> search by the keyword -> 加群 on the group found: the application, sent with a reason. */
    public static void apply(String keyword, String name, String reason) {
        Intent apply = tapFound(searchGroups(keyword), name, R.id.tv_group_state);
        GroupVaildateActivity form = Robolectric.buildActivity(GroupVaildateActivity.class, apply).setup().get();
        ((EditText) form.findViewById(R.id.et_reason)).setText(reason);
        form.findViewById(R.id.tv_action).performClick();
        StartRunner.await(() -> form.isFinishing() ? true : null);
    }

    /**
     * The group's maker (signed in to IM): 我的群 -> 系统消息 -> 同意 (beside 拒绝) on the application that shows the
     * reason.
     */
    public static void accept(String reason) {
        MyGroupActivity groups = openMyGroups();
        StartRunner.tapShown(groups.findViewById(R.id.llyt_system_message));
        GroupSystemMsgActivity notices = Robolectric.buildActivity(GroupSystemMsgActivity.class,
                shadowOf(groups).getNextStartedActivity()).setup().get();
        ListView list = notices.findViewById(R.id.lv_system_msg);
        awaitRows(list, reason);
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            StringBuilder shown = new StringBuilder();
            StartRunner.describe(row, "", shown);
            if (shown.indexOf(reason) >= 0) {
                assertTrue(shown.toString(), shown.indexOf("Button: 同意\nButton: 拒绝") >= 0);
                row.findViewById(R.id.bt_pass).performClick();
            }
        }
        awaitRows(list, "已通过");
    }

    /** 我的群 -> 发现群 -> search by the group's name -> the group's details. */
    public static GroupDetailActivity openDetail(String name) {
        Intent detail = tapFound(searchGroups(name), name, R.id.llyt_small_group);
        return Robolectric.buildActivity(GroupDetailActivity.class, detail).setup().get();
    }

    /**
     * The broker's VIP order is paid (by the tests' code: payments here answer unpaid); it signs in again, so the
     * app learns it.
     */
    public static void becomeVip(User user) {
        StartRunner.server.store("Pay", "Paid", java.util.Collections.singletonMap("UserId", user.getUserId()));
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText(user.getPhoneNumber());
        ((EditText) login.findViewById(R.id.et_password)).setText("secret123");
        login.findViewById(R.id.btn_login).performClick();
        StartRunner.await(() -> AppContext.IsVip && user.getPhoneNumber().equals(com.dortavel.util.BrokerHelper
                .getBrokerInfo(RuntimeEnvironment.getApplication()).getPhoneNumber()) ? true : null);
    }

    /** 我的群 -> the group: its chat, with the tabs of its dynamics and promotions (for VIP brokers). */
    public static GroupChatActivity openChat(String name) {
        MyGroupActivity groups = openMyGroups();
        ListView list = groups.findViewById(R.id.lv_group_list);
        awaitRows(list, name);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof GroupEntity && name.equals(((GroupEntity) item).GroupName)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        return Robolectric.buildActivity(GroupChatActivity.class, shadowOf(groups).getNextStartedActivity()).setup().get();
    }

    /** What each row of a list shows (also rows out of sight), once it shows the text. */
    public static String awaitRows(ListView list, String text) {
        StringBuilder[] out = {new StringBuilder()};
        try {
            return StartRunner.await(() -> {
                out[0] = new StringBuilder();
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    StartRunner.describe(list.getAdapter().getView(i, null, list), "", out[0]);
                }
                return out[0].indexOf(text) >= 0 ? out[0].toString() : null;
            });
        } catch (AssertionError e) {
            throw new AssertionError("'" + text + "' not listed; listed:\n" + out[0] + "\ntoast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
    }

    /** Creates a group from the personal center on; returns the screen shown after. */
    public static Intent createGroup(String name, String intro) throws Exception {
        CreateGroupActivity screen = openCreateGroup(openMyGroups());
        fillForm(screen, name, intro);
        screen.findViewById(R.id.btn_create_group).performClick();
        return StartRunner.await(() -> shadowOf(screen).getNextStartedActivity());
    }
}
