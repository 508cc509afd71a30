/*
 * Base class for packages that give React Native exactly one native module. Subclasses only build
 * the module; this class wraps it in a one-element list and gives no view managers. A new module
 * instance is built each time the host asks for the modules.
 */
package com.miratec.worker.packagemodule;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * A package that hands React Native one native module and no views.
 */
public abstract class SingleModulePackage implements ReactPackage {

    protected abstract NativeModule createModule(ReactApplicationContext reactContext);

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.singletonList(createModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
