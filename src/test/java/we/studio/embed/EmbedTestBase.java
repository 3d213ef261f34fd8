package we.studio.embed;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.model.IAdUnit;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * Every event name and param key of the SDK is hidden (""), so a built-in event reaches
 * TrackManager.sendEvent as ("", {"": last value put}); TrackManager logs no param with an empty
 * key. The shadow below records each sendEvent call and then runs the real one. Instrumenting the
 * package also puts the SDK on Robolectric's clock (it starts near 0 in every test), so tests
 * move time with {@link #pass}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EmbedTestBase.RecordingTrackManager.class, instrumentedPackages = "we.studio.embed")
public abstract class EmbedTestBase {

    /** Each TrackManager.sendEvent call: {event name, copy of the params or null}. */
    static final List<Object[]> sent = new ArrayList<>();

    Application app;

    @Implements(TrackManager.class)
    public static class RecordingTrackManager {
        @Implementation
        protected static void sendEvent(Context context, String eventName, Map<String, String> params) {
            sent.add(new Object[] {eventName, params == null ? null : new HashMap<>(params)});
            reflector(TrackManagerReflector.class).sendEvent(context, eventName, params);
        }
    }

    @ForType(TrackManager.class)
    interface TrackManagerReflector {
        @Static
        @Direct
        void sendEvent(Context context, String eventName, Map<String, String> params);
    }

    @Before
    public void setUpEmbed() throws Exception {
        // static state lives on between tests: drop the tracker listeners earlier inits registered
        Field listeners = TorneRelAdsTracker.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(TorneRelAdsTracker.getInstance())).clear();
        sent.clear();
        app = RuntimeEnvironment.getApplication();
        EmbedSDK.getInstance().init(app);
    }

    @After
    public void resetEmbed() {
        // stop the timers a test left running, they would report into the next test
        TimerHandler.getInstance(app).interruptEMTimer(0);
        TimerHandler.getInstance(app).interruptECTimer();
        TimerHandler.getInstance(app).interruptBRTimer();
        EmbedConstant.ENABLE_DEBUG_MODE = false;
        EmbedConstant.ENABLE_FIREBASE = false;
        EmbedConstant.ENABLE_EVENT_EXPIRED = true;
        EmbedConstant.ENABLE_WHITE_LIST = true;
        EmbedConstant.ENABLE_BLACK_LIST = true;
        EmbedConstant.EVENT_EXPIRED_CONFIG_URL = "";
        EmbedConstant.EVENT_EXPIRED_TIME_UNIT = 24 * 60 * 60L;
        if (EventSPUtil.isInit()) {
            for (String key : new ArrayList<>(EventSPUtil.getAll().keySet())) {
                EventSPUtil.remove(key);
            }
        }
    }

    /** The "" param of each recorded event (null for an event without params). */
    static List<String> values() {
        List<String> values = new ArrayList<>();
        for (Object[] event : sent) {
            values.add(event[1] == null ? null : ((Map<?, ?>) event[1]).get("") + "");
        }
        return values;
    }

    /** How many EmbedLog lines say exactly msg. */
    static int logs(String msg) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("")) {
            if (item.msg.equals(msg)) {
                count++;
            }
        }
        return count;
    }

    /** How many EmbedLog lines report a class that is not there (an absent SDK). */
    static int missingSdkLogs() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("")) {
            if (item.type == Log.VERBOSE && item.msg.contains("ClassNotFoundException")) {
                count++;
            }
        }
        return count;
    }

    /** Lets seconds pass on the main looper (runs the timers due). */
    static void pass(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** A line item of the ad unit "Lobby". */
    static ILineItem lineItem(final AdType type) {
        final IAdUnit unit = new IAdUnit() {
            public String getId() { return "unit1"; }
            public String getName() { return "Lobby"; }
        };
        return new ILineItem() {
            public String getIdentifier() { return "li1"; }
            public AdType getAdType() { return type; }
            public int getNetworkId() { return 1; }
            public String getNetworkAdUnitId() { return "net1"; }
            public float getEcpm() { return 1.5f; }
            public IAdUnit getAdUnit() { return unit; }
        };
    }
}
