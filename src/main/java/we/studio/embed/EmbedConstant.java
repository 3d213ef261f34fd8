/*
 * Holds static settings shared across the SDK: report channel names and states, on/off flags,
 * BR/EC thresholds, the activity names excluded from engagement counting, and event expiry
 * settings. The threshold getters prefer a value from RemoteConfigManager and fall back to the
 * local default when that value is empty or not a number. The expiry getters return a fixed number
 * of days in seconds when expiry is enabled, and Long.MAX_VALUE when no config URL is set.
 * Otherwise they return the cached day count in seconds and start a fresh pull once the stored
 * refresh time is more than an hour old. All fields are mutable statics, written by lifecycle and
 * network callbacks without synchronization.
 */
package we.studio.embed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class EmbedConstant {

    static final String SUCCESS_STATE = StringFog.decrypt("");
    static final String FAILED_STATE = StringFog.decrypt("");

    // 相关渠道
    static final String REPORT_FACEBOOK = StringFog.decrypt("");
    static final String REPORT_FIREBASE = StringFog.decrypt("");
    static final String REPORT_UMENG = StringFog.decrypt("");
    static final String REPORT_APPSFLYER = StringFog.decrypt("");
    static final String REPORT_GOEVENT = StringFog.decrypt("");

    // 上报事件分类
    static final String REPORT_EVENT_PREFIX = StringFog.decrypt("");
    static final String REPORT_EMBED = StringFog.decrypt("");

    // 获取云控 BR / EC 阈值配置的key
    static final String KEY_GET_BR_THRESHOLD = StringFog.decrypt("");
    static final String KEY_GET_EC_THRESHOLD = StringFog.decrypt("");

    // 条件判定
    static final String START = StringFog.decrypt("");
    static final String SUCCESS = StringFog.decrypt("");
    static final String FAILED = StringFog.decrypt("");

    // root判断结果
    static final String ROOTED = StringFog.decrypt("");
    static final String NOT_ROOTED = StringFog.decrypt("");
    static final String IS_ROOTED = StringFog.decrypt("");

    // 不计入参与时长的页面
    static List<String> filterActivities = new ArrayList<String>();
    static boolean ENABLE_DEBUG_MODE = false;

    // 配置获取周期【上次获取时间与当前时间的时间差值】
    static long REFRESH_CONFIG_TIME_UNIT = 3600L;
    // 过期时间单位（秒）
    static long EVENT_EXPIRED_TIME_UNIT = 24 * 60 * 60L;

    /********************* 云控配置 *********************/
    static boolean ENABLE_FIREBASE = false;

    static boolean ENABLE_APPSFLYER = true;
    static boolean ENABLE_UMENG = false;
    static boolean ENABLE_FACEBOOK = false;
    static boolean ENABLE_GOEVENT = true;
    static boolean ENABLE_EVENT_EXPIRED = true;
    static boolean ENABLE_WHITE_LIST = true;
    static boolean ENABLE_BLACK_LIST = true;

    /**
     * Used when the remote value is absent or cannot be parsed as a long.
     */
    static long BR_THRESHOLD = 180;
    static long EC_THRESHOLD = 180;

    static String EVENT_EXPIRED_CONFIG_URL = "";
    /**
     * Time in ms of the last pull that reached onSuccess; the same value is also saved to
     * preferences.
     */
    static long refreshTime = 0;
    /**
     * Day count from the remote config; it stays 0 in this process until a pull succeeds, so the
     * URL branch of the expiry getters returns 0 until then.
     */
    static long eventExpiredDate = 0;

    /**
     * Set by ActivityLifecycleListener the first time it writes the first-seen key.
     */
    static long FIRST_INSTALL_TIMESTAMP = 0;
    private static final long ENGAGEMENT_SESSION = 600;

    static {
        filterActivities.add(StringFog.decrypt(""));
        filterActivities.add(StringFog.decrypt(""));
        filterActivities.add(StringFog.decrypt(""));
        filterActivities.add(StringFog.decrypt(""));
        filterActivities.add(StringFog.decrypt(""));
        filterActivities.add(StringFog.decrypt(""));
        filterActivities.add(StringFog.decrypt(""));
        filterActivities.add(StringFog.decrypt(""));
        filterActivities.add(StringFog.decrypt(""));
        filterActivities.add(StringFog.decrypt(""));
        filterActivities.add(StringFog.decrypt(""));
        filterActivities.add(StringFog.decrypt(""));
        filterActivities.add(StringFog.decrypt(""));
        filterActivities.add(StringFog.decrypt(""));
        filterActivities.add(StringFog.decrypt(""));
        filterActivities.add(StringFog.decrypt(""));
        filterActivities.add(StringFog.decrypt(""));

    }

    /**
     * Example: a remote value of "300" returns 300. A value of "abc" makes parseLong throw, which
     * is logged here, and the method returns 180.
     */
    static long getBRThreshold() {
        try {
            String brThreshold = RemoteConfigManager.getBRThreshold();
            if (!TextUtils.isEmpty(brThreshold)) {
                return Long.parseLong(brThreshold);
            }
        } catch (Exception e) {
            EmbedLog.e(StringFog.decrypt("") + e.getMessage());
        }
        return EmbedConstant.BR_THRESHOLD;
    }

    /**
     * Same fallback as getBRThreshold, using RemoteConfigManager.getECThreshold and EC_THRESHOLD.
     */
    static long getECThreshold() {
        try {
            String ecThreshold = RemoteConfigManager.getECThreshold();
            if (!TextUtils.isEmpty(ecThreshold)) {
                return Long.parseLong(ecThreshold);
            }
        } catch (Exception e) {
            EmbedLog.e(StringFog.decrypt("") + e.getMessage());
        }
        return EmbedConstant.EC_THRESHOLD;
    }

    private static void pullExpiredDate() {
        EmbedLog.d(StringFog.decrypt(""));
        if (TextUtils.isEmpty(EVENT_EXPIRED_CONFIG_URL)) {
            return;
        }
        // The fields change only inside onSuccess; the getters read eventExpiredDate right after
        // this call, so they see a new value only if onSuccess has already run.
        EmbedClient.get(EmbedConstant.EVENT_EXPIRED_CONFIG_URL, new EmbedClient.ResponseHandler() {
            @Override
            void onSuccess(String message) {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    JSONObject expiredObject = jsonObject.getJSONObject(StringFog.decrypt(""));
                    String expiredDate = expiredObject.getString(StringFog.decrypt(""));
                    // refreshTime is set before parsing. If parseLong then throws, the in-memory
                    // time moves on but nothing is saved and eventExpiredDate keeps its old value.
                    refreshTime = System.currentTimeMillis();
                    eventExpiredDate = Long.parseLong(expiredDate);
                    EmbedSPUtil.put(StringFog.decrypt(""), Long.parseLong(expiredDate));
                    EmbedSPUtil.put(StringFog.decrypt(""), refreshTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            void onFailure(int statusCode, String message, Throwable cause) {
                // Nothing is saved on failure, so the stored refresh time stays old and the next
                // getter call pulls again.
                super.onFailure(statusCode, message, cause);
            }
        });
    }

    /**
     * 正常优先级上报事件过期时间间隔
     */
    static long getExpiredDateMillis() {
        // When enabled, returns 2 * 86400 = 172800 whatever the URL is.
        if (EmbedConstant.ENABLE_EVENT_EXPIRED) {
            return 2 * EVENT_EXPIRED_TIME_UNIT;
        }

        if (TextUtils.isEmpty(EVENT_EXPIRED_CONFIG_URL)) {
            return Long.MAX_VALUE;
        }

        try {
            // The stored time defaults to 0, so the first call with a URL always starts a pull.
            // Example: a difference of 3700500 ms gives 3700 s > 3600, which triggers a pull.
            long lastTime = (long) EmbedSPUtil.get(StringFog.decrypt(""), 0L);
            long currentTime = System.currentTimeMillis();
            long diffTimeSec = Math.round((currentTime - lastTime) / 1000);
            if (diffTimeSec > REFRESH_CONFIG_TIME_UNIT) {
                pullExpiredDate();
            }
            // Example: eventExpiredDate 3 gives 3 * 86400 = 259200.
            return eventExpiredDate * EVENT_EXPIRED_TIME_UNIT;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Long.MAX_VALUE;
    }

    /**
     * 优先级上报事件过期时间间隔
     */
    static long getPriorityExpiredDateMillis() {
        // When enabled, returns 4 * 86400 = 345600; the rest follows the same path as
        // getExpiredDateMillis.
        if (EmbedConstant.ENABLE_EVENT_EXPIRED) {
            return 4 * EVENT_EXPIRED_TIME_UNIT;
        }

        if (TextUtils.isEmpty(EVENT_EXPIRED_CONFIG_URL)) {
            return Long.MAX_VALUE;
        }
        try {
            long lastTime = (long) EmbedSPUtil.get(StringFog.decrypt(""), 0L);
            long currentTime = System.currentTimeMillis();
            long diffTimeSec = Math.round((currentTime - lastTime) / 1000);
            if (diffTimeSec > REFRESH_CONFIG_TIME_UNIT) {
                pullExpiredDate();
            }
            return eventExpiredDate * EVENT_EXPIRED_TIME_UNIT;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Long.MAX_VALUE;
    }

    /**
     * Fixed at 600 s; the lifecycle listener reduces foreground seconds modulo this value.
     */
    public static long getEngagementSession() {
        return ENGAGEMENT_SESSION;
    }
}
