/*
 * Shows a BaseTipDialog with a text in a bare FragmentActivity, then recreates the activity the
 * way a rotation does. It finds the restored dialog by its fragment tag and checks that the text
 * survived.
 */
package com.iflytek.jzapp.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.iflytek.jzapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The one-button tip the recorder screen shows. */
@RunWith(RobolectricTestRunner.class)
public class BaseTipDialogTest {

    @Test
    public void theTipKeepsItsTextWhenThePhoneIsTurned() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        new BaseTipDialog("录音笔正在录音").show(screen.get().getSupportFragmentManager());
        // Idling the main looper commits the pending show transaction before the recreate;
        // otherwise there would be no fragment to restore.
        shadowOf(Looper.getMainLooper()).idle();

        // the phone is turned: the system builds the screen and its dialog again from saved state
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment manager rebuilds the dialog itself rather than through the text
        // constructor, so the text shown here can only come from saved arguments or state.
        BaseTipDialog tip = (BaseTipDialog) screen.get().getSupportFragmentManager().findFragmentByTag("base_bottom_dialog");
        assertEquals("录音笔正在录音", ((TextView) tip.getView().findViewById(R.id.content)).getText().toString());
    }
}
