/*
 * Stand-in for the Adjust attribution SDK (an ad service, not rebuilt): it only logs the event.
 */
package com.adjust.sdk;

import android.util.Log;

public class Adjust {

    public static void trackEvent(AdjustEvent event) {
        Log.i("Adjust", "event " + event.token);
    }
}
