package com.dortavel.group.ui;

import android.content.Intent;

import com.dortavel.dongdongbroker.StartRunner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * A group's shared files: GroupFileDownloadActivity lists the files the server keeps for its group (task 2301) and a
 * delete (task 2303) takes the file out on the server and off the list.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupFilesJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
        StartRunner.server.store("Task", "2301", file(31, 7, "楼盘资料.pdf"));
        StartRunner.server.store("Task", "2301", file(32, 7, "户型图.jpg"));
        StartRunner.server.store("Task", "2301", file(41, 8, "别的群.doc"));
    }

    private static Map<String, Object> file(int fileId, int groupId, String name) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("FileId", fileId);
        fields.put("GroupId", groupId);
        fields.put("FileName", name);
        fields.put("FileType", 3);
        return fields;
    }

    @Test
    public void listsTheGroupsFilesAndDeletesOne() {
        StartRunner.fetchToken();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupFileDownloadActivity.class).putExtra("GroupId", 7);
        final GroupFileDownloadActivity screen = Robolectric.buildActivity(GroupFileDownloadActivity.class, intent).setup().get();
        int shown = StartRunner.await(() -> screen.fileList.size() > 0 ? screen.fileList.size() : null);
        assertEquals(2, shown);
        assertEquals("户型图.jpg", screen.fileList.get(0).FileName);

        screen.requestDeleteFile(32);
        String left = StartRunner.await(() -> screen.fileList.size() == 1 ? screen.fileList.get(0).FileName : null);
        assertEquals("楼盘资料.pdf", left);
        assertEquals(2, StartRunner.server.stored("Task", "2301").size());
    }
}
