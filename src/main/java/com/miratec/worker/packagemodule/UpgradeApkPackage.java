/*
 * Registers UpgradeApkModule, the APK download-and-install call, as the single native module this
 * package gives React Native.
 */
package com.miratec.worker.packagemodule;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.miratec.worker.modules.UpgradeApkModule;

public class UpgradeApkPackage extends SingleModulePackage {
    @Override
    protected NativeModule createModule(ReactApplicationContext reactContext) {
        return new UpgradeApkModule(reactContext);
    }
}
