/*
 * Declares the reporting calls of the embedded SDK, each taking a Context first and mostly strings
 * after it. They cover app start and first install, engagement, sign-up, log-in and log-out
 * results, ad events from trigger to click, purchases and subscriptions with price and currency,
 * user rewards, and custom events with a string map. The failed variants add a reason.
 */
package we.studio.embed;

import android.content.Context;

import java.util.Map;

public interface IEmbed {

    void reportAppStart(Context context);

    void reportFirstInstall(Context context);

    /**
     * TimerHandler passes a number of seconds as text here, either a full engagement period or the
     * remaining part of the last one.
     */
    void reportEngagement(Context context, String eventName);

    void reportJudge(Context context, String judge, String judgeResult);

    void reportOffsetAcquire(Context context, String version);

    void reportSignUpSuccess(Context context, String userId);

    void reportSignUpFailed(Context context, String userId, String reason);

    void reportLogInSuccess(Context context, String userId);

    void reportLogInFailed(Context context, String userId, String reason);

    void reportLogOutSuccess(Context context);

    void reportLogOutFailed(Context context, String reason);

    void reportADTrigger(Context context, String id, String result);

    /**
     * The request, fill, impression, reward, close and click calls, and the shorter reportADShow,
     * share these same six string parameters in the same order.
     */
    void reportADRequest(Context context, String id, String adSdkName, String adId, String eventCls, String eventAct, String fcat);

    void reportADFill(Context context, String id, String adSdkName, String adId, String eventCls, String eventAct, String fcat);

    void reportADShow(Context context, String id, String adSdkName, String adId, String eventCls, String eventAct, String fcat);

    /**
     * Overload resolution picks this form when twelve strings follow the context and the other
     * reportADShow when six do; this form carries revenue, currency, precision, network and
     * country fields.
     */
    void reportADShow(Context context, String id, String plat, String ad_placement, String eventCls, String eventAct, String ad_unit, String current_ad_revenue, String ad_currency, String ad_precision, String ad_sdk_network, String country_code, String network_name);

    void reportADImp(Context context, String id, String adSdkName, String adId, String eventCls, String eventAct, String fcat);

    void reportADReward(Context context, String id, String adSdkName, String adId, String eventCls, String eventAct, String fcat);

    void reportADClose(Context context, String id, String adSdkName, String adId, String eventCls, String eventAct, String fcat);

    void reportADClick(Context context, String id, String adSdkName, String adId, String eventCls, String eventAct, String fcat);

    void reportPurchaseRequest(Context context, String identifier, String price, String currencyCode);

    void reportPurchaseSuccess(Context context, String identifier, String price, String currencyCode);

    void reportPurchaseFailed(Context context, String identifier, String price, String currencyCode, String reason);

    void reportPurchaseCancel(Context context, String identifier, String price, String currencyCode);

    void reportSubRequest(Context context, String identifier, String price, String currencyCode);

    void reportSubSuccess(Context context, String identifier, String price, String currencyCode);

    void reportSubFailed(Context context, String identifier, String price, String currencyCode, String reason);

    void reportSubCancel(Context context, String identifier, String price, String currencyCode);

    void reportUserADReward(Context context, String id, String rewardType, String itemName, String itemVal);

    /**
     * Unlike the other calls, the extra values arrive as a map of string keys to string values.
     */
    void reportCustomEvent(Context context, String eventName, Map<String, String> params);
}
