/*
 * Replacement of the utility library's logger (com.weiyun.lib), written from its callers.
 */
package com.weiyun.lib.utils;

import android.util.Log;

public class LogUtils {

    public static void e(String msg) {
        Log.e("LogUtils", msg);
    }
}
