package com.dortavel.group;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.dongdongbroker.group.CreateGroupActivity;
import com.dortavel.dongdongbroker.group.CreateGroupResultActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Creating a group: the broker names and describes it on CreateGroupActivity, picks its type, its place and a
 * picture from the album (cropped), and creates it; the picture is uploaded first and the server keeps the group
 * with the uploaded picture; the result screen follows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // the picture is read and compressed as Android does
public class CreateGroupJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
    }

    @Test
    public void createdGroupIsKeptWithItsUploadedPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StartRunner.fetchToken();
        CreateGroupActivity screen = Robolectric.buildActivity(CreateGroupActivity.class,
                new Intent(app, CreateGroupActivity.class).putExtra("CreateGroupGrade", 1).putExtra("GroupMemberLimit", 200))
                .setup().get();
        ShadowActivity shadow = shadowOf(screen);
        ((EditText) screen.findViewById(R.id.et_group_name)).setText("湖里二手房群");
        ((EditText) screen.findViewById(R.id.et_remark)).setText("湖里区二手房经纪人交流房源和客源");

        screen.findViewById(R.id.rlyt_group_type).performClick();
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("type", "二手房").putExtra("typeId", 3));
        screen.findViewById(R.id.rlyt_position).performClick();
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("name", "湖里万达")
                .putExtra("type", 1).putExtra("lat", 24.51).putExtra("lng", 118.18));

        // picture: from the album, then the crop screen
        File picture = new File(app.getCacheDir(), "group.png");
        ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "png", picture);
        screen.findViewById(R.id.imgv_group).performClick();
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_more);
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("path", picture.getPath()));

        screen.findViewById(R.id.btn_create_group).performClick();
        Intent result = StartRunner.await(() -> shadow.getNextStartedActivity());
        assertEquals(CreateGroupResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        List<Map<String, Object>> groups = StartRunner.server.stored("Group", "CreateGroup");
        Map<String, Object> group = groups.get(groups.size() - 1);
        assertEquals("湖里二手房群", group.get("GroupName"));
        assertEquals("湖里万达", group.get("LocationName"));
        assertEquals("3", group.get("GroupType"));
        Object uploaded = StartRunner.server.stored("Photo", "GroupUploadGroupImage").get(0).get("Id");
        assertTrue(String.valueOf(group.get("GroupImage")), String.valueOf(group.get("GroupImage")).endsWith("Photo/Image/" + uploaded));
    }
}
