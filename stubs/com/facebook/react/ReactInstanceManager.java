/* Stand-in for React Native's bridge, the host that loads the modules. */
package com.facebook.react;

import java.util.List;

public class ReactInstanceManager {
    private final List<ReactPackage> mPackages;

    public ReactInstanceManager(List<ReactPackage> packages) {
        mPackages = packages;
    }

    public List<ReactPackage> getPackages() {
        return mPackages;
    }
}
