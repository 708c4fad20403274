/*
 * Exercises the profile screens built on BridgeWebView through their JavaScript bridge handlers,
 * with call playing the page's side. In the avatar tests each activity result is handed back by
 * hand with Robolectric's receiveResult, in the order picker, then crop screen, then upload. The
 * account test first checks five pages for their URL and token. It then checks the nickname
 * screen's back handling, logout from the password page, and an address refresh reaching another
 * open page. image writes the small solid-colour PNG used as the picked photo.
 */
package com.sydavex.kmbfeze.ui.activity;

import static com.sydavex.kmbfeze.testing.BridgeCalls.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.helper.MMKVUtils;
import com.sydavex.kmbfeze.jsbridge.BridgeWebView;
import com.sydavex.kmbfeze.testing.AppTestCase;
import com.sydavex.kmbfeze.widget.imagecrop.CropImageActivity;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.io.FileOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ProfileWebActivitiesTest extends AppTestCase {

    /** get_image: the picker's photo is compressed, cropped by the crop screen, uploaded, and the page
     *  gets the uploaded URL, which is now the user's avatar. */
    @Test
    public void avatarIsPickedCroppedUploadedAndAnswered() throws Exception {
        String token = signInNewUser("13700000241");
        // With these four permissions granted up front, get_image is expected to start the picker
        // directly, which nextStarted(info) below relies on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        MyBasicInfoWebActivity info = start(MyBasicInfoWebActivity.class, new Intent());
        BridgeWebView web = info.findViewById(R.id.wv_web_view);
        assertEquals(Const.BASIC_INFO_URL, shadowOf(web).getLastLoadedUrl());
        // The getToken answer only has to include the saved token, not equal it.
        assertTrue(call(web, "getToken", null).contains(token));

        call(web, "get_image", null);
        // The picker's intent is kept because the same intent is needed later to route the
        // picker's result back to info.
        Intent pick = nextStarted(info);
        BGAPhotoPickerActivity picker = Robolectric.buildActivity(BGAPhotoPickerActivity.class, pick).setup().get();
        File photo = image(new File(info.getCacheDir(), "photo.png"), Color.RED);
        // The picker starts its own activity, taken here with nextStarted(picker). Answering it
        // with a file URI for the red photo makes the picker set its own result, which the next
        // lines read back.
        shadowOf(picker).receiveResult(nextStarted(picker), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity shadowPicker = shadowOf(picker);
        // Returning the picker's code and intent to info under the original pick intent is what
        // moves MyBasicInfoWebActivity on to compression.
        shadowOf(info).receiveResult(pick, shadowPicker.getResultCode(), shadowPicker.getResultIntent());

        // The crop screen is not started at once after the result, so the test polls with peek and
        // does not consume the intent until it exists.
        waitUntil("the crop screen", () -> shadowOf(info).peekNextStartedActivity() != null);
        Intent crop = nextStarted(info);
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        CropImageActivity cropper = start(CropImageActivity.class, crop);
        ((ViewGroup) cropper.findViewById(R.id.tb_crop_image_title)).getChildAt(2).performClick(); // 完成
        shadowOf(info).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        // The upload answer reaches the page as evaluated JavaScript. Its uploads/user- path tells
        // it apart from earlier bridge replies such as getToken.
        waitUntil("the page's answer", () -> shadowOf(web).getLastEvaluatedJavascript().contains("uploads/user-"));
        String reply = shadowOf(web).getLastEvaluatedJavascript();
        // The avatar is read from user/show after the answer, so the URL saved on the server must
        // be the same one handed to the page.
        String avatar = JSON.parseObject(api("user/show", token)).getString("avatar");
        assertTrue(reply, reply.contains(avatar));
        // The avatar URL is fetched over real HTTP and decoded, so the uploaded file must be
        // reachable and a readable image.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(avatar).build()).execute()) {
            Bitmap uploaded = BitmapFactory.decodeStream(response.body().byteStream());
            assertEquals(720, uploaded.getWidth()); // the centre of the 40x30 photo, at the asked 720x720
            assertEquals(720, uploaded.getHeight());
        }
    }

    /** A photo that cannot be compressed (the compressor's cache folder is taken by a file) ends the
     *  loading with the upload failure. */
    @Test
    public void avatarCompressionFailureEndsLoading() throws Exception {
        signInNewUser("13700000243");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        MyBasicInfoWebActivity info = start(MyBasicInfoWebActivity.class, new Intent());
        // Here get_image only starts the picker. The test skips the picker screen and answers info
        // directly with the intent it started.
        call(info.findViewById(R.id.wv_web_view), "get_image", null);
        ArrayList<String> photos = new ArrayList<>();
        // This result carries the photo as a path list under EXTRA_SELECTED_PHOTOS rather than as
        // a data URI, the other result form the screen accepts.
        photos.add(image(new File(info.getCacheDir(), "photo.png"), Color.RED).getPath());
        // createNewFile returns false if the name already exists, so the assertion shows this test
        // created the blocking luban file itself.
        assertTrue(new File(info.getCacheDir(), "luban").createNewFile());
        shadowOf(info).receiveResult(nextStarted(info), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("EXTRA_SELECTED_PHOTOS", photos));
        // The loading dialog is captured right after the result, while it is showing. Its
        // dismissal is the signal that the failure path has finished.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil("the failed compression", () -> !loading.isShowing());
        assertEquals("上传文件失败", lastToast());
    }

    /** The account pages load their page and hand it the token; nickname: no way back but goHome;
     *  password: goLogin ends the session; address: a chosen address refreshes the page that asked. */
    @Test
    @SuppressWarnings("unchecked")
    public void accountPagesAndTheirHandlers() {
        String token = signInNewUser("13700000242");
        // Each row pairs a screen class with the URL it must load. The cast of page[0] in the loop
        // is why the method suppresses unchecked warnings.
        Object[][] pages = {{ModifyNameWebActivity.class, Const.MODIFY_NAME_URL},
                {ModifyPhoneWebActivity.class, Const.CHANGE_PHONE_URL}, {ModifyPasswordWebActivity.class, Const.MODIFY_PASSWORD_URL},
                {AddressWebActivity.class, Const.ADDR_MANAGE_URL}, {AddressEditWebActivity.class, Const.EDIT_ADDR_URL}};
        for (Object[] page : pages) {
            BridgeWebView web = start((Class<? extends Activity>) page[0], new Intent()).findViewById(R.id.wv_web_view);
            assertEquals(page[1], shadowOf(web).getLastLoadedUrl());
            assertTrue(call(web, "getToken", null).contains(token));
        }

        ModifyNameWebActivity name = start(ModifyNameWebActivity.class, new Intent());
        // Back is tried first, while isFinishing is still false. goHome must then both start
        // MainActivity and finish the nickname screen.
        name.onBackPressed();
        assertFalse(name.isFinishing());
        assertEquals("请先设置昵称", lastToast());
        call(name.findViewById(R.id.wv_web_view), "goHome", null);
        assertEquals(MainActivity.class.getName(), nextStarted(name).getComponent().getClassName());
        assertTrue(name.isFinishing());

        // MainActivity is opened before the password page because the welcome screen is expected
        // to be started from main. goLogin also clears the saved token to an empty string.
        MainActivity main = start(MainActivity.class, new Intent());
        ModifyPasswordWebActivity password = start(ModifyPasswordWebActivity.class, new Intent());
        call(password.findViewById(R.id.wv_web_view), "goLogin", null);
        assertTrue(password.isFinishing());
        assertEquals("", MMKVUtils.getLoginToken());
        assertEquals(WelcomeActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // The bid list page is open before the address screen, so the refresh produced by
        // clickRefresh has a page to reach. It shows up as a handlerName refresh message in that
        // page's last evaluated JavaScript.
        BridgeWebView bids = start(MyBidWebActivity.class, new Intent()).findViewById(R.id.wv_web_view);
        AddressWebActivity address = start(AddressWebActivity.class, new Intent());
        call(address.findViewById(R.id.wv_web_view), "clickRefresh", null);
        assertTrue(address.isFinishing());
        assertTrue(shadowOf(bids).getLastEvaluatedJavascript().contains("\"handlerName\":\"refresh\""));
    }

    /**
     * Writes a 40x30 ARGB_8888 bitmap filled with one colour to file as PNG, overwriting any
     * earlier content, and returns the same file. PNG is lossless, so the quality of 100 has no
     * effect. The try block closes the stream even if compress throws.
     */
    private static File image(File file, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
