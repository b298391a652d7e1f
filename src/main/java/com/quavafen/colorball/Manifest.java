/*
 * Holds permission name strings as constants under the nested permission class, so code can refer
 * to each one by field instead of repeating the literal text.
 */
package com.quavafen.colorball;

public final class Manifest {
  public static final class permission {
    public static final String MESSAGE = "com.quavafen.funball.push.permission.MESSAGE";

    public static final String funball = "getui.permission.GetuiService.com.quavafen.funball";

    public static final String MIPUSH_RECEIVE =
        "com.quavafen.funball.permission.MIPUSH_RECEIVE";
    public static final String KW_SDK_BROADCAST =
        "com.quavafen.funball.permission.KW_SDK_BROADCAST";
    public static final String C2D_MESSAGE =
        "com.quavafen.funball.permission.C2D_MESSAGE";
  }
}
