package com.dortavel.dongdongbroker;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortavel.service.AppContext;
import com.dortavel.service.GetTokenService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import stubserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's start as Android would under Robolectric: the Application (from the manifest) is
 * up, LoadActivity opens, fetches its token from the server stand-in and goes on to HomeActivity.
 */
public final class StartRunner {

    public static ApiServer server;

    /**
     * Starts the server stand-in and points the app at it; before the Application is made. Each Robolectric sandbox
     * (a test with its own @Config or graphics mode gets one) has its own copy of this class and of the app, while
     * the JVM's address setting and default uncaught-exception handler are one: both are set back to this sandbox's.
     */
    public static void startServer() throws Exception {
        if (server == null) {
            server = new ApiServer();
            server.startAndPointApp();
        } else {
            System.setProperty(ApiServer.BASE_URL_PROPERTY, server.baseUrl());
        }
        // the JVM's own (none): another sandbox's CrashHandler left there would be chained by this one's, and back
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** LoadActivity through to the screen it starts; returns that screen's intent. */
    public static Intent runLoadActivity() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // not the first start of this version: LoadActivity goes home, not to the guide
        app.getSharedPreferences("dk_Welcom", Context.MODE_PRIVATE).edit()
                .putBoolean("firststart", false).putInt("Version", AppContext.versionCode).commit();

        ActivityController<LoadActivity> load = Robolectric.buildActivity(LoadActivity.class).setup();
        // the services LoadActivity started run as Android would run them
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            if (GetTokenService.class.getName().equals(service.getComponent().getClassName())) {
                Robolectric.buildService(GetTokenService.class, service).create().startCommand(0, 1);
            }
        }
        long end = System.currentTimeMillis() + 20000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
            next = shadowOf(load.get()).getNextStartedActivity();
            if (next == null) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return next;
    }

    /** Runs GetTokenService as LoadActivity starts it, until the token is stored. */
    public static void fetchToken() {
        final Application app = RuntimeEnvironment.getApplication();
        // The calls an earlier test's screens left under way answer now, not once this test's broker has signed in
        // (their answers would save that test's broker over this one's).
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Each test has a new Application in the same JVM: the broker cache starts on it, as in a fresh process.
        com.dortavel.util.BrokerHelper.initDao(app);
        // FileProvider keeps the storage roots it resolved in a static cache; each test's storage lies elsewhere.
        // ButterKnife's click guard is one static flag, set again by a post to the clicked view: a view of another
        // test's screen that is never drawn again leaves it shut.
        try {
            java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
            java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Robolectric.buildService(GetTokenService.class).create().startCommand(0, 1);
        await(() -> app.getSharedPreferences("dk_Token", Context.MODE_PRIVATE).getString("TokenName", null));
    }

    /** Runs the main looper until the condition gives a value (the app's network calls answer on it). */
    public static <T> T await(Supplier<T> condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            T value = condition.get();
            if (value != null) {
                return value;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** Registers a broker through RegistActivity and signs it in through LoginActivity, as AccountJobsTest does. */
    public static com.dortavel.dao.entity.User signIn(String phone, String nickName) {
        startApp();
        final RegistActivity regist = Robolectric.setupActivity(RegistActivity.class);
        regist.et_phone.setText(phone);
        regist.tv_get_validate.performClick();
        regist.et_validate.setText(await(() -> server.lastValidCode(phone)));
        regist.et_password.setText("secret123");
        regist.et_nickname.setText(nickName);
        regist.findViewById(R.id.bt_regist).performClick();
        await(() -> regist.isFinishing() ? true : null);
        return logIn(phone);
    }

    /** The app starts through LoadActivity, once: a screen opened before it sends the user back to it. */
    private static void startApp() {
        if (AppContext.isInit == 0) {
            runLoadActivity();
        }
    }

    /** Signs a registered broker in through LoginActivity. */
    public static com.dortavel.dao.entity.User logIn(String phone) {
        startApp();
        final Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.et_phone.setText(phone);
        login.et_password.setText("secret123");
        login.findViewById(R.id.btn_login).performClick();
        return await(() -> phone.equals(new com.dortavel.util.UserSettingsStore(app).getUser().getPhoneNumber())
                ? new com.dortavel.util.UserSettingsStore(app).getUser() : null);
    }

    public static ActivityController<HomeActivity> openHome(Intent intent) {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Runs the main looper until the view shows the text; returns what it shows then (or fails with it). */
    public static String awaitShown(View root, String text) {
        StringBuilder[] last = {new StringBuilder()};
        try {
            return await(() -> {
                last[0] = new StringBuilder();
                describe(root, "", last[0]);
                return last[0].indexOf(text) >= 0 ? last[0].toString() : null;
            });
        } catch (AssertionError e) {
            throw new AssertionError("'" + text + "' not shown; shown:\n" + last[0]);
        }
    }

    /** What each row of a list shows, as its adapter binds the row (also rows scrolled out of sight). */
    public static String rows(android.support.v7.widget.RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = bound(list, i);
            if (row != null) {
                describe(row, "", out);
            }
        }
        return out.toString();
    }

    /** Row i of a list, bound as its adapter binds it; null for a list header or footer (one view the list holds). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View bound(android.support.v7.widget.RecyclerView list, int i) {
        android.support.v7.widget.RecyclerView.Adapter adapter = list.getAdapter();
        android.support.v7.widget.RecyclerView.ViewHolder row;
        try {
            row = adapter.createViewHolder(list, adapter.getItemViewType(i));
        } catch (IllegalStateException attached) {
            return null;
        }
        adapter.bindViewHolder(row, i);
        return row.itemView;
    }

    /**
     * Lets the screens settle for a second: the personal center's verification update clears and rewrites the stored
     * broker off the main thread, so the broker is read once it is stored again.
     */
    public static void settle() {
        long settled = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > settled
                && com.dortavel.util.BrokerHelper.getBrokerInfo(RuntimeEnvironment.getApplication()).getUserId() > 0 ? true : null);
    }

    /** The first row of a list that shows the text ("" any row), bound as its adapter binds it. */
    public static View row(android.support.v7.widget.RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = bound(list, i);
            if (row == null) {
                continue;
            }
            StringBuilder shown = new StringBuilder();
            describe(row, "", shown);
            if (shown.indexOf(text) >= 0) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The row a list lays out on screen that shows the text, once there is one; till then the list is scrolled down by step (0: not). */
    public static View shownRow(ViewGroup list, String text, int step) {
        return await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                StringBuilder shown = new StringBuilder();
                describe(list.getChildAt(i), "", shown);
                if (shown.indexOf(text) >= 0) {
                    return list.getChildAt(i);
                }
            }
            list.scrollBy(0, step);
            return null;
        });
    }

    /**
     * Taps a control where it shows, as a finger would: scrolled into sight, it has a size and shows a word or a
     * picture (itself or a child), and a touch at its centre goes through its window to the view that lies there.
     */
    public static void tapShown(View view) {
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        try {
            await(() -> view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && showsSomething(view) ? true : null);
        } catch (AssertionError e) {
            throw new AssertionError(view.getResources().getResourceEntryName(view.getId()) + " does not show: "
                    + view.getWidth() + "x" + view.getHeight() + (view.isShown() ? "" : ", hidden"));
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent touch = android.view.MotionEvent.obtain(now, now, action, x, y, 0);
            view.getRootView().dispatchTouchEvent(touch);
            touch.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a shown view, or a shown child of it, holds a word or a picture. */
    private static boolean showsSomething(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                || view instanceof android.widget.ImageView && ((android.widget.ImageView) view).getDrawable() != null
                || view.getBackground() != null && !(view instanceof ViewGroup)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsSomething(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** What a screen shows: its visible texts, in layout order. */
    public static void describe(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(indent).append(view.getClass().getSimpleName()).append(": ")
                    .append(((TextView) view).getText()).append(view.isSelected() ? "  [selected]" : "").append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), indent, out);
            }
        }
    }
}
