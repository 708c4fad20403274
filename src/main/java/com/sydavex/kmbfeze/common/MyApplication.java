/*
 * Sets up process-wide state when the app starts and gives the rest of the app access to it.
 * attachBaseContext installs MultiDex first. onCreate then stores the singleton and runs initSDK,
 * which starts the UI, toast, image, event, networking, storage, sharing, web-core, analytics,
 * push and download libraries in a fixed order. initEasyHttp sets timeouts, retries, caching and
 * headers for the HTTP client. It also installs a hostname check bound to the base URL. The static
 * block registers the default pull-to-refresh header and footer, and these read their colours
 * through the stored singleton.
 */
package com.sydavex.kmbfeze.common;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;
import cn.jpush.android.api.JPushInterface;

import com.hjq.toast.ToastUtils;
import com.sydavex.kmbfeze.BuildConfig;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.entity.GoToDetailEntity;
import com.sydavex.kmbfeze.helper.config.UrlConfig;
import com.sydavex.kmbfeze.helper.image.ImageLoader;
import com.sydavex.kmbfeze.net.interceptor.HeadersInterceptor;
import com.sydavex.kmbfeze.other.EventBusManager;
import com.liulishuo.filedownloader.FileDownloader;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.simple.spiderman.SpiderMan;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.converter.SerializableDiskConverter;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import retrofit2.converter.gson.GsonConverterFactory;

public class MyApplication extends Application {
    /**
     * Null until onCreate assigns it. The refresh creators, getInstance and getApplication all
     * read this field.
     */
    private static MyApplication sApplication;
    private AuthInfo mAuthInfo;
    /**
     * A plain holder that screens hand between each other through getInstance(). Nothing here
     * reads or clears it.
     */
    private GoToDetailEntity gotoDetail;
    private String wxAppId;
    /**
     * Starts false for every process launch, because it is never saved anywhere.
     */
    private boolean showRegisterTip = false;
    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.colorPrimary);//全局设置主题颜色
                // SmartRefreshLayout calls this for each layout that has no explicit header. It
                // dereferences sApplication, so any such layout built before onCreate runs would
                // throw a NullPointerException.
                return new MaterialHeader(context).setColorSchemeColors(sApplication.getResources().getColor(R.color.colorAccent));
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.colorPrimary);//全局设置主题颜色
                // The same accent colour is used for both the idle and the animating state, so the
                // dots do not change colour while loading.
                return new BallPulseFooter(context).setNormalColor(sApplication.getResources().getColor(R.color.colorAccent)).setAnimatingColor(sApplication.getResources().getColor(R.color.colorAccent));
            }
        });
    }

    /**
     * Returns null if called before onCreate has run, for example from another ContentProvider's
     * initialisation.
     */
    public static MyApplication getInstance() {
        return sApplication;
    }

    public boolean isShowRegisterTip() {
        return showRegisterTip;
    }

    public void setShowRegisterTip(boolean showRegisterTip) {
        this.showRegisterTip = showRegisterTip;
    }

    public AuthInfo getWeiboAuthInfo() {
        return mAuthInfo;
    }

    public GoToDetailEntity getGotoDetail() {
        return gotoDetail;
    }

    public void setGotoDetail(GoToDetailEntity gotoDetail) {
        this.gotoDetail = gotoDetail;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //异常处理，不需要处理时注释掉这句即可
        SpiderMan.init(this);
        // Assigned before initSDK, so any library callback during SDK setup that calls
        // getInstance() gets a non-null result.
        sApplication=this;


        initSDK();
    }
    /**
     * 初始化sdk
     */
    public void initSDK() {
        SpiderMan.init(this);
        //初始化BGASwipeBackHelper
        BGASwipeBackHelper.init(this, null);
        //吐司框架
        ToastUtils.init(this);
        //初始化图片加载器
        ImageLoader.init(this);
        // 初始化EventBus索引
        EventBusManager.init();
        //初始化EasyHttp
        EasyHttp.init(this);
        // Has to follow EasyHttp.init(this), because it configures the singleton that init
        // prepared with the application context.
        initEasyHttp();
        //多进程SharedPreferences
        MMKV.initialize(this);
        // ============================ 分享 ============================
        //微博分享
        mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

        //X5 内核
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            // Only logs the result. Nothing here waits for or depends on the X5 core having
            // loaded.
            @Override
            public void onViewInitFinished(boolean isX5Core) {
                //x5内核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                Log.d("app", " onViewInitFinished is " + isX5Core);
            }

            // Left empty on purpose, since nothing depends on the core finishing its
            // initialisation.
            @Override
            public void onCoreInitFinished() {
            }
        };
