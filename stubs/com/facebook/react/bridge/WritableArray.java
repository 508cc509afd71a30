/* Stand-in for React Native's bridge, the host that loads the modules. */
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray {
    void pushMap(WritableMap map);
}
