/*
 * Shows ShareSDK share flows and system share sheets for the recorder app. The public showShare
 * opens a ShareDialog. Its item callbacks either run the private showShare, which builds a
 * OnekeyShare from ShareData and rewrites email content as HTML, copy the link, or only report a
 * platform label back through OnPlatformListener. The installed-client checks gate the QQ and
 * WeChat items. The shareFile variants wrap a local path in a FileProvider URI and hand it to
 * other apps with read permission.
 */
package com.iflytek.jzapp.utils.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.iflytek.base.lib_app.BaseApplication;
import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.utils.MessageToast;
import com.iflytek.jzapp.R;
import com.mob.MobSDK;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * 使用sharesdk
 */
public class ShareSDKHelp {

    /**
     * Lazily created on the first getInstance call and kept for the process; the helper holds no
     * other state.
     */
    private static ShareSDKHelp instance;

    /**
     * Creates the instance on first use with no locking, so each caller after that gets the same
     * object.
     */
    public static ShareSDKHelp getInstance() {
        if (instance == null) {
            instance = new ShareSDKHelp();
        }
        return instance;
    }

    private ShareSDKHelp() {

    }

    /**
     * 检查qq是否安装
     */
    public static boolean isQQClientInstalled(Context context) {
        // Scans every installed package rather than querying one name; the match lowercases each
        // name in English locale, so case differences in the package name still count as
        // installed.
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.toLowerCase(Locale.ENGLISH).equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isWeiboInstalled(Context context) {
        // Same full-package scan as isQQClientInstalled, matched against the Weibo package name.
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.toLowerCase(Locale.ENGLISH).equals("com.sina.weibo")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isWeixinInstalled(Context context) {
        // Same full-package scan, matched against the WeChat package name; both the chat and
        // moments items use this check.
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.toLowerCase(Locale.ENGLISH).equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Maps a failed share to a not-installed toast for QQ, WeChat and Email only; any other
     * platform shows nothing, and action and throwable are not read.
     */
    public static void onError(Platform platform, int action, Throwable throwable) {
        if (platform.getName().equals(QQ.NAME)) {
            MessageToast.showToast("尚未安装QQ客户端");
        } else if (platform.getName().equals(Wechat.NAME)) {
            MessageToast.showToast("尚未安装微信客户端");
        } else if (platform.getName().equals(Email.NAME)) {
            MessageToast.showToast("尚未安装邮箱客户端");
        }
    }

    /**
     * Builds one OnekeyShare from shareData and opens it on the MobSDK context. A null platform
     * leaves the choice to the OnekeyShare UI, and scene only feeds the email signature.
     */
    private void showShare(String platform, ShareData shareData, PlatformActionListener listener, String scene) {
        cn.sharesdk.onekeyshare.OnekeyShare oks = new cn.sharesdk.onekeyshare.OnekeyShare();

        if (platform != null) {
            oks.setPlatform(platform);
        }
        oks.setTitle(shareData.getTitle());
        // An empty titleUrl falls back to the share url, so a title link still exists. If both are
        // empty the title link gets the empty url, while setUrl below gets the default.
        if (!TextUtils.isEmpty(shareData.getTitleUrl())) {
            oks.setTitleUrl(shareData.getTitleUrl());// 标题的超链接
        } else {
            oks.setTitleUrl(shareData.getUrl());// 标题的超链接
        }

        // Empty text is sent as "" rather than passed through.
        if (!TextUtils.isEmpty(shareData.getText())) {
            oks.setText(shareData.getText());
        } else {
            oks.setText("");
        }

        // Without an image URL the app launcher icon is decoded and sent as raw image data.
        if (!TextUtils.isEmpty(shareData.getImageUrl())) {
            oks.setImageUrl(shareData.getImageUrl());
        } else {
            oks.setImageData(BitmapFactory.decodeResource(BaseApplication.getContext().getResources(), R.mipmap.ic_launcher));
        }

        // A missing url is replaced by a fixed default address, so the share always carries a
        // link.
        if (!TextUtils.isEmpty(shareData.getUrl())) {
            oks.setUrl(shareData.getUrl());
        } else {
            oks.setUrl("http://sharesdk.cn");
        }
        // The caller's listener receives the completion, error and cancel results from ShareSDK.
        oks.setCallback(listener);
        // 邮箱分享时改用 HTML 正文
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // Runs per platform just before sending; only Email has its params replaced, and
                // every other platform keeps the values set above.
                if (Email.NAME.equals(platform.getName())) {
                    paramsToShare.setTitle("【声迹录音笔-文件分享】" + shareData.getTitle());
                    paramsToShare.setTitleUrl(shareData.getUrl());
                    // The HTML body takes five format slots in order: masked phone number, file
                    // title, share url, a signature naming the model for this scene, and an empty
                    // trailing paragraph.
                    paramsToShare.setText(String.format("<html><body><p>您好:</p><p>声迹录音笔用户%s向您分享文件「%s」，请查收。</p><p>打开下方链接可查看文件，链接7天内有效</p><p>%s</p><br></br><p>%s</p><p>%s</p></body></html>",
                            JZHelp.getInstance().getPhoneNumWithXXXX(),
                            shareData.getTitle(),
                            shareData.getUrl(),
                            "--来自声迹" + JZHelp.getInstance().getModel(scene) + "的分享",
                            ""));
                    paramsToShare.setUrl(shareData.getUrl());
                    // Email always uses the launcher icon, even when shareData has an image URL.
                    paramsToShare.setImageData(BitmapFactory.decodeResource(BaseApplication.getContext().getResources(), R.mipmap.ic_launcher));
                }
            }
        });
        oks.show(MobSDK.getContext());
    }

