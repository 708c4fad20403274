// Stand-in for the WeChat OpenSDK (com.tencent.mm.sdk): a local image shared to WeChat.
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {

    public String imagePath;

    public void setImagePath(String path) {
        imagePath = path;
    }
}
