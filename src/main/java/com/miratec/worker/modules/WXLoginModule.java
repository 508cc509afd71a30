/*
 * Runs a WeChat login for JavaScript through a callback. wxLogin starts the login and then
 * registers a one-shot receiver for the success and cancel broadcasts. The receiver unregisters
 * itself on the first broadcast and hands the payload to an inner callback. That callback parses
 * the JSON user, stores the parsed user and its unionid in fields, and invokes the JavaScript
 * callback with either the unionid or "wxLoginErr". If the WeChat check fails, the JavaScript
 * callback is never invoked.
 */
package com.miratec.worker.modules;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.miratec.worker.MainApplication;
import com.miratec.worker.Manifest;
import com.miratec.worker.wxapi.WxUtil;
import com.miratec.worker.wxapi.Wxuser;

public class WXLoginModule extends ReactContextBaseJavaModule implements LifecycleEventListener {
    private ReactApplicationContext mReactContext;
    private WxLoginBroadcastReciver mReciver;
    private Wxuser wxUserInfo;
    private String unionid;

    public WXLoginModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
        mReactContext.addLifecycleEventListener(this);
    }

    @Override
    public String getName() {
        // JavaScript finds this module under this name in NativeModules.
        return "WXLogin";
    }

    public class WxLoginBroadcastReciver extends BroadcastReceiver {
        private WxLoginCallBack callBack;

        public WxLoginBroadcastReciver(WxLoginCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            //接收广播
            String action = intent.getAction();
            // Unregistering before dispatch means only the first result broadcast is delivered,
            // which matters because a React Native Callback may be invoked only once.
            mReactContext.unregisterReceiver(this);
            if ("wx_login_success".equals(action)) {//微信登录成功
                // The "wxuser" extra carries the user as a JSON string.
                callBack.response(intent.getExtras().getString("wxuser"));
            } else if ("wx_login_cancel".equals(action)) {//微信登录取消或失败
                callBack.response("wxLoginErr");
            }
        }
    }

    public interface WxLoginCallBack {
        void response(String wxUser);
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostDestroy() {
        if (mReciver != null) {
            try {
                // Covers the case where the receiver has already unregistered itself, which raises
                // an exception that the catch swallows.
                mReactContext.unregisterReceiver(mReciver);
            } catch (Exception e) {
            }
        }
    }

    @ReactMethod
    public void wxLogin(final Callback successCallback) {
        // When this check fails, nothing is registered and successCallback is never called.
        if (WxUtil.regAndCheckWx(mReactContext)) {
            //微信登录
            WxUtil.wxlogin();

            //注册广播接收者，完成微信登录成功后，获取数据的回调
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("wx_login_success");
            intentFilter.addAction("wx_login_cancel");
            mReciver = new WxLoginBroadcastReciver(new WxLoginCallBack() {
                @Override
                public void response(String wxUser) {
                    // The cancel branch passes the same "wxLoginErr" literal, so this reference
                    // comparison sends that case to the else branch.
                    if (wxUser != "wxLoginErr") {
                        wxUserInfo = MainApplication.getSingleGson().fromJson(wxUser, Wxuser.class);
                        unionid = wxUserInfo.getUnionid();
                        successCallback.invoke(unionid);//微信登录成功的回调
                    } else {
                        unionid = "wxLoginErr";
                        successCallback.invoke(unionid);//微信登录失败或者取消的回调
                    }
                }
            });
            // Each call replaces mReciver, so onHostDestroy can only unregister the most recent
            // receiver.
            mReactContext.registerReceiver(mReciver, intentFilter, Manifest.permission.BROADCAST, null);
        }
    }
}
