/*
 * Binds a username to the app's push account and reports the result to JS as a string.
 * bindUserName calls bindAccount on the static MainApplication.pushService, which must already be
 * set when JS calls in. It turns the push SDK's success or failure callback into "bindSuccess" or
 * "bindFailure" on the JS callback.
 */
package com.miratec.worker.modules;

import com.alibaba.sdk.android.push.CommonCallback;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.miratec.worker.MainApplication;

import java.util.Map;

public class BindUsernameModule extends ReactContextBaseJavaModule {

    private ReactApplicationContext mReactContext;
    public BindUsernameModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }

    @Override
    public String getName() {
        return "BindUsernameModule";
    }

    @Override
    public Map<String, Object> getConstants() {
        return super.getConstants();
    }

    @ReactMethod
    public void bindUserName(String username, final Callback callback) {
        MainApplication.pushService.bindAccount(username, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                callback.invoke("bindSuccess");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                // The error code and message are dropped, so JS only learns that binding failed,
                // not why.
                callback.invoke("bindFailure");
            }
        });
    }
}
