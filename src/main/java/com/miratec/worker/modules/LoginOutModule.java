/*
 * Logs the user out of the chat helper on JS request and reports "success" or "failure" through a
 * callback. loginOut registers a receiver for LOGIN_OUT_ACTION, then calls DemoHelper's logout. On
 * success the logout callback broadcasts that action, and the receiver answers "success". On error
 * the JS callback is invoked with "failure" directly, with no broadcast. onHostPause unregisters
 * the most recent receiver.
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
import com.hyphenate.EMCallBack;
import com.miratec.worker.DemoHelper;

public class LoginOutModule extends ReactContextBaseJavaModule implements
        LifecycleEventListener {
    private ReactApplicationContext mReactContext;
    private LoginOutBroadcastReceiver mReciver;


    public LoginOutModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mReactContext = reactContext;
        reactContext.addLifecycleEventListener(this);

    }

    @Override
    public String getName() {
        return "LoginOutModule";
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {
        if (mReciver != null) {
            try {
                // unregisterReceiver throws when the receiver is not registered, and the empty
                // catch keeps a pause from crashing in that case.
                mReactContext.unregisterReceiver(mReciver);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onHostDestroy() {

    }


    @ReactMethod
    public void loginOut(final Callback successCallback) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LOGIN_OUT_ACTION");
        mReciver = new LoginOutBroadcastReceiver(
                new LoginOutCallBack() {

                    @Override
                    public void response(String str) {
                        if (str != null) {
                            successCallback.invoke(str);
                        }
                    }

                });
        // Registration precedes logout so even a logout that finishes at once finds the receiver
        // listening.
        mReactContext.registerReceiver(mReciver, intentFilter);
        DemoHelper.getInstance().logout(false, new EMCallBack() {

            @Override
            public void onSuccess() {
                Intent intent = new Intent(
                        "LOGIN_OUT_ACTION");
                mReactContext.sendBroadcast(intent);
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String error) {
                // The error code and message are dropped; JS only receives "failure", and the
                // receiver stays registered until the next pause.
                successCallback.invoke("failure");
            }

        });
    }

    public class LoginOutBroadcastReceiver extends BroadcastReceiver {

        private LoginOutCallBack callBack;

        public LoginOutBroadcastReceiver(LoginOutCallBack callBack) {
            this.callBack = callBack;

        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any intent with this action counts as success, since the sender attaches no extras.
            if ("LOGIN_OUT_ACTION".equals(action)) {
                callBack.response("success");
            }
        }

    }

    public interface LoginOutCallBack {
        public void response(String str);
    }
}
