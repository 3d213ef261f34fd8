package com.we.game.sdk.core;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

/**
 * Stand-in for the game's account and payment SDK, whose hooks the app's Application calls; the
 * real SDK can't be had. It only logs each hook.
 */
public class WeGameApplication {
    private static final String TAG = "WeGameApplication";

    public static void attachBaseContext(Context base) {
        Log.i(TAG, "attachBaseContext");
    }

    public static void onCreate(Application application) {
        Log.i(TAG, "onCreate " + application.getPackageName());
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        Log.i(TAG, "onConfigurationChanged " + newConfig.orientation);
    }

    public static void onTerminate() {
        Log.i(TAG, "onTerminate");
    }
}
