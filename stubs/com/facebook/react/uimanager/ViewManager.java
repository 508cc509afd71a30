/* Stand-in for React Native's bridge, the host that loads the modules. */
package com.facebook.react.uimanager;

public abstract class ViewManager {
    public abstract String getName();
}
