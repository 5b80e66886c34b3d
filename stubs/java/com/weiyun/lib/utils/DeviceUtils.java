/*
 * Replacement of the utility library's device helper (com.weiyun.lib), written from its callers.
 */
package com.weiyun.lib.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtils {

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
