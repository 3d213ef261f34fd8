/*
 * Turns app, account, ad, purchase and subscription activity into named events with parameter maps
 * and hands each one to TrackManager.sendEvent. Each report method first checks
 * EmbedConstant.ENABLE_DEBUG_MODE and, when it is set, only logs and returns, so nothing is sent.
 * Parameters are mostly added only when non-empty, ad platform names and ad types are normalised
 * through ADs, and free-text reasons are cut to 100 characters. The two timer methods read stored
 * entries from EmbedSPUtil, which also holds flags written by some reports. A further group loads
 * classes by name through reflection to set user ids and properties, logging any failure instead
 * of throwing it.
 */
package we.studio.embed;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements IEmbed as a lazily created singleton. Package-private helpers sit beside the public
 * report methods.
 */
public class EmbedImpl implements IEmbed {

    /**
     * Single shared instance. It is written only inside createInstance while holding the EmbedImpl
     * class lock.
     */
    private static EmbedImpl sEmbedImpl;


    /**
     * Takes the class lock and then calls createInstance, which takes the same lock again. Java
     * monitors are reentrant, so the nested synchronized block cannot deadlock the calling thread.
     */
    static EmbedImpl getInstance() {
        synchronized (EmbedImpl.class) {
            if (sEmbedImpl == null) {
                createInstance();
            }
        }
        return sEmbedImpl;
    }

    /**
     * Checks for null a second time under the lock, so repeated or concurrent calls still end up
     * with a single instance.
     */
    private static void createInstance() {

        synchronized (EmbedImpl.class) {
            if (sEmbedImpl == null) {
                sEmbedImpl = new EmbedImpl();
            }
        }
    }


    /**
     * 结束EC计时器，耗时低于阈值时上报事件
     *
     * @param context 上下文信息
     * @param ttc     耗时
     */
    static void interruptECTimer(Context context, long ttc) {
        // A null context returns before the stored marker is checked or removed, so the marker
        // survives and a later call can still report it.
        if (context == null)
            return;
        EmbedLog.v(StringFog.decrypt(""));
        // With no stored marker nothing is logged past this point, nothing is sent and nothing is
        // removed. A second call after the removal at the end of this method stops here.
        if (!EmbedSPUtil.contains(StringFog.decrypt("")))
            return;
        EmbedLog.v(StringFog.decrypt("") + ttc);
        // Only durations below the threshold are reported. With a threshold of, say, 3000 and a
        // ttc of 2500 the event is sent. A ttc of 3000 or 3500 skips the event but still reaches
        // the removal below.
        if (ttc < EmbedConstant.getECThreshold()) {
            Map<String, String> map = new HashMap<>();
            // The duration goes in as a decimal string under a fixed key, because the map carries
            // only String values.
            map.put(StringFog.decrypt(""), String.valueOf(ttc));

            // Scans every stored entry and copies those whose key starts with the prefix into the
            // event parameters.
            Map<String, ?> all = EmbedSPUtil.getAll();
            for (String key : all.keySet()) {
                if (key.startsWith(StringFog.decrypt(""))) {
                    // The prefix is stripped from the key, so a stored key made of the prefix
                    // followed by "x" is sent as "x". The value is cast to String, so entries
                    // under this prefix are expected to be stored as strings. A stripped key equal
                    // to the duration key replaces the duration, because HashMap.put overwrites.
                    map.put(key.substring(StringFog.decrypt("").length()), (String) all.get(key));
                    EmbedLog.v(key.substring(StringFog.decrypt("").length()) + StringFog.decrypt("") + all.get(key));
                }
            }
            EmbedLog.v(StringFog.decrypt("") + ttc);
            // The event goes out with the duration plus every prefixed stored entry found above.
            TrackManager.sendEvent(context, StringFog.decrypt(""), map);
        }
        // Runs whether or not the event was sent, so one stored marker yields at most one report.
        EmbedSPUtil.remove(StringFog.decrypt(""));
    }

    /**
     * 结束BR计时器，耗时低于阈值时上报事件
     *
     * @param context 上下文信息
     * @param ttc     耗时
     */
    static void interruptBRTimer(Context context, long ttc) {
        // Same steps as interruptECTimer: null-context return, marker check, threshold compare,
        // copying of prefixed stored entries, and marker removal. The threshold comes from
        // getBRThreshold instead.
        if (context == null)
            return;
        EmbedLog.v(StringFog.decrypt(""));
        if (!EmbedSPUtil.contains(StringFog.decrypt("")))
            return;
        EmbedLog.v(StringFog.decrypt("") + ttc);
        // Strictly-less comparison. A ttc equal to the BR threshold is not reported, but the
        // marker is still removed below.
        if (ttc < EmbedConstant.getBRThreshold()) {
            Map<String, String> map = new HashMap<>();
            map.put(StringFog.decrypt(""), String.valueOf(ttc));

            Map<String, ?> all = EmbedSPUtil.getAll();
            for (String key : all.keySet()) {
                if (key.startsWith(StringFog.decrypt(""))) {
                    map.put(key.substring(StringFog.decrypt("").length()), (String) all.get(key));
                    EmbedLog.v(key.substring(StringFog.decrypt("").length()) + StringFog.decrypt("") + all.get(key));
                }
            }
            EmbedLog.v(StringFog.decrypt("") + ttc);
            TrackManager.sendEvent(context, StringFog.decrypt(""), map);
        }
        // Removed even when ttc was at or above the threshold, so the check at the top stops any
        // later call until the marker is stored again.
        EmbedSPUtil.remove(StringFog.decrypt(""));
    }



