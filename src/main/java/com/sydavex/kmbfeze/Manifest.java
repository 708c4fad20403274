/*
 * Holds the string name of the app's JPush message permission.
 */
package com.sydavex.kmbfeze;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.sydavex.kmbfeze.permission.JPUSH_MESSAGE";
  }
}
