// Stand-in for the Weibo SDK (com.sina.weibo.sdk): a web page in a Weibo share.
package com.sina.weibo.sdk.api;

public class WebpageObject {

    public String identify;
    public String title;
    public String description;
    public String defaultText;
    public String actionUrl;
    public byte[] thumbData;
}
