/*
 * Holds the application id that ShareUtils passes to Tencent.createInstance.
 */
package com.sydavex.kmbfeze.helper;

public class QQAuthUtils {

    public static final String APP_ID = "YOUR_QQ_APP_ID";

}
