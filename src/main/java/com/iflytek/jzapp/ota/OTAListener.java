/*
 * Receives checkOTA outcomes: error text, update bean, or already-latest notice.
 */
package com.iflytek.jzapp.ota;

import com.iflytek.base.module_ota.bean.OtaUpdateBean;

public interface OTAListener {
    void error(String msg);

    void success(OtaUpdateBean otaUpdateBean);

    void last(String msg);
}
