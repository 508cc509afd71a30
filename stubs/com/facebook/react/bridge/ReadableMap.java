/* Stand-in for React Native's bridge, the host that loads the modules. */
package com.facebook.react.bridge;

public interface ReadableMap {
    String getString(String name);

    int getInt(String name);
}
