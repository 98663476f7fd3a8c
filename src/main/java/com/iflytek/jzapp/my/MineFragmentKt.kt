/*
 * Runs the "mine" page: it shows the user's nickname, the cloud storage card, an optional mini
 * program banner and the entry rows for help, settings, purchases and the recycle bin. init sets
 * up the view model and data binding, then sets view defaults, click handlers and LiveData
 * observers, and finally asks for user info, cloud size and the banner config. Loaded data reaches
 * the views only through the observers in subscribeToModel. The enable field is shared by initAD,
 * which sets it, and onResume, which reports the banner as shown. getCloudSize may be called from
 * outside before init has run.
 */
package com.iflytek.jzapp.my

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.View

import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram

import com.iflytek.base.lib_app.jzapp.JZHelp
import com.iflytek.base.lib_app.jzapp.cache.UserInfoCache
import com.iflytek.base.lib_app.jzapp.http.UrlConstant
import com.iflytek.base.lib_app.jzapp.iData.EventExtraBuilder
import com.iflytek.base.lib_app.jzapp.iData.FlowerCollector
import com.iflytek.base.lib_app.jzapp.sp.SettingPrefHelper
import com.iflytek.base.lib_app.jzapp.utils.MessageToast
import com.iflytek.base.lib_app.jzapp.utils.TimeFormatUtils
import com.iflytek.base.lib_app.jzapp.utils.sys.SystemUtil
import com.iflytek.jzapp.R
import com.iflytek.jzapp.base.BaseFragment
import com.iflytek.jzapp.cloud.utils.Dot
import com.iflytek.jzapp.databinding.FragmentMineKtBinding
import com.iflytek.jzapp.my.data.MineUserViewModel
import com.iflytek.jzapp.my.recycle.RecycleBinActivity
import com.iflytek.jzapp.my.setting.AboutJZappActivity
import com.iflytek.jzapp.my.setting.SettingActivity
import com.iflytek.jzapp.my.setting.UserInfoActivity
import com.iflytek.jzapp.ui.dialog.CommonTipChoiceDialog
import com.iflytek.jzapp.ui.webview.CloudPayWebActivity
import com.iflytek.jzapp.ui.webview.JZAppWebActivity

import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.text.SimpleDateFormat
import java.util.Date

import org.json.JSONException
import org.json.JSONObject

class MineFragmentKt: BaseFragment() {


    /**
     * Assigned in init; getCloudSize checks whether this has been set before using it.
     */
    private lateinit var viewModel: MineUserViewModel

    private lateinit var viewDataBinding: FragmentMineKtBinding

    @Throws(JSONException::class)
    override fun init() {
        // The provider is scoped to this fragment, so the view model lives as long as the fragment
        // rather than the activity.
        viewModel = ViewModelProvider(this@MineFragmentKt)[MineUserViewModel::class.java]
        // A binding of any other type makes the safe cast return null, so the !! throws a
        // NullPointerException here.
        viewDataBinding = (getMViewDataBinding() as? FragmentMineKtBinding)!!
        viewDataBinding.viewmodel = viewModel
        // Needed so binding expressions that read LiveData on the view model update by themselves.
        viewDataBinding.lifecycleOwner = this

        // initView must run before initAD: it hides the banner first, so only an enabled config
        // can make it visible.
        initView()
        initClick()
        subscribeToModel(viewModel)
        initData()
        initAD()
    }

    /**
     * Becomes 1 only when the config holds an iflytek_ad_config object with enable 1; any other
     * value keeps the banner hidden.
     */
    var enable = 0

