package com.iflytek.jzapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.iflytek.base.lib_app.jzapp.sp.SettingPrefHelper;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.testing.Routes;
import com.iflytek.jzapp.testing.StandIn;
import com.iflytek.jzapp.ui.dialog.AppPrivacyAgreementDialog;
import com.iflytek.jzapp.ui.dialog.AppPrivacyAgreementUpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Privacy-policy update: when the server names newer agreement versions than the user accepted,
 * the home screen asks again. Accepting stores the new versions; declining the update and then
 * the agreement closes the home screen, and the old versions stay (so it asks again next time).
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyAgreementUpdateTest {

    private static <T extends Fragment> T shown(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private static MainActivity homeWithNewerAgreement() throws Exception {
        MainActivity main = home(new Routes().reply("/focused/v1/config/privacy_agreement_version",
                "{\"code\":\"000000\",\"data\":{\"value\":\"[{\\\"iflyjz\\\":\\\"2.0\\\",\\\"account\\\":\\\"1.1\\\"}]\"}}"));
        Routes.runUntil(() -> shown(main, AppPrivacyAgreementUpdateDialog.class) != null);
        assertNotNull("update dialog shown", shown(main, AppPrivacyAgreementUpdateDialog.class));
        return main;
    }

    /** The home screen of a logged-in user who accepted versions 1.0, with the servers answering ROUTES. */
    private static MainActivity home(Routes routes) throws Exception {
        StandIn.firstStart();
        StandIn.servers(routes);
        StandIn.loggedIn("u-600", "s-600");
        SettingPrefHelper.getInstance().setAgreementVersionIflyjz("1.0");
        SettingPrefHelper.getInstance().setAgreementVersionAccount("1.0");
        // The empty device page loops an animation; with the choreographer paused, frames come
        // only as the looper clock moves, so the looper can go idle.
        ShadowChoreographer.setPaused(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("requestCode", MainActivity.LAUNCH_NORMAL);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void acceptingStoresTheNewVersions() throws Exception {
        MainActivity main = homeWithNewerAgreement();
        shown(main, AppPrivacyAgreementUpdateDialog.class).getView().findViewById(R.id.tv_ok).performClick();

        assertEquals("2.0", SettingPrefHelper.getInstance().getAgreementVersionIflyjz());
        assertEquals("1.1", SettingPrefHelper.getInstance().getAgreementVersionAccount());
        assertFalse(main.isFinishing());
    }

    @Test
    public void decliningTwiceClosesTheHomeScreen() throws Exception {
        MainActivity main = homeWithNewerAgreement();
        shown(main, AppPrivacyAgreementUpdateDialog.class).getView().findViewById(R.id.tv_cancel).performClick();
        Routes.runUntil(() -> shown(main, AppPrivacyAgreementDialog.class) != null);
        AppPrivacyAgreementDialog agreement = shown(main, AppPrivacyAgreementDialog.class);
        assertNotNull("asked once more", agreement);
        assertFalse(main.isFinishing());

        agreement.getView().findViewById(R.id.tv_cancel).performClick();
        assertTrue(main.isFinishing());
        assertEquals("1.0", SettingPrefHelper.getInstance().getAgreementVersionIflyjz());
        assertEquals("1.0", SettingPrefHelper.getInstance().getAgreementVersionAccount());
    }

    @Test
    public void anAnswerWithoutDataAsksNothing() throws Exception {
        // The server answers the version check with success but no data: no crash, no update
        // dialog, and the accepted versions stay as they were.
        Routes routes = new Routes().reply("/focused/v1/config/privacy_agreement_version",
                "{\"code\":\"000000\"}");
        MainActivity main = home(routes);
        // Let the answer arrive and be handled on the main looper.
        int[] after = {0};
        Routes.runUntil(() -> routes.seen("/focused/v1/config/privacy_agreement_version") != null
                && ++after[0] > 100);

        assertNotNull("version checked", routes.seen("/focused/v1/config/privacy_agreement_version"));
        assertNull(shown(main, AppPrivacyAgreementUpdateDialog.class));
        assertFalse(main.isFinishing());
        assertEquals("1.0", SettingPrefHelper.getInstance().getAgreementVersionIflyjz());
        assertEquals("1.0", SettingPrefHelper.getInstance().getAgreementVersionAccount());
    }
}
