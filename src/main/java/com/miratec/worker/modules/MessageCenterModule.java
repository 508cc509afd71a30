/*
 * Lets JS open the native MainActivity1 screen; goToMessageCenter starts it from the React
 * application context.
 */
package com.miratec.worker.modules;

import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.miratec.worker.MainActivity1;

import java.util.Map;

public class MessageCenterModule extends ReactContextBaseJavaModule {

    private ReactApplicationContext mReactContext;

    public MessageCenterModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mReactContext = reactContext;
    }

    @Override
    public String getName() {
        return "MessageCenter";
    }

    @Override
    public Map<String, Object> getConstants() {
        return super.getConstants();
    }

    @ReactMethod
    public void goToMessageCenter() {
        Intent intent = new Intent(mReactContext, MainActivity1.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
        // without it Android throws instead of opening the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mReactContext.startActivity(intent);
    }
}
