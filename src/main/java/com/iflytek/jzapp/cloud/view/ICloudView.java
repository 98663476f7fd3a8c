/*
 * Declares the cloud list screen's callbacks: titles with or without the device list, refresh and
 * load-more completion, empty refresh, space-full and unsupported dialogs, scrolling to top and
 * closing batch delete.
 */
package com.iflytek.jzapp.cloud.view;

import com.iflytek.base.lib_app.jzapp.http.entity.CloudSize;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.DevicesItem;
import com.iflytek.jzapp.base.IBaseView;

import java.util.List;

public interface ICloudView extends IBaseView {

    void setTitle(List<DevicesItem> devices, DevicesItem currentDevice);

    void setTitle(DevicesItem currentDevice);

    void finishRefresh();

    void refresh();

    void showSpaceFullDialog(CloudSize cloudSize);

    void showUnsupportDialog();

    void finishLoadMoreWithNoData();

    void refreshEmpty();

    void scrollTop();

    void closeBatchDelete();
}
