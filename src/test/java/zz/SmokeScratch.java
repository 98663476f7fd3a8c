package zz;

import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SmokeScratch {
    @Test
    public void all() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES);
        String only = System.getProperty("only");
        for (ActivityInfo ai : pi.activities) {
            if (only != null && !ai.name.contains(only)) continue;
            System.out.println("SMOKE START " + ai.name);
            try {
                Class<? extends Activity> c = Class.forName(ai.name).asSubclass(Activity.class);
                Robolectric.buildActivity(c, new Intent()).setup();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                System.out.println("SMOKE OK   " + ai.name);
            } catch (Throwable t) {
                Throwable r = t; while (r.getCause() != null) r = r.getCause();
                StackTraceElement at = null;
                for (StackTraceElement e : r.getStackTrace()) if (e.getClassName().startsWith("com.iflytek") || e.getClassName().startsWith("com.elsavia") || e.getClassName().startsWith("recorder")) { at = e; break; }
                System.out.println("SMOKE FAIL " + ai.name + " :: " + r + " @ " + at);
            }
        }
    }
}
