/*
 * Runs the app from a launcher intent, accepts the agreement dialog and waits for the startup
 * countdown. It then checks that the launcher starts MainActivity and finishes, starts
 * MainActivity from that same intent, and waits until the feed has items. Finally it checks that
 * the title bar's search entry opens SearchArticleActivity. save renders the screen at each step
 * to a PNG. Network replies come from other threads, so each state change is awaited with
 * waitUntil rather than checked once.
 */
package com.sydavex.kmbfeze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sydavex.kmbfeze.testing.AppTestCase;
import com.sydavex.kmbfeze.ui.activity.LauncherActivity;
import com.sydavex.kmbfeze.ui.activity.MainActivity;
import com.sydavex.kmbfeze.ui.activity.SearchArticleActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start, as the launcher runs it: agreement, version check, startup image countdown, then
 * MainActivity with the home feed from the backend stand-in. Each screen shown is saved as a PNG under
 * target/screens (README: the start command runs this).
 */
public class StartTest extends AppTestCase {

    @Test
    public void launcherRunsToMainScreenWithHomeFeed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher runs with the phone-state and storage permissions already granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LauncherActivity launcher = start(LauncherActivity.class, launch);

        // The newest dialog is taken as the agreement dialog, and it must be showing before
        // confirm is tapped.
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        save(agreement.getWindow().getDecorView(), "1-agreement");
        agreement.findViewById(R.id.tv_confirm).performClick();

        waitUntil("the startup image countdown", () -> launcher.findViewById(R.id.tv_timer).getVisibility() == View.VISIBLE);
        save(launcher.getWindow().getDecorView(), "2-launcher");
        // peek leaves the intent in place; getNextStartedActivity then takes it out.
        waitUntil("MainActivity", () -> shadowOf(launcher).peekNextStartedActivity() != null);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        // Robolectric does not open the next screen by itself, so it is built from the captured
        // intent.
        MainActivity main = start(MainActivity.class, next);
        RecyclerView feed = main.findViewById(R.id.recycler_view);
        // The item count being above zero shows that the feed reply arrived and was bound.
        waitUntil("the home feed", () -> feed != null && feed.getAdapter() != null && feed.getAdapter().getItemCount() > 0);
        save(main.getWindow().getDecorView(), "3-main");
        // The search entry is taken to be the title bar's third child, and the text assertion
        // confirms it is the right view.
        TextView search = (TextView) ((ViewGroup) main.findViewById(R.id.tb_home_title)).getChildAt(2);
        assertEquals("搜索", search.getText().toString());
        search.performClick();
        // The click starts the next screen at once, so no idle is needed before this check.
        assertEquals(SearchArticleActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static void save(View root, String name) throws Exception {
        // A fixed exact 1080×1920 layout makes every PNG the same size, whatever window size the
        // test runs with.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs' result is ignored; a directory that already exists is fine.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
