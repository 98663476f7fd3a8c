/*
 * Lets a caller react to the update dialog closing, flagging whether to exit.
 */
package com.iflytek.jzapp.ui.update;

public interface AppUpdataDialogClick {
    public void close(boolean close_app);
}
