/*
 * Backs the "mine" tab: it shows the user's nickname or masked phone number, cloud storage usage
 * and expiry, and links to settings, help, feedback and about pages. init() runs in a fixed order:
 * it registers with EventBus, binds views, attaches click listeners, then starts loading data. The
 * name shown comes from the local cache first. A server user-info request then refreshes prefs,
 * the database and the cache, and re-renders the name. The cloud quota request fills the usage
 * text, progress bar and expiry line. In debug builds it also reveals a logout button and a panel
 * of test-screen launchers.
 */
package com.iflytek.jzapp.my;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.iflytek.base.lib_app.TestCloudActivity;
import com.iflytek.base.lib_app.jzapp.DBHelp;
import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.cache.UserInfoCache;
import com.iflytek.base.lib_app.jzapp.callback.LogoutCallBack;
import com.iflytek.base.lib_app.jzapp.db.DBUser;
import com.iflytek.base.lib_app.jzapp.http.UrlConstant;
import com.iflytek.base.lib_app.jzapp.http.api.RequestApi;
import com.iflytek.base.lib_app.jzapp.http.api.ResponseLogin;
import com.iflytek.base.lib_app.jzapp.http.api.Result;
import com.iflytek.base.lib_app.jzapp.http.api.ResultV1;
import com.iflytek.base.lib_app.jzapp.http.entity.CloudSize;
import com.iflytek.base.lib_app.jzapp.http.entity.loginentity.JsonUser;
import com.iflytek.base.lib_app.jzapp.http.exception.ResponeThrowable;
import com.iflytek.base.lib_app.jzapp.http.oberserver.BaseRxObserver;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.iData.EventExtraBuilder;
import com.iflytek.base.lib_app.jzapp.iData.FlowerCollector;
import com.iflytek.base.lib_app.jzapp.sp.SettingPrefHelper;
import com.iflytek.base.lib_app.jzapp.utils.MessageToast;
import com.iflytek.base.lib_app.utils.string.StringUtil;
import com.iflytek.base.lib_app.jzapp.utils.TimeFormatUtils;
import com.iflytek.base.lib_app.utils.FileUtils;
import com.iflytek.base.lib_app.jzapp.utils.sys.SystemUtil;
import com.iflytek.jzapp.BuildConfig;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseFragment;
import com.iflytek.jzapp.main.MainActivity;
import com.iflytek.jzapp.my.setting.AboutJZappActivity;
import com.iflytek.jzapp.my.setting.SettingActivity;
import com.iflytek.jzapp.my.setting.UserInfoActivity;
import com.iflytek.jzapp.ota.OTAActivity;
import com.iflytek.jzapp.ui.customview.SRItemPicker;
import com.iflytek.jzapp.ui.webview.JZAppWebActivity;
import com.iflytek.jzapp.utils.eventbusbean.RefreshNickname;
import com.iflytek.jzapp.utils.share.ShareData;
import com.iflytek.jzapp.utils.share.ShareSDKHelp;
import com.iflytek.jzapp.utils.test.IFlyPlayerActivity;
import com.iflytek.jzapp.utils.test.LISXOTATestActivity;
import com.iflytek.jzapp.utils.test.LibaoTestActivity;
import com.iflytek.jzapp.utils.test.MediaPlayDemoActivity;
import com.iflytek.realtime.TestRealTimeJieKouActivity;
import com.iflytek.realtime.opus.OpusDemoActivity;
import com.iflytek.voicedemo.Test;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.json.JSONObject;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = MineFragment.class.getSimpleName();

    /**
     * View fields are null until initView() binds them, so initListener() and every data callback
     * that touches them must run after initView().
     */
    public LinearLayout ll_user;
    public RelativeLayout rl_settting;
    public TextView tv_buy_yun;
    public TextView tv_nickname;
    public SRItemPicker pick_about_us;
    public TextView tv_zome;
    public ProgressBar pb_zome;
    public TextView tv_youxiaoqi;
    public SRItemPicker item_user_help;
    public SRItemPicker item_feedback;

    /**
     * Routes these views to this fragment's onClick switch. The logout button is registered
     * separately in initView() because it is not kept as a field.
     */
    private void initListener() {
        ll_user.setOnClickListener(this);
        rl_settting.setOnClickListener(this);
        tv_buy_yun.setOnClickListener(this);
        pick_about_us.setOnClickListener(this);
        item_user_help.setOnClickListener(this);
        item_feedback.setOnClickListener(this);
    }


    /**
     * The name text follows one rule: show the nickname only when it exists and nkstatus is 1,
     * otherwise show the masked phone. This method runs on init, when a user-info request fails,
     * and after the database save refreshes the cache.
     */
    private void initName() {
        String phone = JZHelp.getInstance().getSettingHelp().getPhoneNum();
        // Keeps an unmasked copy, because the empty-nickname branch below masks the phone itself
        // from the raw value.
        String phoneTemp = phone;
        if (!TextUtils.isEmpty(phone)) {
            // Keeps the first three and last four digits and expects an 11-character number, e.g.
            // 13812345678 becomes 138****5678.
            phone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
        }
        DBUser user = UserInfoCache.getInstance().getUser();
        String name = user.getNickname();
        int nkstatus = user.getNkstatus();
        //只有昵称状态为1时才显示昵称，否则显示打码后的手机号
        if (!TextUtils.isEmpty(name)) {
            if (nkstatus != 1) {
                tv_nickname.setText(phone);
                return;
            }
            // Java's "Unicode" charset is UTF-16 with a 2-byte byte order mark, so a name of n BMP
            // characters gives 2 + 2n bytes. A 12-character name gives 26 bytes and is kept whole.
            // A 13-character name gives 28 bytes and is cut.
            try {
                byte[] nameByte = name.getBytes("Unicode");
                int length = nameByte.length;
                if (length > 26) {
                    name = "" + StringUtil.cutString(name, 24);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            tv_nickname.setText(name);
        } else {
            if (!TextUtils.isEmpty(phoneTemp)) {
                phoneTemp = phoneTemp.substring(0, 3) + "****" + phoneTemp.substring(7, 11);
            }
            tv_nickname.setText(phoneTemp);
        }
    }

    /**
     * The two requests are independent and asynchronous, so their callbacks may finish in either
     * order. Each one updates its own views.
     */
    private void initData() {
        initName();
        getCloudSize();
        getUserInfo();
    }

    /**
     * Looks every view up through getView(), so this must run only once the fragment's layout has
     * been inflated.
     */
    private void initView() {
        Button bt_logout = getView().findViewById(R.id.bt_logout);
        bt_logout.setOnClickListener(this);
        LinearLayout ll_ceshi = getView().findViewById(R.id.ll_ceshi);
        //判断是否为正式包
        if (TextUtils.equals(BuildConfig.BUILD_TYPE, "debug")) {
            bt_logout.setVisibility(View.VISIBLE);
            ll_ceshi.setVisibility(View.VISIBLE);
        } else {
            bt_logout.setVisibility(View.GONE);
            ll_ceshi.setVisibility(View.GONE);
        }

        ll_user = (LinearLayout) getView().findViewById(R.id.ll_user);
        rl_settting = (RelativeLayout) getView().findViewById(R.id.rl_settting);
        tv_buy_yun = (TextView) getView().findViewById(R.id.tv_buy_yun);
        tv_nickname = (TextView) getView().findViewById(R.id.tv_nickname);
        pick_about_us = (SRItemPicker) getView().findViewById(R.id.pick_about_us);
        tv_zome = (TextView) getView().findViewById(R.id.tv_zome);
        pb_zome = (ProgressBar) getView().findViewById(R.id.pb_zome);
        tv_youxiaoqi = (TextView) getView().findViewById(R.id.tv_youxiaoqi);
        item_user_help = (SRItemPicker) getView().findViewById(R.id.item_user_help);
        item_feedback = (SRItemPicker) getView().findViewById(R.id.item_feedback);

        // Each test button below opens a demo or test activity, with no data passed in the intent.
        getView().findViewById(R.id.ceshi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MediaPlayDemoActivity.class);
                startActivity(intent);
            }
        });
        getView().findViewById(R.id.ceshi_ota).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OTAActivity.class);
                startActivity(intent);
            }
        });
        getView().findViewById(R.id.bt_trans_cloud).setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), TestCloudActivity.class);
            startActivity(intent);
        });
        getView().findViewById(R.id.bt_real_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TestRealTimeJieKouActivity.class);
                startActivity(intent);
            }
        });
        getView().findViewById(R.id.bt_fast_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Test.class);
                startActivity(intent);
            }
        });
        // Opens the share sheet for a fixed sample page, which exercises the share helper without
        // real content.
        getView().findViewById(R.id.bt_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareData shareData = new ShareData();
                shareData.setTitle("百度一下");
                shareData.setTitleUrl("http://www.baidu.com");
                shareData.setText("百度一下");
                shareData.setUrl("http://www.baidu.com");

                ShareSDKHelp.getInstance().showShare(getChildFragmentManager(), "", shareData, null);

            }
        });


        getView().findViewById(R.id.bt_opus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OpusDemoActivity.class);
                startActivity(intent);
            }
        });
        getView().findViewById(R.id.bt_libao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LibaoTestActivity.class);
                startActivity(intent);
            }
        });

        getView().findViewById(R.id.ceshi_ota_lisx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LISXOTATestActivity.class);
                startActivity(intent);
            }
        });
        getView().findViewById(R.id.ceshi_opus_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), IFlyPlayerActivity.class);
                startActivity(intent);
            }
        });
        // Asks the helper to reload its configuration, passing false.
        getView().findViewById(R.id.ceshi_config).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JZHelp.getInstance().loadConfig(false);
            }
        });
    }

    /**
     * Takes a single location fix, records it with the device model as an analytics event, and
     * then shows a "coming soon" toast. The "buy cloud" entry calls it.
     */
    private void getLocal() {
        // A one-element array lets the anonymous listener write the address into a local that must
        // stay effectively final. It stays "" when the fix fails or the location is null.
        final String[] address = {""};
        AMapLocationClient mlocationClient = new AMapLocationClient(getActivity());
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        address[0] = amapLocation.getAddress();
                    } else {
                        String errText = "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo();
                    }
                }
                // Runs whether or not a fix arrived, so the event is always recorded and the toast
                // always shown, with an empty address on failure.
                FlowerCollector.recordEvent("FD2105001002", EventExtraBuilder.newBuilder().setExtra("phone", SystemUtil.getSystemModel()).setExtra("local", address[0]).build());
                MessageToast.showToast("开发中，敬请期待");
                // Stops and destroys the client from inside its own callback. Because the option
                // is one-shot, this callback is the only place that releases the client.
                mlocationClient.stopLocation();
                mlocationClient.onDestroy();
            }
        });
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // With one-shot mode, plus preferring the most recent fix, the listener is expected to
        // fire once per startLocation call.
        mLocationOption.setOnceLocation(true);// 设置一次定位
        mLocationOption.setOnceLocationLatest(true);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }


    @Override
    public int layoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * Registration comes first, so a RefreshNickname posted while views are being set up is still
     * delivered. onDestroyView() undoes it.
     */
    @Override
    public void init() {
        EventBus.getDefault().register(this);
        initView();
        initListener();
        initData();
    }

    @Override
    public void onClick(View v) {
        // Except for the location entry and logout, each branch records an analytics event before
        // navigating, so events are logged even if the launch fails.
        switch (v.getId()) {
            case R.id.ll_user:
                FlowerCollector.recordEvent("FD2105001001");
                UserInfoActivity.actionLaunch(getContext());
                break;
            case R.id.rl_settting:
                FlowerCollector.recordEvent("FD2105001003");
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_buy_yun:
                getLocal();
                break;
            case R.id.pick_about_us:
                FlowerCollector.recordEvent("FD2105001006");
                AboutJZappActivity.actionLaunch(getContext());
                break;
            case R.id.item_user_help:
                FlowerCollector.recordEvent("FD2105001004");
                JZAppWebActivity.actionLaunch(getContext(), UrlConstant.H5_USER_HELP, "使用帮助");
                break;
            case R.id.item_feedback:
                FlowerCollector.recordEvent("FD2105001005");
                JZAppWebActivity.actionLaunch(getContext(), UrlConstant.H5_FEEDBACK, "意见反馈");
                break;
            // Only reachable in debug builds, where the button is visible. On success it
            // relaunches MainActivity with request code 102, and on failure it toasts the error
            // text.
            case R.id.bt_logout:
                JZHelp.getInstance().userDelete(new LogoutCallBack() {
                    @Override
                    public void onError(String error) {
                        MessageToast.showToast(error);
                    }

                    @Override
                    public void onSuccess() {
                        MainActivity.actionLaunch(getContext(), 102);
                    }
                });
                break;
        }
    }


    /**
     * Requests the cloud quota. It renders used/total sizes, a percentage bar and an expiry line.
     * If the payload reports no success it shows a zero quota. Request errors are ignored, which
     * leaves the views as they were.
     */
    private void getCloudSize() {
        RequestApi.getInstance().getCloudSpaceSize().subscribe(new BaseRxObserver<ResultV1<CloudSize>>() {
            @Override
            public void onError(ResponeThrowable throwable) {

            }

            @Override
            public void onSuccess(ResultV1<CloudSize> t) {
                CloudSize cloudSize = t.getData();
                if (cloudSize.isSuccess()) {
                    long usedspace = cloudSize.getUsedspace();
                    long totalspace = cloudSize.getTotalspace();
                    long expiration = cloudSize.getExpiration();
                    String s = "";
                    // A zero or negative expiration leaves s empty, which selects the "no cloud
                    // space, claim it on the recorder" message below instead of an expiry date.
                    if (expiration > 0) {
                        try {
                            s = TimeFormatUtils.longToString(expiration, "yyyy年MM月dd日");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    String usedspaseS = FileUtils.formatSize2(usedspace);
                    String totalspaseS = FileUtils.formatSize2(totalspace);
                    tv_zome.setText(String.format("云空间  %s/%s", usedspaseS, totalspaseS));
                    // usedspace*100 is computed as a long, then divided as a float and truncated,
                    // e.g. 512 MB used of 2048 MB gives 25.
                    pb_zome.setProgress((int) (usedspace * 100 * 1.0f / totalspace));
                    if (!TextUtils.isEmpty(s)) {
                        tv_youxiaoqi.setVisibility(View.VISIBLE);
                        tv_youxiaoqi.setText("有效期至" + s);
                    } else {
                        // Both branches make the line visible; only the text differs.
                        tv_youxiaoqi.setVisibility(View.VISIBLE);
                        tv_youxiaoqi.setText("暂无云空间，请在录音笔设备中领取");
                    }
                } else {
                    tv_zome.setText(String.format("云空间  %s/%s", "0B", "0B"));
                    pb_zome.setProgress(0);
                    tv_youxiaoqi.setVisibility(View.VISIBLE);
                    tv_youxiaoqi.setText("暂无云空间，请在录音笔设备中领取");
                }
            }
        });
    }

    /**
     * On success this stores the returned user id and session, saves the user to the database and
     * re-renders the name. On failure it re-renders from whatever is already cached.
     */
    private void getUserInfo() {
        RequestApi.getInstance().getUserInfoQueryBaseInfo(JZHelp.getInstance().getSession()).subscribe(new BaseRxObserver<ResponseLogin<JsonUser>>() {
            @Override
            public void onSuccess(ResponseLogin<JsonUser> jsonUserResponseLogin) {
                JsonUser biz = jsonUserResponseLogin.getData();
                String session = biz.getSession();
                String userid = biz.getUserid();
                Logger.e(session);
                Logger.e(userid);
                // Blank values are skipped, so a response missing either field cannot overwrite a
                // stored id or session with an empty one.
                if (!TextUtils.isEmpty(userid)) {
                    SettingPrefHelper.getInstance().setCurUserId(userid);
                }
                if (!TextUtils.isEmpty(session)) {
                    SettingPrefHelper.getInstance().setSession(session);
                }

                // Passes the server user on to be saved locally, which in turn refreshes the cache
                // and the displayed name.
                loginInDB(biz);


            }

            @Override
            public void onError(ResponeThrowable throwable) {
                initName();
            }
        });
    }


    /**
     * Factory with no arguments; the fragment needs no bundle because it pulls all its state from
     * the singletons.
     */
    public static MineFragment newInstance() {

        return new MineFragment();
    }

    /**
     * Converts the server user into a DBUser and saves or updates it. After the write emits, it
     * asks the user cache to reload that user id, and once the reload succeeds initName()
     * re-renders from the fresh data. Errors in the save are swallowed.
     */
    public void loginInDB(JsonUser user) {
        final DBUser dbUser = JZHelp.getInstance().change(user);
        DBHelp.getInstance().getUserDao().saveOrUpdateRxjava(dbUser).subscribe(new Observer<DBUser>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(DBUser dbUser1) {
                // Uses the converted dbUser's id rather than the emitted object, so the cache
                // reload targets the user that was just written.
                UserInfoCache.getInstance().notifyChange(dbUser.getUserid(), new UserInfoCache.UserInfoNotifySuccess() {
                    @Override
                    public void success(DBUser user) {
                        initName();
                    }
                });
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }


    /**
     * Handles nickname changes posted elsewhere. It applies the same 26-byte truncation as
     * initName(), but it does not check nkstatus. An empty name is ignored and the current text
     * stays.
     */
    @Subscribe
    public void nickName(RefreshNickname refreshNickname) {
        String nickName = refreshNickname.getNickName();
        if (!TextUtils.isEmpty(nickName)) {
            try {
                byte[] nameByte = nickName.getBytes("Unicode");
                int length = nameByte.length;
                if (length > 26) {
                    nickName = "" + StringUtil.cutString(nickName, 24);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            tv_nickname.setText(nickName);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters in onDestroyView, matching the registration in init(). Without it, a later
        // RefreshNickname could reach a destroyed view.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Public hook so other code can re-run the quota request after cloud usage changes.
     */
    public void updataCloud() {
        getCloudSize();
    }

    /**
     * Test helper that requests a session refresh and toasts the result code on success, or the
     * error message on failure.
     */
    public void ceshi() {
        RequestApi.getInstance().getRefreshSession().subscribe(new BaseRxObserver<Result<JSONObject>>() {
            @Override
            public void onSuccess(Result<JSONObject> t) {
                MessageToast.showToast(t.getCode());
            }

            @Override
            public void onError(ResponeThrowable throwable) {
                MessageToast.showToast(throwable.getMessage());
            }
        });
    }


}
