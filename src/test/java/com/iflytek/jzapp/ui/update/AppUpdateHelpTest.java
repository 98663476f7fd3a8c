/*
 * Checks AppUpdateHelp.goToAppMarket against resolve infos registered for the app's market details
 * intent. The @Config application swaps in a plain Application, so no app startup code runs. The
 * first test registers three stores and expects exactly one started activity, aimed at the
 * preferred store with the same market uri. The second registers none and expects an https page
 * that names the package.
 */
package com.iflytek.jzapp.ui.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The update dialog's button sends the user to an app store: the first store of the app's
 * preference list that can show the app wins, whatever order the system lists the stores in; with
 * no store, the web download page opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUpdateHelpTest {

    /**
     * The activity name lets a chosen store be started by explicit component, which the test reads
     * back as a package name.
     */
    private static ResolveInfo store(String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".DetailActivity";
        return info;
    }

    @Test
    public void preferredStoreWinsOverSystemOrder() {
        Application app = RuntimeEnvironment.getApplication();
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        // The expected store is registered last, so taking the first resolved entry in system
        // order would fail the check below.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store("com.example.otherstore"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store("com.tencent.android.qqdownloader"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store("com.huawei.appmarket"));

        AppUpdateHelp.goToAppMarket(app);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.huawei.appmarket", started.getComponent().getPackageName());
        assertEquals(market.getData(), started.getData());
        // A second started activity would mean the app opened more than one store.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withoutAnyStoreTheWebDownloadPageOpens() {
        Application app = RuntimeEnvironment.getApplication();

        AppUpdateHelp.goToAppMarket(app);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https", started.getData().getScheme());
        // The download page identifies the app through its pkgname query parameter.
        assertEquals(app.getPackageName(), started.getData().getQueryParameter("pkgname"));
    }
}
