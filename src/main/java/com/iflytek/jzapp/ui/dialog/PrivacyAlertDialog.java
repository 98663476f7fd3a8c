/*
 * Shows a modal privacy-consent dialog whose body text contains tappable document names, each
 * opening a web page. Callers pass a Bundle through setArguments before the dialog is created.
 * onCreate sizes the window, then bindView finds the views, fills them through initData and wires
 * the two buttons. initData reads "type" and "url" from the bundle and builds the body with
 * setTextView, which turns marked words into spans. Either button dismisses the dialog and then
 * reports the choice to the optional OnButtonClick listener.
 */
package com.iflytek.jzapp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.base.lib_app.jzapp.http.UrlConstant;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.webview.WebViewActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrivacyAlertDialog extends Dialog {
    /**
     * Extra document name and its address, read from the bundle; a link whose text equals type
     * opens url.
     */
    private String type;
    private String url;
    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_cancel;
    private TextView tv_ok;
    private OnButtonClick onButtonClick;
    /**
     * Arguments from setArguments; only read when initData runs, so they must be set before the
     * dialog is first shown.
     */
    private Bundle bundle;

    /**
     * Uses the dialog's own custom_dialog2 theme instead of one chosen by the caller.
     */
    public PrivacyAlertDialog(@NonNull Context context) {
        super(context, R.style.custom_dialog2);
    }

    public PrivacyAlertDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public PrivacyAlertDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog can't be closed by back or outside taps, so the two buttons are the only way
        // out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(getLayoutRes());
        // Dims what is behind the dialog by half, centres it and stretches it to full width, with
        // height following the content.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.dimAmount = 0.5f;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        getWindow().setDimAmount(0.5f);
        // bindView already calls initData, and initData runs again here; each run rebuilds the
        // same texts and spans from the same bundle.
        bindView();
        initData();
    }

    private void initData() {
        // With no bundle, type stays null, and the string concatenation below inserts the text
        // "null" into the body.
        if (bundle != null) {
            type = bundle.getString("type");
            url = bundle.getString("url");
        }
        tv_title.setText(getContext().getString(R.string.login_privacy));
        tv_cancel.setText(getContext().getString(R.string.login_not_used));
        tv_ok.setText(R.string.login_agree_and_log_in);
        // Two texts are built around type: the plain body that is displayed, and a marked copy
        // whose #-wrapped words say which parts of the body become links.
        tv_content.setText(setTextView(getContext().getString(R.string.login_privacy_content1) + type + getContext().getString(R.string.login_privacy_content2), getContext().getString(R.string.login_privacy_content_target1) + type + getContext().getString(R.string.login_privacy_content_target2), tv_content));
        // Sets the colour painted behind a link while it is pressed.
        tv_content.setHighlightColor(getContext().getResources().getColor(R.color.white));
    }

    // Words wrapped in #...# in markedSource become clickable links inside source
    private CharSequence setTextView(String source, String markedSource, TextView tv_content) {
        // Captures each run of characters between two # signs, provided the run contains no # or |
        // character.
        Pattern pattern = Pattern.compile("#([^\\#|]+)#");
        SpannableString spannableString = new SpannableString(source);
        Matcher matcher = pattern.matcher(markedSource);
        // The link movement method is installed only when at least one marked word exists; reset
        // then rewinds the matcher so the loop below starts again from the first match.
        if (matcher.find()) {
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            matcher.reset();
        }
        while (matcher.find()) {
            String word = matcher.group(1);
            // Only the first occurrence in source is linked. The word must appear there,
            // since a start of -1 makes setSpan throw. Example: content1 "read 《A》 now" with word
            // "《A》" gives start 5 and end 8.
            int start = source.indexOf(word);
            int end = start + word.length();
            spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Tapping a linked word opens a WebViewActivity with the address and title that belong
            // to that word.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // The book-title brackets are removed so the word can be compared with the
                    // plain document names below.
                    String name = word.replace("《", "").replace("》", "");
                    if (TextUtils.equals("讯飞录音笔隐私政策", name)) {
                        String url = UrlConstant.H5_PRIVACY_AGREEMENT_DETAILS;
                        WebViewActivity.actionLaunch(getContext(), url, "讯飞录音笔隐私政策");
                    } else if (TextUtils.equals("讯飞录音笔用户协议", name)) {
                        String url = UrlConstant.H5_USER_AGREEMENT;
                        WebViewActivity.actionLaunch(getContext(), url, "讯飞录音笔用户协议");
                    } else if (TextUtils.equals("讯飞账号隐私政策", name)) {
                        String url = "http://account.example/pass/rules/priv.html";
                        WebViewActivity.actionLaunch(getContext(), url, "讯飞账号隐私政策");
                    } else if (TextUtils.equals("讯飞账号用户协议", name)) {
                        String url = "http://account.example/pass/rules/user.html";
                        WebViewActivity.actionLaunch(getContext(), url, "讯飞账号用户协议");
                    } else if (TextUtils.equals("讯飞录音笔个人信息收集清单", name)) {
                        String url = UrlConstant.H5_PERSON_INFO_COLLECTION_LIST;
                        WebViewActivity.actionLaunch(getContext(), url, "讯飞录音笔个人信息收集清单");
                    } else if (TextUtils.equals("第三方信息共享清单", name)) {
                        String url = UrlConstant.H5_3RD_SHARED_LIST;
                        WebViewActivity.actionLaunch(getContext(), url, "第三方委托处理与共享清单");
                    } else if (TextUtils.equals("儿童隐私保护政策", name)) {
                        String url = UrlConstant.H5_CHILD_PRIVACY_POLICY;
                        WebViewActivity.actionLaunch(getContext(), url, "儿童隐私保护政策");
                    } else if (TextUtils.equals(type, name)) {
                        WebViewActivity.actionLaunch(getContext(), url, type);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(Color.parseColor("#3AA5F0"));
                    ds.setUnderlineText(false);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public int getLayoutRes() {
        return R.layout.dialog_privacy_alert;
    }

    /**
     * Keeps the bundle for initData; "type" and "url" are the keys that are read.
     */
    public void setArguments(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Must run after setContentView, since each findViewById searches the layout that is already
     * set.
     */
    public void bindView() {
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_ok = findViewById(R.id.tv_ok);
        initData();
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button dismisses first and only then tells the listener, which may be null.
                dismiss();
                if (onButtonClick != null) {
                    onButtonClick.onLeftClick();
                }
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onButtonClick != null) {
                    onButtonClick.onRightClick();
                }
            }
        });
        setCancelable(false);
    }

    public void setOnButtonClick(OnButtonClick onButtonClick) {
        this.onButtonClick = onButtonClick;
    }

    /**
     * onLeftClick reports the cancel button and onRightClick reports the agree button.
     */
    public interface OnButtonClick{
        void onLeftClick();
        void onRightClick();
    }
}
