/* Stand-in for React Native's bridge, the host that loads the modules. */
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {
    private final Application mApplication;
    private ReactInstanceManager mReactInstanceManager;

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    public Application getApplication() {
        return mApplication;
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (mReactInstanceManager == null) {
            // Only wraps the packages; React Native's manager also loads the JS bundle.
            mReactInstanceManager = new ReactInstanceManager(getPackages());
        }
        return mReactInstanceManager;
    }

    protected abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();
}
