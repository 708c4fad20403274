/*
 * Hosts the payment web page and connects it to native payment through two JS bridge handlers:
 * "getToken" replies with the stored login token as JSON, and "payment" reads a numeric "type" and
 * starts a bid payment, an order payment or a points recharge. Each of these posts its fields to a
 * server endpoint. On success it parses the reply as WeChat or Alipay parameters, chosen by the
 * pay_type captured before the request, and hands them to EasyPay. A successful payment posts a
 * PAY_SUCCESS event carrying orderId and closes the activity. orderId is the one piece of state
 * shared between the payment flows, and it is set only by payOrder.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.common.MyApplication;
import com.sydavex.kmbfeze.common.MyWebActivity;
import com.sydavex.kmbfeze.entity.AlipayReturnEntity;
import com.sydavex.kmbfeze.entity.WXPayReturnEntity;
import com.sydavex.kmbfeze.entity.bridge.GetTokenEntity;
import com.sydavex.kmbfeze.entity.bridge.JSBidPayEntity;
import com.sydavex.kmbfeze.entity.bridge.JSIntegralRechargeEntity;
import com.sydavex.kmbfeze.entity.bridge.JSOrderConfirmPayEntity;
import com.sydavex.kmbfeze.helper.AppUtils;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.helper.FastJsonUtils;
import com.sydavex.kmbfeze.helper.MMKVUtils;
import com.sydavex.kmbfeze.helper.config.EventTag;
import com.sydavex.kmbfeze.helper.config.MessageEvent;
import com.sydavex.kmbfeze.jsbridge.BridgeHandler;
import com.sydavex.kmbfeze.jsbridge.CallBackFunction;
import com.xgr.easypay.EasyPay;
import com.xgr.easypay.alipay.AliPay;
import com.xgr.easypay.alipay.AlipayInfoImpli;
import com.xgr.easypay.callback.IPayCallback;
import com.xgr.easypay.wxpay.WXPay;
import com.xgr.easypay.wxpay.WXPayInfoImpli;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import org.greenrobot.eventbus.EventBus;

/**
 * 浏览器
 */
public class PaymentWebActivity extends MyWebActivity {

    /**
     * Cast from getApplication(); wxpay stores the WeChat app id on it before launching the
     * payment.
     */
    private MyApplication myApplication;

    /**
     * Written only in payOrder. The bid and recharge flows post PAY_SUCCESS with whatever value is
     * here: the int default 0, or the id from an earlier order payment in this same activity
     * instance.
     */
    private int orderId;

