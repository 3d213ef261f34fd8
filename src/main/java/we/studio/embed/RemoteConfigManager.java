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
        if (!EmbedConstant.ENABLE_FIREBASE) {
            return;
        }
        String err = null;
        try {
            Class<?> remoteConfigClass = Class.forName(StringFog.decrypt(""));
            Object remoteConfig = remoteConfigClass.getMethod(StringFog.decrypt("")).invoke(null);
            remoteConfigClass.getMethod(StringFog.decrypt("")).invoke(remoteConfig);
        } catch (Exception e) {
            err = String.valueOf(e);
        } catch (Error e) {
            err = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(err)) {
            EmbedLog.v(StringFog.decrypt("") + err);
        }
    }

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
        if (!EmbedConstant.ENABLE_FIREBASE) {
            return false;
        }
        String err = null;
        try {
            Class<?> remoteConfigClass = Class.forName(StringFog.decrypt(""));
            Object remoteConfig = remoteConfigClass.getMethod(StringFog.decrypt("")).invoke(null);
            return (Boolean) remoteConfigClass.getMethod(StringFog.decrypt(""), String.class)
                    .invoke(remoteConfig, StringFog.decrypt("") + eventName);
        } catch (Exception e) {
            err = String.valueOf(e);
        } catch (Error e) {
            err = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(err)) {
            EmbedLog.v(StringFog.decrypt("") + err);
        }
        return false;
    }

    private static String getString(String key) {
        if (!EmbedConstant.ENABLE_FIREBASE) {
            return "";
        }
        String err = null;
        try {
            Class<?> remoteConfigClass = Class.forName(StringFog.decrypt(""));
            Object remoteConfig = remoteConfigClass.getMethod(StringFog.decrypt("")).invoke(null);
            return (String) remoteConfigClass.getMethod(StringFog.decrypt(""), String.class).invoke(remoteConfig, key);
        } catch (Exception e) {
            err = String.valueOf(e);
        } catch (Error e) {
            err = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(err)) {
            EmbedLog.v(StringFog.decrypt("") + err);
        }
        return "";
    }
}
