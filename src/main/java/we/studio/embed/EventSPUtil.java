/*
 * Keeps event properties as string pairs in a private SharedPreferences file named
 * embed_event_property and hands them all back through getAll.
 */
package we.studio.embed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 事件公共属性存储，每个事件上报时都会带上这里的属性。
 */
class EventSPUtil {

    private static final String SP_NAME = "embed_event_property";
    private static SharedPreferences sSharedPreferences;

    /**
     * True once init has run; put, remove and getAll all need that to have happened first.
     */
    static boolean isInit() {
        return sSharedPreferences != null;
    }

    static void init(Context context) {
        sSharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    static void put(String key, String value) {
        sSharedPreferences.edit().putString(key, value).apply();
    }

    static void remove(String key) {
        sSharedPreferences.edit().remove(key).apply();
    }

    static Map<String, ?> getAll() {
        return sSharedPreferences.getAll();
    }
}
