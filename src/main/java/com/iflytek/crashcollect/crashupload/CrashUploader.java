/*
 * Shrinks a crash record, fills a missing uid from UserStrategy, then sends it through the
 * statically installed upload request, or through StatssdkDependWrapper when none is set.
 */
package com.iflytek.crashcollect.crashupload;

import android.text.TextUtils;

import com.iflytek.common.util.log.Logging;
import com.iflytek.crashcollect.collectcontrol.CrashInfo;
import com.iflytek.crashcollect.crashupload.shrink.DataShrinkFactory;
import com.iflytek.crashcollect.stats.StatssdkDependWrapper;
import com.iflytek.crashcollect.userstrategy.UserStrategy;

/**
 * 崩溃上报工具类,持有CrashUpLoadRequest引用,上报具体实现在CrashUpLoadRequest
 */
public class CrashUploader {
	
	private static final String TAG = "crashcollector_CrashUploader";
	
	/**
	 * Shared by all callers; null means uploads fall back to the stats wrapper.
	 */
	private static CrashUpLoadRequest crashUpLoadRequest;

	/**
	 * 作具体的崩溃上报实现
	 * @param crashInfo
	 */
	public static void uploadCrash(CrashInfo crashInfo){
		try {
			crashInfo = DataShrinkFactory.getDataShrink().shrinkData(crashInfo);
			if(TextUtils.isEmpty(crashInfo.uid)){
				crashInfo.uid = UserStrategy.getUid();
			}
			if(null != crashUpLoadRequest){
				crashUpLoadRequest.uploadCrash(crashInfo);
			}else{
				StatssdkDependWrapper.upload(crashInfo);
			}
		}catch (Throwable e) {
			if(Logging.isDebugLogging()){
				Logging.e(TAG, "CrashUploader|uploadCrash ", e);
			}
		}
	}
	
	public static void setCrashUpLoadRequest(CrashUpLoadRequest crashUpLoadRequest) {
		CrashUploader.crashUpLoadRequest = crashUpLoadRequest;
	}
	
	

}
