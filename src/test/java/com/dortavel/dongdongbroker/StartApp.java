package com.dortavel.dongdongbroker;

import android.content.Intent;
import android.support.v4.app.Fragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: mvn -B test -Dtest=StartApp. Starts the app in Robolectric, lets LoadActivity
 * go on to the home screen and prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
    }

    @Test
    public void start() {
        Intent next = StartRunner.runLoadActivity();
        if (next == null) {
            System.out.println("LoadActivity started no screen");
            return;
        }
        System.out.println("LoadActivity -> " + next.getComponent().getClassName());
        HomeActivity home = StartRunner.openHome(next).get();
        StringBuilder out = new StringBuilder("Home screen:\n");
        StartRunner.describe(home.getWindow().getDecorView(), "  ", out);
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            out.append("  tab shown: ").append(fragment.getClass().getSimpleName())
                    .append(fragment.isHidden() ? " (hidden)" : "").append('\n');
        }
        System.out.println(out);
    }
}
