/*
 * Shows a dialog announcing updated privacy terms, with one paragraph whose document titles become
 * tappable links, two fixed paragraphs and two buttons. bindView finds the views, fills the text
 * through initData and setTextView, and wires both buttons to dismiss and then report to the
 * optional OnButtonClick callback. setOnButtonClick can be called any time before a button is
 * pressed, because the listeners read the field only when clicked.
 */
package com.iflytek.jzapp.ui.dialog;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.base.lib_app.jzapp.http.UrlConstant;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.webview.WebViewActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppPrivacyAgreementUpdateDialog extends PtBaseDialog {
    private TextView tv_content;
    private TextView tv_content1;
    private TextView tv_content2;

    /**
     * Optional; when it is null both buttons only dismiss.
     */
    private OnButtonClick onButtonClick;

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public boolean getCancelOutside() {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_app_privacy_agreement_update;
    }

    @Override
    public void bindView(View v) {
        tv_content = v.findViewById(R.id.tv_content);
        tv_content1 = v.findViewById(R.id.tv_content1);
        tv_content2 = v.findViewById(R.id.tv_content2);

        TextView cancelView = v.findViewById(R.id.tv_cancel);
        TextView okView = v.findViewById(R.id.tv_ok);
        // initData uses the three content views found above, so it must run after they are looked
        // up.
        initData();
        cancelView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dismissal comes first, so the callback runs while the dialog is already closing.
                dismiss();
                if (onButtonClick != null) {
                    onButtonClick.onLeftClick();
                }
            }
        });

        okView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                if (onButtonClick != null) {
                    onButtonClick.onRightClick();
                }
            }
        });

        // Together with getCancelOutside returning false, this leaves the two buttons as the only
        // way to close the dialog: neither outside taps nor the back key dismiss it.
        setCancelable(false);
    }

    public void setOnButtonClick(OnButtonClick onButtonClick) {
        this.onButtonClick = onButtonClick;
    }

    private void initData() {
        // The first argument is the text that is displayed; the second is the same text with each
        // linked title wrapped in # marks, and setTextView uses it only to find those titles.
        tv_content.setText(setTextView("我们非常重视您的个人信息和隐私保护。我们将通过《讯飞录音笔用户协议》《讯飞录音笔隐私政策》《第三方信息共享清单》帮助您了解我们处理您个人信息的详情，以及您所享有的权利。如果您未满 14 周岁，请在您监护人的陪同下阅读前述内容及《儿童隐私保护政策》，并征得监护人同意后使用我们的产品与/或服务。", "我们非常重视您的个人信息和隐私保护。我们将通过#《讯飞录音笔用户协议》##《讯飞录音笔隐私政策》##《第三方信息共享清单》#帮助您了解我们处理您个人信息的详情，以及您所享有的权利。如果您未满 14 周岁，请在您监护人的陪同下阅读前述内容及#《儿童隐私保护政策》#，并征得监护人同意后使用我们的产品与/或服务。", tv_content));
        //设置文字点击（和选中）后的高亮背景色
        tv_content.setHighlightColor(getResources().getColor(R.color.white));

        tv_content1.setText("我们不会默认开启相关权限，当涉及重要或敏感的权限时，我们会在您使用到相应业务功能时，另行弹窗再次征得您的同意后开启；如您不同意开启权限，将不会影响其他非相关业务功能的正常使用。针对个人敏感信息，我们会单独弹窗征得您的同意后进行处理。");
        tv_content1.setVisibility(View.VISIBLE);

        tv_content2.setText("如您有任何疑问 ，您可以发送邮件至privacy@company.example与我们联系。");
    }

    private CharSequence setTextView(String strs, String matchStr, TextView textView) {
        // Captures each run between two # marks that contains no # or | character; in x#《A》##《B》#y
        // the first match consumes #《A》#, so the next one starts at the second pair's own opening
        // # and yields 《B》.
        Pattern p = Pattern.compile("#([^\\#|]+)#");
        SpannableString spannableString = new SpannableString(strs);
        Matcher m = p.matcher(matchStr);
        // A probe find decides whether any link exists before installing LinkMovementMethod, which
        // clickable spans need in order to receive taps; reset rewinds the matcher, otherwise the
        // loop would start after the first title and leave it unlinked.
        if (m.find()) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            m.reset();
        }
        while (m.find()) {
            String hot = m.group(1);
            // The title is located in the unmarked text with indexOf, so only its first occurrence
            // gets styled, and each marked title must appear verbatim in strs for the index to be
            // valid.
            int index = strs.indexOf(hot);
            //设置高亮颜色
            spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), index, index + hot.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置点击响应
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    // The book-title marks are stripped so the name can be compared with the known
                    // titles; a name that matches none of the branches makes the tap do nothing.
                    String name = hot.replace("《", "").replace("》", "");
                    if (TextUtils.equals("讯飞录音笔隐私政策", name)) {
                        String url = UrlConstant.H5_PRIVACY_AGREEMENT_DETAILS;
                        WebViewActivity.actionLaunch(getContext(), url, "讯飞录音笔隐私政策");
                    } else if (TextUtils.equals("讯飞录音笔用户协议", name)) {
                        String url = UrlConstant.H5_USER_AGREEMENT;
                        WebViewActivity.actionLaunch(getContext(), url, "讯飞录音笔用户协议");
                    } else if (TextUtils.equals("讯飞账号隐私政策", name)) {
                        WebViewActivity.actionLaunch(getContext(), "http://account.company.example/pass/rules/priv.html", "讯飞账号隐私政策");
                    } else if (TextUtils.equals("讯飞账号用户协议", name)) {
                        WebViewActivity.actionLaunch(getContext(), "http://account.company.example/pass/rules/user.html", "讯飞账号用户协议");
                    } else if (TextUtils.equals("讯飞录音笔个人信息收集清单", name)) {
                        String url = UrlConstant.H5_PERSON_INFO_COLLECTION_LIST;
                        WebViewActivity.actionLaunch(getContext(), url, "讯飞录音笔个人信息收集清单");
                    } else if (TextUtils.equals("第三方信息共享清单", name)) {
                        String url = UrlConstant.H5_3RD_SHARED_LIST;
                        // The page title passed here differs from the link text.
                        WebViewActivity.actionLaunch(getContext(), url, "第三方委托处理与共享清单");
                    } else if (TextUtils.equals("儿童隐私保护政策", name)) {
                        String url = UrlConstant.H5_CHILD_PRIVACY_POLICY;
                        WebViewActivity.actionLaunch(getContext(), url, "儿童隐私保护政策");
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    //设置链接文字颜色，去掉下划线
                    ds.setColor(Color.parseColor("#3AA5F0"));
                    ds.setUnderlineText(false);
                }
            }, index, index + hot.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Spans cover only the titles marked in matchStr; with no # pairs the text comes back
        // unstyled and the movement method is left unchanged.
        return spannableString;
    }

    /**
     * onLeftClick is fired by tv_cancel and onRightClick by tv_ok, each after the dialog is
     * dismissed.
     */
    public interface OnButtonClick {
        void onLeftClick();

        void onRightClick();
    }
}
