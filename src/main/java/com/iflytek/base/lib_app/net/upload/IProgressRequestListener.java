/*
 * Callback reporting request progress as current and total amounts, plus a completion flag.
 */
package com.iflytek.base.lib_app.net.upload;

public interface IProgressRequestListener {

    void onRequestProgress(long current, long total, boolean done);
}
