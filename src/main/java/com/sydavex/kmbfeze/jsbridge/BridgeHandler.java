/*
 * Contract for code that answers a web-page bridge call: it receives the data and a reply
 * function.
 */
package com.sydavex.kmbfeze.jsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);

}
