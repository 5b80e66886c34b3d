/*
 * Stand-in for AppsFlyer event tracking (an ad attribution service, not rebuilt): it only logs the event.
 */
package com.pelrobex.les.mor.analytics;

import android.util.Log;

public class AppsFlyerTracker {

    public static void trackEvent(String event) {
        Log.i("AppsFlyer", "event " + event);
    }
}
