/*
 * Shows a web page whose address comes from the "url" intent extra and links it to native
 * features. The page title becomes the title bar text. The page can request the login token, close
 * the screen, or ask for an image to be saved. Each way of leaving shown here, whether Back, the
 * title bar's left button or the page's "exit" call, sends "addrBack" over both MainActivity
 * message channels. Image saves go through downloadFile, which fetches the address asynchronously
 * with OkHttp and writes the bytes into the Pictures folder of external storage.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.hjq.bar.TitleBar;
import com.sydavex.kmbfeze.common.MyWebActivity;
import com.sydavex.kmbfeze.entity.bridge.GetTokenEntity;
import com.sydavex.kmbfeze.helper.FastJsonUtils;
import com.sydavex.kmbfeze.helper.MMKVUtils;
import com.sydavex.kmbfeze.jsbridge.BridgeHandler;
import com.sydavex.kmbfeze.jsbridge.CallBackFunction;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class EJournalViewPage extends MyWebActivity {

    @Override
    public void onBackPressed() {
        // Notifies both channels before the default back handling runs.
        MainActivity.basicMessageChannelShop.send("addrBack");
        MainActivity.basicMessageChannelOrder.send("addrBack");
        super.onBackPressed();
    }

    @Override
    public void onLeftClick(View v) {
        // Here the base handling runs first and the notifications follow.
        super.onLeftClick(v);
        MainActivity.basicMessageChannelShop.send("addrBack");
        MainActivity.basicMessageChannelOrder.send("addrBack");
    }


    @Override
    protected void initData() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        mWebView.loadUrl(url);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                ((TitleBar) findViewById(getTitleId())).setTitle(s);
            }
        });
        mWebView.registerHandler("getToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                GetTokenEntity getTokenEntity = new GetTokenEntity();
                getTokenEntity.setToken(MMKVUtils.getLoginToken());
                function.onCallBack(FastJsonUtils.getBeanToJson(getTokenEntity));
            }
        });
        mWebView.registerHandler("exit", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                MainActivity.basicMessageChannelShop.send("addrBack");
                MainActivity.basicMessageChannelOrder.send("addrBack");
                // Sends the same two notifications as Back, then closes the screen.
                finish();
            }
        });

        mWebView.registerHandler("downBase64Img", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Expects JSON data with an "img" field, which is used as the download address;
                // the file is named with the current time in milliseconds plus ".png", such as
                // "<millis>.png".
                JSONObject json = JSONObject.parseObject(data);
                downloadFile(json.getString("img"),System.currentTimeMillis() + ".png");
                Toast.makeText(getBaseContext(), "图片已下载完成，请在相册查看", Toast.LENGTH_SHORT).show();
                // Answers "OK" to the page once the request has been queued.
                function.onCallBack("OK");
            }
        });
    }

    /**
     * 下载文件到指定位置
     *
     * @param url      下载链接
     * @param fileName 文件名（存入 Pictures 目录）
     */
    public void downloadFile(String url, String fileName) {
        // A new client with default settings is built for every download.
        OkHttpClient client = new OkHttpClient.Builder().build();
        Request request = new Request.Builder().url(url).get().build();
        Call call = client.newCall(request);
        // enqueue returns at once; the callbacks below run on an OkHttp worker thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures are only logged; neither the page nor the user is told.
                Log.i("onFailure", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx response such as 404 is passed to onFailure as "HTTP 404", and no file
                // is written.
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                File storageDirectory = Environment.getExternalStorageDirectory();
                // The Pictures folder under the external storage root; if it does not exist, the
                // stream constructor throws and the error reaches the toast below.
                File file = new File(storageDirectory, "Pictures");
                try (FileOutputStream out = new FileOutputStream(file.getAbsolutePath() + File.separator + fileName)) {
                    // Reads the whole body into memory and writes it in one call;
                    // try-with-resources closes the stream even when writing fails.
                    out.write(response.body().bytes());
                    // Asks the media scanner to index the new file so that gallery apps list it.
                    getBaseContext().sendBroadcast( ( new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile( new File(file.getAbsolutePath() + File.separator + fileName)) )));
                } catch (final IOException e) {
                    // OkHttp callbacks run off the main thread; toasts need a Looper
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });

    }
}
