/*
 * Shows a dialog that cannot be cancelled and asks the user to accept the agreements before
 * registering or logging in, with the titles in its middle paragraph linked to web pages. bindView
 * stores the three text views in fields, fills them through initData, and wires the cancel and
 * confirm buttons. Both buttons dismiss the dialog and then notify the optional OnButtonClick
 * listener. setTextView finds the #-marked titles in a parallel string and locates them in the
 * plain text. It then gives each one a color span and a ClickableSpan that opens the matching page
 * in WebViewActivity.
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
public class AppPrivacyAgreementDialog extends PtBaseDialog {
    /**
     * Read at tap time; when it is null, the buttons only dismiss the dialog.
     */
    private OnButtonClick onButtonClick;
    /**
     * Assigned in bindView and read by initData, so these fields are null until bindView has
     * looked them up.
     */
    private TextView tv_content, tv_content1, tv_content2;

    private void initData() {
        tv_content.setText("为保障您的使用安全，本产品与服务需要您提供相关的个人信息以进行注册与登录，在登录后才能使用基本的功能服务。");
        // Three adjacent titles marked #A##B##C# become three separate links; the plain string
        // must match the marked one without the # signs.
        tv_content1.setText(setTextView("您可阅读《星语录音笔用户协议》《星语录音笔隐私政策》《第三方信息共享清单》以了解我们处理您个人信息的详情。", "您可阅读#《星语录音笔用户协议》##《星语录音笔隐私政策》##《第三方信息共享清单》#以了解我们处理您个人信息的详情。", tv_content1));
        tv_content1.setHighlightColor(getResources().getColor(R.color.white));
        tv_content2.setText("如您同意，请点击“同意”，并开始接受我们的产品与服务；如您不同意，您将无法继续使用我们的产品与服务。");
    }

    /**
     * Same rules as the reminder dialog: markedSource is source with titles wrapped in #...#, each
     * title must occur in source, and only its first occurrence gets spans.
     */
    private CharSequence setTextView(String source, String markedSource, final TextView textView) {
        // Captures the text between two # signs, so titles cannot contain # or |.
        Pattern p = Pattern.compile("#([^\\#|]+)#");
        SpannableString spannableString = new SpannableString(source);
        int start;//记录起始位置
        int end;//记录截取的长度，中间会被变颜色处理
        Matcher m = p.matcher(markedSource);
        // Installs the movement method that sends taps to ClickableSpans only if a marker exists,
        // then rewinds so the loop sees the first match again.
        if (m.find()) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            m.reset();
        }
        while (m.find()) {
            final String s = m.group(1);
            // With the text from initData, the first title starts at index 4 and is 11 characters
            // long, so both spans cover 4 to 15. Only the first occurrence of a title is found.
            start = source.indexOf(s);
            end = s.length();
            //控制颜色
            spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), start, start + end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //文字点击事件
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // The bare title without brackets picks the page, and a title with no branch
                    // does nothing when tapped.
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
        tv_content = view.findViewById(R.id.tv_content);
        tv_content1 = view.findViewById(R.id.tv_content1);
        tv_content2 = view.findViewById(R.id.tv_content2);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        // Must come after the three lookups above, because initData writes to those fields.
        initData();
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != onButtonClick) {
                    onButtonClick.onLeftClick();
                }
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then reports the confirm tap as a right click.
                dismiss();
                if (null != onButtonClick) {
                    onButtonClick.onRightClick();
                }
            }
        });
        // The back key cannot close the dialog, so the user has to choose a button.
        setCancelable(false);
    }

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
        return R.layout.dialog_app_privacy_agreement;
    }

    public interface OnButtonClick {
        void onLeftClick();

        void onRightClick();
    }

    public void setOnButtonClick(OnButtonClick onButtonClick) {
        this.onButtonClick = onButtonClick;
    }
}
