/* Stand-in for React Native's bridge, the host that loads the modules. */
package com.facebook.react.bridge;

public class Arguments {
    public static WritableMap createMap() {
        return new WritableNativeMap();
    }
}
