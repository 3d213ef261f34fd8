/*
 * Stores SDK state in a private SharedPreferences file named embed_sdk, with every value as a
 * string. init must run before any other method, since each of them uses the static preferences
 * that init sets.
 */
package we.studio.embed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * SDK 状态存储。所有值都以文本保存，读取时按默认值的类型转换回来，无法转换时返回默认值。
 */
class EmbedSPUtil {

    private static final String SP_NAME = "embed_sdk";
    private static SharedPreferences sSharedPreferences;

    static void init(Context context) {
        sSharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    static boolean contains(String key) {
        return sSharedPreferences.contains(key);
    }

    static Object get(String key, Object defaultValue) {
        String value = sSharedPreferences.getString(key, null);
        if (value == null) {
            return defaultValue;
        }
        try {
            // The default's type picks the conversion. With a Long default, stored "1700" gives
            // 1700L, while "abc" throws NumberFormatException, which is caught and yields the
            // default.
            if (defaultValue instanceof Long) {
                return Long.valueOf(value);
            }
            if (defaultValue instanceof Boolean) {
                // Only true or false, in any letter case, counts as a Boolean; "yes" yields the
                // default.
                if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
                    return Boolean.valueOf(value);
                }
                return defaultValue;
            }
            // With a null or String default the raw text comes back. Any other default type, such
            // as Integer, gets the default even when a value is stored.
            if (defaultValue == null || defaultValue instanceof String) {
                return value;
            }
        } catch (NumberFormatException e) {
            // 文本不是默认值的类型，返回默认值
        }
        return defaultValue;
    }

    static void put(String key, Object value) {
        // String.valueOf turns every value into text, so a null value is stored as the text
        // "null"; apply writes to disk in the background.
        sSharedPreferences.edit().putString(key, String.valueOf(value)).apply();
    }

    static void remove(String key) {
        sSharedPreferences.edit().remove(key).apply();
    }

    static Map<String, ?> getAll() {
        return sSharedPreferences.getAll();
    }
}
