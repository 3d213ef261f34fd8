/*
 * Routes analytics events to several reporting targets that are reached only through reflection,
 * so each target can be absent at runtime without breaking the caller. sendEvent is the single
 * entry point: it drops blacklisted or remotely disabled events, then merges stored common
 * parameters from EventSPUtil into the event's parameters. It forwards every surviving event to
 * sendGoEventLib, and only then applies an install-age window and the white lists before calling
 * the four other senders. The static name lists are shared by all calls and grow through
 * setBlacklist and setWhitelist. Each sender copies non-empty parameters into the shape its target
 * method takes and logs, rather than throws, any reflection failure.
 */
package we.studio.embed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class TrackManager {
    /**
     * Event names that sendEvent drops before any sending, but only while
     * EmbedConstant.ENABLE_BLACK_LIST is set.
     */
    private static List<String> mBlacklist = new ArrayList<>();
    /**
     * Event names allowed through to the four non-GoEventLib senders when
     * EmbedConstant.ENABLE_WHITE_LIST is set; an event passes if it is in this list or the
     * priority list.
     */
    private static List<String> mWhiteList = new ArrayList<>();
    /**
     * Event names that get the priority expiry limit instead of the ordinary one, and that also
     * pass the white-list check on their own.
     */
    private static List<String> mPriorityWhiteList = new ArrayList<>();

    static {
        // Seeds the default names once at class load, so the white-list and priority checks have
        // entries even if setWhitelist is never called.
        mWhiteList.add(StringFog.decrypt(""));
        mWhiteList.add(StringFog.decrypt(""));
        mWhiteList.add(StringFog.decrypt(""));
        mWhiteList.add(StringFog.decrypt(""));
        mPriorityWhiteList.add(StringFog.decrypt(""));
    }

    /**
     * 配置不采集事件名单
     *
     * @param list 名单
     */
    public static void setBlacklist(List<String> list) {
        // Appends rather than replaces, so repeated calls accumulate names and duplicates are
        // kept; a null list changes nothing.
        if (mBlacklist == null) {
            mBlacklist = new ArrayList<>();
        }
        if (list != null) {
            mBlacklist.addAll(list);
        }
    }


    /**
     * 配置采集事件名单
     *
     * @param list 名单
     */
    public static void setWhitelist(List<String> list) {
        if (mWhiteList == null) {
            mWhiteList = new ArrayList<>();
        }
        // A recreated priority list gets its default entry back, so priority handling survives
        // even if the field was cleared.
        if (mPriorityWhiteList == null) {
            mPriorityWhiteList = new ArrayList<>();
            mPriorityWhiteList.add(StringFog.decrypt(""));
        }
        if (list != null) {
            mWhiteList.addAll(list);
        }
    }


    static void sendEvent(Context context, String eventName, Map<String, String> params) {

        // Blacklisted events are dropped before anything else, so they reach no sender at all,
        // including sendGoEventLib.
        if (EmbedConstant.ENABLE_BLACK_LIST && mBlacklist != null && mBlacklist.contains(eventName)) {
            EmbedLog.d(StringFog.decrypt("") + eventName + StringFog.decrypt(""));
            return;
        }

        // 远程配置：屏蔽指定事件上报
        if (RemoteConfigManager.disableReportEvent(eventName))
            return;

        // From here on params is written to; when the caller passed its own map, the merged common
        // parameters are added to that same map.
        if (params == null)
            params = new HashMap<>();

        try {
            // EventSPUtil is initialised lazily on first use so sendEvent can be called before any
            // explicit setup.
            if (!EventSPUtil.isInit()) {
                EventSPUtil.init(context);
            }
            Map<String, ?> map = EventSPUtil.getAll();
            if (map != null && !map.isEmpty()) {
                for (Map.Entry<String, ?> entry : map.entrySet()) {
                    if (entry != null) {
                        // Stored values only fill keys the caller did not supply, so caller values
                        // win; e.g. caller {a=1} and stored {a=2, b=3} give {a=1, b=3}.
                        if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null && !params.containsKey(entry.getKey())) {
                            EmbedLog.d(StringFog.decrypt("") + entry.getKey() + StringFog.decrypt("") + entry.getValue().toString());
                            params.put(entry.getKey(), entry.getValue().toString());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // 公共参数读取失败时忽略，继续上报
        }
        // GoEventLib receives the event before the expiry and white-list checks below, so it keeps
        // getting events those checks would block.
        sendGoEventLib(context, eventName, params);
        // Milliseconds elapsed since the recorded first-install time.
        long installTime = System.currentTimeMillis() - EmbedConstant.FIRST_INSTALL_TIMESTAMP;
        // This variable holds the ordinary limit; the priority limit is read only in the branch
        // below.
        long priorityExpiredDateTime = EmbedConstant.getExpiredDateMillis();
        long expiredDateTime = 0;
        if (mPriorityWhiteList.contains(eventName)) {
            expiredDateTime = EmbedConstant.getPriorityExpiredDateMillis();
        } else {
            expiredDateTime = priorityExpiredDateTime;
        }
        // Integer division turns elapsed time into whole seconds, which is widened to float for
        // Math.round and compared to the chosen limit; e.g. 90,500 ms elapsed gives 90, which
        // passes any limit of 90 or more.
        if (Math.round(installTime / 1000) > expiredDateTime) {
            EmbedLog.d(StringFog.decrypt("") + eventName + StringFog.decrypt(""));
            return;
        }
        // An event is kept if it is in either list; both list fields must be non-null for the
        // filter to apply at all.
        if (EmbedConstant.ENABLE_WHITE_LIST && mWhiteList != null && !mWhiteList.contains(eventName) && mPriorityWhiteList != null && !mPriorityWhiteList.contains(eventName)) {
            EmbedLog.d(StringFog.decrypt("") + eventName + StringFog.decrypt(""));
            return;
        }

        // The four calls run in this fixed order, and each catches its own failures, so a missing
        // dependency for one target does not stop the later ones.
        sendAppsFlyerEvent(context, eventName, params);
        sendUmengEvent(context, eventName, params);
        sendFacebookEvent(context, eventName, params);
        sendFireBaseEvent(context, eventName, params);

    }


    /**
     * 采集到AF日志后，直接上报至af
     *
     * @param eventName 事件名字
     * @param params    事件参数
     */
    private static void sendAppsFlyerEvent(Context context, String eventName, Map<String, String> params) {
        //会有依赖缺失问题，try catch处理
        EmbedLog.d(StringFog.decrypt("") + eventName);
        // Only entries with non-empty key and value are copied, so blank parameters never reach
        // the target.
        Map<String, Object> af_parms = new HashMap<>();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry != null) {
                    if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                        EmbedLog.d(entry.getKey() + StringFog.decrypt("") + entry.getValue());
                        af_parms.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        }

        String err = null;

        // Gets an instance from a static no-argument factory, then calls a (Context, String, Map)
        // method on it.
        try {
            Class<?> aClass = Class.forName(StringFog.decrypt(""));
            Method factoryMethod = aClass.getMethod(StringFog.decrypt(""));
            Object instance = factoryMethod.invoke(null);
            Method reportMethod = aClass.getMethod(StringFog.decrypt(""), Context.class, String.class, Map.class);
            //开始上传
            reportMethod.invoke(instance, context, eventName, af_parms);
        } catch (Exception throwable) {
            err = String.valueOf(throwable);
        } catch (Error error) {
            err = String.valueOf(error);
        }
        // Failures are logged at verbose level and swallowed, so callers of sendEvent never see
        // them.
        if (!TextUtils.isEmpty(err)) {
            EmbedLog.v(StringFog.decrypt("") + err);
        }

    }

    /**
     * 采集到友盟日志后，直接上报至友盟
     *
     * @param eventName 事件名字
     * @param params    事件参数
     */
    private static void sendUmengEvent(Context context, String eventName, Map<String, String> params) {
        //会有依赖缺失问题，try catch处理
        EmbedLog.d(StringFog.decrypt("") + eventName);
        Map<String, Object> umeng_parms = new HashMap<>();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry != null) {
                    if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                        umeng_parms.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        }

        String err = null;

        try {
            Class<?> aClass = Class.forName(StringFog.decrypt(""));
            // getDeclaredMethod finds only a method declared on that class itself, and invoking
            // with a null target requires it to be static.
            Method reportMethod = aClass.getDeclaredMethod(StringFog.decrypt(""), Context.class, String.class, Map.class);
            //开始上传
            reportMethod.invoke(null, context, eventName, umeng_parms);
        } catch (Exception throwable) {
            err = String.valueOf(throwable);
        } catch (Error error) {
            err = String.valueOf(error);
        }
        if (!TextUtils.isEmpty(err)) {
            EmbedLog.v(StringFog.decrypt("") + err);
        }
    }

    /**
     * 采集到firebase日志后，直接上报至firebase
     *
     * @param eventName 事件名字
     * @param params    事件参数
     */
    private static void sendFireBaseEvent(Context context, String eventName, Map<String, String> params) {
        //会有依赖缺失问题，try catch处理
        EmbedLog.d(StringFog.decrypt("") + eventName);
        Bundle firebase_params = new Bundle();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry != null) {
                    if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                        firebase_params.putString(entry.getKey(), entry.getValue());
                    }
                }
            }
        }

        String err = null;

        try {
            Class<?> aClass = Class.forName(StringFog.decrypt(""));
            // The factory takes the Context and returns the instance that receives the (String,
            // Bundle) call below.
            Method factoryMethod = aClass.getMethod(StringFog.decrypt(""), Context.class);
            Object instance = factoryMethod.invoke(null, context);

            Method reportMethod = aClass.getMethod(StringFog.decrypt(""), String.class, Bundle.class);
            reportMethod.invoke(instance, eventName, firebase_params);
        } catch (Exception throwable) {
            err = String.valueOf(throwable);
        } catch (Error error) {
            err = String.valueOf(error);
        }

        if (!TextUtils.isEmpty(err)) {
            EmbedLog.v(StringFog.decrypt("") + err);
        }

    }

    /**
     * 采集到臉書log日志后，直接上报至臉書
     *
     * @param eventName 事件名字
     * @param params    事件参数
     */
    private static void sendFacebookEvent(Context context, String eventName, Map<String, String> params) {
        //会有依赖缺失问题，try catch处理
        EmbedLog.d(StringFog.decrypt("") + eventName);
        String err = null;

        // Stays null if the factory step fails, which ends the method before the parameter bundle
        // is built.
        Object logger = null;

        try {
            Class<?> aClass = Class.forName(StringFog.decrypt(""));
            Method factoryMethod = aClass.getMethod(StringFog.decrypt(""), Context.class);
            logger = factoryMethod.invoke(null, context);
        } catch (Exception throwable) {
            err = String.valueOf(throwable);
        } catch (Error error) {
            err = String.valueOf(error);
        }
        if (!TextUtils.isEmpty(err)) {
            EmbedLog.v(StringFog.decrypt("") + err);
        }

        if (logger == null)
            return;


        Bundle facebook_params = new Bundle();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry != null) {
                    if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                        facebook_params.putString(entry.getKey(), entry.getValue());
                    }
                }
            }
        }

        // Reset so the log check below reflects only the report step.
        err = null;
        try {
            // The class is looked up again by name because only the instance from the first phase
            // was kept.
            Class<?> aClass = Class.forName(StringFog.decrypt(""));
            Method reportMethod = aClass.getMethod(StringFog.decrypt(""), String.class, Bundle.class);
            //开始上传
            reportMethod.invoke(logger, eventName, facebook_params);
        } catch (Exception throwable) {
            err = String.valueOf(throwable);
        } catch (Error error) {
            err = String.valueOf(error);
        }
        if (!TextUtils.isEmpty(err)) {
            EmbedLog.v(StringFog.decrypt("") + err);
        }

    }

    /**
     * 收集到的日志上报到服务器GoEventLib连接
     *
     * @param eventName 事件名字
     * @param params    事件参数
     */
    private static void sendGoEventLib(Context context, String eventName, Map<String, String> params) {
        //会有依赖缺失问题，try catch处理
        EmbedLog.d(StringFog.decrypt("") + eventName);
        // Values are copied as Strings into an Object-typed map to match the reflected method's
        // Map parameter.
        Map<String, Object> eventLibParams = new HashMap<>();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry != null) {
                    if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                        EmbedLog.d(entry.getKey() + StringFog.decrypt("") + entry.getValue());
                        eventLibParams.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        }


        String err = null;

        try {
            // Same factory-then-report shape as sendAppsFlyerEvent: a static no-argument factory
            // supplies the instance that receives (Context, String, Map).
            Class<?> aClass = Class.forName(StringFog.decrypt(""));
            Method factoryMethod = aClass.getMethod(StringFog.decrypt(""));
            Object instance = factoryMethod.invoke(null);
            Method reportMethod = aClass.getMethod(StringFog.decrypt(""), Context.class, String.class, Map.class);
            //开始上传
            reportMethod.invoke(instance, context, eventName, eventLibParams);
        } catch (Exception throwable) {
            err = String.valueOf(throwable);
        } catch (Error error) {
            err = String.valueOf(error);
        }
        if (!TextUtils.isEmpty(err)) {
            EmbedLog.v(StringFog.decrypt("") + err);
        }

    }


}
