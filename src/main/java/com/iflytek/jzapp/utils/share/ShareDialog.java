/*
 * Shows a bottom-sheet share dialog and reports the user's choice to a listener supplied by the
 * caller. The caller stores a scene code and a flag through setShareData before showing the
 * dialog. onViewCreated reads them back from the fragment arguments to decide which format entries
 * and separator lines are visible. Every click goes through onClick, which checks connectivity for
 * the WX, FRIEND and QQ targets, calls the matching listener method and usually dismisses. show
 * falls back to showAllowingStateLoss when the normal show throws.
 */
package com.iflytek.jzapp.utils.share;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.iflytek.base.lib_app.jzapp.utils.MessageToast;
import com.iflytek.base.lib_app.utils.system.NetWorkUtils;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.databinding.ShareDialogBinding;

import java.lang.reflect.Field;

public class ShareDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * Set in onCreateView. Only its root is returned; onViewCreated looks up the individual views
     * by id instead.
     */
    private ShareDialogBinding mBinding;
    /**
     * May be null, in which case clicks still close the dialog (except the link entry) but notify
     * no one.
     */
    private ItemClickListener itemClickListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why the bottom-sheet theme is
        // applied in onCreate rather than later.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes false for attaching because the dialog fragment attaches the returned root
        // itself.
        mBinding = ShareDialogBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView wx = view.findViewById(R.id.tv_share_wx);
        TextView qq = view.findViewById(R.id.tv_share_qq);
        TextView email = view.findViewById(R.id.tv_share_email);
        TextView link = view.findViewById(R.id.tv_share_link);
        TextView dismiss = view.findViewById(R.id.tv_dismiss);

        // Every format entry starts hidden, and only the scene branch below makes some visible, so
        // an unknown or missing scene shows none of them.
        TextView word = view.findViewById(R.id.tv_share_word);
        word.setVisibility(View.GONE);
        TextView pdf = view.findViewById(R.id.tv_share_pdf);
        pdf.setVisibility(View.GONE);
        TextView excel = view.findViewById(R.id.tv_share_excel);
        excel.setVisibility(View.GONE);
        TextView mp3 = view.findViewById(R.id.tv_share_mp3);
        mp3.setVisibility(View.GONE);
        TextView mp4 = view.findViewById(R.id.tv_share_mp4);
        mp4.setVisibility(View.GONE);
        TextView pic = view.findViewById(R.id.tv_share_pic);
        pic.setVisibility(View.GONE);
        TextView txt = view.findViewById(R.id.tv_share_txt);
        txt.setVisibility(View.GONE);

        // Separator lines are hidden by default and shown only alongside their format entries in
        // the scene branch.
        TextView line_word = view.findViewById(R.id.tv_line_word);
        line_word.setVisibility(View.GONE);
        TextView line_pdf = view.findViewById(R.id.tv_line_pdf);
        line_pdf.setVisibility(View.GONE);
        TextView line_excel = view.findViewById(R.id.tv_line_excel);
        line_excel.setVisibility(View.GONE);
        TextView line_mp3 = view.findViewById(R.id.tv_line_mp3);
        line_mp3.setVisibility(View.GONE);
        TextView line_mp4 = view.findViewById(R.id.tv_line_mp4);
        line_mp4.setVisibility(View.GONE);
        TextView line_pic = view.findViewById(R.id.tv_line_pic);
        line_pic.setVisibility(View.GONE);
        TextView friend = view.findViewById(R.id.tv_share_friend);

        // Arguments exist only if setShareData was called. Without them, scene stays empty and
        // isEmpty stays false, so no format entries appear. A missing "scene" key yields null,
        // which also matches none of the codes below.
        Bundle argument = getArguments();
        String scene = "";
        boolean isEmpty = false;
        if (argument != null) {
            scene = argument.getString("scene");
            argument.getString("title");
            isEmpty = argument.getBoolean("isEmpty");
        }

        // Scene "0" shows word, pdf, mp3, pic and txt, but only the first four get separator
        // lines.
        if (TextUtils.equals(scene, "0")) {//word、pdf、图片、txt、音频
            word.setVisibility(View.VISIBLE);
            pdf.setVisibility(View.VISIBLE);
            mp3.setVisibility(View.VISIBLE);
            pic.setVisibility(View.VISIBLE);
            txt.setVisibility(View.VISIBLE);

            line_word.setVisibility(View.VISIBLE);
            line_pdf.setVisibility(View.VISIBLE);
            line_mp3.setVisibility(View.VISIBLE);
            line_pic.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(scene, "1")) {//word pdf txt
            word.setVisibility(View.VISIBLE);
            pdf.setVisibility(View.VISIBLE);
            txt.setVisibility(View.VISIBLE);

            line_word.setVisibility(View.VISIBLE);
            line_pdf.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(scene, "2")) {//pic
            pic.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(scene, "3")) {//mp4
            mp4.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(scene, "4")) {//excel
            excel.setVisibility(View.VISIBLE);
        }

        // Runs after the scene branch so it overrides it. For example, scene "0" with isEmpty true
        // hides word and pdf again, leaving mp3, pic and txt with only the mp3 and pic lines.
        if (isEmpty) {
            word.setVisibility(View.GONE);
            pdf.setVisibility(View.GONE);

            line_word.setVisibility(View.GONE);
            line_pdf.setVisibility(View.GONE);
        }

        wx.setOnClickListener(this);
        qq.setOnClickListener(this);
        email.setOnClickListener(this);
        link.setOnClickListener(this);
        dismiss.setOnClickListener(this);

        // Listeners are attached to hidden entries too, but a GONE view receives no clicks, so
        // only visible entries reach onClick.
        word.setOnClickListener(this);
        pdf.setOnClickListener(this);
        mp3.setOnClickListener(this);
        pic.setOnClickListener(this);
        txt.setOnClickListener(this);
        friend.setOnClickListener(this);
        excel.setOnClickListener(this);
        mp4.setOnClickListener(this);
    }

    /**
     * Stores the values as fragment arguments, which are kept across recreation. onViewCreated
     * reads them, so this must be called before the view is created for the visible options to
     * reflect it.
     */
    public void setShareData(String scene, String title, boolean isEmpty) {
        Bundle argument = new Bundle();
        argument.putString("title", title);
        argument.putBoolean("isEmpty", isEmpty);
        argument.putString("scene", scene);
        setArguments(argument);
    }

    /**
     * Delegates unchanged to the transaction variant, which has no fallback like the
     * FragmentManager variant below.
     */
    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        return super.show(transaction, tag);
    }

    /**
     * Adds the dialog with commitAllowingStateLoss, so it can be shown even after the host's state
     * has been saved. Before committing, it reflectively sets DialogFragment's private mDismissed
     * to false and mShownByMe to true. If either field cannot be found or written, the error is
     * printed and the commit still happens.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        try {
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        try {
            Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // commitAllowingStateLoss only schedules the transaction, so the dialog appears once the
        // manager runs its pending transactions.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * A normal commit throws if the host's state is already saved; any exception here is caught
     * and the show is retried through showAllowingStateLoss.
     */
    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            showAllowingStateLoss(manager, tag);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // WX, FRIEND and QQ require NetWorkUtils.isNetWorking(). When offline they only show a
            // toast and keep the dialog open, so the user can retry after reconnecting.
            case R.id.tv_share_wx:
                if (NetWorkUtils.isNetWorking()) {
                    if (itemClickListener != null) {
                        itemClickListener.WX();
                    }
                    dismiss();
                } else {
                    // The toast text tells the user the network connection failed and asks them to
                    // check it and retry.
                    MessageToast.showToast("网络连接异常，请检查网络后重试");
                }
                break;
            case R.id.tv_share_friend:
                if (NetWorkUtils.isNetWorking()) {
                    if (itemClickListener != null) {
                        itemClickListener.FRIEND();
                    }
                    dismiss();
                } else {
                    MessageToast.showToast("网络连接异常，请检查网络后重试");
                }
                break;
            case R.id.tv_share_qq:
                if (NetWorkUtils.isNetWorking()) {
                    if (itemClickListener != null) {
                        itemClickListener.QQ();
                    }
                    dismiss();
                } else {
                    MessageToast.showToast("网络连接异常，请检查网络后重试");
                }
                break;
            // Email and the format entries skip the network check; each one notifies the listener
            // if it is set, then dismisses.
            case R.id.tv_share_email:
                if (itemClickListener != null) {
                    itemClickListener.EMAIL();
                }
                dismiss();
                break;
            // Copying the link notifies the listener but leaves the dialog open, unlike every
            // other option.
            case R.id.tv_share_link:
                if (itemClickListener != null) {
                    itemClickListener.COPY();
                }
                break;
            case R.id.tv_share_word:
                if (itemClickListener != null) {
                    itemClickListener.WORD();
                }
                dismiss();
                break;
            case R.id.tv_share_pdf:
                if (itemClickListener != null) {
                    itemClickListener.PDF();
                }
                dismiss();
                break;
            case R.id.tv_share_excel:
                if (itemClickListener != null) {
                    itemClickListener.EXCEL();
                }
                dismiss();
                break;
            case R.id.tv_share_pic:
                if (itemClickListener != null) {
                    itemClickListener.PIC();
                }
                dismiss();
                break;
            case R.id.tv_share_mp3:
                if (itemClickListener != null) {
                    itemClickListener.MP3();
                }
                dismiss();
                break;
            case R.id.tv_share_mp4:
                if (itemClickListener != null) {
                    itemClickListener.VIDEO();
                }
                dismiss();
                break;
            case R.id.tv_share_txt:
                if (itemClickListener != null) {
                    itemClickListener.TXT();
                }
                dismiss();
                break;
            // The dismiss entry only closes the dialog and calls no listener method.
            case R.id.tv_dismiss:
                dismiss();
                break;
            // Any other id closes the dialog without a callback.
            default:
                dismiss();
                break;
        }
    }

    /**
     * The listener read by onClick can be set or replaced at any time before a click; passing null
     * disables the callbacks.
     */
    public void setItemCLick(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 为每个选项提供回调便于调用方处理自己的逻辑
     */
    public interface ItemClickListener {
        /**
         * Each method matches one clickable entry. WX, FRIEND and QQ fire only when the network is
         * up, VIDEO fires for the mp4 entry, and COPY fires for the link entry.
         */
        void WX();

        void FRIEND();

        void QQ();

        void EMAIL();

        void COPY();

        void WORD();

        void PDF();

        void PIC();

        void MP3();

        void VIDEO();

        void TXT();

        void EXCEL();
    }
}
