/*
 * Groups the app's custom permission name strings as constants in a nested permission class, so
 * code can refer to them.
 */
package com.dortavel.dongdongbroker;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.dortavel.dongdongbroker.permission.MIPUSH_RECEIVE";
    public static final String RECEIVE_MSG = "com.dortavel.dongdongbroker.permission.RECEIVE_MSG";
    public static final String dongdongbroker = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.dortavel.dongdongbroker";
  }
}
