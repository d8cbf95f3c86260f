/*
 * Tests that CrashHandler, once init is called, writes a reported throwable into a file under the
 * app's files/crash directory. It also checks that init installs the singleton as the thread's
 * default uncaught-exception handler.
 */
package com.dortavel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void reportedCrashesAreKeptInFiles() throws Exception {
        CrashHandler.getInstance().init(context);
        CrashHandler.getInstance().handleCrash(new Throwable("imageW:10"));

        // Exactly one log file is expected, and it must contain the throwable's message.
        File[] logs = new File(context.getFilesDir(), "crash").listFiles();
        assertEquals(1, logs.length);
        String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(log.contains("imageW:10"));
        // Uses reference identity, so it must be the same singleton instance.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() == CrashHandler.getInstance());
    }
}
