/*
 * Defines string codes for ad networks and two separate ad-format sets, each produced once at
 * class load by StringFog.decrypt, plus two lookups that translate one network code into another.
 * Both lookups walk an if-else chain of equals calls, so the first matching branch wins and a null
 * argument throws NullPointerException. transType handles six inputs and sends every other code to
 * AD_SDK_CHARTBOOST. transSdkName has a branch for every network code except AD_SDK_UNKNOWN,
 * builds a few results with fresh decrypt calls, and sends anything unmatched to AD_SDK_KUAI_SHOU.
 */
package we.studio.embed;

/**
 * Every field is set in the static initializer, so an exception from StringFog.decrypt would
 * surface as ExceptionInInitializerError on first use of ADs, and later uses would fail with
 * NoClassDefFoundError.
 */
class ADs {
    /**
     * Network codes; the lookups compare decrypted text with equals, so two constants count as
     * distinct only if their decrypted strings differ.
     */
    static final String AD_SDK_UNKNOWN = StringFog.decrypt("Aw==");
    static final String AD_SDK_ADCOLONY = StringFog.decrypt("Ag==");
    static final String AD_SDK_ADMOB = StringFog.decrypt("AQ==");
    static final String AD_SDK_APPLOVIN = StringFog.decrypt("AA==");
    static final String AD_SDK_CHARTBOOST = StringFog.decrypt("Bw==");
    static final String AD_SDK_FACEBOOK = StringFog.decrypt("Bg==");
    static final String AD_SDK_IRON_SOURCE = StringFog.decrypt("BQ==");
    static final String AD_SDK_MOPUB = StringFog.decrypt("BA==");
    static final String AD_SDK_UNITY = StringFog.decrypt("Cw==");
    static final String AD_SDK_DSPMOB = StringFog.decrypt("Cg==");
    static final String AD_SDK_FYBER = StringFog.decrypt("AlQ=");
    static final String AD_SDK_INMOBI = StringFog.decrypt("AlU=");
    static final String AD_SDK_VUNGLE = StringFog.decrypt("AlY=");
    static final String AD_SDK_DFP = StringFog.decrypt("Alc=");
    static final String AD_SDK_CREATIVE = StringFog.decrypt("AlA=");
    static final String AD_SDK_DAP = StringFog.decrypt("AlE=");
    static final String AD_SDK_BAIDU = StringFog.decrypt("AlI=");
    static final String AD_SDK_DISPLAYIO = StringFog.decrypt("AlM=");
    static final String AD_SDK_TOUTIAO = StringFog.decrypt("Alw=");
    static final String AD_SDK_GDT = StringFog.decrypt("Al0=");
    static final String AD_SDK_AMAZON = StringFog.decrypt("AVQ=");
    static final String AD_SDK_FLURRY = StringFog.decrypt("AVU=");
    static final String AD_SDK_TAPJOY = StringFog.decrypt("AVY=");
    static final String AD_SDK_360 = StringFog.decrypt("AVc=");
    static final String AD_SDK_XIAOMI = StringFog.decrypt("AVA=");
    static final String AD_SDK_4399 = StringFog.decrypt("AVE=");
    static final String AD_SDK_OPPO = StringFog.decrypt("AVI=");
    static final String AD_SDK_VIVO = StringFog.decrypt("AVM=");
    static final String AD_SDK_MOBVISTA = StringFog.decrypt("AVw=");
    static final String AD_SDK_NEND = StringFog.decrypt("AV0=");
    static final String AD_SDK_ADGENERATION = StringFog.decrypt("AFQ=");
    static final String AD_SDK_MAIO = StringFog.decrypt("AFU=");
    static final String AD_SDK_ALI_GAMES = StringFog.decrypt("AFY=");
    static final String AD_SDK_CRITEO = StringFog.decrypt("AFc=");
    static final String AD_SDK_ZHONGHUI_ADS = StringFog.decrypt("AFA=");
    static final String AD_SDK_TMS = StringFog.decrypt("AFE=");
    static final String AD_SDK_FIVE = StringFog.decrypt("AFI=");
    static final String AD_SDK_KUAI_SHOU = StringFog.decrypt("AFM=");

