/*
 * Writes the current app's identity and configuration into its stored AppInfo record, creating the
 * record when none exists for the app id. initSdk keeps an existing update status unless it is
 * "0", while initOtherApp always sets status "1". Both call AppInfoObserver.init before the
 * database lookup. Both log an error instead of throwing when filling or saving the record fails.
 */
package com.weltetia.jdpush_new.datahandle;

import android.content.Context;

import com.weltetia.jdpush_new.common.AppInfoObserver;
import com.weltetia.jdpush_new.db.AppInfoDbUtil;
import com.weltetia.jdpush_new.entity.dbEntity.AppInfo;
import com.weltetia.jdpush_new.log.Log;
import com.weltetia.jdpush_new.util.AppConfig;

import java.util.Date;

public class AppInitializer {
	private static final String TAG = "AppInitializer";
	
	/**
	 * A new record starts at status "1", and a stored "0" is recomputed from
	 * AppConfig.isUpdateNeeded. Any other stored value, such as "1", is kept unchanged.
	 */
	public static void initSdk(Context context){
		Log.i(TAG, "init SDK");
        AppInfoObserver.getInstance().init(context);
		AppInfo appInfo = AppInfoDbUtil.getInstance(context).findAppByAppid(AppConfig.getAppId(context));
		if(appInfo == null){
            appInfo = new AppInfo();
            appInfo.setUpdateStatus("1");
        }else if("0".equals(appInfo.getUpdateStatus())) {
            appInfo.setUpdateStatus(AppConfig.isUpdateNeeded(context)?"1":"0");
        }
		try{
			appInfo.setAppId(AppConfig.getAppId(context));
			appInfo.setAppSecret(AppConfig.getAppSecret(context));
			appInfo.setDeviceToken(AppConfig.getDeviceToken(context));
			appInfo.setVersion_app(AppConfig.getAppVersion(context));
			appInfo.setVersion_os(AppConfig.getOsVersion());
			appInfo.setPackageName(AppConfig.getPackageName(context));
			// Stores the current epoch milliseconds as a decimal string.
			appInfo.setTime(String.valueOf(new Date().getTime()));
			// updateItem receives the record whether it was loaded or newly created here.
			AppInfoDbUtil.getInstance(context).updateItem(appInfo);
		}catch(Exception e){
			Log.e(TAG,"相关配置缺失");
		}
	}

    /**
     * Performs the same refresh as initSdk, except the status is forced to "1" regardless of the
     * stored value or AppConfig.isUpdateNeeded.
     */
    public static void initOtherApp(Context context) {
        Log.i(TAG, "otherAppInit SDK");
        AppInfoObserver.getInstance().init(context);
        AppInfo appInfo = AppInfoDbUtil.getInstance(context).findAppByAppid(AppConfig.getAppId(context));
        if(appInfo == null){
            appInfo = new AppInfo();
        }
        try{
            appInfo.setAppId(AppConfig.getAppId(context));
            appInfo.setAppSecret(AppConfig.getAppSecret(context));
            appInfo.setDeviceToken(AppConfig.getDeviceToken(context));
            appInfo.setVersion_app(AppConfig.getAppVersion(context));
            appInfo.setVersion_os(AppConfig.getOsVersion());
            appInfo.setPackageName(AppConfig.getPackageName(context));
            appInfo.setTime(String.valueOf(new Date().getTime()));
            appInfo.setUpdateStatus("1");
            AppInfoDbUtil.getInstance(context).updateItem(appInfo);
        }catch(Exception e){
            Log.e(TAG,"相关配置缺失");
        }
    }
}
