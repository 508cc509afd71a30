/*
 * Starts WeChat login and prepares the WeChat API handle shared through MainApplication.api.
 * regAndCheckWx should run before wxlogin, because wxlogin uses that handle without creating it.
 */
package com.miratec.worker.wxapi;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.miratec.worker.MainApplication;

public class WxUtil {

	/**
	 * Sends an auth request with the user-info scope and a fixed state value; the outcome does not
	 * come back from this method.
	 */
	public static void wxlogin() {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "50jiaworker";
		MainApplication.api.sendReq(req);
	}
	
	public static boolean regAndCheckWx(Context ctx) {
		boolean flag = true;
		if(MainApplication.api == null)
		{
			// Created only on the first call; later calls reuse the same handle.
			MainApplication.api = WXAPIFactory.createWXAPI(ctx, "YOUR_WECHAT_APP_ID", true);
		}
		// 判断是否安装微信客户端
		if (!MainApplication.api.isWXAppInstalled()) {
			// 提醒用户没有按照微信客户端
			Toast.makeText(ctx, "请先安装微信客户端！", Toast.LENGTH_SHORT).show();
			flag = false;
		}else{
			// 注册到微信
			MainApplication.api.registerApp("YOUR_WECHAT_APP_ID");
			// 在支付之前发现微信客户端版本过低，增加检查获取微信版本功能
			int wxSdkVersion = MainApplication.api.getWXAppSupportAPI();
			// Build.PAY_SUPPORTED_SDK_INT 为支持微信支付的最低 SDK 版本
			if (!(wxSdkVersion >= Build.PAY_SUPPORTED_SDK_INT)) {
				flag = false;
			}
			if(!flag){
				Toast.makeText(ctx, "微信客户端版本不支持微信支付！", Toast.LENGTH_SHORT).show();
			}
		}
		return flag;
	}
}
