/*
 * Acts as the public entry point of an event-reporting layer: a lazily created singleton whose
 * fluent setters write global switches and time units into EmbedConstant, plus static methods that
 * forward sign-up, login, purchase, subscription, reward and custom events to EmbedImpl. init
 * stores the context, opens EmbedSPUtil storage, loads persisted config, reports a first install
 * when a stored key is absent, registers activity lifecycle callbacks and subscribes to the ads
 * tracker. Tracker callbacks turn ad request, fill, show, impression, click, close and reward
 * events into EmbedImpl reports, and impressions, clicks and closes also start or stop timers. The
 * static mContext set by init is shared by those callbacks.
 */
package we.studio.embed;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.tornerel.ads.core.api.tracker.AdUnitInfo;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.tracker.TrackerInfo;
import com.tornerel.ads.core.api.tracker.TrackerListener;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmbedSDK {

    /**
     * The single instance, created on first getInstance call and returned by the fluent setters.
     */
    private static EmbedSDK sEmbedSDK;
    /**
     * Set by init and read by the tracker callbacks for timer and helper work; it stays null until
     * init runs, and the callbacks check it before use.
     */
    private static Context mContext;

    /**
     * Takes the class lock before testing for null, so concurrent first calls create exactly one
     * instance; later calls still take the lock.
     */
    public static EmbedSDK getInstance() {
        synchronized (EmbedSDK.class) {
            if (sEmbedSDK == null) {
                createInstance();
            }
        }
        return sEmbedSDK;
    }

    private static void createInstance() {
        synchronized (EmbedSDK.class) {
            if (sEmbedSDK == null) {
                sEmbedSDK = new EmbedSDK();
            }
        }
    }

    /**
     * Each enable setter writes a static flag in EmbedConstant, so the switch is process-wide
     * rather than per instance, and returns the singleton so calls can be chained off getInstance.
     */
    public EmbedSDK enableDebugMode(boolean enable){
        EmbedConstant.ENABLE_DEBUG_MODE = enable;
        return sEmbedSDK;
    }

    public EmbedSDK enableAppsFlyer(boolean enable) {
        EmbedConstant.ENABLE_APPSFLYER = enable;
        return sEmbedSDK;
    }

    public EmbedSDK enableGoEvent(boolean enable) {
        EmbedConstant.ENABLE_GOEVENT = enable;
        return sEmbedSDK;
    }

    public EmbedSDK enableUmeng(boolean enable){
        EmbedConstant.ENABLE_UMENG = enable;
        return sEmbedSDK;
    }

    public EmbedSDK enableFacebook(boolean enable){
        EmbedConstant.ENABLE_FACEBOOK = enable;
        return sEmbedSDK;
    }

    public EmbedSDK enableFireBase(boolean enable){
        EmbedConstant.ENABLE_FIREBASE = enable;
        return sEmbedSDK;
    }

    public EmbedSDK enableEventExpired(boolean enable) {
        EmbedConstant.ENABLE_EVENT_EXPIRED = enable;
        return sEmbedSDK;
    }

    public EmbedSDK enableWhiteList(boolean enable) {
        EmbedConstant.ENABLE_WHITE_LIST = enable;
        return sEmbedSDK;
    }

    public EmbedSDK enableBlackList(boolean enable) {
        EmbedConstant.ENABLE_BLACK_LIST = enable;
        return sEmbedSDK;
    }

    /**
     * Order matters: EmbedSPUtil must be initialised before refreshConfig and the contains check,
     * since both read through it. Each call registers another lifecycle listener and another
     * tracker listener, so calling it twice doubles the callbacks.
     */
    public void init(Context context) {
        EmbedLog.d(StringFog.decrypt(""));
        // Stored statically so the anonymous listener below can reach an application context long
        // after this call returns.
        mContext = context;

        EmbedSPUtil.init(context);
        refreshConfig();

        // The first-install report is sent only while the checked key is absent from EmbedSPUtil
        // storage; whatever stores that key decides whether later launches skip the report.
        if (!EmbedSPUtil.contains(StringFog.decrypt(""))) {
            EmbedImpl.getInstance().reportFirstInstall(context);
        }

        ((Application)context.getApplicationContext()).registerActivityLifecycleCallbacks(new ActivityLifecycleListener());

        // Only NullPointerException is caught here; the log after registration is skipped in that
        // case, and any other exception thrown by the tracker propagates out of init.
        try {
            TorneRelAdsTracker.getInstance().registerListener(new TrackerListener() {
                @Override
                public void onAdRequest(TrackerInfo trackerInfo) {
                    LogUtil.d(StringFog.decrypt(""), StringFog.decrypt(""));
                    LogUtil.d(StringFog.decrypt(""), trackerInfo.toString());
                    // Every report converts numeric fields with String.valueOf, so eCPM, network
                    // id and ad type reach EmbedImpl as text, e.g. a float eCPM of 1.5 becomes
                    // "1.5".
                    EmbedImpl.getInstance().reportADRequest(context, String.valueOf(trackerInfo.geteCPM()), String.valueOf(trackerInfo.getNetworkId()),
                            trackerInfo.getNetworkAdUnitId(), String.valueOf(trackerInfo.getAdType()), trackerInfo.getAdUnitId(), trackerInfo.getAdUnitName());
                }

                @Override
                public void onAdLoaded(TrackerInfo trackerInfo) {
                    LogUtil.d(StringFog.decrypt(""), StringFog.decrypt(""));
                    LogUtil.d(StringFog.decrypt(""), trackerInfo.toString());
                    EmbedImpl.getInstance().reportADFill(context, String.valueOf(trackerInfo.geteCPM()), String.valueOf(trackerInfo.getNetworkId()),
                            trackerInfo.getNetworkAdUnitId(), String.valueOf(trackerInfo.getAdType()), trackerInfo.getAdUnitId(), trackerInfo.getAdUnitName());
                }

                @Override
                public void onAdCallShow(TrackerInfo trackerInfo) {
                    LogUtil.d(StringFog.decrypt(""), StringFog.decrypt(""));
                    // Two paths: for a network the helper recognises, the show report is deferred
                    // until the helper calls updateTrackInfo with possibly enriched info; for any
                    // other network it is sent straight away from this callback's trackerInfo.
                    if (RewardedVideoAdDataHelper.getInstance().isTargetNetwork(trackerInfo)) {
                        // The helper is initialised lazily on the first matching show, using the
                        // application context from mContext, which init has already set by the
                        // time the tracker calls back.
                        if (!RewardedVideoAdDataHelper.getInstance().hasInited()) {
                            RewardedVideoAdDataHelper.getInstance().init((Application) mContext.getApplicationContext());
                        }
                        RewardedVideoAdDataHelper.getInstance().registerLineItemCallShowListener(new RewardedVideoAdDataHelper.LineItemCallShowListener(trackerInfo) {
                            @Override
                            public void updateTrackInfo(TrackerInfo ti) {
                                LogUtil.d(StringFog.decrypt(""), String.valueOf(ti.getAdContentInfo()));
                                AdContentInfo adContentInfo = ti.getAdContentInfo();
                                if (adContentInfo != null) {
                                    // With content info, title, subtitle, body and call to action
                                    // are joined by separator strings into one text argument; null
                                    // isApp or contentType become empty strings, avoiding toString
                                    // on null.
                                    EmbedImpl.getInstance().reportADShow(context, String.valueOf(ti.geteCPM()), String.valueOf(ti.getNetworkId()),
                                            ti.getNetworkAdUnitId(), String.valueOf(ti.getAdType()), ti.getAdUnitId(), ti.getAdUnitName(), adContentInfo.getTitle() + StringFog.decrypt("") +
                                                    adContentInfo.getSubTitle() + StringFog.decrypt("") + adContentInfo.getBody() + StringFog.decrypt("") +
                                                    adContentInfo.getCallToAction(), adContentInfo.getAdvertiser(), adContentInfo.getPkgName(),
                                            adContentInfo.getIsApp() == null ? "" : adContentInfo.getIsApp().toString(), adContentInfo.getContentType() == null ? "" : adContentInfo.getContentType().toString(),
                                            adContentInfo.getClickUrl());
                                } else {
                                    // Without content info the shorter overload is used, so no
                                    // creative fields are sent.
                                    EmbedImpl.getInstance().reportADShow(context, String.valueOf(ti.geteCPM()), String.valueOf(ti.getNetworkId()),
                                            ti.getNetworkAdUnitId(), String.valueOf(ti.getAdType()), ti.getAdUnitId(), ti.getAdUnitName());
                                }
                            }
                        });
                    } else {
                        LogUtil.d(StringFog.decrypt(""), trackerInfo.toString());
                        AdContentInfo adContentInfo = trackerInfo.getAdContentInfo();
                        if (adContentInfo != null) {
                            EmbedImpl.getInstance().reportADShow(context, String.valueOf(trackerInfo.geteCPM()), String.valueOf(trackerInfo.getNetworkId()),
                                    trackerInfo.getNetworkAdUnitId(), String.valueOf(trackerInfo.getAdType()), trackerInfo.getAdUnitId(), trackerInfo.getAdUnitName(),
                                    adContentInfo.getTitle() + StringFog.decrypt("") + adContentInfo.getSubTitle() + StringFog.decrypt("") +
                                            adContentInfo.getBody() + StringFog.decrypt("") + adContentInfo.getCallToAction(), adContentInfo.getAdvertiser(), adContentInfo.getPkgName(),
                                    adContentInfo.getIsApp() == null ? "" : adContentInfo.getIsApp().toString(), adContentInfo.getContentType() == null ? "" : adContentInfo.getContentType().toString(), adContentInfo.getClickUrl());
                        } else {
                            EmbedImpl.getInstance().reportADShow(context, String.valueOf(trackerInfo.geteCPM()), String.valueOf(trackerInfo.getNetworkId()),
                                    trackerInfo.getNetworkAdUnitId(), String.valueOf(trackerInfo.getAdType()), trackerInfo.getAdUnitId(), trackerInfo.getAdUnitName());
                        }
                    }
                }

                @Override
                public void onAdShown(TrackerInfo trackerInfo) {
                    LogUtil.d(StringFog.decrypt(""), StringFog.decrypt(""));
                    LogUtil.d(StringFog.decrypt(""), trackerInfo.toString());
                    // Fields are read into locals once so the same values feed both the impression
                    // report and the timer parameters.
                    float eCPM = trackerInfo.geteCPM();
                    int networkId = trackerInfo.getNetworkId();
                    String networkAdUnitId = trackerInfo.getNetworkAdUnitId();
                    int adType = trackerInfo.getAdType();
                    String adUnitId = trackerInfo.getAdUnitId();
                    String adUnitName = trackerInfo.getAdUnitName();
                    EmbedImpl.getInstance().reportADImp(context, String.valueOf(eCPM), String.valueOf(networkId),
                            networkAdUnitId, String.valueOf(adType), trackerInfo.getAdUnitId(), adUnitName);

                    // The timer step needs mContext; the impression report above is still sent
                    // when it is null.
                    if(mContext != null){
                        Map<String, String> params = new HashMap<>();
                        params.put(StringFog.decrypt(""), String.valueOf(eCPM));
                        params.put(StringFog.decrypt(""), ADs.transSdkName(String.valueOf(networkId)));
                        // Optional ids are added only when non-empty, so the map may hold as few
                        // as three entries: eCPM, translated network name and translated ad type.
                        if(!TextUtils.isEmpty(networkAdUnitId)){
                            params.put(StringFog.decrypt(""), networkAdUnitId);
                        }
                        params.put(StringFog.decrypt(""), ADs.transType(String.valueOf(adType)));
                        if(!TextUtils.isEmpty(adUnitId)){
                            params.put(StringFog.decrypt(""), adUnitId);
                        }
                        if(!TextUtils.isEmpty(adUnitName)){
                            params.put(StringFog.decrypt(""), adUnitName);
                        }
                        // Starts the EC timer with this ad's fields; onAdClicked and onAdClosed
                        // later interrupt it.
                        TimerHandler.getInstance(mContext).startECTimer(params);
                    }
                }

                @Override
                public void onAdClicked(TrackerInfo trackerInfo) {
                    LogUtil.d(StringFog.decrypt(""), StringFog.decrypt(""));
                    LogUtil.d(StringFog.decrypt(""), trackerInfo.toString());

                    // The EC timer started at impression is interrupted before the click is
                    // reported, so a click ends that measurement.
                    if(mContext != null){
                        TimerHandler
                                .getInstance(mContext)
                                .interruptECTimer();
                    }

                    float eCPM = trackerInfo.geteCPM();
                    int networkId = trackerInfo.getNetworkId();
                    String networkAdUnitId = trackerInfo.getNetworkAdUnitId();
                    int adType = trackerInfo.getAdType();
                    String adUnitId = trackerInfo.getAdUnitId();
                    String adUnitName = trackerInfo.getAdUnitName();
                    EmbedImpl.getInstance().reportADClick(context, String.valueOf(eCPM), String.valueOf(networkId),
                            networkAdUnitId, String.valueOf(adType), adUnitId, adUnitName);

                    // Builds the same parameter shape as onAdShown, with empty ids left out, and
                    // starts the BR timer instead of the EC timer.
                    if(mContext != null){
                        Map<String, String> params = new HashMap<>();
                        params.put(StringFog.decrypt(""), String.valueOf(eCPM));
                        params.put(StringFog.decrypt(""), ADs.transSdkName(String.valueOf(networkId)));
                        if(!TextUtils.isEmpty(networkAdUnitId)){
                            params.put(StringFog.decrypt(""), networkAdUnitId);
                        }
                        params.put(StringFog.decrypt(""), ADs.transType(String.valueOf(adType)));
                        if(!TextUtils.isEmpty(adUnitId)){
                            params.put(StringFog.decrypt(""), adUnitId);
                        }
                        if(!TextUtils.isEmpty(adUnitName)){
                            params.put(StringFog.decrypt(""), adUnitName);
                        }
                        TimerHandler.getInstance(mContext).startBRTimer(params);
                    }
                }

                @Override
                public void onAdClosed(TrackerInfo trackerInfo) {
                    // For Embed EC Track
                    LogUtil.d(StringFog.decrypt(""), StringFog.decrypt(""));
                    LogUtil.d(StringFog.decrypt(""), trackerInfo.toString());

                    // Interrupts the EC timer through EmbedImpl with the threshold from
                    // EmbedConstant, and only when mContext is set; the close report below is sent
                    // either way.
                    if(mContext != null){
                        long time = EmbedConstant
                                .getECThreshold();
                        EmbedImpl
                                .interruptECTimer(mContext, time);
                    }
                    EmbedImpl.getInstance().reportADClose(context, String.valueOf(trackerInfo.geteCPM()),
                            String.valueOf(trackerInfo.getNetworkId()), trackerInfo.getNetworkAdUnitId(),
                            String.valueOf(trackerInfo.getAdType()), trackerInfo.getAdUnitId(), trackerInfo.getAdUnitName());
                }

                // Load failures, video start and end, and reward failures are only logged; nothing
                // is reported for them.
                @Override
                public void onAdFailedToLoad(TrackerInfo trackerInfo) {
                    LogUtil.d(StringFog.decrypt(""), StringFog.decrypt(""));
                    LogUtil.d(StringFog.decrypt(""), trackerInfo.toString());
                }

                @Override
                public void onVideoStarted(TrackerInfo trackerInfo) {
                    LogUtil.d(StringFog.decrypt(""), StringFog.decrypt(""));
                    LogUtil.d(StringFog.decrypt(""), trackerInfo.toString());
                }

                @Override
                public void onVideoCompleted(TrackerInfo trackerInfo) {
                    LogUtil.d(StringFog.decrypt(""), StringFog.decrypt(""));
                    LogUtil.d(StringFog.decrypt(""), trackerInfo.toString());
                }

                @Override
                public void onRewarded(TrackerInfo trackerInfo) {
                    LogUtil.d(StringFog.decrypt(""), StringFog.decrypt(""));
                    LogUtil.d(StringFog.decrypt(""), trackerInfo.toString());
                    // Reward reports use the same seven-field shape as request, fill, click and
                    // close.
                    EmbedImpl.getInstance().reportADReward(context, String.valueOf(trackerInfo.geteCPM()),
                            String.valueOf(trackerInfo.getNetworkId()), trackerInfo.getNetworkAdUnitId(),
                            String.valueOf(trackerInfo.getAdType()), trackerInfo.getAdUnitId(), trackerInfo.getAdUnitName());
                }

                @Override
                public void onRewardFailed(TrackerInfo trackerInfo) {
                    LogUtil.d(StringFog.decrypt(""), StringFog.decrypt(""));
                    LogUtil.d(StringFog.decrypt(""), trackerInfo.toString());
                }

                // Ad-unit-level callbacks are empty; only the per-network TrackerInfo callbacks
                // above drive reports.
                @Override
                public void onAdUnitRequest(AdUnitInfo adUnitInfo) {

                }

                @Override
                public void onAdUnitLoaded(AdUnitInfo adUnitInfo) {

                }

                @Override
                public void onAdUnitFailedToLoad(AdUnitInfo adUnitInfo) {

                }

                @Override
                public void onAdUnitCallShow(AdUnitInfo adUnitInfo) {

                }

                @Override
                public void onAdUnitShown(AdUnitInfo adUnitInfo) {

                }

                @Override
                public void onAdUnitClicked(AdUnitInfo adUnitInfo) {

                }

                @Override
                public void onAdUnitClosed(AdUnitInfo adUnitInfo) {

                }

                @Override
                public void onAdUnitRewarded(AdUnitInfo adUnitInfo) {

                }

                @Override
                public void onAdUnitRewardFailed(AdUnitInfo adUnitInfo) {

                }

                @Override
                public void onAdUnitVideoStarted(AdUnitInfo adUnitInfo) {

                }

                @Override
                public void onAdUnitVideoCompleted(AdUnitInfo adUnitInfo) {

                }
            });

            EmbedLog.d(StringFog.decrypt(""));
        } catch (NullPointerException e) {
            EmbedLog.e(StringFog.decrypt(""), e);
        }
    }

    /**
     * 设置远程配置信息刷新单位时间
     */
    public EmbedSDK setRefreshConfigTimeUnit(long time){
        // Writes a process-wide value in EmbedConstant and returns this, which is the singleton
        // when obtained from getInstance.
        EmbedConstant.REFRESH_CONFIG_TIME_UNIT = time;
        return this;
    }

    /**
     * 设置过期时间单位时间
     */
    public EmbedSDK setExpiredTimeUnit(long time){
        EmbedConstant.EVENT_EXPIRED_TIME_UNIT = time;
        return this;
    }

    /**
     * Called from init after EmbedSPUtil.init. A missing expiry date defaults to 0, and a missing
     * install timestamp defaults to the current time, so before any timestamp is stored each init
     * sees a fresh value.
     */
    private static void refreshConfig(){
        EmbedConstant.eventExpiredDate = (Long) EmbedSPUtil.get(StringFog.decrypt(""), 0L);
        EmbedConstant.FIRST_INSTALL_TIMESTAMP = (Long) EmbedSPUtil.get(StringFog.decrypt(""), System.currentTimeMillis());
    }

    /**
     * Static and independent of init; the list is handed straight to TrackManager.
     */
    public static void setBlacklist(List<String> blacklist) {
        TrackManager.setBlacklist(blacklist);
    }

    public static void setWhitelist(List<String> whitelist) {
        TrackManager.setWhitelist(whitelist);
    }

    /**
     * Initialises EventSPUtil on demand with the given context, so this works even before init;
     * the property is stored and then logged.
     */
    public static void setEventProperty(Context context, String key, String value) {
        if (!EventSPUtil.isInit()) {
            EventSPUtil.init(context);
        }
        EventSPUtil.put(key, value);
        EmbedLog.d(StringFog.decrypt("") + key + StringFog.decrypt("") + value);
    }

    /**
     * Same lazy initialisation as setEventProperty, then deletes the key.
     */
    public static void removeEventProperty(Context context, String key) {
        if (!EventSPUtil.isInit()) {
            EventSPUtil.init(context);
        }
        EventSPUtil.remove(key);
        EmbedLog.d(StringFog.decrypt("") + key);
    }

    public static void setUserProperty(Context context, String key, String value) {
        EmbedImpl.getInstance().setFireBaseUserProperty(context, key, value);
    }

    /**
     * One user id is forwarded to three destinations in turn: the Firebase user id, the AppsFlyer
     * customer id and the GoEvent customer id.
     */
    public static void setUserAppId(Context context, String userId) {
        EmbedImpl.getInstance().setFireBaseUserId(context, userId);
        EmbedImpl.getInstance().setAppsFlyerCustomerUserId(userId);
        EmbedImpl.getInstance().setGoEventCustomerUserId(userId);
    }

    /**
     * Returns sEmbedSDK rather than this, which is the same object when called on the singleton.
     */
    public EmbedSDK setEventExpiredConfigUrl(String url) {
        EmbedConstant.EVENT_EXPIRED_CONFIG_URL = url;
        return sEmbedSDK;
    }

    public static void reportSignUpSuccess(Context context, String channelId) {
        EmbedImpl.getInstance().reportSignUpSuccess(context, channelId);
    }

    public static void reportSignUpFailed(Context context, String channelId, String errorCause) {
        EmbedImpl.getInstance().reportSignUpFailed(context, channelId, errorCause);
    }

    public static void reportLogInSuccess(Context context, String channelId) {
        EmbedImpl.getInstance().reportLogInSuccess(context, channelId);
    }

    public static void reportLogInFailed(Context context, String channelId, String errorCause) {
        EmbedImpl.getInstance().reportLogInFailed(context, channelId, errorCause);
    }

    public static void reportLogOutSuccess(Context context) {
        EmbedImpl.getInstance().reportLogOutSuccess(context);
    }

    public static void reportLogOutFailed(Context context, String errorCause) {
        EmbedImpl.getInstance().reportLogOutFailed(context, errorCause);
    }

    /**
     * Argument order changes here: callers pass currency before value, but EmbedImpl receives
     * value before currency; the purchase and subscription methods below swap them the same way.
     */
    public static void reportPurchaseRequest(Context context, String itemID, String currency, String value) {
        EmbedImpl.getInstance().reportPurchaseRequest(context, itemID, value, currency);
    }

    public static void reportPurchaseSuccess(Context context, String itemID, String currency, String value) {
        EmbedImpl.getInstance().reportPurchaseSuccess(context, itemID, value, currency);
    }

    /**
     * Failure variants add an error cause as the last argument, after the swapped value and
     * currency.
     */
    public static void reportPurchaseFailed(Context context, String itemID, String currency, String value, String errorCause) {
        EmbedImpl.getInstance().reportPurchaseFailed(context, itemID, value, currency, errorCause);
    }

    public static void reportPurchaseCancel(Context context, String itemID, String currency, String value) {
        EmbedImpl.getInstance().reportPurchaseCancel(context, itemID, value, currency);
    }

    public static void reportSubRequest(Context context, String itemID, String currency, String value) {
        EmbedImpl.getInstance().reportSubRequest(context, itemID, value, currency);
    }

    public static void reportSubSuccess(Context context, String itemID, String currency, String value) {
        EmbedImpl.getInstance().reportSubSuccess(context, itemID, value, currency);
    }

    public static void reportSubFailed(Context context, String itemID, String currency, String value, String errorCause) {
        EmbedImpl.getInstance().reportSubFailed(context, itemID, value, currency, errorCause);
    }

    public static void reportSubCancel(Context context, String itemID, String currency, String value) {
        EmbedImpl.getInstance().reportSubCancel(context, itemID, value, currency);
    }

    /**
     * Passed through unchanged, with no reordering, unlike the purchase and subscription methods.
     */
    public static void reportUserADReward(Context context, String adNetWork, String adType, String reward, String rewardValue) {
        EmbedImpl.getInstance().reportUserADReward(context, adNetWork, adType, reward, rewardValue);
    }

    /**
     * Forwards the event name and property map as given; any handling of null or empty properties
     * is left to EmbedImpl.
     */
    public static void reportCustomEvent(Context context, String eventName, Map<String, String> properties) {
        EmbedImpl.getInstance().reportCustomEvent(context, eventName, properties);
    }


}
