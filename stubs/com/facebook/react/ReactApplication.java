/* Stand-in for React Native's bridge, the host that loads the modules. */
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