    /**
     * Shares fixed sample title, text, image and link with no caller data or callback.
     */
    @Deprecated
    public void share() {
        cn.sharesdk.onekeyshare.OnekeyShare oks = new cn.sharesdk.onekeyshare.OnekeyShare();
        oks.setTitle("声迹录音笔");
        oks.setTitleUrl("http://sharesdk.cn");
        oks.setText("我是分享文本");
        oks.setImageUrl("https://hmls.hfbank.com.cn/hfapp-api/9.png");
        oks.setUrl("http://sharesdk.cn");

        // 启动分享GUI
        oks.show(MobSDK.getContext());
    }

    /**
     * Offers any file type through the system chooser; the authority must match the FileProvider
     * declared for the app, or getUriForFile throws.
     */
    public void shareFile(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        Uri uri = FileProvider.getUriForFile(context, "com.iflytek.jzapp.fileProvider", new File(filePath));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("*/*");

        // Each activity that resolves the chooser intent is granted read and write on the URI
        // before the chooser starts.
        Intent chooser = Intent.createChooser(intent, "分享文件");
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY);
        for (
                ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // The context must be able to start activities directly, as no NEW_TASK flag is added
        // here.
        context.startActivity(chooser);
    }

    /**
     * Targets one fixed share package directly instead of showing a chooser.
     */
    public void shareFileHMS(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*");
        intent.setPackage("com.huawei.android.instantshare");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PackageManager pm = context.getApplicationContext().getPackageManager();
        // Returns silently, with no toast or callback, when that package has no matching activity.
        List<ResolveInfo> activityInfo = pm.queryIntentActivities(intent, 0);
        if (activityInfo.size() == 0) {
            return;
        }

        // The URI is built only after the target is known to exist; FLAG_GRANT_READ_URI_PERMISSION
        // passes read access through the intent itself.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.iflytek.jzapp.fileProvider", new File(filePath)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Started from the application context, which is why NEW_TASK is set above.
        context.getApplicationContext().startActivity(intent);
    }

    /**
     * Same flow as shareFile, but the video MIME type limits the chooser to apps that accept
     * video.
     */
    public void shareFileVideo(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        Uri uri = FileProvider.getUriForFile(context, "com.iflytek.jzapp.fileProvider", new File(filePath));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("video/*");

        Intent chooser = Intent.createChooser(intent, "分享文件");
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY);
        for (
                ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        context.startActivity(chooser);
    }

    /**
     * Same flow as shareFile with an image MIME type.
     */
    public void shareImage(Context context, String filePath) {
        //设置分享图片
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        Uri uri = FileProvider.getUriForFile(context, "com.iflytek.jzapp.fileProvider", new File(filePath));
        intent.putExtra(Intent.EXTRA_STREAM, uri);

        Intent chooser = Intent.createChooser(intent, "分享文件");
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        context.startActivity(chooser);
    }

