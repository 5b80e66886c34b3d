/*
 * Replacement of the utility library's app helper (com.weiyun.lib), written from its callers.
 */
package com.weiyun.lib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
