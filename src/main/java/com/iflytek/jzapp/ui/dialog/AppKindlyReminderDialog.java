/*
 * Shows a consent reminder that cannot be cancelled. Its first paragraph holds agreement titles
 * that can be tapped, and each one opens a page in WebViewActivity. bindView fills three text
 * views and uses setTextView to find the #-marked titles in a parallel string and give each one a
 * color span and a ClickableSpan. Both buttons dismiss the dialog and then tell the optional
 * OnButtonClick listener about a left or right click. getDialogSizeWithLocation sets the window to
 * five sixths of the screen width and uses the dim level from getDimAmount.
 */
package com.iflytek.jzapp.ui.dialog;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.base.lib_app.jzapp.http.UrlConstant;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.webview.WebViewActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 处理协议
 */
public class AppKindlyReminderDialog extends PtBaseDialog {
    /**
     * Read only when a button is tapped, so it can be set at any time before that; when it is
     * null, the buttons only dismiss.
     */
    private OnButtonClick onButtonClick;

    /**
     * markedSource is source with each link title wrapped in #...#. Every marked title must occur
     * verbatim in source, and only its first occurrence is styled and linked.
     */
    private CharSequence setTextView(String source, String markedSource, final TextView textView) {
        int start;//记录起始位置
        int end;//记录截取的长度，中间会被变颜色处理
        // Captures the text between two # signs, and a title cannot contain # or |. Each match
        // uses up both of its delimiters, so adjacent markers such as #A##B# give A and then B.
        Pattern p = Pattern.compile("#([^\\#|]+)#");
        SpannableString spannableString = new SpannableString(source);
        Matcher m = p.matcher(markedSource);
        // LinkMovementMethod is what sends taps to the ClickableSpans, and it is installed only if
        // at least one marker exists; reset rewinds the matcher so the loop sees that first match
        // again.
        if (m.find()) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            m.reset();
        }
        while (m.find()) {
            final String s = m.group(1);
            // A title that appears twice is linked only at its first occurrence. A title missing
            // from source gives -1, and setSpan rejects that range.
            start = source.indexOf(s);
            end = s.length();
            //控制颜色
            spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), start, start + end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //文字点击事件
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    String POLICY = s.replace("《", "").replace("》", "");
                    if (TextUtils.equals("星语录音笔隐私政策", POLICY)) {//隐私政策
                        WebViewActivity.actionLaunch(getContext(), UrlConstant.H5_PRIVACY_AGREEMENT_DETAILS, "星语录音笔隐私政策");
                    } else if (TextUtils.equals("星语录音笔用户协议", POLICY)) {//用户协议
                        WebViewActivity.actionLaunch(getContext(), UrlConstant.H5_USER_AGREEMENT, "星语录音笔用户协议");
                    } else if (TextUtils.equals("星语账号隐私政策", POLICY)) {//账号隐私政策
                        WebViewActivity.actionLaunch(getContext(), "http://account.example/pass/rules/priv.html", "星语账号隐私政策");
                    } else if (TextUtils.equals("星语账号用户协议", POLICY)) {//账号用户协议
                        WebViewActivity.actionLaunch(getContext(), "http://account.example/pass/rules/user.html", "星语账号用户协议");
                    } else if (TextUtils.equals("星语录音笔个人信息收集清单", POLICY)) {//个人信息收集清单
                        WebViewActivity.actionLaunch(getContext(), UrlConstant.H5_PERSON_INFO_COLLECTION_LIST, "星语录音笔个人信息收集清单");
                    } else if (TextUtils.equals("第三方信息共享清单", POLICY)) {//第三方信息共享清单
                        WebViewActivity.actionLaunch(getContext(), UrlConstant.H5_3RD_SHARED_LIST, "第三方委托处理与共享清单");
                    } else if (TextUtils.equals("儿童隐私保护政策", POLICY)) {//儿童隐私保护政策
                        WebViewActivity.actionLaunch(getContext(), UrlConstant.H5_CHILD_PRIVACY_POLICY, "儿童隐私保护政策");
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    //去除点击事件后的下划线
                    ds.setColor(Color.parseColor("#3AA5F0"));
                    ds.setUnderlineText(false);
                }
            }, start, start + end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    @Override
    public void bindView(View view) {
        TextView tv_content = view.findViewById(R.id.tv_content);
        TextView tv_content2 = view.findViewById(R.id.tv_content2);
        TextView tv_content3 = view.findViewById(R.id.tv_content3);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        // The two strings must have the same wording, because the second only adds # around each
        // title so that setTextView can find the title and locate it in the first.
        tv_content.setText(setTextView("我们非常重视您的个人信息和隐私保护。我们将通过《星语录音笔用户协议》《星语录音笔隐私政策》《第三方信息共享清单》帮助您了解我们处理您个人信息的详情，以及您所享有的权利。如果您未满14周岁，请在您监护人的陪同下阅读前述内容及《儿童隐私保护政策》，并征得监护人同意后使用我们的产品与/或服务。", "我们非常重视您的个人信息和隐私保护。我们将通过#《星语录音笔用户协议》##《星语录音笔隐私政策》##《第三方信息共享清单》#帮助您了解我们处理您个人信息的详情，以及您所享有的权利。如果您未满14周岁，请在您监护人的陪同下阅读前述内容及#《儿童隐私保护政策》#，并征得监护人同意后使用我们的产品与/或服务。", tv_content));
        // Color of the highlight shown behind a link while it is pressed.
        tv_content.setHighlightColor(getResources().getColor(R.color.white));
        tv_content2.setText("我们不会默认开启相关权限，当涉及重要或敏感的权限时，我们会在您使用到相应业务功能时，另行弹窗再次征得您的同意后开启；如您不同意开启权限，将不会影响其他非相关业务功能的正常使用。针对个人敏感信息，我们会单独弹窗征得您的同意后进行处理。");
        tv_content3.setText("如您有任何疑问，您可以发送邮件至dpo@support.example与我们联系。");
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, so the listener runs while the dialog is already
                // closing.
                dismiss();
                if (null != onButtonClick) {
                    onButtonClick.onLeftClick();
                }
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != onButtonClick) {
                    onButtonClick.onRightClick();
                }
            }
        });
        // The back key cannot dismiss the dialog, so the buttons are the way out.
        setCancelable(false);
    }

    @Override
    public void getDialogSizeWithLocation() {
        // Integer math multiplies first: a screen 1080 pixels wide gives 1080*5/6 = 900 pixels.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = getDimAmount();//弹窗背景昏暗程度
        layoutParams.width = screenWidth * 5 / 6;
        window.setAttributes(layoutParams);
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_app_kindly_reminder;
    }

    public interface OnButtonClick {
        void onLeftClick();

        void onRightClick();
    }

    public void setOnButtonClick(OnButtonClick onButtonClick) {
        this.onButtonClick = onButtonClick;
    }
}
