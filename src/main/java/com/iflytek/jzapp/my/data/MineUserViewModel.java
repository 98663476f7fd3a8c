/*
 * Supplies user and cloud-storage data to observers through LiveData. The user LiveData is the one
 * held by UserInfoCache; the others carry the cloud-space label, a usage percentage and a
 * MineCloudUiState bundling drawables, colours, strings and the deadline for the cloud panel.
 * getCloudSize requests the quota, formats sizes and expiry, picks one of four styles and posts
 * the results. getUserInfo fetches the profile, stores user id and session in preferences, then
 * saves the user to the database via loginInDB, which notifies the cache on success.
 * getShowNickName chooses between the nickname and a masked phone number.
 */
package com.iflytek.jzapp.my.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.iflytek.base.lib_app.jzapp.DBHelp;
import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.cache.UserInfoCache;
import com.iflytek.base.lib_app.jzapp.db.DBUser;
import com.iflytek.base.lib_app.jzapp.http.api.RequestApi;
import com.iflytek.base.lib_app.jzapp.http.api.ResponseLogin;
import com.iflytek.base.lib_app.jzapp.http.api.ResultV1;
import com.iflytek.base.lib_app.jzapp.http.entity.CloudSize;
import com.iflytek.base.lib_app.jzapp.http.entity.loginentity.JsonUser;
import com.iflytek.base.lib_app.jzapp.http.exception.ResponeThrowable;
import com.iflytek.base.lib_app.jzapp.http.oberserver.BaseRxObserver;
import com.iflytek.base.lib_app.jzapp.sp.SettingPrefHelper;
import com.iflytek.base.lib_app.jzapp.utils.TimeFormatUtils;
import com.iflytek.base.lib_app.utils.FileUtils;
import com.iflytek.base.lib_app.utils.string.StringUtil;
import com.iflytek.jzapp.R;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.Arrays;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

import io.reactivex.disposables.Disposable;

public final class MineUserViewModel extends ViewModel {
    private final MutableLiveData<DBUser> mUserData;
    private MutableLiveData<String> mCloudSizeData;
    private MutableLiveData<MineCloudUiState> mCloudSizeStateModelData;
    private MutableLiveData<Integer> mCloudSizeProgressData;

    {
        // Because this is the cache's own LiveData, anything that updates UserInfoCache reaches
        // observers of this ViewModel; it is final and has no setter, unlike the three fields
        // below.
        mUserData = UserInfoCache.getInstance().getMutableLiveData();
        mCloudSizeData = new MutableLiveData<>();
        mCloudSizeProgressData = new MutableLiveData<>();
        mCloudSizeStateModelData = new MutableLiveData<>();
    }


