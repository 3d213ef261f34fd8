/*
 * Forwards each process lifecycle callback (attachBaseContext, onCreate, onConfigurationChanged,
 * onTerminate) first to the framework via super, then to WeGameApplication and then to
 * StatisticsApplication, always in that order; onCreate also initializes GDTAction.
 */
package evnenix.hexagon.star;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;

import com.coala.statisticscore.StatisticsApplication;
import com.qq.gdt.action.GDTAction;
import com.we.game.sdk.core.WeGameApplication;

public class UnityApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        WeGameApplication.onCreate(this);
        StatisticsApplication.onCreate(this);
        GDTAction.init(this, "YOUR_GDT_USER_ACTION_SET_ID", "YOUR_GDT_APP_SECRET_KEY");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        WeGameApplication.onTerminate();
        StatisticsApplication.onTerminate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after the base context is attached and before the other hooks run, so
        // classes they load from secondary dex files can be resolved.
        MultiDex.install(this);
        WeGameApplication.attachBaseContext(base);
        StatisticsApplication.attachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WeGameApplication.onConfigurationChanged(newConfig);
        StatisticsApplication.onConfigurationChanged(newConfig);
    }
}
