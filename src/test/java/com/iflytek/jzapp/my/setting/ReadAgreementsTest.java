/*
 * Opens the about page and clicks each agreement row, checking that it starts WebViewActivity with
 * the expected UrlConstant address in its web extra and that the record row asks for a close
 * button. With the network marked as validated, the user agreement page is built and must show its
 * title and load its address in a visible web view. A consent dialog built with a type and a url
 * must then render exactly one link over the bracketed type. That link opens the url under that
 * title, and OK reports agreement through onRightClick and closes the dialog.
 */
package com.iflytek.jzapp.my.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.iflytek.base.lib_app.jzapp.http.UrlConstant;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.dialog.PrivacyAlertDialog;
import com.iflytek.jzapp.ui.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reading the agreements: the about page opens each agreement page of UrlConstant in the web
 * page screen under its title (the ICP record with a close button); the carrier login's consent
 * dialog links the carrier's terms and reports the user's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadAgreementsTest {

    /**
     * Clicks the row, asserts a WebViewActivity was started and returns its intent; each call
     * takes one started intent, so rows are checked one at a time.
     */
    private static Intent opened(AboutJZappActivity about, int item) {
        about.findViewById(item).performClick();
        Intent page = shadowOf(about).getNextStartedActivity();
        assertNotNull(page);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        return page;
    }

    @Test
    public void aboutPageAndConsentDialogOpenTheAgreementPages() {
        AboutJZappActivity about = Robolectric.buildActivity(AboutJZappActivity.class).setup().get();
        assertEquals(UrlConstant.H5_PRIVACY_AGREEMENT_BRIEF, opened(about, R.id.pick_privacy_policy_summary).getStringExtra("web"));
        assertEquals(UrlConstant.H5_3RD_SHARED_LIST, opened(about, R.id.pick_third_handle_share_list).getStringExtra("web"));
        assertEquals(UrlConstant.H5_PERSON_INFO_COLLECTION_LIST, opened(about, R.id.pick_user_info_collect_list).getStringExtra("web"));
        assertEquals(UrlConstant.H5_PRIVACY_AGREEMENT_DETAILS, opened(about, R.id.tv_user_secrit).getStringExtra("web"));
        Intent record = opened(about, R.id.tv_record_num);
        // The record row must ask for the close button; an absent extra reads as false and fails.
        assertTrue(record.getBooleanExtra("showClose", false));

        // The host's network counts as online (validated), as on a phone with internet.
        ConnectivityManager connectivity = about.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The active network gets VALIDATED capabilities so the page treats the device as online,
        // and the web view is expected to be visible.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        Intent agreement = opened(about, R.id.tv_service);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, agreement).setup().get();
        // The toolbar shows the title the about page put in the intent.
        assertEquals(agreement.getStringExtra("title"), ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        WebView web = page.findViewById(R.id.dwebview);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(UrlConstant.H5_USER_AGREEMENT, shadowOf(web).getLastLoadedUrl());

        // The carrier login asks with this dialog; its terms link opens the carrier's page.
        PrivacyAlertDialog dialog = new PrivacyAlertDialog(about);
        Bundle args = new Bundle();
        // The type serves both as the link text, wrapped in 《》, and as the title the terms page
        // opens with.
        args.putString("type", "运营商认证服务条款");
        args.putString("url", UrlConstant.H5_CMCC_LOGIN_YD);
        dialog.setArguments(args);
        AtomicBoolean agreed = new AtomicBoolean();
        dialog.setOnButtonClick(new PrivacyAlertDialog.OnButtonClick() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                agreed.set(true);
            }
        });
        dialog.show();
        TextView content = dialog.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // There must be exactly one clickable span, covering only the bracketed type.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals("《运营商认证服务条款》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        // The span is clicked as the text view would click it; the terms page is started from the
        // about activity, which hosts the dialog.
        links[0].onClick(content);
        Intent terms = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals(UrlConstant.H5_CMCC_LOGIN_YD, terms.getStringExtra("web"));
        assertEquals("运营商认证服务条款", terms.getStringExtra("title"));

        // OK reports through onRightClick and dismisses the dialog; onLeftClick stays empty
        // because it is not exercised.
        dialog.findViewById(R.id.tv_ok).performClick();
        assertTrue(agreed.get());
        assertFalse(dialog.isShowing());
    }
}
