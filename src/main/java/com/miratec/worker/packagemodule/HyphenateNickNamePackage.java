/*
 * Registers HyphenateNickNameModule, the nickname update call that ImJobsTest drives, as the one
 * native module this package gives React Native.
 */
package com.miratec.worker.packagemodule;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.miratec.worker.modules.HyphenateNickNameModule;

public class HyphenateNickNamePackage extends SingleModulePackage {
    @Override
    protected NativeModule createModule(ReactApplicationContext reactContext) {
        return new HyphenateNickNameModule(reactContext);
    }
}
