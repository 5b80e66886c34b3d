/*
 * Replacement of the HTTP library's header set (com.weiyun.lib), written from its callers.
 */
package com.weiyun.lib.net.model;

import java.util.LinkedHashMap;

public class HttpHeaders extends LinkedHashMap<String, String> {
}
