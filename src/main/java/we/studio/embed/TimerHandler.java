/*
 * A single instance, built from the application context, drives all three timers. The engagement
 * timer reposts one Runnable on a main-thread Handler, reports each full period, and reports the
 * remainder when interrupted. The two ad timers only record a start time in memory and in
 * EmbedSPUtil. Interrupting one turns the elapsed time into whole seconds and hands it to
 * EmbedImpl, and a start time of 0 means that timer is not running.
 */
package we.studio.embed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * SDK 的三个计时器，都在主线程 Handler 上运行：
 * EM 用户参与时长，EC 广告展示到点击，BR 广告点击到回到应用。
 */
class TimerHandler {

    private static TimerHandler sTimerHandler;

    /**
     * The application context is kept so the singleton does not hold on to an Activity passed in.
     */
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private boolean mEMRunning = false;
    private long mECStartTime = 0;
    private long mBRStartTime = 0;

    private final Runnable mEMRunnable = new Runnable() {
        @Override
        public void run() {
            // The period is read again on each run, so a changed value applies from the next
            // period; with 60, the runnable reports "60" and runs again 60000 ms later.
            long session = EmbedConstant.getEngagementSession();
            EmbedImpl.getInstance().reportEngagement(mContext, String.valueOf(session));
            mHandler.postDelayed(this, session * 1000);
        }
    };

    private TimerHandler(Context context) {
        mContext = context.getApplicationContext();
    }

    static TimerHandler getInstance(Context context) {
        synchronized (TimerHandler.class) {
            if (sTimerHandler == null) {
                sTimerHandler = new TimerHandler(context);
            }
        }
        return sTimerHandler;
    }

    /**
     * 应用切到前台：每个参与时长周期上报一次
     */
    void startEMTimer() {
        // Removing any pending run first keeps a second start from running two report loops at
        // once.
        mHandler.removeCallbacks(mEMRunnable);
        mHandler.postDelayed(mEMRunnable, EmbedConstant.getEngagementSession() * 1000);
        mEMRunning = true;
    }

    /**
     * 应用切到后台：停止计时，上报最后一个周期的剩余时长
     *
     * @param seconds 剩余时长（秒）
     */
    void interruptEMTimer(long seconds) {
        // The flag makes a second interrupt, or one without a start, report nothing.
        if (!mEMRunning) {
            return;
        }
        mEMRunning = false;
        mHandler.removeCallbacks(mEMRunnable);
        EmbedImpl.getInstance().reportEngagement(mContext, String.valueOf(seconds));
    }

    void startECTimer(Map<String, String> params) {
        mECStartTime = System.currentTimeMillis();
        // The start time and each parameter are also saved as text through EmbedSPUtil.
        EmbedSPUtil.put(StringFog.decrypt(""), mECStartTime);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            EmbedSPUtil.put(StringFog.decrypt("") + entry.getKey(), entry.getValue());
        }
    }

    void interruptECTimer() {
        if (mECStartTime == 0) {
            return;
        }
        // Elapsed time is cut to whole seconds: 7900 ms gives 7.
        long ttc = (System.currentTimeMillis() - mECStartTime) / 1000;
        // Clearing the start before reporting makes a repeated interrupt do nothing until the next
        // start.
        mECStartTime = 0;
        EmbedImpl.interruptECTimer(mContext, ttc);
    }

    void startBRTimer(Map<String, String> params) {
        mBRStartTime = System.currentTimeMillis();
        EmbedSPUtil.put(StringFog.decrypt(""), mBRStartTime);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            EmbedSPUtil.put(StringFog.decrypt("") + entry.getKey(), entry.getValue());
        }
    }

    void interruptBRTimer() {
        if (mBRStartTime == 0) {
            return;
        }
        // Same rule as the EC timer: 125400 ms elapsed gives 125, and the start time is cleared
        // before reporting.
        long ttc = (System.currentTimeMillis() - mBRStartTime) / 1000;
        mBRStartTime = 0;
        EmbedImpl.interruptBRTimer(mContext, ttc);
    }
}