    /**
     * 把af的用户id设置为firebase的用户属性
     *
     * @param context 上下文信息
     */
    void associateAppsFlyer(Context context) {
        // Ensures the singleton exists, then runs the lookup on sEmbedImpl rather than on this.
        // The outcome is the same when the receiver is the singleton.
        if (sEmbedImpl == null) {
            createInstance();
        }
        sEmbedImpl.setFireBaseUserAppId(context);
    }


    /**
     * 设置 Firebase 的用户属性
     *
     * @param context 上下文信息
     * @param key     属性名
     * @param value   属性值
     */
    void setFireBaseUserProperty(Context context, String key, String value) {
        // When the flag is off, nothing is logged or looked up.
        if (!EmbedConstant.ENABLE_FIREBASE) {
            return;
        }
        EmbedLog.d(StringFog.decrypt("") + key + StringFog.decrypt("") + value);

        Object firebaseAnalytics;
        String err = null;
        try {
            // The class is resolved by name at run time, so this code compiles and runs without
            // that library on the classpath. If the class is missing, the failure ends up in err.
            Class<?> firebaseAnalyticsClass = Class.forName(StringFog.decrypt(""));
            // Looks up a static factory that takes a Context and invokes it with a null receiver,
            // which is how reflection calls a static method. The result is the instance used
            // below.
            firebaseAnalytics = firebaseAnalyticsClass.getMethod(StringFog.decrypt(""), Context.class).invoke(null, context);
            // The setter takes two String arguments, so key and value are passed in that order.
            Method setUserIdMethod = firebaseAnalyticsClass.getMethod(StringFog.decrypt(""), String.class, String.class);
            setUserIdMethod.invoke(firebaseAnalytics, key, value);
        } catch (Exception e) {
            err = String.valueOf(e);
        } catch (Error e) {
            err = String.valueOf(e);
        }
        // err stays null on success, so the verbose line is written only after a failure.
        if (!TextUtils.isEmpty(err)) {
            EmbedLog.v(StringFog.decrypt("") + err);
        }
    }


    /**
     * 设置 Firebase 的用户 id
     *
     * @param context 上下文信息
     * @param id      用户id
     */
    void setFireBaseUserId(Context context, String id) {
        if (!EmbedConstant.ENABLE_FIREBASE) {
            return;
        }
        EmbedLog.d(StringFog.decrypt("") + id);
        // A null or empty id skips reflection entirely and writes a warning instead.
        if (!TextUtils.isEmpty(id)) {
            Object firebaseAnalytics;
            String err = null;
            try {
                Class<?> firebaseAnalyticsClass = Class.forName(StringFog.decrypt(""));
                // Same static factory lookup as in setFireBaseUserProperty, invoked with a null
                // receiver and the given context.
                firebaseAnalytics = firebaseAnalyticsClass.getMethod(StringFog.decrypt(""), Context.class).invoke(null, context);
                Method setUserIdMethod = firebaseAnalyticsClass.getMethod(StringFog.decrypt(""), String.class);
                setUserIdMethod.invoke(firebaseAnalytics, id);
            } catch (ClassNotFoundException e) {
                err = String.valueOf(e);
            } catch (NoSuchMethodException e) {
                err = String.valueOf(e);
            } catch (IllegalAccessException e) {
                err = String.valueOf(e);
            } catch (InvocationTargetException e) {
                err = String.valueOf(e);
            }
            // Logs only when one of the four catches set err.
            if (!TextUtils.isEmpty(err)) {
                EmbedLog.v(StringFog.decrypt("") + err);
            }
        } else {
            EmbedLog.w(StringFog.decrypt(""));
        }
    }

    /**
     * 设置 goevent customer user id
     *
     * @param id 用户id
     */
    void setGoEventCustomerUserId(String id) {
        // When ENABLE_GOEVENT is off, the method returns before logging.
        if (!EmbedConstant.ENABLE_GOEVENT) {
            return;
        }
        EmbedLog.d(StringFog.decrypt("") + id);
        String err = null;
        try {
            // Unlike setFireBaseUserId, the id is not checked for empty here, so null or empty ids
            // are passed straight to the setter.
            Class<?> goeventClass = Class.forName(StringFog.decrypt(""));
            // A no-argument static accessor is invoked with a null receiver to obtain the instance
            // whose setter is called next.
            Object instance = goeventClass.getMethod(StringFog.decrypt("")).invoke(null);
            Method setCustomerUserIdMethod = goeventClass.getMethod(StringFog.decrypt(""), String.class);
            setCustomerUserIdMethod.invoke(instance, id);
        } catch (Exception e) {
            err = String.valueOf(e);
        } catch (Error e) {
            err = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(err)) {
            EmbedLog.v(StringFog.decrypt("") + err);
        }
    }

