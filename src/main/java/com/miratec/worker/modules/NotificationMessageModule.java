/*
 * Turns app-wide broadcasts into React Native events. The constructor registers one receiver for
 * four actions, and only senders that hold the app's BROADCAST permission can reach it. Each
 * intent becomes a map whose keys depend on the action, and the map is emitted to JavaScript. The
 * receiver stays registered until the host is destroyed.
 */
package com.miratec.worker.modules;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.miratec.worker.Manifest;

public class NotificationMessageModule extends ReactContextBaseJavaModule implements LifecycleEventListener {
    private ReactApplicationContext mReactContext;
    private NotificationReceiver notificationReceiver;

    public NotificationMessageModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
        mReactContext.addLifecycleEventListener(this);
        notificationReceiver = new NotificationReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.NOTIFICATION");//推送消息
        filter.addAction("android.intent.action.UNREADMESSAGECOUNT");//未读消息数量
        filter.addAction("android.intent.action.tokenFailure");//token失效
        filter.addAction("android.intent.action.notSingleDevice");
        filter.setPriority(Integer.MAX_VALUE);//设置最高优先级
        // Registered once per module instance; onHostDestroy is the matching unregister.
        mReactContext.registerReceiver(notificationReceiver, filter, Manifest.permission.BROADCAST, null);
    }

    @Override
    public String getName() {
        // JavaScript finds this module under this name in NativeModules.
        return "NotificationMessageParameter";
    }

    class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            WritableMap params = Arguments.createMap();
            // The filter admits only the four actions listed above, so getAction() is non-null
            // here. tokenFailure and notSingleDevice both produce the same {state:
            // "goToLoginView"} map.
            if (intent.getAction().equals("android.intent.action.tokenFailure")) {//token失效
                params.putString("state", "goToLoginView");
            } else if (intent.getAction().equals("android.intent.action.NOTIFICATION")) {//推送消息
                params.putString("title", intent.getStringExtra("title"));
                params.putString("summary", intent.getStringExtra("summary"));
                params.putString("extraMap", intent.getStringExtra("extraMap"));
            } else if (intent.getAction().equals("android.intent.action.UNREADMESSAGECOUNT")) {//未读消息数量
                // Falls back to 0 when the sender left out the extra.
                params.putInt("unreadMsgCount", intent.getIntExtra("unreadMsgCount", 0));
            } else if (intent.getAction().equals("android.intent.action.notSingleDevice")) {
                params.putString("state", "goToLoginView");
            }
            // All four actions share one event name, so JavaScript tells them apart by which keys
            // are present: state, title/summary/extraMap, or unreadMsgCount.
            sendEvent(mReactContext, "keyboardWillShow", params);
        }
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        // The catch swallows the error Android raises when the receiver is already unregistered.
        if (notificationReceiver != null) {
            try {
                mReactContext.unregisterReceiver(notificationReceiver);
            } catch (Exception e) {
            }
        }
    }

    private void sendEvent(ReactContext reactContext,
                           String eventName,
                           @Nullable WritableMap params) {
        // Emits through the device event emitter that JavaScript listeners subscribe to; params
        // may be null.
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }
}
