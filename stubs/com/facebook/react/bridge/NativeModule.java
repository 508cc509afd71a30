/* Stand-in for React Native's bridge (the host that loads the modules; its native runtime does not run on the JVM). */
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
