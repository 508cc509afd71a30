/* Stand-in for React Native's bridge, the host that loads the modules. */
package com.facebook.react.bridge;

import java.util.HashMap;

/** A plain map: the values JS gets. */
public class WritableNativeMap extends HashMap<String, Object> implements WritableMap {
    @Override
    public String getString(String name) {
        return (String) get(name);
    }

    @Override
    public int getInt(String name) {
        // Missing keys throw NullPointerException here, NoSuchKeyException in React Native.
        return (Integer) get(name);
    }

    @Override
    public void putString(String key, String value) {
        put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        put(key, value);
    }
}