    /**
     * Format codes reuse the encoded arguments of the first network codes, e.g. AD_TYPE_BANNER
     * passes "Aw==" just like AD_SDK_UNKNOWN, so a format code must not be compared against
     * network codes.
     */
    static final String AD_TYPE_BANNER = StringFog.decrypt("Aw==");
    static final String AD_TYPE_INTERSTITIAL = StringFog.decrypt("Ag==");
    static final String AD_TYPE_REWARD = StringFog.decrypt("AQ==");
    static final String AD_TYPE_NATIVE = StringFog.decrypt("AA==");
    static final String AD_TYPE_UNKNOWN = StringFog.decrypt("Bw==");
    static final String AD_TYPE_SPLASH = StringFog.decrypt("Bg==");
    static final String AD_TYPE_FEED_LIST = StringFog.decrypt("BQ==");

    /**
     * A second format set in its own order: TYPE_REWARD passes "Bw==" where AD_TYPE_REWARD passes
     * "AQ==", so values from the two sets are not interchangeable.
     */
    static final String TYPE_UNKNOWN = StringFog.decrypt("Aw==");
    static final String TYPE_BANNER = StringFog.decrypt("Ag==");
    static final String TYPE_INTERSTITIAL = StringFog.decrypt("AQ==");
    static final String TYPE_NATIVE = StringFog.decrypt("AA==");
    static final String TYPE_REWARD = StringFog.decrypt("Bw==");
    static final String TYPE_SPLASH = StringFog.decrypt("BA==");
    static final String TYPE_FEED_LIST = StringFog.decrypt("Cw==");

    // The codes are not compile-time constants, so they are compared one by one.
    static String transType(String sdk) {
        // sdk must be non-null since equals is called on it; AD_SDK_ADMOB, for example, fails this
        // test, matches the next branch and returns AD_SDK_ADCOLONY.
        if (sdk.equals(ADs.AD_SDK_ADCOLONY)) {
            return ADs.AD_SDK_UNKNOWN;
        } else if (sdk.equals(ADs.AD_SDK_ADMOB)) {
            return ADs.AD_SDK_ADCOLONY;
        } else if (sdk.equals(ADs.AD_SDK_APPLOVIN)) {
            // The only branch here whose result is the input itself.
            return ADs.AD_SDK_APPLOVIN;
        } else if (sdk.equals(ADs.AD_SDK_CHARTBOOST)) {
            return ADs.AD_SDK_ADMOB;
        } else if (sdk.equals(ADs.AD_SDK_MOPUB)) {
            return ADs.AD_SDK_FACEBOOK;
        } else if (sdk.equals(ADs.AD_SDK_UNITY)) {
            return ADs.AD_SDK_IRON_SOURCE;
        } else {
            // Fallback for every unlisted input, including AD_SDK_FACEBOOK and AD_SDK_IRON_SOURCE,
            // which have no branch of their own.
            return ADs.AD_SDK_CHARTBOOST;
        }
    }

