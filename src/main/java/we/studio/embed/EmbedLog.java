/*
 * Thin wrappers over android.util.Log that write each message at debug, verbose, warning or error
 * level under one shared tag; the two-argument e also logs a throwable's stack trace.
 */
package we.studio.embed;

import android.util.Log;

class EmbedLog {

    private static final String TAG = StringFog.decrypt("");

    static void d(String msg) {
        Log.d(TAG, msg);
    }

    static void v(String msg) {
        Log.v(TAG, msg);
    }

    static void w(String msg) {
        Log.w(TAG, msg);
    }

    static void e(String msg) {
        Log.e(TAG, msg);
    }

    static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }
}