    /**
     * Converts the server user, saves or updates it, and on emission notifies the cache using the
     * id of the converted user captured here, not the emitted object; save errors are ignored.
     */
    private void loginInDB(@NotNull JsonUser user) {
        DBUser dbUser = JZHelp.getInstance().change(user);
        DBHelp.getInstance().getUserDao().saveOrUpdateRxjava(dbUser)
                .subscribe(new Observer<DBUser>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NotNull DBUser o) {
                        UserInfoCache.getInstance().notifyChange(dbUser.getUserid(), null);
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public final void getCloudSize() {
        RequestApi.getInstance().getCloudSpaceSize().subscribe(new BaseRxObserver<ResultV1<CloudSize>>() {

            public MineCloudUiState getCloudInfoModel() {
                return cloudInfoModel;
            }

            public void setCloudInfoModel(@NonNull MineCloudUiState cloudInfoModel) {
                this.cloudInfoModel = cloudInfoModel;
            }

            // A fresh default model is created for each getCloudSize call, so styles from an
            // earlier response never carry over; handlers mutate it and then post it.
            private MineCloudUiState cloudInfoModel = new MineCloudUiState(null, 0,0,0,0,0,false,0);

            @Override
            public void onError(@NotNull ResponeThrowable e) {
                // Network or request failure shows the bare label, 0 progress and the default blue
                // style with the error info background; the unsuccessful-response branch below
                // sets the same values.
                mCloudSizeData.setValue("云空间");
                mCloudSizeProgressData.setValue(0);
                cloudInfoModel.setDeadline(null);
                cloudInfoModel.setProgressDrawable(R.drawable.learn_situation_progress_blue);
                cloudInfoModel.setStateText(R.string.cloud_state_1);
                cloudInfoModel.setStateColor(R.color.color_333333);
                cloudInfoModel.setStateBg(R.color.white);
                cloudInfoModel.setStateDrawable(R.drawable.ic_mine_cloud_info_nor);
                cloudInfoModel.setInfoBg(R.drawable.bg_mine_cloud_info_err_1);
                mCloudSizeStateModelData.setValue(cloudInfoModel);
            }

            @Override
            public void onSuccess(@org.jetbrains.annotations.NotNull ResultV1<CloudSize> response) {
                long usedspace;
                long totalspace;
                long expiration;
                String dateText;
                CloudSize cloudSize = response.getData();
                if (cloudSize.isSuccess()) {
                    usedspace = cloudSize.getUsedspace();
                    totalspace = cloudSize.getTotalspace();
                    expiration = cloudSize.getExpiration();
                    // A non-positive expiration, or a ParseException while formatting it, leaves
                    // the date text empty.
                    if (expiration > 0) {
                        try {
                            dateText = TimeFormatUtils.longToString(expiration, "yyyy年MM月dd日");
                        } catch (ParseException e) {
                            e.printStackTrace();
                            dateText = "";
                        }
                    } else {
                        dateText = "";
                    }
                    String txtUsed = FileUtils.formatSize2(usedspace);
                    String txtTotal = FileUtils.formatSize2(totalspace);
                    String formatText = "云空间  %s/%s";
                    Object[] formatArgs = new Object[]{txtUsed, txtTotal};
                    // Arrays.copyOf makes a same-length copy, so this equals formatting with
                    // txtUsed and txtTotal directly.
                    mCloudSizeData.setValue(String.format(formatText, Arrays.copyOf(formatArgs, formatArgs.length)));
                    // A zero total skips the division and shows a full bar.
                    if (totalspace == 0L) {
                        mCloudSizeProgressData.setValue(100);
                    } else {
                        // 100 * usedspace is long arithmetic before the float division: used 3 of
                        // 1000 gives 0.3, raised to 1 so any usage shows; 500 of 1000 gives 50;
                        // 1500 of 1000 gives 150.
                        float progress = 100 * usedspace * 1.0f / totalspace;
                        mCloudSizeProgressData.setValue(progress < 1.0f ? 1 : (int) progress);
                    }
                    // Branches are tested in order: used beyond a non-zero total first, then zero
                    // total, then low remaining space, else the normal style. Only this first
                    // branch sets partDead.
                    boolean onTimeout = totalspace >= 1 && totalspace < usedspace;
                    if (onTimeout) {
                        cloudInfoModel.setProgressDrawable(R.drawable.learn_situation_progress_red);
                        cloudInfoModel.setStateText(R.string.cloud_state_1);
                        cloudInfoModel.setStateColor(R.color.dialog_global_button_text_red);
                        cloudInfoModel.setStateBg(R.drawable.bg_mine_cloud_state);
                        cloudInfoModel.setPartDead(true);
                        cloudInfoModel.setStateDrawable(R.drawable.ic_mine_cloud_info_nor);
                        cloudInfoModel.setInfoBg(R.drawable.bg_mine_cloud_info);
                    } else if (totalspace == 0 && 0 <= usedspace) {
                        cloudInfoModel.setProgressDrawable(R.drawable.learn_situation_progress_grey);
                        cloudInfoModel.setStateText(R.string.cloud_state_3);
                        cloudInfoModel.setStateColor(R.color.dialog_global_button_text_red);
                        cloudInfoModel.setStateBg(R.drawable.bg_mine_cloud_state_err);
                        cloudInfoModel.setStateDrawable(R.drawable.ic_mine_cloud_info_err);
                        cloudInfoModel.setInfoBg(R.drawable.bg_mine_cloud_info_err);
                    } else if ((totalspace - usedspace) < 5242880L) {
                        cloudInfoModel.setProgressDrawable(R.drawable.learn_situation_progress_red);
                        cloudInfoModel.setStateText(R.string.cloud_state_2);
                        cloudInfoModel.setStateColor(R.color.dialog_global_button_text_red);
                        cloudInfoModel.setStateBg(R.drawable.bg_mine_cloud_state);
                        cloudInfoModel.setStateDrawable(R.drawable.ic_mine_cloud_info_nor);
                        cloudInfoModel.setInfoBg(R.drawable.bg_mine_cloud_info);
                    } else {
                        cloudInfoModel.setProgressDrawable(R.drawable.learn_situation_progress_blue);
                        cloudInfoModel.setStateText(R.string.cloud_state_1);
                        cloudInfoModel.setStateColor(R.color.color_333333);
                        cloudInfoModel.setStateBg(R.drawable.bg_mine_cloud_state);
                        cloudInfoModel.setStateDrawable(R.drawable.ic_mine_cloud_info_nor);
                        cloudInfoModel.setInfoBg(R.drawable.bg_mine_cloud_info);
                    }
                    cloudInfoModel.setDeadline(dateText);
                    // Applied after the style branch: a non-positive expiration replaces the label
                    // with the bare text and the info background with the error one, while
                    // progress and the chosen style remain.
                    if (expiration <= 0) {
                        mCloudSizeData.setValue(String.format("云空间", Arrays.copyOf(new Object[0], 0)));
                        cloudInfoModel.setInfoBg(R.drawable.bg_mine_cloud_info_err_1);
                    }
                } else {
                    String formatText = "云空间";
                    Object[] formatArgs = new Object[0];
                    mCloudSizeData.setValue(String.format(formatText, Arrays.copyOf(formatArgs, formatArgs.length)));
                    mCloudSizeProgressData.setValue(0);
                    cloudInfoModel.setDeadline(null);
                    cloudInfoModel.setProgressDrawable(R.drawable.learn_situation_progress_blue);
                    cloudInfoModel.setStateText(R.string.cloud_state_1);
                    cloudInfoModel.setStateColor(R.color.color_333333);
                    cloudInfoModel.setStateBg(R.color.white);
                    cloudInfoModel.setStateDrawable(R.drawable.ic_mine_cloud_info_nor);
                    cloudInfoModel.setInfoBg(R.drawable.bg_mine_cloud_info_err_1);
                }

                // Single posting point for both success branches.
                mCloudSizeStateModelData.setValue(cloudInfoModel);
            }
        });
    }

    public final String getShowNickName() {
        String phoneNum = JZHelp.getInstance().getSettingHelp().getPhoneNum();
        if (!TextUtils.isEmpty(phoneNum)) {
            // Assumes at least 11 characters, or substring throws: "12345678901" becomes
            // "123****8901".
            phoneNum = phoneNum.substring(0, 3) + "****" + phoneNum.substring(7, 11);
        }
        String nickName = UserInfoCache.getInstance().getUser().getNickname();
        int status = UserInfoCache.getInstance().getUser().getNkstatus();
        // Nickname wins when its status is 1; with status 0 it is used only if no phone number is
        // stored; otherwise the masked phone is returned, which can be empty or null.
        if (!TextUtils.isEmpty(nickName) && status == 1) {
            try {
                // Under the Java charset alias, "Unicode" is UTF-16 with a 2-byte byte-order mark,
                // so more than 26 bytes means more than 12 two-byte characters before the cut to
                // 24.
                if (nickName.getBytes("Unicode").length > 26) {
                    nickName = "" + StringUtil.cutString(nickName, 24);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return nickName;
        } else if (!TextUtils.isEmpty(nickName) && status == 0 && TextUtils.isEmpty(phoneNum)) {
            try {
                if (nickName.getBytes("Unicode").length > 26) {
                    nickName = "" + StringUtil.cutString(nickName, 24);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return nickName;
        } else {
            return phoneNum;
        }
    }

    public final void getUserInfo() {
        RequestApi.getInstance().getUserInfoQueryBaseInfo(JZHelp.getInstance().getSession()).subscribe(new BaseRxObserver<ResponseLogin<JsonUser>>() {
            // Failures are ignored; preferences, database and cache stay unchanged.
            public void onError(@org.jetbrains.annotations.NotNull ResponeThrowable throwable) {
            }

            public void onSuccess(@org.jetbrains.annotations.NotNull ResponseLogin<JsonUser> response) {
                JsonUser user = (JsonUser) response.getData();
                String session = user.getSession();
                String userId = user.getUserid();
                // User id and session are stored independently, each only when non-empty, so an
                // empty value keeps the previous stored one.
                int notEmpty = !TextUtils.isEmpty((CharSequence) userId) ? 1 : 0;
                if (notEmpty != 0) {
                    SettingPrefHelper.getInstance().setCurUserId(userId);
                }

                notEmpty = !TextUtils.isEmpty((CharSequence) session) ? 1 : 0;
                if (notEmpty != 0) {
                    SettingPrefHelper.getInstance().setSession(session);
                }


                // Runs even when id or session was empty.
                loginInDB(user);
            }
        });
    }

    public final MutableLiveData<String> getMCloudSizeData() {
        return this.mCloudSizeData;
    }

    /**
     * Replacing the LiveData object means observers registered on the previous one receive no
     * later values; the same holds for the other two setters.
     */
    public final void setMCloudSizeData(@org.jetbrains.annotations.NotNull MutableLiveData<String> mCloudSizeData) {
        this.mCloudSizeData = mCloudSizeData;
    }

    public final MutableLiveData<Integer> getMCloudSizeProgressData() {
        return this.mCloudSizeProgressData;
    }

    public final void setMCloudSizeProgressData(@org.jetbrains.annotations.NotNull MutableLiveData<Integer> mCloudSizeProgressData) {
        this.mCloudSizeProgressData = mCloudSizeProgressData;
    }


    public final MutableLiveData<MineCloudUiState> getMCloudSizeStateModelData() {
        return this.mCloudSizeStateModelData;
    }

    public final void setMCloudSizeStateModelData(@org.jetbrains.annotations.NotNull MutableLiveData<MineCloudUiState> mCloudSizeStateModelData) {
        this.mCloudSizeStateModelData = mCloudSizeStateModelData;
    }

    public final MutableLiveData<DBUser> getMUserData() {
        return this.mUserData;
    }


}
