/*
 * Callback interface for a sports screen: enabling a control, elapsed time as a long, a loading
 * flag, reset, countdown end, an int state code, a GpsInfo list with a continue flag, and a detail
 * view.
 */
package com.iflytek.jzapp.ui.device.interfaces;

import com.iflytek.jzapp.ui.device.data.entity.GpsInfo;
import com.iflytek.jzapp.ui.device.model.SportTotalDataModel;

import java.util.List;

public interface SportsFragmentCallback {

    void onUpdateBtState(boolean isEnable);

    void onUpdateSportTimeUi(long countTime);

    void onUpdateBtUi(boolean isLoadingDialog);

    void onResetSportUI();

    void onCountdownEnd();

    void updateSportStateFromWatche(int watchState);

    void notifyShotMap(List<GpsInfo> gpsInfoList, boolean isContinue);

    void onShowDetail(SportTotalDataModel totalDataModel);
}
