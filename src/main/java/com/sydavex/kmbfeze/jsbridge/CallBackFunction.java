/*
 * Reply channel with a single method, through which a bridge handler passes its answer string
 * back.
 */
package com.sydavex.kmbfeze.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);

}
