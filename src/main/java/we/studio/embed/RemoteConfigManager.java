/*
 * Every lookup goes through invoke, which finds the config class by name, gets its instance from a
 * no-argument static method, then calls the named method with no argument or with one string key.
 * When EmbedConstant.ENABLE_FIREBASE is off, nothing is looked up. Callers turn a missing result
 * into a neutral value: an empty string for thresholds and false for blocked events.
 */
package we.studio.embed;

import android.text.TextUtils;

/**
 * 云控配置：通过反射读取 Firebase Remote Config，SDK 不存在或未开启时使用默认值。
 */
class RemoteConfigManager {

    /**
     * 主动拉取并激活云控配置
     */
    static void checkRemotePlatformConfig() {
        if (EmbedConstant.ENABLE_FIREBASE) {
            invoke(StringFog.decrypt(""), null);
        }
    }

    /**
     * Both threshold getters return text; a missing key or any failure gives an empty string,
     * never null.
     */
    static String getBRThreshold() {
        return getString(EmbedConstant.KEY_GET_BR_THRESHOLD);
    }

    static String getECThreshold() {
        return getString(EmbedConstant.KEY_GET_EC_THRESHOLD);
    }

    /**
     * 云控屏蔽指定事件的上报
     *
     * @param eventName 事件名字
     * @return 未知时返回 false
     */
    static boolean disableReportEvent(String eventName) {
        // Boolean.TRUE.equals treats a null or non-Boolean result as false, so a failed lookup
        // never blocks an event.
        return EmbedConstant.ENABLE_FIREBASE
                && Boolean.TRUE.equals(invoke(StringFog.decrypt(""), StringFog.decrypt("") + eventName));
    }

    private static String getString(String key) {
        Object value = EmbedConstant.ENABLE_FIREBASE ? invoke(StringFog.decrypt(""), key) : null;
        return value instanceof String ? (String) value : "";
    }

    /**
     * 调用 Remote Config 实例的方法（key 为 null 时无参数），失败时返回 null
     */
    private static Object invoke(String methodName, String key) {
        String err = null;
        try {
            Class<?> remoteConfigClass = Class.forName(StringFog.decrypt(""));
            Object remoteConfig = remoteConfigClass.getMethod(StringFog.decrypt("")).invoke(null);
            // A null key selects the no-argument method; otherwise the method must take exactly
            // one String.
            return key == null ? remoteConfigClass.getMethod(methodName).invoke(remoteConfig)
                    : remoteConfigClass.getMethod(methodName, String.class).invoke(remoteConfig, key);
        } catch (Exception e) {
            err = String.valueOf(e);
        } catch (Error e) {
            err = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(err)) {
            EmbedLog.v(StringFog.decrypt("") + err);
        }
        return null;
    }
}
