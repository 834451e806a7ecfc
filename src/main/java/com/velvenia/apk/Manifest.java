/*
 * Holds the permission name strings the app declares, grouped under the nested permission class.
 */
package com.velvenia.apk;

public final class Manifest {
  public static final class permission {
    public static final String KW_SDK_BROADCAST = "com.qmhd.game.xmxx.permission.KW_SDK_BROADCAST";
    public static final String TT_PANGOLIN = "com.qmhd.game.xmxx.openadsdk.permission.TT_PANGOLIN";
  }
}