    /**
     * 设置 appsFlyer customer user id
     *
     * @param id 用户id
     */
    void setAppsFlyerCustomerUserId(String id) {
        // When ENABLE_APPSFLYER is off, the method returns before logging.
        if (!EmbedConstant.ENABLE_APPSFLYER) {
            return;
        }
        EmbedLog.d(StringFog.decrypt("") + id);
        String err = null;
        try {
            // Same reflective pattern as setGoEventCustomerUserId: a static no-argument accessor,
            // then a one-String setter, with the id passed as is.
            Class<?> appsFlyerClass = Class.forName(StringFog.decrypt(""));
            Object afInstance = appsFlyerClass.getMethod(StringFog.decrypt("")).invoke(null);
            Method setCustomerUserIdMethod = appsFlyerClass.getMethod(StringFog.decrypt(""), String.class);
            setCustomerUserIdMethod.invoke(afInstance, id);
        } catch (Exception e) {
            err = String.valueOf(e);
        } catch (Error e) {
            err = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(err)) {
            EmbedLog.v(StringFog.decrypt("") + err);
        }
    }


    /**
     * 把本机ip发送给firebase
     *
     * @param context 上下文信息
     */
    void setFireBaseIp(Context context) {
        // The address comes from EmbedHelper. A null or empty result writes a warning and sends
        // nothing.
        String ip = EmbedHelper.getLocalIpAddress();
        if (!TextUtils.isEmpty(ip)) {
            EmbedLog.d(StringFog.decrypt("") + ip);
            // It is stored as a user property, so the ENABLE_FIREBASE check inside
            // setFireBaseUserProperty also applies.
            setFireBaseUserProperty(context, StringFog.decrypt(""), ip);
        } else {
            EmbedLog.w(StringFog.decrypt(""));
        }
    }


    /**
     * 把af的用户id发送给firebase
     */
    private void setFireBaseUserAppId(Context context) {
        // This gate is on the APPSFLYER flag. The property write below has its own FIREBASE gate,
        // so both flags must be on for anything to be set.
        if (!EmbedConstant.ENABLE_APPSFLYER) {
            return;
        }
        EmbedLog.d(StringFog.decrypt(""));
        String err = null;
        Object afInstance;
        try {
            Class<?> appsFlyerClass = Class.forName(StringFog.decrypt(""));
            // The accessor takes no arguments and is invoked statically. Its result is the
            // receiver for the getter below.
            afInstance = appsFlyerClass.getMethod(StringFog.decrypt("")).invoke(null);
            Method getAttrMethod = appsFlyerClass.getMethod(StringFog.decrypt(""), Context.class);
            // The getter takes a Context, and its result is cast to String. A null or empty id is
            // skipped without logging a failure.
            String afId = (String) getAttrMethod.invoke(afInstance, context);
            if (!TextUtils.isEmpty(afId)) {
                EmbedLog.d(StringFog.decrypt("") + afId);
                // setFireBaseUserProperty catches its own failures, so this catch block sees only
                // failures of the lookup above.
                setFireBaseUserProperty(context, StringFog.decrypt(""), afId);
            }
        } catch (Exception e) {
            err = String.valueOf(e);
        } catch (Error e) {
            err = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(err)) {
            EmbedLog.v(StringFog.decrypt("") + err);
        }
    }


