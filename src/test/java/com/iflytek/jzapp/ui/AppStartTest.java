/*
 * Exercises the launch path: the runner creates the application, then each test builds
 * SplashActivity and runs the main looper by hand. setUp wipes the settings helper so each test
 * starts with nothing stored. The first test accepts the privacy reminder and skips the guide, and
 * the second declines the reminder and then the agreement dialog. The third stores consent, runs
 * the application's onCreate again, and follows splash through LoginActivity to UserLoginActivity.
 * Dialogs are found among the splash screen's fragments by type, and started activities are read
 * from the shadow's queue.
 */
package com.iflytek.jzapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import androidx.viewpager.widget.ViewPager;

import com.iflytek.base.lib_app.jzapp.sp.SettingPrefHelper;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.login.LoginActivity;
import com.iflytek.jzapp.login.UserLoginActivity;
import com.iflytek.jzapp.main.MyApplication;
import com.iflytek.jzapp.testing.StandIn;
import com.iflytek.jzapp.ui.dialog.AppKindlyReminderDialog;
import com.iflytek.jzapp.ui.dialog.AppPrivacyAgreementDialog;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The start as Android runs it: MyApplication (from the manifest) is created by the runner, then
 * the launcher activity SplashActivity. On a first start the privacy consent comes first:
 * accepting stores it and the app moves on; declining both dialogs closes the app.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        // Drops and reopens the settings helper on this test's application, so consent and
        // first-install flags from an earlier test are gone.
        StandIn.firstStart();
    }

    @Test
    public void firstStartShowsGuidePagesAndPrivacyReminder() {
        // instanceof also holds for a subclass of MyApplication, such as FreshApp.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);

        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // idle runs only what is already due on the main looper without moving its clock, so
        // delayed steps stay pending.
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager guide = splash.findViewById(R.id.viewpager);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // A first start shows four guide pages and hides the welcome view.
        assertEquals(4, guide.getAdapter().getCount());
        assertEquals(View.GONE, splash.findViewById(R.id.splash_welcome).getVisibility());

        AppKindlyReminderDialog reminder = shown(splash, AppKindlyReminderDialog.class);
        assertNotNull("privacy reminder shown", reminder);
        assertTrue(reminder.getDialog().isShowing());

        // Nothing moves on while consent is pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        // Accepting stores the consent; the guide stays until the user skips it, then login opens.
        reminder.getView().findViewById(R.id.tv_ok).performClick();
        // Runs what the click posted before the stored flag and the crash reporter are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SettingPrefHelper.getInstance().getAppPrivacyAgreement());
        // getAppID returns the id the crash reporter was started with, so a match shows it started
        // once consent was given.
        assertEquals("crash reporting started", "YOUR_BUGLY_APP_ID", CrashReport.getAppID());
        // This read also empties the queue, so the intent checked below can only come from the
        // skip click.
        assertNull(shadowOf(splash).getNextStartedActivity());
        splash.findViewById(R.id.tv_skip_splash).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void decliningTheReminderAndThenTheAgreementClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling the reminder does not close the app; the agreement dialog appears instead, as
        // checked below.
        shown(splash, AppKindlyReminderDialog.class).getView().findViewById(R.id.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AppPrivacyAgreementDialog agreement = shown(splash, AppPrivacyAgreementDialog.class);
        assertNotNull("second dialog after declining the reminder", agreement);
        assertFalse(splash.isFinishing());
        agreement.getView().findViewById(R.id.tv_cancel).performClick();

        // Checked with no looper run after the second cancel, so the finish happens within the
        // click itself.
        assertTrue(splash.isFinishing());
        // Declining leaves the consent flag unset, as firstStart left it.
        assertFalse(SettingPrefHelper.getInstance().getAppPrivacyAgreement());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /**
     * Returns the first fragment of the given type attached to the splash screen's fragment
     * manager, or null if there is none.
     */
    private static <T extends Fragment> T shown(SplashActivity splash, Class<T> type) {
        for (Fragment fragment : splash.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    @Test
    public void startWithPrivacyAcceptedAndNoUserEndsOnLogin() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Consent and the first-install flag are stored before onCreate runs again, so the rerun
        // start takes the accepted path.
        SettingPrefHelper.getInstance().setAppPrivacyAgreement(true);
        SettingPrefHelper.getInstance().setAPPFirstInstall();
        // A later start: the process reads the consent stored by the earlier one.
        app.onCreate();

        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // With consent stored, splash shows its welcome view instead of the guide.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_welcome).getVisibility());
        // Two seconds of looper time let splash's delayed move to the login screen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("splash moved on", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The login screen runs; without a carrier quick login it opens the password/code login.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // Runs the login screen's posted start-up before its started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent fallback = shadowOf(login).getNextStartedActivity();
        assertNotNull(fallback);
        assertEquals(UserLoginActivity.class.getName(), fallback.getComponent().getClassName());
        // Building the fallback screen from this intent checks it can be created and set up
        // without throwing.
        Robolectric.buildActivity(UserLoginActivity.class, fallback).setup();
    }
}
