package com.iflytek.jzapp.cloud.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.utils.Utils;

/**
 * Dim strip over the status and title bar while the note page shows its own popup, so the dim
 * covers the whole screen. The rest of the screen stays touchable; a tap on the strip runs the
 * given listener (the note screen closes).
 */
public class TopCoverDialog extends Dialog {

    public TopCoverDialog(Context context, View.OnClickListener onClickListener) {
        super(context);
        View cover = new View(context);
        cover.setBackgroundColor(context.getResources().getColor(R.color.p4_top_cover));
        cover.setOnClickListener(onClickListener);
        setContentView(cover);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0f);
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.TOP;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = (int) (Utils.getStatusBarHeight(context)
                    + context.getResources().getDimension(R.dimen.cloud_titlebar_height));
            params.y = 0;
            window.setAttributes(params);
        }
    }
}
