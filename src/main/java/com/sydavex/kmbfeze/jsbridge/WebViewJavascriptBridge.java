/*
 * Sending contract: data goes out alone, or with a callback that receives the reply.
 */
package com.sydavex.kmbfeze.jsbridge;

public interface WebViewJavascriptBridge {

    void send(String data);

    void send(String data, CallBackFunction responseCallback);

}