//调用QbSdk.initX5Environment()进行内核初始化
        QbSdk.initX5Environment(getApplicationContext(), cb);
        //友盟统计
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
        // Turns off the analytics library's own log output, whatever the build type.
        UMConfigure.setLogEnabled(false);
        //    推送
        JPushInterface.setDebugMode(BuildConfig.LOG_DEBUG);
        // setDebugMode is called before init so that the LOG_DEBUG setting (false in this build)
        // already applies to init's own logging.
        JPushInterface.init(this);
        FileDownloader.setup(this);
    }

    /**
     * Each timeout is 60 × 1000 = 60,000 ms. The disk cache cap is 50 × 1024 × 1024 = 52,428,800
     * bytes. Cached entries default to 300 seconds. Changing setCacheVersion makes the existing
     * disk cache count as a different version.
     */
    private void initEasyHttp() {
        String baseUrl = UrlConfig.baseUrl;
        EasyHttp.getInstance()
                .debug("RxEasyHttp", false)
                .setReadTimeOut(60 * 1000)
                .setWriteTimeOut(60 * 1000)
                .setConnectTimeout(60 * 1000)
                .setRetryCount(3)//默认网络不好自动重试3次
                .setRetryDelay(500)// 每次延时500Ms
                .setCacheTime(300)//默认缓存时间 300秒
                .setRetryIncreaseDelay(500)//每次延时叠加500Ms
                .setBaseUrl(baseUrl)
                .setCacheDiskConverter(new SerializableDiskConverter())
                .setCacheMaxSize(50 * 1024 * 1024)  //默认缓存大小50M
                .setCacheVersion(1)
                .setHostnameVerifier(new UnSafeHostnameVerifier(baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                //设置请求头-------------------------------------------------
                .addInterceptor(new HeadersInterceptor(false));
    }

    /**
     * A non-static inner class, so each instance keeps a reference to the MyApplication that
     * created it.
     */
    public class UnSafeHostnameVerifier implements HostnameVerifier {
        private String host;

        /**
         * The value passed in is the whole base URL, not a bare host name. The check below
         * therefore uses substring matching: a base URL made of scheme, host and path still
         * contains its host part.
         */
        public UnSafeHostnameVerifier(String host) {
            this.host = host;
        }

        @Override
        public boolean verify(String hostname, SSLSession session) {
            // A null or empty stored value rejects every hostname. Otherwise the hostname must
            // appear inside the stored URL, and the platform's default verifier must also accept
            // the certificate for that name.
            if (host != null && !("").equals(host) && this.host.contains(hostname)) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
            // Returning false makes the TLS connection fail for any host outside the base URL,
            // including hosts reached through redirects.
            return false;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Android runs attachBaseContext before onCreate, so the extra dex files are installed
        // before any class that lives in them is loaded during SDK setup.
        super.attachBaseContext(base);
        //允许应用解决方法数超过 65536 的问题
        MultiDex.install(this);
    }

    /**
     * Returns the same object as getInstance(), typed as Application, for callers that need only
     * the base type. It is likewise null before onCreate.
     */
    public static Application getApplication() {
        return sApplication;
    }

    /**
     * Null until setWxAppId is called. No default is loaded at start-up.
     */
    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }
}
