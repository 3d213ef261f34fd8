/*
 * Tracks whether the app is in the foreground by counting started activities that are not filtered
 * out, and runs a chain of reports when an activity starts with a launch category. When the count
 * goes from zero to one, it records the foreground start time, reports an app start if at least 60
 * seconds have passed since the last stored report, starts the EM timer and interrupts the BR
 * timer. When the count drops back to zero, it passes the leftover engagement seconds to the EM
 * timer and stores the time the app went to the background.
 */
package we.studio.embed;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    /**
     * Started, non-ignored activities; ignored ones are neither added nor removed, so the count
     * stays balanced.
     */
    private int resumeActivityCount = 0;
    private long startAppTime = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (!isIgnoreActivity(activity)) {
            // Post-increment compares the old value, so only the change from 0 to 1 enters this
            // block.
            if (resumeActivityCount++ == 0) {// 应用切到前台
                startAppTime = System.currentTimeMillis();
                long embedLastReportTime = (long) EmbedSPUtil.get(StringFog.decrypt(""), 0L);
                // Example: last report at 100000 ms and now 150000 ms gives 50000 < 60000, so
                // nothing is reported and the stored time stays as it was; the 60 s window counts
                // from the last actual report.
                if ((startAppTime - embedLastReportTime) >= 60 * 1000) {
                    EmbedImpl.getInstance().reportAppStart(activity);
                    EmbedSPUtil.put(StringFog.decrypt(""), startAppTime);
                }
                TimerHandler.getInstance(activity).startEMTimer();
                TimerHandler.getInstance(activity).interruptBRTimer();
            }
        }

        // 判断启动 Intent 的类别
        Intent intent = activity.getIntent();
        // This check runs for every started activity, ignored or not, whatever the foreground
        // state.
        if (intent.hasCategory(StringFog.decrypt(""))) {
            // 判断是否为初次上报 firstInstall
            if (!EmbedSPUtil.contains(StringFog.decrypt(""))) {
                EmbedImpl.getInstance().reportFirstInstall(activity);
            }
            // 关联af数据
            EmbedImpl.getInstance().associateAppsFlyer(activity);

            // 上报判断结果只上报一次
            if (!EmbedSPUtil.contains(StringFog.decrypt(""))) {
                // 判断手机是否Root上报
                EmbedImpl.getInstance().reportJudge(activity, StringFog.decrypt(""), EmbedHelper.isRooted() ? StringFog.decrypt("") : StringFog.decrypt(""));
            }
            // 主动拉取云控配置
            RemoteConfigManager.checkRemotePlatformConfig();

            // 上报 FireBase Ip
            EmbedImpl.getInstance().setFireBaseIp(activity);
            // 上报 终端时间和服务器时间偏差
            EmbedImpl.getInstance().reportOffsetAcquire(activity, EmbedHelper.getOffsetAcquire());
        }

        // Written only once, when the key is first missing; the stored value and
        // FIRST_INSTALL_TIMESTAMP come from two separate clock reads.
        if (!EmbedSPUtil.contains(StringFog.decrypt(""))) {
            EmbedSPUtil.put(StringFog.decrypt(""), System.currentTimeMillis());
            EmbedConstant.FIRST_INSTALL_TIMESTAMP = System.currentTimeMillis();
        }

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (!isIgnoreActivity(activity)) {
            // Pre-decrement, so the block runs only when the last counted activity stops.
            if (--resumeActivityCount == 0) {// 应用切到后台
                // 计算用户参与时长，并中断 EM 上报定时任务
                long diffTimeSec = (System.currentTimeMillis() - startAppTime) / 1000;
                // Example: 1500 s in the foreground with a 600 s session gives 1500 % 600 = 300 s
                // passed to the timer.
                long lastSessionDurationSEC = diffTimeSec % EmbedConstant.getEngagementSession();
                TimerHandler.getInstance(activity).interruptEMTimer(lastSessionDurationSEC);
                // 记录切到后台的时间
                EmbedSPUtil.put(StringFog.decrypt(""), System.currentTimeMillis());
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Matches the activity's own class name or its direct superclass name only; deeper ancestors
     * are not checked.
     */
    private boolean isIgnoreActivity(Activity activity) {
        // 实现类名过滤
        String activityName = activity.getClass().getName();
        if (EmbedConstant.filterActivities.contains(activityName)) {
            return true;
        }
        // 父类名过滤
        if (activity.getClass().getSuperclass() != null) {
            String superClassName = activity.getClass().getSuperclass().getName();
            if (EmbedConstant.filterActivities.contains(superClassName)) {
                return true;
            }
        }
        return false;
    }

}
