/* Stand-in for React Native's bridge, the host that loads the modules. */
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {
    void putString(String key, String value);

    void putInt(String key, int value);
}