    @Override
    protected void initData() {
        // Must be assigned before any bridge call can reach wxpay, which dereferences it.
        myApplication = (MyApplication) getApplication();
        // The page calls back into the app through the handler names registered below, "getToken"
        // and "payment".
        mWebView.loadUrl(Const.PAYMENT_URL);
        mWebView.registerHandler("getToken", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // The reply to the page is GetTokenEntity serialized to JSON, so the key names
                // come from that class.
                GetTokenEntity getTokenEntity = new GetTokenEntity();
                getTokenEntity.setToken(MMKVUtils.getLoginToken());
                function.onCallBack(FastJsonUtils.getBeanToJson(getTokenEntity));
            }
        });

        mWebView.registerHandler("payment", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {

                // This handler never calls function. The page gets no bridge reply on any path;
                // outcomes reach the user only as toasts and an EventBus post.
                if (TextUtils.isEmpty(data)) {
                    return;
                }

                JSONObject jsonObject = JSONObject.parseObject(data);
                if (jsonObject == null || jsonObject.isEmpty()) {
                    return;
                }

                // Dispatch on type. For example, {"type":2,...} goes to payOrder. Any value other
                // than 1, 2 or 3 falls through and nothing happens.
                int type = jsonObject.getInteger("type");
                if (1 == type) {
                    JSBidPayEntity jsBidPayEntity = FastJsonUtils.getJsonToBean(data, JSBidPayEntity.class);
                    payBid(jsBidPayEntity);
                }else if (2 == type) {
                    JSOrderConfirmPayEntity jsOrderConfirmPayEntity = FastJsonUtils.getJsonToBean(data, JSOrderConfirmPayEntity.class);
                    payOrder(jsOrderConfirmPayEntity);
                }else if (3 == type) {
                    // Only the recharge branch is wrapped. A parse or setup exception here is
                    // printed and dropped, so the page sees nothing.
                    try {
                        JSIntegralRechargeEntity jsIntegralRechargeEntity = FastJsonUtils.getJsonToBean(data, JSIntegralRechargeEntity.class);
                        precharge(jsIntegralRechargeEntity);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Starts the activity with no extras, because the page URL is fixed in initData.
     */
    public static void into(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PaymentWebActivity.class);
        context.startActivity(intent);
    }


    /*代付款*/
    private void payBid(JSBidPayEntity jsBidPayEntity){
        // Every path through the request pairs this with showComplete in onError or onSuccess, so
        // the loading state is cleared whatever the result.
        showLoading();

        // Captured before the request so the callback knows which reply format to parse: 1 is
        // WeChat, 2 is Alipay. Any other value hides the loading state and does nothing with the
        // reply.
        final int payType = jsBidPayEntity.getPay_type();

        // Every numeric field is sent as a string form parameter.
        EasyHttp.post(Const.BID_PAY)
                .params("auaction_item_id", String.valueOf(jsBidPayEntity.getAuaction_item_id()))
                .params("bid_amount", String.valueOf(jsBidPayEntity.getBid_amount()))
                .params("pay_type", String.valueOf(jsBidPayEntity.getPay_type()))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showComplete();
                        AppUtils.parseHttpException(PaymentWebActivity.this, e, getString(R.string.error_get_order));
                    }

                    @Override
                    public void onSuccess(String s) {
                        showComplete();
                        // A malformed reply or a missing nested field throws inside this block and
                        // shows the pay_failed toast.
                        try {
                            if (1 == payType) {//微信支付
                                WXPayReturnEntity wxPayReturnEntity = FastJsonUtils.getJsonToBean(s, WXPayReturnEntity.class);
                                // A null bean ends the flow silently, with no toast.
                                if (wxPayReturnEntity == null) {
                                    return;
                                }

                                wxpay(wxPayReturnEntity);

                            } else if (2 == payType) {//支付宝支付
                                AlipayReturnEntity alipayReturnEntity = FastJsonUtils.getJsonToBean(s, AlipayReturnEntity.class);
                                if (alipayReturnEntity == null) {
                                    return;
                                }
                                // For Alipay, pay_params is a single string passed straight
                                // through as the order info. For WeChat it is an object whose
                                // fields are copied one by one.
                                alipay(alipayReturnEntity.getPay_params());
                            }
                        }catch (Exception e){
                            toast(R.string.pay_failed);
                        }
                    }
                });
    }


    /*订单支付*/
    private void payOrder(JSOrderConfirmPayEntity jsOrderConfirmPayEntity){
        showLoading();

        final int payType = jsOrderConfirmPayEntity.getPay_type();
        // Stored before the request is sent, so the EasyPay success callbacks in wxpay and alipay
        // can include this order's id in PAY_SUCCESS.
        orderId = jsOrderConfirmPayEntity.getOrder_auaction_id();

        // Sends the order id, the chosen address id and the pay type.
        EasyHttp.post(Const.BID_CONFIRM_PAY)
                .params("order_auaction_id", String.valueOf(jsOrderConfirmPayEntity.getOrder_auaction_id()))
                .params("address_id", String.valueOf(jsOrderConfirmPayEntity.getAddress_id()))
                .params("pay_type", String.valueOf(jsOrderConfirmPayEntity.getPay_type()))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showComplete();
                        AppUtils.parseHttpException(PaymentWebActivity.this, e, getString(R.string.error_get_order));
                    }

                    @Override
                    public void onSuccess(String s) {
                        showComplete();
                        try {
                            if (1 == payType) {//微信支付
                                WXPayReturnEntity wxPayReturnEntity = FastJsonUtils.getJsonToBean(s, WXPayReturnEntity.class);
                                if (wxPayReturnEntity == null) {
                                    return;
                                }

                                wxpay(wxPayReturnEntity);

                            } else if (2 == payType) {//支付宝支付
                                AlipayReturnEntity alipayReturnEntity = FastJsonUtils.getJsonToBean(s, AlipayReturnEntity.class);
                                if (alipayReturnEntity == null) {
                                    return;
                                }
                                alipay(alipayReturnEntity.getPay_params());
                            }
                        }catch (Exception e){
                            toast(R.string.pay_failed);
                        }
                    }
                });
    }


    /*预充值*/
    private void precharge(JSIntegralRechargeEntity jsIntegralRechargeEntity){
        showLoading();

        final int payType = jsIntegralRechargeEntity.getPay_type();
        double integralDouble = jsIntegralRechargeEntity.getIntegral();

        // The cast truncates toward zero, and anything below 1 is raised to 1. Examples: 2.9 sends
        // 2, 0.5 sends 1, and -3.0 casts to -3, which is below 1, so it sends 1.
        int integral = (int) integralDouble;
        if (integralDouble < 1){
            integral = 1;
        }

        EasyHttp.post(Const.RECHARGE)
                .params("integral", String.valueOf(integral))
                .params("pay_type", String.valueOf(jsIntegralRechargeEntity.getPay_type()))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showComplete();
                        AppUtils.parseHttpException(PaymentWebActivity.this, e, getString(R.string.error_get_order));
                    }

                    @Override
                    public void onSuccess(String s) {
                        showComplete();
                        // Reply handling matches payBid and payOrder: it branches on payType, and
                        // any exception becomes the pay_failed toast.
                        try {
                            if (1 == payType) {//微信支付
                                WXPayReturnEntity wxPayReturnEntity = FastJsonUtils.getJsonToBean(s, WXPayReturnEntity.class);
                                if (wxPayReturnEntity == null) {
                                    return;
                                }

                                wxpay(wxPayReturnEntity);

                            } else if (2 == payType) {//支付宝支付
                                AlipayReturnEntity alipayReturnEntity = FastJsonUtils.getJsonToBean(s, AlipayReturnEntity.class);
                                if (alipayReturnEntity == null) {
                                    return;
                                }
                                alipay(alipayReturnEntity.getPay_params());
                            }
                        }catch (Exception e){
                            toast(R.string.pay_failed);
                        }
                    }
                });
    }


    /*微信支付*/
    private void wxpay(WXPayReturnEntity wx) {
        // The nested pay_params object must be present. Every field used below comes from it, and
        // a null here throws into the caller's catch.
        WXPayReturnEntity.PayParamsBean payParamsBean = wx.getPay_params();

        final String wxAppId = payParamsBean.getAppid();
        // The app id comes from the server reply rather than a constant. It is stored on the
        // application before WXPay is created so other parts of the app can read it.
        myApplication.setWxAppId(wxAppId);
        WXPay pay = WXPay.getInstance(this, wxAppId);
        WXPayInfoImpli info = new WXPayInfoImpli();
        info.setTimestamp(payParamsBean.getTimestamp());
        info.setSign(payParamsBean.getSign());
        info.setPrepayId(payParamsBean.getPrepayid());
        info.setPartnerid(payParamsBean.getPartnerid());
        info.setAppid(wxAppId);
        info.setNonceStr(payParamsBean.getNoncestr());
        // The WeChat "package" value is read through getPackageX.
        info.setPackageValue(payParamsBean.getPackageX());

        // On success it shows a toast, posts the event and finishes. On failure or cancel it only
        // shows a toast, leaving the page open so the user can try again.
        EasyPay.pay(pay, this, info, new IPayCallback() {

            @Override
            public void success() {
                toast(R.string.pay_success);

                // Subscribers receive the PAY_SUCCESS tag with orderId as the payload. finish()
                // comes after the post, so the event is already sent when the activity closes.
                EventBus.getDefault().post(new MessageEvent<>(EventTag.PAY_SUCCESS, orderId));
                finish();
            }

            @Override
            public void failed() {
                toast(R.string.pay_failed);
            }

            @Override
            public void cancel() {
                toast(R.string.pay_cancel);
            }
        });
    }


    /*支付宝支付*/
    private void alipay(String orderString) {
        // A new AliPay is made for each payment. The info carries only the order string from the
        // server reply.
        AliPay aliPay = new AliPay();
        AlipayInfoImpli info = new AlipayInfoImpli();
        info.setOrderInfo(orderString);
        EasyPay.pay(aliPay, this, info, new IPayCallback() {
            @Override
            public void success() {
                toast(R.string.pay_success);
                // Posts the same event as the WeChat path, so subscribers do not need to know
                // which payment channel was used.
                EventBus.getDefault().post(new MessageEvent<>(EventTag.PAY_SUCCESS, orderId));
                finish();
            }

            @Override
            public void failed() {
                // Failure and cancel keep the activity open and post no event.
                toast(R.string.pay_failed);
            }

            @Override
            public void cancel() {
                toast(R.string.pay_cancel);
            }
        });
    }

}
