/*
 * Starts each information web screen and checks the URL it loads and that its bridge answers
 * getToken with the signed-in token. NoticeWebActivity also answers with its NOTICE_ID, and
 * FeedbackWebActivity's goMine finishes both itself and an open SettingActivity. The second test
 * drives EJournalViewPage's downBase64Img with a server image url. It then compares the file named
 * in the media-scanner broadcast with the image's bytes, checks that the file sits in Pictures
 * under external storage, and ends with exit.
 */
package com.sydavex.kmbfeze.ui.activity;

import static com.sydavex.kmbfeze.testing.BridgeCalls.call;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.jsbridge.BridgeWebView;
import com.sydavex.kmbfeze.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

public class InfoWebActivitiesTest extends AppTestCase {

    /** The information pages load their page (or the url given) and answer their handlers: token,
     *  notice id, feedback's way back to the mine tab. */
    @Test
    @SuppressWarnings("unchecked")
    public void informationPagesAndTheirHandlers() {
        String token = signInNewUser("13700000261");
        // A page given as the "url" extra is loaded exactly as given, fragment included.
        String page = server.getUrl() + "web/#/Page?id=3";
        // Each row holds the screen class, its start intent and the URL it should load.
        Object[][] screens = {{AboutUsWebActivity.class, new Intent(), Const.ABOUT_US_URL},
                {UserProtocolWebActivity.class, new Intent(), Const.USER_PROTOCOL_URL},
                {FeedbackWebActivity.class, new Intent(), Const.FEED_BACK_URL},
                {NoticeWebActivity.class, new Intent().putExtra("NOTICE_ID", 7), Const.NOTICE_URL},
                {CommonWebActivity.class, new Intent().putExtra("url", page), page},
                {EJournalViewPage.class, new Intent().putExtra("url", page), page}};
        for (Object[] screen : screens) {
            // The unchecked cast is for the class taken from an Object row.
            BridgeWebView web = start((Class<? extends Activity>) screen[0], (Intent) screen[1]).findViewById(R.id.wv_web_view);
            assertEquals(screen[2], shadowOf(web).getLastLoadedUrl());
            assertTrue(call(web, "getToken", null).contains(token));
        }
        // NOTICE_ID 7 is answered as {"id":7}.
        BridgeWebView notice = start(NoticeWebActivity.class, new Intent().putExtra("NOTICE_ID", 7)).findViewById(R.id.wv_web_view);
        assertTrue(call(notice, "getNoticeId", null).contains("{\"id\":7}"));

        // SettingActivity is opened first so the effect of goMine on it can be checked.
        SettingActivity setting = start(SettingActivity.class, new Intent());
        FeedbackWebActivity feedback = start(FeedbackWebActivity.class, new Intent());
        call(feedback.findViewById(R.id.wv_web_view), "goMine", null);
        assertTrue(feedback.isFinishing());
        assertTrue(setting.isFinishing());

        // BootstrapActivity stays open when started with an empty intent.
        assertFalse(start(BootstrapActivity.class, new Intent()).isFinishing());
    }

    /** The e-journal page saves the image it names into Pictures, tells the media scanner, and exits. */
    @Test
    public void eJournalSavesImageAndExits() throws Exception {
        start(MainActivity.class, new Intent()); // opens the channels to the Flutter pages
        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
        // Pictures is created beforehand, and the saved file is expected inside it.
        pictures.mkdirs();
        String image = server.getUrl() + "uploads/picture.png";
        EJournalViewPage journal = start(EJournalViewPage.class, new Intent().putExtra("url", server.getUrl() + "web/#/EJournal"));
        BridgeWebView web = journal.findViewById(R.id.wv_web_view);
        // The handler answers "OK" and shows its toast before the file is written, so the test
        // then waits for the broadcast.
        assertEquals("OK", call(web, "downBase64Img", "{\"img\":\"" + image + "\"}"));
        assertEquals("图片已下载完成，请在相册查看", lastToast());
        waitUntil("the saved image", () -> !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        // The first broadcast's data holds the saved file's path.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        // The image is read from the server again so its bytes can be compared with the file's.
        try (InputStream in = new URL(image).openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(new File(scan.getData().getPath()).toPath()));
        }
        assertEquals(pictures, new File(scan.getData().getPath()).getParentFile());

        // exit finishes the journal screen.
        call(web, "exit", null);
        assertTrue(journal.isFinishing());
    }
}
