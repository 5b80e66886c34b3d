/*
 * Replacement of the utility library's text helper (com.weiyun.lib), written from its callers.
 */
package com.weiyun.lib.utils;

public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
