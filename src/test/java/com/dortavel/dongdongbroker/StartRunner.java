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
final class StartRunner {

    static ApiServer server;

    /** Starts the server stand-in and points the app at it; before the Application is made. */
    static void startServer() throws Exception {
        if (server == null) {
            server = new ApiServer();
            server.startAndPointApp();
        }
    }

    /** LoadActivity through to the screen it starts; returns that screen's intent. */
    static Intent runLoadActivity() {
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
    static void fetchToken() {
        final Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(GetTokenService.class).create().startCommand(0, 1);
        await(() -> app.getSharedPreferences("dk_Token", Context.MODE_PRIVATE).getString("TokenName", null));
    }

    /** Runs the main looper until the condition gives a value (the app's network calls answer on it). */
    static <T> T await(Supplier<T> condition) {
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

    static ActivityController<HomeActivity> openHome(Intent intent) {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** What a screen shows: its visible texts, in layout order. */
    static void describe(View view, String indent, StringBuilder out) {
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
