package com.sydavex.kmbfeze.ui.fragment;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.common.MyLazyFragment;
import com.sydavex.kmbfeze.common.MyWebChromeClient;
import com.sydavex.kmbfeze.common.MyWebViewClient;
import com.sydavex.kmbfeze.entity.MessageUnreadEntity;
import com.sydavex.kmbfeze.entity.TabEntity;
import com.sydavex.kmbfeze.entity.bridge.GetTokenEntity;
import com.sydavex.kmbfeze.entity.bridge.IDEntity;
import com.sydavex.kmbfeze.entity.bridge.ServiceHomeEntity;
import com.sydavex.kmbfeze.helper.ActivityStackManager;
import com.sydavex.kmbfeze.helper.CheckLoginManager;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.helper.FastJsonUtils;
import com.sydavex.kmbfeze.helper.MMKVUtils;
import com.sydavex.kmbfeze.helper.WebViewLifecycleUtils;
import com.sydavex.kmbfeze.helper.config.EventTag;
import com.sydavex.kmbfeze.helper.config.MessageEvent;
import com.sydavex.kmbfeze.helper.config.ServiceQueryTypeEnum;
import com.sydavex.kmbfeze.jsbridge.BridgeHandler;
import com.sydavex.kmbfeze.jsbridge.BridgeWebView;
import com.sydavex.kmbfeze.jsbridge.CallBackFunction;
import com.sydavex.kmbfeze.ui.activity.ArticleDetailWebActivity;
import com.sydavex.kmbfeze.ui.activity.GoodDetailWebActivity;
import com.sydavex.kmbfeze.ui.activity.IntegralDetailWebActivity;
import com.sydavex.kmbfeze.ui.activity.IntegralGainWebActivity;
import com.sydavex.kmbfeze.ui.activity.MainActivity;
import com.sydavex.kmbfeze.ui.activity.MyMessageWebActivity;
import com.sydavex.kmbfeze.ui.activity.SearchServiceWebActivity;
import com.sydavex.kmbfeze.ui.activity.SupportDetailWebActivity;
import com.sydavex.kmbfeze.ui.activity.WelcomeActivity;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ServiceFragment extends MyLazyFragment<MainActivity> {

    @BindView(R.id.tv_keyword)
    TextView tvKeyword;
    @BindView(R.id.common_tab_layout)
    CommonTabLayout commonTabLayout;
    @BindView(R.id.v_parent)
    RelativeLayout vParent;
    @BindView(R.id.wv_web_view)
    BridgeWebView webView;
    @BindView(R.id.iv_unread_message)
    ImageView ivUnreadMessage;
    @BindView(R.id.tv_unread_count)
    TextView tvUnreadCount;
    private int tabIndex;
    private boolean isLoad = false;


    public static ServiceFragment newInstance() {
        return new ServiceFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service;
    }

    @Override
    protected int getTitleId() {
        return R.id.tb_service_title;
    }

    @Override
    protected void initView() {
        handler = new Handler();
        tvKeyword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchServiceWebActivity.into(getBindingActivity());
            }
        });
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient(webView, EventTag.SERVICE_WEB_LOAD));
        webView.loadUrl(Const.SERVICE_INDEX_URL);
    }


    @Override
    protected void initData() {
        initJs();
        initTab();
    }

    private Handler handler;

    /**
     * 初始化tab
     */
    private void initTab() {
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        tabEntities.add(new TabEntity(getString(R.string.welfare)));
        tabEntities.add(new TabEntity(getString(R.string.assistance)));
        tabEntities.add(new TabEntity(getString(R.string.look_for_sb)));
        commonTabLayout.setTabData(tabEntities);
        commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                tabIndex = position;
                refresh();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    private void refresh() {
        if (tabIndex == 0) {
            //当前为福利
            callJsMethod(ServiceQueryTypeEnum.WELFARE.getCode());
        } else if (tabIndex == 1) {
            //当前为救助
            callJsMethod(ServiceQueryTypeEnum.ASSISTANCE.getCode());
        } else {
            //当前为寻物
            callJsMethod(ServiceQueryTypeEnum.LOOKFOR.getCode());
        }
        getUnread();
    }

    private void callJsMethod(String type) {
        ServiceHomeEntity entity = new ServiceHomeEntity();
        entity.setType(type);
        webView.callHandler("serverList", FastJsonUtils.getBeanToJson(entity), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.e("callJsMethod", data);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusProcess(MessageEvent messageEvent) {
        switch (messageEvent.getTag()) {
            case LOGIN_SUCCESS:
            case LOGOUT:
                webView.reload();
                GetTokenEntity getTokenEntity = new GetTokenEntity();
                getTokenEntity.setToken(MMKVUtils.getLoginToken());
                webView.callHandler("refresh", FastJsonUtils.getBeanToJson(getTokenEntity), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });
                break;
            case SERVICE_WEB_LOAD:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (webView != null) {
                                webView.setVisibility(View.VISIBLE);
                            }
                            refresh();
                            isLoad = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 200);
                break;
            case REFRESH_SERVICE_DATA:
                if (isLoad) {
                    refresh();
                }
                break;
            case NEW_MESSAGE:
                getUnread();
                break;
            default:
                break;
        }
    }

    private void initJs() {
        //与web握手完成，请求登录态(Token)
        webView.registerHandler("getToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                GetTokenEntity getTokenEntity = new GetTokenEntity();
                getTokenEntity.setToken(MMKVUtils.getLoginToken());
                function.onCallBack(FastJsonUtils.getBeanToJson(getTokenEntity));
            }
        });
        //Token失效，跳转登录界面
        webView.registerHandler("goLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                MMKVUtils.clearLoginInfo();
                ActivityStackManager.getInstance().finishAllActivitiesWithout(MainActivity.class);
                startActivity(WelcomeActivity.class);
            }
        });

        //跳转商品详情
        webView.registerHandler("goShop", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!TextUtils.isEmpty(data)) {
                    try {
                        IDEntity idEntity = FastJsonUtils.getJsonToBean(data, IDEntity.class);
                        if (idEntity != null && idEntity.getId() > 0) {
                            GoodDetailWebActivity.into(getBindingActivity(), idEntity.getId());
                            function.onCallBack("go shop success");
                        } else {
                            function.onCallBack("go shop failed");
                        }
                    } catch (Exception e) {
                        function.onCallBack("go shop failed");
                    }
                }
            }
        });
        //跳转捐赠详情
        webView.registerHandler("goSupport", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!TextUtils.isEmpty(data)) {
                    try {
                        IDEntity idEntity = FastJsonUtils.getJsonToBean(data, IDEntity.class);
                        if (idEntity != null && idEntity.getId() > 0) {
                            SupportDetailWebActivity.into(getBindingActivity(), idEntity.getId());
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
        //跳转积分明细
        webView.registerHandler("goIngegralDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                CheckLoginManager.toTargetActivityBeforeCheckLogin(getBindingActivity(), IntegralDetailWebActivity.class);
            }
        });
        //跳转获取积分界面
        webView.registerHandler("goIntegralGain", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                CheckLoginManager.toTargetActivityBeforeCheckLogin(getBindingActivity(), IntegralGainWebActivity.class);
            }
        });
        //跳转文章
        webView.registerHandler("goArticle", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!TextUtils.isEmpty(data)) {
                    try {
                        IDEntity idEntity = FastJsonUtils.getJsonToBean(data, IDEntity.class);
                        if (idEntity != null && idEntity.getId() > 0) {
                            ArticleDetailWebActivity.into(getBindingActivity(), idEntity.getId());
                            function.onCallBack("go article success");
                        } else {
                            function.onCallBack("go article failed");
                        }
                    } catch (Exception e) {
                        function.onCallBack("go article failed");
                    }
                }
            }
        });

    }

    @Override
    public boolean isStatusBarEnabled() {
        return !super.isStatusBarEnabled();
    }


    @Override
    public void onResume() {
        WebViewLifecycleUtils.onResume(webView);
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
        WebViewLifecycleUtils.onPause(webView);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WebViewLifecycleUtils.onDestroy(webView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //覆写回退键事件
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.fl_message)
    public void onViewClicked() {
        CheckLoginManager.toTargetActivityBeforeCheckLogin(getBindingActivity(), MyMessageWebActivity.class);
    }

    /**
     * 获取未读消息数量
     */
    private void getUnread() {
        try {
            EasyHttp.get(Const.UNREAD_MESSAGE)
                    .execute(new SimpleCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            try {
                                MessageUnreadEntity entity = FastJsonUtils.getJsonToBean(s, MessageUnreadEntity.class);
                                if (entity != null) {
                                    int count = entity.getCount();
                                    if (count > 0) {
                                        tvUnreadCount.setVisibility(View.VISIBLE);
                                        String unreadString = count > 99 ? "99" : String.valueOf(count);
                                        tvUnreadCount.setText(unreadString);
                                    } else {
                                        tvUnreadCount.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onError(ApiException e) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