    /**
     * 上报应用启动成功事件
     */
    @Override
    public void reportAppStart(Context context) {
        // In debug mode the event is only logged, and this call sends nothing.
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d(StringFog.decrypt(""));
            return;
        }
        // Sent with a null parameter map, because this event carries no fields.
        TrackManager.sendEvent(context, StringFog.decrypt(""), null);

    }


    /**
     * 上报初次安装成功事件
     */
    @Override
    public void reportFirstInstall(Context context) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d(StringFog.decrypt(""));
            return;
        }
        // The flag below is stored only after sendEvent returns normally. If sendEvent throws, no
        // flag is written.
        TrackManager.sendEvent(context, StringFog.decrypt(""), null);

        // This flag is written only here in this class, and not in debug mode, because of the
        // early return above.
        EmbedSPUtil.put(StringFog.decrypt(""), true);
    }


    /**
     * 上报用户参与行为事件
     *
     * @param eventName 用户参与行为事件名字
     */
    @Override
    public void reportEngagement(Context context, String eventName) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d(StringFog.decrypt(""));
            return;
        }

        // The map is created even when no field is added, so an empty eventName still sends the
        // event with an empty map rather than null.
        Map<String, String> map = new HashMap<>();

        if (!TextUtils.isEmpty(eventName)) {
            map.put(StringFog.decrypt(""), eventName);
        }

        TrackManager.sendEvent(context, StringFog.decrypt(""), map);
    }


    /**
     * 上报渠道判断事件
     *
     * @param judge       用户渠道来源判断
     * @param judgeResult 用户渠道类型
     */
    @Override
    public void reportJudge(Context context, String judge, String judgeResult) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d(StringFog.decrypt(""));
            return;
        }

        Map<String, String> map = new HashMap<>();

        // Both values are put unconditionally, so null or empty inputs are sent as they are.
        // HashMap accepts null values.
        map.put(StringFog.decrypt(""), judge);
        map.put(StringFog.decrypt(""), judgeResult);
        TrackManager.sendEvent(context, StringFog.decrypt(""), map);

        // Calling equals on the constant rather than on judge means a null judge simply fails the
        // test instead of throwing. The stored flag is set only for that one judge value.
        if (StringFog.decrypt("").equals(judge)) {
            EmbedSPUtil.put(StringFog.decrypt(""), true);
        }
    }


    /**
     * 获取/更新偏移配置完成的事件接口
     *
     * @param version 服务器版本
     */
    @Override
    public void reportOffsetAcquire(Context context, String version) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d(StringFog.decrypt(""));
            return;
        }

        Map<String, String> map = new HashMap<>();

        // The version field is optional. An empty version sends the event without it.
        if (!TextUtils.isEmpty(version)) {
            map.put(StringFog.decrypt(""), version);
        }

        TrackManager.sendEvent(context, StringFog.decrypt(""), map);
    }


    /**
     * 注册账号成功事件接口
     */
    @Override
    public void reportSignUpSuccess(Context context, String userId) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d(StringFog.decrypt(""));
            return;
        }

        Map<String, String> map = new HashMap<>();

        // The first entry is a fixed value that marks the outcome. userId is added even when null
        // or empty.
        map.put(StringFog.decrypt(""), StringFog.decrypt(""));
        map.put(StringFog.decrypt(""), userId);


        TrackManager.sendEvent(context, StringFog.decrypt(""), map);

    }

    /**
     * 注册账号失败事件接口
     */

    @Override
    public void reportSignUpFailed(Context context, String userId, String reason) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d(StringFog.decrypt(""));
            return;
        }

        Map<String, String> map = new HashMap<>();

        // userId is added unconditionally, and the second entry is a fixed outcome value, as in
        // the other account reports.
        map.put(StringFog.decrypt(""), userId);
        map.put(StringFog.decrypt(""), StringFog.decrypt(""));
        if (!TextUtils.isEmpty(reason)) {

            // Reasons longer than 100 characters keep only their first 100. A 150-character reason
            // is sent as characters 0 to 99, while a reason of exactly 100 passes unchanged
            // because the test is strictly greater.
            if (reason.length() > 100) {
                map.put(StringFog.decrypt(""), reason.substring(0, 100));
            } else {
                map.put(StringFog.decrypt(""), reason);
            }
        }

        TrackManager.sendEvent(context, StringFog.decrypt(""), map);

    }

    /**
     * 账号登陆成功事件接口
     */
    @Override
    public void reportLogInSuccess(Context context, String userId) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d(StringFog.decrypt(""));
            return;
        }

        Map<String, String> map = new HashMap<>();
        // Unlike the failure variants, there is no reason field. Only userId and a fixed outcome
        // value are sent.
        map.put(StringFog.decrypt(""), userId);
        map.put(StringFog.decrypt(""), StringFog.decrypt(""));
        TrackManager.sendEvent(context, StringFog.decrypt(""), map);
    }


    /**
     * 账号登陆失败事件接口
     */
    @Override
    public void reportLogInFailed(Context context, String userId, String reason) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d(StringFog.decrypt(""));
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put(StringFog.decrypt(""), userId);
        map.put(StringFog.decrypt(""), StringFog.decrypt(""));
        if (!TextUtils.isEmpty(reason)) {

            // Same 100-character cut as the sign-up failure report. An empty reason leaves the
            // field out.
            if (reason.length() > 100) {
                map.put(StringFog.decrypt(""), reason.substring(0, 100));
            } else {
                map.put(StringFog.decrypt(""), reason);
            }
        }

        TrackManager.sendEvent(context, StringFog.decrypt(""), map);
    }


    /**
     * 账号登出成功事件接口
     */
    @Override
    public void reportLogOutSuccess(Context context) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d(StringFog.decrypt(""));
            return;
        }
        Map<String, String> map = new HashMap<>();
        // The map holds only a fixed outcome value, because logout takes no user or reason.
        map.put(StringFog.decrypt(""), StringFog.decrypt(""));
        TrackManager.sendEvent(context, StringFog.decrypt(""), map);
    }


    /**
     * 账号登出失败事件接口
     */
    @Override
    public void reportLogOutFailed(Context context, String reason) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d(StringFog.decrypt(""));
            return;
        }

        Map<String, String> map = new HashMap<>();

        map.put(StringFog.decrypt(""), StringFog.decrypt(""));

        if (!TextUtils.isEmpty(reason)) {

            // Same 100-character truncation as the other failure reports.
            if (reason.length() > 100) {
                map.put(StringFog.decrypt(""), reason.substring(0, 100));
            } else {
                map.put(StringFog.decrypt(""), reason);
            }
        }

        TrackManager.sendEvent(context, StringFog.decrypt(""), map);
    }


    /**
     * 上报广告触发事件
     *
     * @param id     广告位id
     * @param result 广告触发结果
     */
    @Override
    public void reportADTrigger(Context context, String id, String result) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d(StringFog.decrypt(""));
            return;
        }
        Map<String, String> map = new HashMap<>();
        // id is stored even when null or empty, while result is added only when non-empty and
        // after mapping through transResult.
        map.put(StringFog.decrypt(""), id);
        if (!TextUtils.isEmpty(result)) {
            map.put(StringFog.decrypt(""), transResult(result));
        }

        TrackManager.sendEvent(context, StringFog.decrypt(""), map);
    }

    // 把广告触发结果转换为上报用的值，无法识别的结果原样返回
    private String transResult(String result) {
        // result is non-null here because the caller checks it with TextUtils.isEmpty first.
        // Matching is exact and case-sensitive, and the branches are tested in order.
        if (result.equals(StringFog.decrypt(""))) {
            result = StringFog.decrypt("");
        } else if (result.equals(StringFog.decrypt(""))) {
            result = StringFog.decrypt("");
        } else if (result.equals(StringFog.decrypt(""))) {
            result = StringFog.decrypt("");
        }
        // A value matching none of the three branches is returned unchanged.
        return result;
    }

    /**
     * 广告请求上报接口
     *
     * @param id        模型广告位id
     * @param adSdkName 广告平台
     * @param adId      广告位id
     * @param eventCls  广告类型
     * @param fcat      是否广告监控
     * @param eventAct  触发位置
     */
    @Override
    public void reportADRequest(Context context, String id, String adSdkName, String adId, String eventCls, String eventAct, String fcat) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d(StringFog.decrypt(""));
            return;
        }


        // Each field is added only when non-empty, so missing values are left out of the map
        // instead of being sent as empty strings.
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(id)) {
            map.put(StringFog.decrypt(""), id);
        }
        if (!TextUtils.isEmpty(adSdkName)) {
            // The platform name is normalised by ADs before it is stored.
            adSdkName = ADs.transSdkName(adSdkName);
            map.put(StringFog.decrypt(""), adSdkName);
        }
        if (!TextUtils.isEmpty(adId)) {
            map.put(StringFog.decrypt(""), adId);
        }
        if (!TextUtils.isEmpty(eventAct)) {
            map.put(StringFog.decrypt(""), eventAct);
        }
        if (!TextUtils.isEmpty(eventCls)) {
            // The ad type is normalised by ADs in the same way as the platform name.
            eventCls = ADs.transType(eventCls);
            map.put(StringFog.decrypt(""), eventCls);
        }
        if (!TextUtils.isEmpty(fcat)) {
            map.put(StringFog.decrypt(""), fcat);
        }

        TrackManager.sendEvent(context, StringFog.decrypt(""), map);
    }


    /**
     * 广告填充上报接口
     *
     * @param id        模型广告位id
     * @param adSdkName 广告平台
     * @param adId      广告位id
     * @param eventCls  广告类型
     * @param fcat      是否广告监控
     * @param eventAct  触发位置
     */
    @Override
    public void reportADFill(Context context, String id, String adSdkName, String adId, String eventCls, String eventAct, String fcat) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d(StringFog.decrypt(""));
            return;
        }


        // Builds the same optional, normalised fields as reportADRequest. Only the event name
        // passed to sendEvent differs.
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(id)) {
            map.put(StringFog.decrypt(""), id);
        }
        if (!TextUtils.isEmpty(adSdkName)) {
            adSdkName = ADs.transSdkName(adSdkName);
            map.put(StringFog.decrypt(""), adSdkName);
        }
        if (!TextUtils.isEmpty(adId)) {
            map.put(StringFog.decrypt(""), adId);
        }
        if (!TextUtils.isEmpty(eventAct)) {
            map.put(StringFog.decrypt(""), eventAct);
        }
        if (!TextUtils.isEmpty(eventCls)) {
            eventCls = ADs.transType(eventCls);
            map.put(StringFog.decrypt(""), eventCls);
        }
        if (!TextUtils.isEmpty(fcat)) {
            map.put(StringFog.decrypt(""), fcat);
        }

        TrackManager.sendEvent(context, StringFog.decrypt(""), map);
    }


    /**
     * 广告show事件接口
     *
     * @param id        模型广告位id
     * @param adSdkName 广告平台
     * @param adId      广告位id
     * @param eventCls  广告类型
     * @param fcat      是否广告监控
     * @param eventAct  触发位置
     */
    @Override
    public void reportADShow(Context context, String id, String adSdkName, String adId, String eventCls, String eventAct, String fcat) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d(StringFog.decrypt(""));
            return;
        }

        // Same optional-field building as the request and fill reports. This is the seven-argument
        // overload, without revenue data.
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(id)) {
            map.put(StringFog.decrypt(""), id);
        }
        if (!TextUtils.isEmpty(adSdkName)) {
            adSdkName = ADs.transSdkName(adSdkName);
            map.put(StringFog.decrypt(""), adSdkName);
        }
        if (!TextUtils.isEmpty(adId)) {
            map.put(StringFog.decrypt(""), adId);
        }
        if (!TextUtils.isEmpty(eventAct)) {
            map.put(StringFog.decrypt(""), eventAct);
        }
        if (!TextUtils.isEmpty(eventCls)) {

            eventCls = ADs.transType(eventCls);
            map.put(StringFog.decrypt(""), eventCls);
        }
        if (!TextUtils.isEmpty(fcat)) {
            map.put(StringFog.decrypt(""), fcat);
        }

        TrackManager.sendEvent(context, StringFog.decrypt(""), map);
    }

    /**
     * 带收益信息的广告show事件接口
     */
    @Override
    public void reportADShow(Context context, String id, String plat, String ad_placement, String eventCls, String eventAct, String ad_unit, String current_ad_revenue, String ad_currency, String ad_precision, String ad_sdk_network, String country_code, String network_name) {
        // This overload carries revenue data and has no fcat field. As in the shorter overload,
        // each field is added only when non-empty.
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d(StringFog.decrypt(""));
            return;
        }

        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(eventAct)) {
            map.put(StringFog.decrypt(""), eventAct);
        }
        if (!TextUtils.isEmpty(plat)) {
            // plat is normalised by ADs.transSdkName like adSdkName in the other ad reports.
            // ad_sdk_network below is stored without mapping.
            plat = ADs.transSdkName(plat);
            map.put(StringFog.decrypt(""), plat);
        }
        if (!TextUtils.isEmpty(ad_placement)) {
            map.put(StringFog.decrypt(""), ad_placement);
        }
        if (!TextUtils.isEmpty(eventCls)) {
            eventCls = ADs.transType(eventCls);
            map.put(StringFog.decrypt(""), eventCls);
        }
        if (!TextUtils.isEmpty(id)) {
            map.put(StringFog.decrypt(""), id);
        }
        if (!TextUtils.isEmpty(ad_unit)) {
            map.put(StringFog.decrypt(""), ad_unit);
        }
        if (!TextUtils.isEmpty(current_ad_revenue)) {
            // Revenue, currency and precision are forwarded as the caller's strings. No parsing or
            // rounding happens here.
            map.put(StringFog.decrypt(""), current_ad_revenue);
        }
        if (!TextUtils.isEmpty(ad_currency)) {
            map.put(StringFog.decrypt(""), ad_currency);
        }
        if (!TextUtils.isEmpty(ad_precision)) {
            map.put(StringFog.decrypt(""), ad_precision);
        }
        if (!TextUtils.isEmpty(ad_sdk_network)) {
            map.put(StringFog.decrypt(""), ad_sdk_network);
        }
        if (!TextUtils.isEmpty(country_code)) {
            map.put(StringFog.decrypt(""), country_code);
        }
        if (!TextUtils.isEmpty(network_name)) {
            map.put(StringFog.decrypt(""), network_name);
        }

        TrackManager.sendEvent(context, StringFog.decrypt(""), map);
    }

    /**
     * 广告impression事件上报
     *
     * @param id        模型广告位id
     * @param adSdkName 广告平台
     * @param adId      广告位id
     * @param eventCls  广告类型
     * @param fcat      是否广告监控
     * @param eventAct  触发位置
     */
    @Override
    public void reportADImp(Context context, String id, String adSdkName, String adId, String eventCls, String eventAct, String fcat) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d(StringFog.decrypt(""));
            return;
        }
        // The fields match reportADRequest, with puts in a different order. HashMap ignores
        // insertion order, so the sent map is equivalent.
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(eventAct)) {
            map.put(StringFog.decrypt(""), eventAct);
        }
        if (!TextUtils.isEmpty(adSdkName)) {
            adSdkName = ADs.transSdkName(adSdkName);
            map.put(StringFog.decrypt(""), adSdkName);
        }
        if (!TextUtils.isEmpty(adId)) {
            map.put(StringFog.decrypt(""), adId);
        }
        if (!TextUtils.isEmpty(eventCls)) {
            eventCls = ADs.transType(eventCls);
            map.put(StringFog.decrypt(""), eventCls);
        }
        if (!TextUtils.isEmpty(id)) {
            map.put(StringFog.decrypt(""), id);
        }
        if (!TextUtils.isEmpty(fcat)) {
            map.put(StringFog.decrypt(""), fcat);
        }
        TrackManager.sendEvent(context, StringFog.decrypt(""), map);
    }


    /**
     * 广告奖励事件接口
     *
     * @param id        模型广告位id
     * @param adSdkName 广告平台
     * @param adId      广告位id
     * @param eventCls  广告类型
     * @param fcat      是否广告监控
     * @param eventAct  触发位置
     */
    @Override
    public void reportADReward(Context context, String id, String adSdkName, String adId, String eventCls, String eventAct, String fcat) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d(StringFog.decrypt(""));
            return;
        }

        // Same optional, normalised fields as the other seven-argument ad reports.
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(id)) {
            map.put(StringFog.decrypt(""), id);
        }
        if (!TextUtils.isEmpty(adSdkName)) {
            adSdkName = ADs.transSdkName(adSdkName);
            map.put(StringFog.decrypt(""), adSdkName);
        }
        if (!TextUtils.isEmpty(adId)) {
            map.put(StringFog.decrypt(""), adId);
        }
        if (!TextUtils.isEmpty(eventAct)) {
            map.put(StringFog.decrypt(""), eventAct);
        }
        if (!TextUtils.isEmpty(eventCls)) {
            eventCls = ADs.transType(eventCls);
            map.put(StringFog.decrypt(""), eventCls);
        }
        if (!TextUtils.isEmpty(fcat)) {
            map.put(StringFog.decrypt(""), fcat);
        }
        TrackManager.sendEvent(context, StringFog.decrypt(""), map);
    }

    /**
     * 广告close事件接口
     *
     * @param id        模型广告位id
     * @param adSdkName 广告平台
     * @param adId      广告位id
     * @param eventCls  广告类型
     * @param fcat      是否广告监控
     * @param eventAct  触发位置
     */
    @Override
    public void reportADClose(Context context, String id, String adSdkName, String adId, String eventCls, String eventAct, String fcat) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d(StringFog.decrypt(""));
            return;
        }

        // Same optional-field building as reportADReward. Only the event name differs.
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(id)) {
            map.put(StringFog.decrypt(""), id);
        }
        if (!TextUtils.isEmpty(adSdkName)) {
            adSdkName = ADs.transSdkName(adSdkName);
            map.put(StringFog.decrypt(""), adSdkName);
        }
        if (!TextUtils.isEmpty(adId)) {
            map.put(StringFog.decrypt(""), adId);
        }
        if (!TextUtils.isEmpty(eventAct)) {
            map.put(StringFog.decrypt(""), eventAct);
        }
        if (!TextUtils.isEmpty(eventCls)) {
            eventCls = ADs.transType(eventCls);
            map.put(StringFog.decrypt(""), eventCls);
        }
        if (!TextUtils.isEmpty(fcat)) {
            map.put(StringFog.decrypt(""), fcat);
        }
        TrackManager.sendEvent(context, StringFog.decrypt(""), map);
    }

    /**
     * 广告点击事件接口
     *
     * @param id        模型广告位id
     * @param adSdkName 广告平台
     * @param adId      广告位id
     * @param eventCls  广告类型
     * @param fcat      是否广告监控
     * @param eventAct  触发位置
     */
    @Override
    public void reportADClick(Context context, String id, String adSdkName, String adId, String eventCls, String eventAct, String fcat) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d(StringFog.decrypt(""));
            return;
        }

        // Same optional-field building as reportADClose. Only the event name differs.
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(id)) {
            map.put(StringFog.decrypt(""), id);
        }
        if (!TextUtils.isEmpty(adSdkName)) {
            adSdkName = ADs.transSdkName(adSdkName);
            map.put(StringFog.decrypt(""), adSdkName);
        }
        if (!TextUtils.isEmpty(adId)) {
            map.put(StringFog.decrypt(""), adId);
        }
        if (!TextUtils.isEmpty(eventAct)) {
            map.put(StringFog.decrypt(""), eventAct);
        }
        if (!TextUtils.isEmpty(eventCls)) {
            eventCls = ADs.transType(eventCls);
            map.put(StringFog.decrypt(""), eventCls);
        }
        if (!TextUtils.isEmpty(fcat)) {
            map.put(StringFog.decrypt(""), fcat);
        }
        TrackManager.sendEvent(context, StringFog.decrypt(""), map);
    }

    /**
     * 上报购买请求事件
     */
    @Override
    public void reportPurchaseRequest(Context context, String identifier, String price, String currencyCode) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d(StringFog.decrypt(""));
            return;
        }
        // A fresh map is filled by packPurOrSubArguments, which adds only the non-empty values
        // among identifier, price and currencyCode.
        Map<String, String> params = new HashMap<>();
        packPurOrSubArguments(params, identifier, price, currencyCode);
        TrackManager.sendEvent(context, StringFog.decrypt(""), params);
    }

    /**
     * 上报购买成功事件
     */
    @Override
    public void reportPurchaseSuccess(Context context, String identifier, String price, String currencyCode) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d(StringFog.decrypt(""));
            return;
        }
        Map<String, String> params =  new HashMap<>();
        packPurOrSubArguments(params, identifier, price, currencyCode);
        TrackManager.sendEvent(context, StringFog.decrypt(""), params);
    }

    /**
     * 上报购买失败事件
     */
    @Override
    public void reportPurchaseFailed(Context context, String identifier, String price, String currencyCode, String reason) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d(StringFog.decrypt(""));
            return;
        }

        Map<String, String> map = new HashMap<>();
        // The reason is added after the shared purchase fields, with the same 100-character
        // truncation as the account failure reports.
        packPurOrSubArguments(map, identifier, price, currencyCode);
        if (!TextUtils.isEmpty(reason)) {
            if (reason.length() > 100) {
                map.put(StringFog.decrypt(""), reason.substring(0, 100));
            } else {
                map.put(StringFog.decrypt(""), reason);
            }
        }

        TrackManager.sendEvent(context, StringFog.decrypt(""), map);
    }

    /**
     * 上报购买取消事件
     */
    @Override
    public void reportPurchaseCancel(Context context, String identifier, String price, String currencyCode) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d(StringFog.decrypt(""));
            return;
        }

        Map<String, String> params =  new HashMap<>();
        // Same shared fields as the purchase request and success reports, under a different event
        // name.
        packPurOrSubArguments(params, identifier, price, currencyCode);
        TrackManager.sendEvent(context, StringFog.decrypt(""), params);
    }

    /**
     * 上报订阅请求事件
     */
    @Override
    public void reportSubRequest(Context context, String identifier, String price, String currencyCode) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d(StringFog.decrypt(""));
            return;
        }

        Map<String, String> params =  new HashMap<>();
        // Subscription reports reuse the purchase field builder, so their parameter keys match the
        // purchase events.
        packPurOrSubArguments(params, identifier, price, currencyCode);
        TrackManager.sendEvent(context, StringFog.decrypt(""), params);
    }

    /**
     * 上报订阅成功事件
     */
    @Override
    public void reportSubSuccess(Context context, String identifier, String price, String currencyCode) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d(StringFog.decrypt(""));
            return;
        }

        Map<String, String> params =  new HashMap<>();
        packPurOrSubArguments(params, identifier, price, currencyCode);
        TrackManager.sendEvent(context, StringFog.decrypt(""), params);
    }

    /**
     * 上报订阅失败事件
     */
    @Override
    public void reportSubFailed(Context context, String identifier, String price, String currencyCode, String reason) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d(StringFog.decrypt(""));
            return;
        }

        Map<String, String> map =  new HashMap<>();
        // The reason is added after the shared fields and cut to 100 characters when longer.
        packPurOrSubArguments(map, identifier, price, currencyCode);

        if (!TextUtils.isEmpty(reason)) {
            if (reason.length() > 100) {
                map.put(StringFog.decrypt(""), reason.substring(0, 100));
            } else {
                map.put(StringFog.decrypt(""), reason);
            }
        }

        TrackManager.sendEvent(context, StringFog.decrypt(""), map);
    }

    /**
     * 上报订阅取消事件
     */
    @Override
    public void reportSubCancel(Context context, String identifier, String price, String currencyCode) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d(StringFog.decrypt(""));
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        // Same shared fields as the other subscription reports, without a reason.
        packPurOrSubArguments(params, identifier, price, currencyCode);
        TrackManager.sendEvent(context, StringFog.decrypt(""), params);
    }


    /**
     * 用户广告激励奖励接口
     *
     * @param id         模型广告位id
     * @param rewardType 奖励类型
     * @param itemName   奖励对象
     */
    @Override
    public void reportUserADReward(Context context, String id, String rewardType, String itemName, String itemVal) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d(StringFog.decrypt(""));
            return;
        }

        Map<String, String> map = new HashMap<>();

        // Each of the four fields is optional and skipped when empty.
        if (!TextUtils.isEmpty(id)) {
            map.put(StringFog.decrypt(""), id);
        }
        if (!TextUtils.isEmpty(rewardType)) {
            map.put(StringFog.decrypt(""), rewardType);
        }
        if (!TextUtils.isEmpty(itemName)) {

            // itemName and itemVal are truncated independently. A 120-character name and a
            // 30-character value are sent as 100 and 30 characters.
            if (itemName.length() > 100) {
                map.put(StringFog.decrypt(""), itemName.substring(0, 100));
            } else {
                map.put(StringFog.decrypt(""), itemName);
            }

        }
        if (!TextUtils.isEmpty(itemVal)) {

            if (itemVal.length() > 100) {
                map.put(StringFog.decrypt(""), itemVal.substring(0, 100));
            } else {
                map.put(StringFog.decrypt(""), itemVal);
            }
        }

        TrackManager.sendEvent(context, StringFog.decrypt(""), map);
    }

    /**
     * 自定义事件上报
     *
     * @param eventName 自定义事件名字
     * @param params    自定义事件参数
     */
    @Override
    public void reportCustomEvent(Context context, String eventName, Map<String, String> params) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d(StringFog.decrypt(""));
            return;
        }

        // An empty event name drops the call silently. The params map is passed straight to
        // sendEvent, with no filtering, truncation or null check.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }


        TrackManager.sendEvent(context, eventName, params);
    }


    /**
     * Fills dest in place with whichever of identifier, price and currencyCode are non-empty. It
     * is shared by the eight purchase and subscription reports, so changing a key here changes all
     * of them.
     */
    private void packPurOrSubArguments(Map<String, String> dest, String identifier, String price, String currencyCode) {

        if (!TextUtils.isEmpty(identifier)) {
            dest.put(StringFog.decrypt(""), identifier);
        }
        if (!TextUtils.isEmpty(price)) {
            dest.put(StringFog.decrypt(""), price);
        }
        if (!TextUtils.isEmpty(currencyCode)) {

            dest.put(StringFog.decrypt(""), currencyCode);
        }
    }

}