    @Throws(JSONException::class)
    fun initAD() {
        // An empty config or a missing key keeps the empty defaults. Malformed text makes
        // JSONObject throw the JSONException declared on init. Example:
        // {"iflytek_ad_config":{"enable":1}} gives enable 1 with an empty appID and appPath, so
        // the launch request later uses its built-in values.
        val msg = JZHelp.getInstance().jzappConfigMsg
        var icon = ""
        var appID = ""
        var appPath = ""
        if (!TextUtils.isEmpty(msg)) {
            val c = JSONObject(msg)
            if (c.has("iflytek_ad_config")) {
                val o = c.optJSONObject("iflytek_ad_config")
                if(o != null){
                    enable = o.optInt("enable", 0)
                    icon = o.optString("icon_url", "")
                    appID = o.optString("app_id", "")
                    appPath = o.optString("app_path", "")
                }
            }
        }
        if (enable == 1) {
            viewDataBinding.adWx.visibility = View.VISIBLE
            viewDataBinding.adWx.setImageURI(icon)
            // A click is logged first. A toast is shown when the WeChat client is missing;
            // otherwise a confirm dialog opens.
            viewDataBinding.adWx.setOnClickListener {
                Dot.getInstance().clickBanner()
                val iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID")
                if (!iwxapi.isWXAppInstalled()) {
                    MessageToast.showToast("未安装微信客户端")
                }else{
                    val dialog = CommonTipChoiceDialog()
                    dialog.setText(getString(R.string.s_wx_banner_title), getString(R.string.s_wx_banner_jump), getString(R.string.s_wx_banner_cancel), true)
                    dialog.setOkTextColor(R.color.color_3AA5F0)
                    // Cancelling only logs the event.
                    dialog.setOnCancleListener {
                        //已取消
                        Dot.getInstance().cancelJumpWxBanner()
                    }
                    // Confirming registers the app and sends the launch request. Empty appID or
                    // appPath values fall back to the literals below, and miniprogramType 0 is
                    // sent.
                    dialog.setOnButtonListener {
                        //跳转，继续
                        iwxapi.registerApp("YOUR_WX_APP_ID")
                        val req = WXLaunchMiniProgram.Req()
                        // 填小程序原始id
                        req.userName = if (TextUtils.isEmpty(appID)) "YOUR_MINI_PROGRAM_ID" else appID
                        req.path =if (TextUtils.isEmpty(appPath)) "pages/common/blank-page/index?weappSharePath=pages%2Fhome%2Ffeature%2Findex%3Falias%3DsyUb6gNdfY%26kdt_id%3D99853868&shopAutoEnter=1&kdt_id=99853868" else appPath
                        req.miniprogramType = 0
                        iwxapi.sendReq(req)
                        Dot.getInstance().jumpWxBanner()
                    }
                    // Shown through childFragmentManager, so the dialog belongs to this fragment.
                    dialog.show(childFragmentManager)
                }
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    fun initClick() {
        // Opening sync help hides the red dot and saves the flag as false, so initView keeps it
        // hidden on later creations.
        viewDataBinding.itemSyncHelp.setOnClickListener {
            JZAppWebActivity.actionLaunch(
                context,
                UrlConstant.FILE_MULTI_SYNC_EXPLAIN,
                "多端同步"
            )
            viewDataBinding.ivSyncRed.visibility = View.GONE
            SettingPrefHelper.getInstance().mineSyncRedFirst = false
            Dot.getInstance().lookMultiSync()
        }
        viewDataBinding.llUser.setOnClickListener {
            // Each row logs its own analytics event id before it navigates.
            FlowerCollector.recordEvent("FD2105001001")
            UserInfoActivity.actionLaunch(activity)
        }
        //设置
        viewDataBinding.rlSettting.setOnClickListener {
            FlowerCollector.recordEvent("FD2105001003")
            startActivity(Intent(activity, SettingActivity::class.java))
        }
        //使用帮助
        viewDataBinding.itemUserHelp.setOnClickListener {
            FlowerCollector.recordEvent("FD2105001004")
            JZAppWebActivity.actionLaunch(context, UrlConstant.H5_USER_HELP, getString(R.string.mine_user_help))
        }
        //问题反馈
        viewDataBinding.itemFeedback.setOnClickListener {
            FlowerCollector.recordEvent("FD2105001005")
            JZAppWebActivity.actionLaunch(context, UrlConstant.H5_FEEDBACK, getString(R.string.mine_feedback))
        }
        //关于我们
        viewDataBinding.pickAboutUs.setOnClickListener {
            FlowerCollector.recordEvent("FD2105001006")
            AboutJZappActivity.actionLaunch(context)
        }
        //购买云空间
        viewDataBinding.tvBuyZome.setOnClickListener {
            // The event records Build.MODEL, while the URL query uses SystemUtil.getSystemModel(),
            // the version name and the cached user id, joined by plain string concatenation.
            FlowerCollector.recordEvent("FD2105001002", EventExtraBuilder.newBuilder().setExtra("mobileModel", Build.MODEL).build())
            CloudPayWebActivity.actionLaunch(
                context, UrlConstant.H5_CLOUD_ZONE_BUY
                        + "/buy?appVersion=" + JZHelp.getInstance().versionName
                        + "&mobileModel=" + SystemUtil.getSystemModel()
                        + "&userId=" + UserInfoCache.getInstance().user.userid, "云空间购买"
            )
        }
        //购买记录
        viewDataBinding.rlState.setOnClickListener {
            // rad is the phone number, an asterisk, then the current date as year*month*day with
            // month and day not zero-padded. The time comes from TimeFormatUtils. The
            // default-locale SimpleDateFormat is why initClick carries the lint suppression.
            CloudPayWebActivity.actionLaunch(
                activity,
                UrlConstant.H5_CLOUD_ZONE_BUY_INFO + "?userId=" + JZHelp.getInstance().userId + "&rad=" + JZHelp.getInstance().phoneNum + "*" + SimpleDateFormat(
                    "yyyy*M*d"
                ).format(Date(TimeFormatUtils.getCurrentTimeMillis())),
                ""
            )
        }
        // 回收站
        viewDataBinding.rlRecycleBin.setOnClickListener {
            RecycleBinActivity.actionLaunch(mContext)
        }
    }

    fun initData() {
        // Both requests report back through the observers registered in subscribeToModel, not
        // through return values.
        viewModel.getUserInfo()
        getCloudSize()
    }

    fun initView() {
        viewDataBinding.adWx.visibility = View.GONE
        // The dot shows while mineSyncRedFirst is still true; the sync help click clears it.
        viewDataBinding.ivSyncRed.visibility = if(SettingPrefHelper.getInstance().mineSyncRedFirst) View.VISIBLE else View.GONE
    }

    override fun onResume() {
        super.onResume()
        // The banner-shown event fires on every resume while the banner is enabled, not just once.
        if (enable == 1) {
            Dot.getInstance().showBanner()
        }
    }

    fun subscribeToModel(viewModel: MineUserViewModel) {
        //监听db user数据
        viewModel.mUserData.observe(viewLifecycleOwner) {
            // The nickname comes from showNickName on the view model, not from the emitted user
            // value.
            viewDataBinding.tvNickname.text = viewModel.showNickName
        }
        viewModel.mCloudSizeStateModelData.observe(viewLifecycleOwner) {
            // Each field of the state model is a resource id; every one is unwrapped with !!, so a
            // null field throws.
            viewDataBinding.pbZome.progressDrawable = ResourcesCompat.getDrawable(
                resources, viewModel.mCloudSizeStateModelData.value!!.progressDrawable!!, null
            )
            viewDataBinding.tvState.text = getText(viewModel.mCloudSizeStateModelData.value!!.stateText!!)
            viewDataBinding.tvState.setTextColor(resources.getColor(R.color.color_333333))
            viewDataBinding.rlCloudInfo.background = ResourcesCompat.getDrawable(
                resources, viewModel.mCloudSizeStateModelData.value!!.infoBg!!, null
            )

            viewDataBinding.tvStatePart.visibility =
                if (viewModel.mCloudSizeStateModelData.value!!.isPartDead!!) View.VISIBLE else View.GONE
            viewDataBinding.rlState.background = ResourcesCompat.getDrawable(
                resources, viewModel.mCloudSizeStateModelData.value!!.stateBg!!, null
            )

            viewDataBinding.tvState.setCompoundDrawablesWithIntrinsicBounds(
                ResourcesCompat.getDrawable(
                    resources,
                    viewModel.mCloudSizeStateModelData.value!!.stateDrawable!!,
                    null
                ), null, null, null
            )

            // There are three cases. A null deadline shows the placeholder dashes and hides the
            // state row and progress bar. An empty deadline shows the no-cloud-space message and
            // hides both. Any other value shows the date and makes both visible.
            val date = viewModel.mCloudSizeStateModelData.value!!.deadline

            if (date == null) {
                viewDataBinding.tvYouxiaoqi.text = "有效期至---"
                viewDataBinding.rlState.visibility = View.GONE
                viewDataBinding.pbZome.visibility = View.GONE
            } else {
                if(TextUtils.isEmpty(date)){
                    viewDataBinding.tvYouxiaoqi.text = "暂无云空间，请在录音笔设备中领取"
                    viewDataBinding.rlState.visibility = View.GONE
                    viewDataBinding.pbZome.visibility = View.GONE
                }else{
                    viewDataBinding.tvYouxiaoqi.text = "有效期至$date"
                    viewDataBinding.rlState.visibility = View.VISIBLE
                    viewDataBinding.pbZome.visibility = View.VISIBLE
                }
            }
        }
    }

    fun getCloudSize() {
        // The home screen asks as soon as it selects this tab, which a launch straight to the tab
        // (push code 112) does before the page exists; init() loads the size once it is set up.
        if (!this::viewModel.isInitialized) return
        // The result arrives through the mCloudSizeStateModelData observer.
        viewModel.getCloudSize()
    }

    /**
     * This layout must produce a FragmentMineKtBinding, because init casts the binding to that
     * type.
     */
    override fun layoutId(): Int {
        return R.layout.fragment_mine_kt
    }

    companion object {
        /**
         * The simple class name, "MineFragmentKt".
         */
        val TAG: String = MineFragmentKt::class.java.simpleName

        @JvmStatic
        fun newInstance(): MineFragmentKt {
            return MineFragmentKt()
        }
    }
}
