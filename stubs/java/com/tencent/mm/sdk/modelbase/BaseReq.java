// Stand-in for the WeChat OpenSDK (com.tencent.mm.sdk): base of the requests sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;

    /** 1: authorization (SendAuth), 2: send message (SendMessageToWX). */
    public abstract int getType();
}
