/* Stand-in for React Native's bridge, the host that loads the modules. */
package com.facebook.react.bridge;

public interface LifecycleEventListener {
    void onHostResume();

    void onHostPause();

    void onHostDestroy();
}
