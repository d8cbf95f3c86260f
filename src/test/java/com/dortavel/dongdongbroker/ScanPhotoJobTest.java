/*
 * Drives ScanActivity as a signed-in broker under Robolectric: one photo is taken in request type
 * 2, passing through the permission screen and the camera intent. A second ScanActivity in request
 * type 1 must then find that photo again. Native graphics mode makes the JPEG written for the
 * camera real image data.
 */
package com.dortavel.dongdongbroker;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.dortavel.common.permission.PermissionActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ScanActivity takes a photo with the camera (request type 2), which the broker confirms, and shows the photos kept
 * from before (request type 1).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // the photo is a real picture, compressed as Android does
public class ScanPhotoJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
    }

    @Test
    public void aTakenPhotoIsShownAgainFromTheCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.fetchToken();
        StartRunner.signIn("13800006141", "拍照人");
        // Pops every activity start the sign-in queued on the application; the body is empty
        // because reading an intent already removes it.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens the sign-in opened are not part of this job
        }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the phone's SD card, which the camera's folder is made on
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Creates the storage root so that a folder can be made beneath it.
        Environment.getExternalStorageDirectory().mkdirs();
        Intent take = new Intent(app, ScanActivity.class).putExtra("reqType", 2);
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, take).setup().get();
        Intent ask = shadowOf(scan).getNextStartedActivity();
        // ScanActivity asks for its permissions by starting PermissionActivity; running that
        // intent and passing its result code and data back through receiveResult plays the round
        // trip.
        Activity permission = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        shadowOf(scan).receiveResult(ask, shadowOf(permission).getResultCode(), shadowOf(permission).getResultIntent());
        Intent camera = shadowOf(scan).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera writes its picture where it was asked to
        Uri target = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The uri's path is used as a file path, so the test writes the JPEG there itself in place
        // of a camera app.
        File file = new File(target.getPath());
        // A 320 by 240 picture in one colour, compressed at quality 90, gives ScanActivity a real
        // image to read back.
        Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(90, 140, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with no data: the photo can only be found through the output path given
        // earlier.
        shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals("1/1", ((TextView) scan.findViewById(R.id.tv_title)).getText().toString());
        // Tapping the action view confirms the photo, after which the screen must be finishing.
        scan.findViewById(R.id.tv_action).performClick();
        assertTrue(scan.isFinishing());

        // the photos kept from before
        Intent cached = new Intent(app, ScanActivity.class).putExtra("reqType", 1);
        // A fresh ScanActivity must stay open and count the same one photo, which it can only get
        // from what the first screen kept.
        ScanActivity shown = Robolectric.buildActivity(ScanActivity.class, cached).setup().get();
        assertFalse(shown.isFinishing());
        assertEquals("1/1", ((TextView) shown.findViewById(R.id.tv_title)).getText().toString());
    }
}
