/*
 * Runs LauncherActivity from the launcher intent through its startup flow: the agreement dialog on
 * first launch, the version check against the test server, the update dialog, the startup image
 * and its countdown, and the links and copied text that set where MainActivity goes next. Two
 * tests destroy the activity in the middle of its waits and then let real time pass, checking that
 * no delayed start fires afterwards. READ_PHONE_STATE and both storage permissions are granted
 * before each test, so no permission prompt breaks into the flow.
 */
package com.sydavex.kmbfeze.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.common.MyApplication;
import com.sydavex.kmbfeze.entity.BootstrapEntity;
import com.sydavex.kmbfeze.entity.GoToDetailEntity;
import com.sydavex.kmbfeze.entity.VersionEntity;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.helper.MMKVUtils;
import com.sydavex.kmbfeze.testing.AppTestCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class LauncherActivityTest extends AppTestCase {

    /**
     * Shared by most tests; the deep-link test builds ACTION_VIEW intents through link instead.
     */
    private static final Intent LAUNCH = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Refusing the agreement closes the app and asks again; agreeing checks the version, a newer one
     *  opens the update dialog, cancelling it shows the startup image, and a tap opens its target. */
    @Test
    public void agreementUpdateDialogThenStartupImageTap() {
        LauncherActivity refused = start(LauncherActivity.class, LAUNCH);
        // Cancelling the agreement must finish the screen and leave the first-launch flag still
        // true.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(refused.isFinishing());
        assertTrue(MMKVUtils.isFirstLaunch());

        // A server version above the app's makes the check offer an update; the finally block puts
        // back 3.0.7 so later tests see no update.
        server.setAndroidVersion("9.1.0", false);
        try {
            LauncherActivity launcher = start(LauncherActivity.class, LAUNCH);
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
            assertFalse(MMKVUtils.isFirstLaunch());
            // The version check answers asynchronously, so the test waits for the started dialog
            // activity before reading its intent.
            waitUntil("the update dialog", () -> shadowOf(launcher).peekNextStartedActivity() != null);
            Intent update = nextStarted(launcher);
            assertEquals(NewVersionDialogActivity.class.getName(), update.getComponent().getClassName());
            assertEquals("9.1.0", ((VersionEntity) update.getSerializableExtra(Const.VERSION_BO)).getAndroid_version());

            // Cancelling an update that is not forced lets the launcher go on to the startup
            // image, which counts as shown once the timer view becomes visible.
            start(NewVersionDialogActivity.class, update).findViewById(R.id.tv_cancel).performClick();
            waitUntil("the startup countdown", () -> launcher.findViewById(R.id.tv_timer).getVisibility() == View.VISIBLE);
            launcher.findViewById(R.id.image_view).performClick();
            Intent main = nextStarted(launcher);
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            // The MainActivity intent carries the tapped startup entry as GO_AD_BO; here its
            // target_id must be 1.
            assertEquals(1, ((BootstrapEntity) main.getSerializableExtra(Const.GO_AD_BO)).getTarget_id());
            assertTrue(launcher.isFinishing());
        } finally {
            server.setAndroidVersion("3.0.7", false);
        }
    }

    /** Skipping the startup image opens MainActivity once: the countdown ends on a closed screen. */
    @Test
    public void skipOpensMainOnlyOnce() throws InterruptedException {
        // Marking first launch as done skips the agreement dialog, so the countdown starts
        // straight away.
        MMKVUtils.saveFirstLaunch(false);
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class, LAUNCH).setup();
        LauncherActivity launcher = controller.get();
        waitUntil("the startup countdown", () -> launcher.findViewById(R.id.tv_timer).getVisibility() == View.VISIBLE);
        launcher.findViewById(R.id.tv_timer).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(launcher).getComponent().getClassName());
        // After the activity is destroyed, 4.5 seconds of real time and an idle pass give any
        // leftover countdown the chance to fire; nothing more may be started.
        controller.pause().stop().destroy();
        Thread.sleep(4500);
        idle();
        assertNull(nextStarted(launcher));
    }

    /** Leaving the splash by back before its waits end opens nothing afterwards. */
    @Test
    public void backDuringTheWaitOpensNothing() throws InterruptedException {
        MMKVUtils.saveFirstLaunch(false);
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class, LAUNCH).setup();
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        // Real time is slept in 20 ms steps for 4.5 seconds and the main looper idled at each
        // step, so waits on either the clock or the looper get their chance to fire.
        for (long end = System.currentTimeMillis() + 4500; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
        }
        assertNull(nextStarted(controller.get()));
    }

    /** A deep link or copied text of type 1 keeps the share code; another type sets the detail target
     *  that MainActivity then opens; a link without a numeric id sets nothing. */
    @Test
    public void deepLinkAndClipboardTargets() {
        MMKVUtils.saveFirstLaunch(false);
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // type=1 with a share_code stores the code and flags the app to show the registration tip.
        start(LauncherActivity.class, link("kmbfeze://open?type=1&share_code=INV42"));
        assertEquals("INV42", MMKVUtils.getShareCode());
        assertTrue(app.isShowRegisterTip());

        // type=2 without an id must leave the detail target unset; with id=7 it is set to type 2
        // and id 7.
        start(LauncherActivity.class, link("kmbfeze://open?type=2"));
        assertNull(app.getGotoDetail());
        start(LauncherActivity.class, link("kmbfeze://open?type=2&id=7"));
        GoToDetailEntity detail = app.getGotoDetail();
        assertEquals(2, detail.getType());
        assertEquals(7, detail.getId());

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is JSON with string values; the launcher turns it into a detail target
        // of type 3 and empties the clipboard, so the same text is not read twice.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "{\"type\":\"3\",\"id\":\"5\"}"));
        start(LauncherActivity.class, LAUNCH);
        // The clipboard is read after a delay, so the main looper is moved on one second before
        // checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, app.getGotoDetail().getType());
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // MainActivity takes the pending target: type 3 with id 5 opens BidDetailWebActivity with
        // BID_ID 5, and the target is cleared afterwards.
        MainActivity main = start(MainActivity.class, new Intent());
        Intent bid = nextStarted(main);
        assertEquals(BidDetailWebActivity.class.getName(), bid.getComponent().getClassName());
        assertEquals(5, bid.getIntExtra("BID_ID", 0));
        assertNull(app.getGotoDetail());
    }

    /**
     * Wraps uri in an ACTION_VIEW intent, the way a browser would open the app.
     */
    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }
}
