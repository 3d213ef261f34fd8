/*
 * Holds at most one pending listener carrying a TrackerInfo and fires it on the next activity
 * resume anywhere in the application. init registers the lifecycle callbacks and must run before
 * any resume can fire the listener. registerLineItemCallShowListener stores the listener and
 * replaces any earlier one. isTargetNetwork picks out the tracker events that need this path:
 * rewarded videos whose content info is still null.
 */
package we.studio.embed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.tracker.TrackerInfo;

/**
 * 激励视频在 call show 时还不知道广告内容，等广告页面出现后再用 tracker 补全的信息上报。
 */
class RewardedVideoAdDataHelper {

    private static RewardedVideoAdDataHelper sInstance;

    private boolean mInited = false;
    private LineItemCallShowListener mListener;

    static RewardedVideoAdDataHelper getInstance() {
        // Creation is locked on the class so two threads cannot build two instances; the read
        // after the block returns the one instance stored.
        synchronized (RewardedVideoAdDataHelper.class) {
            if (sInstance == null) {
                sInstance = new RewardedVideoAdDataHelper();
            }
        }
        return sInstance;
    }

    boolean isTargetNetwork(TrackerInfo trackerInfo) {
        return trackerInfo.getAdType() == AdType.RewardedVideo.getId() && trackerInfo.getAdContentInfo() == null;
    }

    boolean hasInited() {
        return mInited;
    }

    void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // 广告页面出现，回调一次后移除
                LineItemCallShowListener listener = mListener;
                // The field is cleared before the callback, so each registered listener fires on
                // one resume only.
                mListener = null;
                if (listener != null) {
                    listener.updateTrackInfo(listener.mTrackerInfo);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
        mInited = true;
    }

    void registerLineItemCallShowListener(LineItemCallShowListener listener) {
        // Only one listener is held; a second registration before a resume replaces the first,
        // which then never fires.
        mListener = listener;
    }

    abstract static class LineItemCallShowListener {

        private final TrackerInfo mTrackerInfo;

        /**
         * The TrackerInfo captured here is the one onActivityResumed later passes back to
         * updateTrackInfo.
         */
        LineItemCallShowListener(TrackerInfo trackerInfo) {
            mTrackerInfo = trackerInfo;
        }

        abstract void updateTrackInfo(TrackerInfo trackerInfo);
    }
}
