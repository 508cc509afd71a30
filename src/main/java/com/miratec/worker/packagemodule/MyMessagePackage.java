/*
 * Registers NotificationMessageModule as the single native module this package gives React Native,
 * through SingleModulePackage, with no views.
 */
package com.miratec.worker.packagemodule;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.miratec.worker.modules.NotificationMessageModule;

public class MyMessagePackage extends SingleModulePackage {
    @Override
    protected NativeModule createModule(ReactApplicationContext reactContext) {
        return new NotificationMessageModule(reactContext);
    }
}
