/*
 * Shows a swiping image banner built from a JSON array of entries, turning each entry into a
 * string map whose image Glide loads and whose tap is routed by its type. A tap either opens a
 * WeChat mini program after a confirm dialog, opens an in-app web page, or does nothing. start,
 * stop and destroy pass straight to the inner banner, so its playback follows the host's calls.
 */
package com.iflytek.jzapp.ui.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.Glide;
import com.iflytek.base.lib_app.jzapp.utils.MessageToast;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.utils.Dot;
import com.iflytek.jzapp.ui.dialog.CommonTipChoiceDialog;
import com.iflytek.jzapp.ui.webview.WebViewActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScrollerAdView extends FrameLayout {
    /**
     * Set once from the inflated layout in initView; every later method assumes it is non-null.
     */
    private Banner banner;

    public ScrollerAdView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ScrollerAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollerAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ScrollerAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }


    /**
     * Every constructor ends here, so the layout is attached to this view (attachToRoot true)
     * before the banner is looked up; swapping these steps would leave banner null.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_scroller_ad_view, this, true);
        initView();
        initListener();
    }

    private void initView() {
        banner = findViewById(R.id.banner);
    }

    private void initListener() {

    }

    /**
     * Copies each JSON object into a map with fixed keys and skips entries that are not objects,
     * then installs a fresh adapter over the list. A null or empty array still sets an adapter,
     * just with no pages. The click listeners hold the fragment manager so they can show the
     * WeChat dialog later.
     */
    public void initData(JSONArray jsonArray, FragmentManager childFragmentManager) {
        List<Map<String, String>> objects = new ArrayList<>();
        if(null != jsonArray && jsonArray.length()>0){
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject element = jsonArray.optJSONObject(i);
                if(null != element){
                    // A missing enable field becomes 0, which click treats as disabled; for
                    // example, an entry with only icon_url shows its image but ignores taps.
                    int enable = element.optInt("enable",0);
                    // Absent string fields become empty strings, so map reads for these keys give
                    // "" rather than null.
                    String iconUrl = element.optString("icon_url","");
                    String xAppId = element.optString("app_id","");
                    String appPath = element.optString("app_path","");
                    String webTitle = element.optString("web_title","");
                    String type = element.optString("type","");
                    Map<String,String> map = new HashMap<>();
                    map.put("enable",enable+"");
                    map.put("iconUrl",iconUrl+"");
                    map.put("xAppId",xAppId+"");
                    map.put("appPath",appPath+"");
                    map.put("web_title",webTitle+"");
                    map.put("type",type+"");
                    objects.add(map);
                }
            }
        }
        // The chained lifecycle observer casts getContext() to LifecycleOwner, so this view must
        // sit in a context that is one, or initData throws ClassCastException.
        banner.setAdapter(new BannerImageAdapter<Map<String,String>>(objects) {
            @Override
            public void onBindView(BannerImageHolder holder, Map<String, String> map, int position, int size) {
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Pages are bound as they are shown, so a reused image view gets a new listener
                // for the current page's map each time.
                Glide.with(holder.itemView)
                        .load(map.get("iconUrl"))
                        .into(holder.imageView);

                holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                holder.imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        click(map,childFragmentManager);
                    }
                });
            }
        })
        .addBannerLifecycleObserver((LifecycleOwner) getContext())//添加生命周期观察者
        .setIndicator(new CircleIndicator(getContext()));
    }

    /**
     * Acts only when enable is not the string "0"; any other value, including a missing key
     * (null), lets the tap through. Type "wechat" goes to the dialog, "normal" opens appPath as a
     * web page titled webTitle, and any other type is ignored.
     */
    private void click(Map<String,String> map, FragmentManager childFragmentManager) {
        String enable = map.get("enable");
        if(TextUtils.equals("0",enable)){
            return;
        }
        String iconUrl = map.get("iconUrl");
        String xAppId = map.get("xAppId");
        String appPath = map.get("appPath");
        String webTitle = map.get("web_title");
        String type = map.get("type");
        if (TextUtils.equals("wechat",type)){
            //微信
            IWXAPI wxAPI = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
            // Checked before the dialog is built, so without WeChat installed the user only sees a
            // toast.
            boolean wxAppInstalled = wxAPI.isWXAppInstalled();
            if (!wxAppInstalled) {
                MessageToast.showToast("未安装微信客户端");
                return;
            }
            CommonTipChoiceDialog jump = new CommonTipChoiceDialog();
            jump.setText(getContext().getString(R.string.s_wx_banner_title), getContext().getString(R.string.s_wx_banner_jump), getContext().getString(R.string.s_wx_banner_cancel), true);
            jump.setOkTextColor(R.color.color_3AA5F0);
            jump.setOnCancleListener(new CommonTipChoiceDialog.OnCancleListener() {
                @Override
                public void onClick() {
                    // Cancelling records cancelJumpWxBanner, while confirming records jumpWxBanner
                    // only after the request has been sent.
                    Dot.getInstance().cancelJumpWxBanner();
                }
            });
            jump.setOnButtonListener(new CommonTipChoiceDialog.OnButtonListener() {
                @Override
                public void onClick() {
                    wxAPI.openWXApp();
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    // An empty app_id or app_path from the JSON falls back to a built-in value, so
                    // an entry with only type wechat still launches a fixed mini program page.
                    req.userName = TextUtils.isEmpty(xAppId)?"YOUR_MINI_PROGRAM_ID":xAppId;  // 填小程序原始id
                    req.path = TextUtils.isEmpty(appPath)?"pages/common/blank-page/index?weappSharePath=pages%2Fhome%2Ffeature%2Findex%3Falias%3DsyUb6gNdfY%26kdt_id%3D99853868&shopAutoEnter=1&kdt_id=99853868":appPath; //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                    wxAPI.sendReq(req);
                    Dot.getInstance().jumpWxBanner();
                }
            });
            // Uses the fragment manager passed to initData, so that manager must still be usable
            // whenever the tap happens.
            jump.show(childFragmentManager);
        }else if (TextUtils.equals("normal",type)){
            // appPath serves as the page URL here, and app_id is not used for this type.
            WebViewActivity.actionLaunch(getContext(),appPath,webTitle,true);
        }
    }

    public void start(){
        banner.start();
    }
    public void stop(){
        banner.stop();
    }

    public void destroy(){
        banner.destroy();
    }
}
