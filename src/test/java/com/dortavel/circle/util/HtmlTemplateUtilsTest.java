/*
 * Checks that initTemplate copies a bundled archive into the folder from getTemplateDir(context,
 * 0), unpacks it and removes the archive. It also checks that a later call unpacks again when that
 * folder exists but is empty. Relative names are joined to the folder by plain concatenation, so
 * the folder string is expected to end with a separator.
 */
package com.dortavel.circle.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HtmlTemplateUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void initTemplateUnpacksTheBundledTemplates() {
        assertTrue(HtmlTemplateUtils.initTemplate(context));

        String dir = HtmlTemplateUtils.getTemplateDir(context, 0);
        // The names cover the article, comment and question pages, a stylesheet and the
        // placeholder image.
        for (String name : new String[]{"article/article_detail.html", "comment/comment_detail.html",
                "yewen/detail.html", "yewen/answer_detail.html", "yewen/css/marster.css", "img_holder.gif"}) {
            assertTrue(name, new File(dir + name).isFile());
        }
        // the copied archive is removed once it is unpacked
        assertFalse(new File(dir + "css_0.zip").exists());
    }

    @Test
    public void initTemplateUnpacksAgainWhenTheFolderWasEmptied() {
        assertTrue(HtmlTemplateUtils.initTemplate(context));
        File dir = new File(HtmlTemplateUtils.getTemplateDir(context, 0));
        // deleteTree removes the folder itself and mkdirs recreates it, so the second call sees an
        // existing empty folder rather than a missing one.
        deleteTree(dir);
        dir.mkdirs();

        assertTrue(HtmlTemplateUtils.initTemplate(context));
        // This file is not checked in the first test, so finding it shows the second unpack was
        // complete.
        assertTrue(new File(dir, "comment/comment_reply_item.html").isFile());
    }

    /**
     * Deletes depth first because File.delete fails on a directory that still has children.
     * listFiles returns null for a plain file, which ends the recursion.
     */
    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        f.delete();
    }
}
