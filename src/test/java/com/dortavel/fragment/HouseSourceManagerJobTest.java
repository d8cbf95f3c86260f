/*
 * Opens the house-source manager screen twice against the test server and checks the first-visit
 * tip. The first setup leaves a FirstEnterTipDialog as the latest dialog, and it is showing. Its
 * close icon hides it, and the second setup leaves that same dialog as the latest.
 */
package com.dortavel.fragment;

import android.app.Dialog;

import com.dortavel.dongdongbroker.HouseSourceManagerActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.widget.FirstEnterTipDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * House-source management (sale and rent pages): the first visit of a broker shows the house-source
 * description, its close button dismisses it, and a later visit doesn't show it again.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseSourceManagerJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
    }

    @Test
    public void descriptionShowsOnFirstVisitOnly() {
        StartRunner.fetchToken();
        // setupActivity runs create, start and resume, so the tip has already been shown by the
        // time the next lines read it.
        HouseSourceManagerActivity screen = Robolectric.setupActivity(HouseSourceManagerActivity.class);
        assertNotNull(screen.sellHouseSourceFragment.getView());
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof FirstEnterTipDialog);
        assertTrue(shown.isShowing());
        shown.findViewById(R.id.imgv_close).performClick();
        assertFalse(shown.isShowing());

        Robolectric.setupActivity(HouseSourceManagerActivity.class);
        // Robolectric records the latest dialog when one is shown, so finding the same instance
        // here means the second visit showed no dialog of its own.
        assertSame(shown, ShadowDialog.getLatestDialog());
    }
}
