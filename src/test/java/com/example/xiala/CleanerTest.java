/*
 * Robolectric tests for the memory cleaner activity and its two entry points, the menu tile and
 * the installed home-screen shortcut. A shadow ActivityManager records each package ended and
 * raises available memory by a set amount per kill. setUp resets it and gives the device 500 MB
 * free and three processes. runCleaner checks that the intent targets the cleaner, starts it, lets
 * it run and returns the report dialog, whose text the tests compare.
 */
package com.example.xiala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.valvatec.lock.TestSupport;
import com.valvatec.lock.views.activities.TabMainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The memory cleaner (com.example.xiala.MainActivity) and the ways into it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CleanerTest.FreeingActivityManager.class)
public class CleanerTest {

    /** A device where ending a background package frees 30 MB. */
    @Implements(ActivityManager.class)
    public static class FreeingActivityManager extends ShadowActivityManager {
        /**
         * These fields are static, so every test in the run shares them; setUp clears both before
         * each test.
         */
        static final List<String> ended = new ArrayList<>();
        static long freedPerKill;

        @Implementation
        @Override
        protected void killBackgroundProcesses(String packageName) {
            // Each call adds freedPerKill to the stored availMem, so two kills at 30 MB would
            // raise 500 MB to 560 MB.
            ended.add(packageName);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            getMemoryInfo(info);
            info.availMem += freedPerKill;
            setMemoryInfo(info);
        }
    }

    @Rule
    public final TestSupport.Screens screens = new TestSupport.Screens();
    private Application app;
    private Activity cleaner;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        FreeingActivityManager.ended.clear();
        // 30 MB per kill is what the first test expects to read back as "30".
        FreeingActivityManager.freedPerKill = 30L * 1024 * 1024;
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 500L * 1024 * 1024;
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        Shadows.shadowOf(manager).setMemoryInfo(memory);
        // Only the cached process is expected to end. Both tests assert that the app's own
        // foreground process and the visible one are kept.
        Shadows.shadowOf(manager).setProcesses(Arrays.asList(
                process(app.getPackageName(), ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND),
                process("com.example.music", ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE),
                process("com.example.game", ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED)));
    }

    @Test
    public void theMenuTileEndsBackgroundAppsAndReportsTheMemoryFreed() throws Exception {
        TabMainActivity main = screens.unlockToTab(R.id.id_tab_suotu);

        // The Intent comes from the menu_clear tile through TestSupport.startedBy.
        Dialog report = runCleaner(TestSupport.startedBy(main.findViewById(R.id.menu_clear)));

        assertEquals(Arrays.asList("com.example.game"), FreeingActivityManager.ended);
        // One ended package at 30 MB gives the number 30 before the clean_number string.
        assertEquals("30 " + app.getString(R.string.clean_number), text(report));
        // Tapping the delete view both dismisses the report and finishes the cleaner.
        report.findViewById(R.id.delete).performClick();
        assertFalse(report.isShowing());
        assertTrue(cleaner.isFinishing());
    }

    @Test
    public void theShortcutOpensTheCleanerWhichSaysSoWhenNothingIsFreed() throws Exception {
        FreeingActivityManager.freedPerKill = 0;
        screens.unlockToMain();
        Intent shortcut = null;
        // If several install-shortcut broadcasts were sent, the last one wins. The name check
        // below dereferences shortcut, so the test errors out when none was sent.
        for (Intent sent : Shadows.shadowOf(app).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
                shortcut = sent;
            }
        }
        assertEquals(app.getString(R.string.lab), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));

        // The shortcut's EXTRA_SHORTCUT_INTENT is the launch intent that runCleaner checks and
        // starts.
        Dialog report = runCleaner((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT));

        assertEquals(Arrays.asList("com.example.game"), FreeingActivityManager.ended);
        // With freedPerKill at 0 the cached package is still ended but nothing is freed, and the
        // report shows the dialg_text string instead of a number.
        assertEquals(app.getString(R.string.dialg_text), text(report));
    }

    private Dialog runCleaner(Intent intent) throws InterruptedException {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        cleaner = screens.start(intent);
        // Five seconds of main-looper time let the cleaner finish its work before the latest
        // dialog is read.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Dialog report = ShadowDialog.getLatestDialog();
        assertTrue(report.isShowing());
        return report;
    }

    private static String text(Dialog report) {
        return ((TextView) report.findViewById(R.id.text_description)).getText().toString();
    }

    private static ActivityManager.RunningAppProcessInfo process(String name, int importance) {
        // The pid is 1000 plus the importance, which keeps the three fake processes' pids
        // distinct.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(name, 1000 + importance, new String[]{name});
        info.importance = importance;
        return info;
    }
}
