/*
 * Exposes to JavaScript, as module HyphenateUnreadMsg, one call that answers the total unread IM
 * message count through the callback as a string, e.g. "1".
 */
package com.miratec.worker.modules;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class HyphenateUnreadMsgModule extends ReactContextBaseJavaModule {

    public HyphenateUnreadMsgModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "HyphenateUnreadMsg";
    }

    @ReactMethod
    public void getUnreadMsgCount(Callback callback) {
        callback.invoke(HyphenateModule.getUnreadMsgCountTotal() + "");
    }
}
