// Stand-in for the Flurry analytics SDK, which is not here: it sends nothing and logs each call.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    public static void setReportLocation(boolean reportLocation) {
        Log.i(TAG, "setReportLocation(" + reportLocation + ")");
    }

    public static void onStartSession(Context context, String apiKey) {
        Log.i(TAG, "onStartSession(" + apiKey + ")");
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "onEndSession()");
    }
}
