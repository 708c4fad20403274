/*
 * Fallback bridge handler that replies with a fixed text, whatever data arrives.
 */
package com.sydavex.kmbfeze.jsbridge;

public class DefaultHandler implements BridgeHandler {

    String TAG = "DefaultHandler";

    @Override
    public void handler(String data, CallBackFunction function) {
        // With no callback supplied, the call is dropped and no reply is sent.
        if (function != null) {
            function.onCallBack("DefaultHandler response data");
        }
    }

}
