package com.dortavel.group;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import com.dortavel.dao.db.dao.GroupFileService;
import com.dortavel.dao.entity.ArticleRecord;
import com.dortavel.dao.entity.User;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.entity.FolderEntity;
import com.dortavel.group.ui.GroupFileSelectFileActivity;
import com.dortavel.group.ui.GroupFileUploadActivity;
import com.dortavel.service.groupfile.GroupFileUploadService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Uploading a group file through the group's file picker: the broker picks a file in
 * GroupFileSelectFileActivity and taps upload; GroupFileUploadActivity makes it an upload task of
 * the group in the store the upload service reads, and starts that service for the group.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupFileUploadJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
    }

    @Test
    public void pickedFileBecomesAnUploadTaskOfTheGroup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.fetchToken();
        User user = StartRunner.signIn("13800000471", "群文件人");
        while (shadowOf(app).getNextStartedService() != null) {
            // the services the sign-in started are not part of this job
        }
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        File file = new File(app.getFilesDir(), "plan.pdf");
        FileOutputStream out = new FileOutputStream(file);
        out.write("floor plan".getBytes("UTF-8"));
        out.close();

        GroupFileSelectFileActivity picker = Robolectric.buildActivity(GroupFileSelectFileActivity.class,
                new Intent().putExtra("GroupId", 7)).setup().get();
        FolderEntity picked = new FolderEntity();
        picked.ImageUrl = file.getPath();
        picked.FolderName = "plan.pdf";
        picked.size = file.length();
        GroupFileSelectFileActivity.selectedFiles.add(picked);
        picker.findViewById(R.id.btn_upload).performClick();

        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(GroupFileUploadActivity.class.getName(), next.getComponent().getClassName());
        GroupFileUploadActivity upload = Robolectric.buildActivity(GroupFileUploadActivity.class, next).setup().get();

        List<ArticleRecord> tasks = new GroupFileService().findByTypeUserAndGroup(2, user.getUserId(), 7);
        assertEquals(1, tasks.size());
        assertEquals(file.getPath(), tasks.get(0).getTitle());
        assertEquals("plan.pdf", tasks.get(0).getSummary());
        assertEquals(file.length(), tasks.get(0).getLastVisit());
        assertEquals(-1, tasks.get(0).getScore());
        assertTrue(GroupFileSelectFileActivity.selectedFiles.isEmpty());
        assertEquals(1, ((ListView) upload.findViewById(R.id.lv_upload)).getAdapter().getCount());

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(GroupFileUploadService.class.getName(), service.getComponent().getClassName());
        assertEquals(7, service.getIntExtra("groupId", 0));
        assertEquals(user.getUserId(), service.getIntExtra("userId", 0));
    }
}