    /**
     * Translates a network code into another network code or, for the last eight codes, into a
     * string built on the spot; sdkName must be non-null.
     */
    static String transSdkName(String sdkName) {
        // Every path below assigns platform, so this null start value is always replaced before
        // the return.
        String platform = null;
        if (sdkName.equals(AD_SDK_ADCOLONY)) {
            platform = ADs.AD_SDK_DSPMOB;
        } else if (sdkName.equals(AD_SDK_ADMOB)) {
            // AD_SDK_ADMOB and, further down, AD_SDK_4399 map to themselves; the other matched
            // codes map to a different one, e.g. AD_SDK_MOPUB yields AD_SDK_UNKNOWN.
            platform = ADs.AD_SDK_ADMOB;
        } else if (sdkName.equals(AD_SDK_APPLOVIN)) {
            platform = ADs.AD_SDK_CHARTBOOST;
        } else if (sdkName.equals(AD_SDK_CHARTBOOST)) {
            platform = ADs.AD_SDK_FYBER;
        } else if (sdkName.equals(AD_SDK_FACEBOOK)) {
            platform = ADs.AD_SDK_APPLOVIN;
        } else if (sdkName.equals(AD_SDK_IRON_SOURCE)) {
            platform = ADs.AD_SDK_UNITY;
        } else if (sdkName.equals(AD_SDK_MOPUB)) {
            platform = ADs.AD_SDK_UNKNOWN;
        } else if (sdkName.equals(AD_SDK_UNITY)) {
            platform = ADs.AD_SDK_IRON_SOURCE;
        } else if (sdkName.equals(AD_SDK_DSPMOB)) {
            platform = ADs.AD_SDK_TAPJOY;

        } else if (sdkName.equals(AD_SDK_FYBER)) {
            platform = ADs.AD_SDK_TOUTIAO;
        } else if (sdkName.equals(AD_SDK_INMOBI)) {
            platform = ADs.AD_SDK_DISPLAYIO;
        } else if (sdkName.equals(AD_SDK_VUNGLE)) {
            platform = ADs.AD_SDK_INMOBI;
        } else if (sdkName.equals(AD_SDK_DFP)) {
            platform = ADs.AD_SDK_ADCOLONY;
        } else if (sdkName.equals(AD_SDK_CREATIVE)) {
            platform = ADs.AD_SDK_MAIO;
        } else if (sdkName.equals(AD_SDK_DAP)) {
            platform = ADs.AD_SDK_ALI_GAMES;
        } else if (sdkName.equals(AD_SDK_BAIDU)) {
            platform = ADs.AD_SDK_OPPO;
        } else if (sdkName.equals(AD_SDK_DISPLAYIO)) {
            platform = ADs.AD_SDK_VUNGLE;
        } else if (sdkName.equals(AD_SDK_TOUTIAO)) {
            platform = ADs.AD_SDK_GDT;
        } else if (sdkName.equals(AD_SDK_GDT)) {
            platform = ADs.AD_SDK_AMAZON;

        } else if (sdkName.equals(AD_SDK_AMAZON)) {
            platform = ADs.AD_SDK_CRITEO;
        } else if (sdkName.equals(AD_SDK_FLURRY)) {
            platform = ADs.AD_SDK_ZHONGHUI_ADS;
        } else if (sdkName.equals(AD_SDK_TAPJOY)) {
            platform = ADs.AD_SDK_TMS;
        } else if (sdkName.equals(AD_SDK_360)) {
            platform = ADs.AD_SDK_XIAOMI;
        } else if (sdkName.equals(AD_SDK_XIAOMI)) {
            platform = ADs.AD_SDK_ADGENERATION;
        } else if (sdkName.equals(AD_SDK_4399)) {
            platform = ADs.AD_SDK_4399;
        } else if (sdkName.equals(AD_SDK_OPPO)) {
            platform = ADs.AD_SDK_MOBVISTA;
        } else if (sdkName.equals(AD_SDK_VIVO)) {
            platform = ADs.AD_SDK_NEND;
        } else if (sdkName.equals(AD_SDK_MOBVISTA)) {
            platform = ADs.AD_SDK_VIVO;
        } else if (sdkName.equals(AD_SDK_NEND)) {
            platform = ADs.AD_SDK_FIVE;

        } else if (sdkName.equals(AD_SDK_ADGENERATION)) {
            // From here on each call runs decrypt again to build the result, so these results have
            // no named constant in ADs to compare against.
            platform = StringFog.decrypt("AFw=");
        } else if (sdkName.equals(AD_SDK_MAIO)) {
            platform = StringFog.decrypt("AF0=");
        } else if (sdkName.equals(AD_SDK_ALI_GAMES)) {
            platform = StringFog.decrypt("B1Q=");
        } else if (sdkName.equals(AD_SDK_CRITEO)) {
            platform = StringFog.decrypt("B1A=");
        } else if (sdkName.equals(AD_SDK_ZHONGHUI_ADS)) {
            platform = StringFog.decrypt("B1E=");
        } else if (sdkName.equals(AD_SDK_TMS)) {
            platform = StringFog.decrypt("B1I=");
        } else if (sdkName.equals(AD_SDK_FIVE)) {
            platform = StringFog.decrypt("B1M=");
        } else if (sdkName.equals(AD_SDK_KUAI_SHOU)) {
            platform = StringFog.decrypt("B1w=");
        } else {
            // Reached by AD_SDK_UNKNOWN, which has no branch, and by any string matching none of
            // the network codes.
            platform = ADs.AD_SDK_KUAI_SHOU;
        }
        return platform;
    }


}