    /**
     * 文件分享
     */
    public void showShare(FragmentManager fragmentManager, String tag, ShareData shareData, boolean showMp3, String scene, PlatformActionListener listener, OnPlatformListener onPlatformListener) {
        // A new dialog is built on every call; the scene, title and showMp3 flag come from
        // shareData and the argument, and decide which items it shows.
        ShareDialog shareDialog = new ShareDialog();
        shareDialog.setShareData(shareData.getScene(), shareData.getShareDialogTitle(), showMp3);
        shareDialog.setItemCLick(new ShareDialog.ItemClickListener() {
            @Override
            public void QQ() {
                //腾讯qq
                if (isQQClientInstalled(BaseApplication.getContext())) {
                    // The share UI opens before onPlatform is reported. When the client is
                    // missing, only a toast shows and onPlatform is not called.
                    showShare(QQ.NAME, shareData, listener, scene);
                    onPlatformListener.onPlatform("QQ");
                } else {
                    MessageToast.showToast("尚未安装QQ客户端");
                }
            }

            @Override
            public void WX() {
                //微信
                if (isWeixinInstalled(BaseApplication.getContext())) {
                    showShare(Wechat.NAME, shareData, listener, scene);
                    onPlatformListener.onPlatform("Wechat");
                } else {
                    MessageToast.showToast("尚未安装微信客户端");
                }
            }

            @Override
            public void FRIEND() {
                //朋友圈
                if (isWeixinInstalled(BaseApplication.getContext())) {
                    showShare(WechatMoments.NAME, shareData, listener, scene);
                    onPlatformListener.onPlatform("Friend");
                } else {
                    MessageToast.showToast("尚未安装微信客户端");
                }
            }

            @Override
            public void EMAIL() {
                //邮箱
                showShare(Email.NAME, shareData, listener, scene);
                // Email has no install check, so it always opens the share and reports; a missing
                // mail client surfaces later through the listener.
                onPlatformListener.onPlatform("Email");
            }

            @Override
            public void COPY() {
                //复制
                ClipboardManager cmb = (ClipboardManager) BaseApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies only the share url, not the title or text, under the clip label "simple
                // text".
                cmb.setPrimaryClip(ClipData.newPlainText("simple text", shareData.getUrl()));
                MessageToast.showToast("已复制到剪切板");
                onPlatformListener.onPlatform("Copy");
            }

            @Override
            public void PDF() {
                // The export items do no work here and only pass a label to onPlatformListener,
                // which must therefore be non-null; the caller does the export.
                onPlatformListener.onPlatform("PDF");
            }

            @Override
            public void TXT() {
                onPlatformListener.onPlatform("TXT");
            }

            @Override
            public void WORD() {
                onPlatformListener.onPlatform("Word");
            }

            @Override
            public void EXCEL() {
                onPlatformListener.onPlatform("EXCEL");
            }

            @Override
            public void MP3() {
                onPlatformListener.onPlatform("MP3");
            }

            @Override
            public void PIC() {
                onPlatformListener.onPlatform("PIC");
            }

            @Override
            public void VIDEO() {
                onPlatformListener.onPlatform("VIDEO");
            }
        });
        // The dialog is added under tag, so the FragmentManager must allow a transaction at this
        // point.
        shareDialog.show(fragmentManager, tag);
    }

    /**
     * Receives the label of the dialog item the user picked: QQ, Wechat, Friend, Email, Copy, PDF,
     * TXT, Word, EXCEL, MP3, PIC or VIDEO.
     */
    public interface OnPlatformListener {
        void onPlatform(String content);
    }

    /**
     * Older entry point with no MP3 item, an empty scene and no label callback.
     */
    @Deprecated
    public void showShare(FragmentManager fragmentManager, String tag, ShareData shareData, PlatformActionListener listener) {
        ShareDialog shareDialog = new ShareDialog();
        shareDialog.setShareData(shareData.getScene(), shareData.getShareDialogTitle(), false);
        shareDialog.setItemCLick(new ShareDialog.ItemClickListener() {
            @Override
            public void QQ() {
                //腾讯qq
                if (isQQClientInstalled(BaseApplication.getContext())) {
                    // The empty scene reaches the email signature if Email is chosen.
                    showShare(QQ.NAME, shareData, listener, "");
                } else {
                    MessageToast.showToast("尚未安装QQ客户端");
                }

            }

            @Override
            public void WX() {
                //微信
                if (isWeixinInstalled(BaseApplication.getContext())) {
                    showShare(Wechat.NAME, shareData, listener, "");
                } else {
                    MessageToast.showToast("尚未安装微信客户端");
                }
            }

            // Moments and all export items are empty here, so tapping them does nothing.
            @Override
            public void FRIEND() {
                //朋友圈

            }

            @Override
            public void EMAIL() {
                //邮箱
                showShare(Email.NAME, shareData, listener, "");
            }

            @Override
            public void COPY() {
                //复制
                ClipboardManager cmb = (ClipboardManager) BaseApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("simple text", shareData.getUrl()));
                MessageToast.showToast("已复制到剪切板");
            }

            @Override
            public void PDF() {

            }

            @Override
            public void TXT() {
            }

            @Override
            public void WORD() {
            }

            @Override
            public void EXCEL() {
            }

            @Override
            public void MP3() {
            }

            @Override
            public void PIC() {
            }

            @Override
            public void VIDEO() {
            }
        });
        shareDialog.show(fragmentManager, tag);
    }
}
