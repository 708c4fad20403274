/*
 * Tests NewVersionDialogActivity both from the settings version check and from a VersionEntity
 * built by hand. The first path sets a newer version on the test server and follows the dialog
 * through the download and its progress dialog to the installer intent and the package saved under
 * Directory.ROOT; its finally block restores 3.0.7 so other tests see no update. The second path
 * checks that a forced upgrade gives no way out.
 */
package com.sydavex.kmbfeze.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.entity.VersionEntity;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.helper.Directory;
import com.sydavex.kmbfeze.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.charset.StandardCharsets;

public class NewVersionDialogActivityTest extends AppTestCase {

    /** Settings finds a newer version; the dialog shows its notes, downloads the package with a
     *  progress dialog and hands it to the system installer. */
    @Test
    public void downloadsAndInstallsTheNewVersion() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Directory fixed its paths when an earlier test in this JVM loaded it (a device has one storage)
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(Directory.SDCARD_PATH));
        server.setAndroidVersion("9.2.0", false);
        try {
            SettingActivity setting = start(SettingActivity.class, new Intent());
            setting.findViewById(R.id.v_version).performClick();
            waitUntil("the update dialog", () -> shadowOf(setting).peekNextStartedActivity() != null);
            NewVersionDialogActivity dialog = start(NewVersionDialogActivity.class, nextStarted(setting));
            // The title puts a V in front of the version name from the server.
            assertEquals("发现新版本 V9.2.0", text(dialog, R.id.tv_version_title));
            assertTrue(text(dialog, R.id.tv_version_information).contains("修复已知问题"));
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_cancel).getVisibility());

            dialog.findViewById(R.id.tv_version_download).performClick();
            // Starting the download finishes the dialog activity at once, and a progress dialog
            // takes its place until the installer is started.
            assertTrue(dialog.isFinishing());
            assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
            waitUntil("the installer", () -> shadowOf(setting).peekNextStartedActivity() != null);
            Intent install = nextStarted(setting);
            // The installer intent is an ACTION_VIEW with the package archive MIME type, pointing
            // at a file named from the app and the version.
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // By the time the installer has been started, the progress dialog is no longer
            // showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            File apk = new File(Directory.ROOT, "kmbfeze_9.2.0.apk");
            assertTrue(install.getData().getPath().endsWith("/xiaoyu/kmbfeze_9.2.0.apk"));
            // The saved file's bytes must equal the body the server sent, exactly.
            assertEquals("PK stand-in apk", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        } finally {
            server.setAndroidVersion("3.0.7", false);
        }
    }

    /** A forced update has no cancel, and back does not close it. */
    @Test
    public void forcedUpdateCannotBeDismissed() {
        VersionEntity version = new VersionEntity();
        version.setAndroid_version("9.3.0");
        // A force-upgrade value of 2 marks the update as forced: the cancel view is gone and back
        // leaves the activity running.
        version.setAndroid_force_upgrade("2");
        NewVersionDialogActivity dialog = start(NewVersionDialogActivity.class,
                new Intent().putExtra(Const.VERSION_BO, version));
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_cancel).getVisibility());
        dialog.onBackPressed();
        assertFalse(dialog.isFinishing());
    }
}
