/*
 * Checks that the manifest makes UnityApplication the app class and that its lifecycle calls reach
 * both application hooks in order, read back from the log through hooks().
 */
package evnenix.hexagon.star;

import android.app.Application;
import android.content.res.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UnityApplicationTest {
    private static List<String> hooks() {
        List<String> hooks = new ArrayList<>();
        // Keeps entries under the two application tags and GDTAction, and MultiDex entries only
        // when the message is exactly install; each entry becomes its tag plus the first word of
        // its message.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("WeGameApplication") || item.tag.equals("StatisticsApplication")
                    || item.tag.equals("GDTAction") || (item.tag.equals("MultiDex") && item.msg.equals("install"))) {
                hooks.add(item.tag + " " + item.msg.split(" ")[0]);
            }
        }
        return hooks;
    }

    @Test
    public void startsFromTheManifestAndForwardsItsLifecycleToBothSdks() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(UnityApplication.class, app.getClass());

        // A copy of the current configuration is enough to trigger the callback.
        app.onConfigurationChanged(new Configuration(app.getResources().getConfiguration()));
        app.onTerminate();

        // The order requires MultiDex install first, WeGameApplication before
        // StatisticsApplication for each hook, and GDTAction init after both onCreate calls.
        assertEquals(Arrays.asList("MultiDex install",
                "WeGameApplication attachBaseContext", "StatisticsApplication attachBaseContext",
                "WeGameApplication onCreate", "StatisticsApplication onCreate", "GDTAction init",
                "WeGameApplication onConfigurationChanged", "StatisticsApplication onConfigurationChanged",
                "WeGameApplication onTerminate", "StatisticsApplication onTerminate"), hooks());
    }
}
