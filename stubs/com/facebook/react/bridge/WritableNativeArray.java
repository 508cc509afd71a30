/* Stand-in for React Native's bridge, the host that loads the modules. */
package com.facebook.react.bridge;

import java.util.ArrayList;

/** A plain list: the values JS gets. */
public class WritableNativeArray extends ArrayList<WritableMap> implements WritableArray {
    @Override
    public ReadableMap getMap(int index) {
        return get(index);
    }

    @Override
    public void pushMap(WritableMap map) {
        add(map);
    }
}
