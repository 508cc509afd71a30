/*
 * Prints the name of every native module produced by the packages registered on the app's
 * ReactNativeHost. This quickly shows whether each package can build its modules against a bare
 * context without the rest of React Native running.
 */
package com.miratec.worker;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does (Robolectric creates MainApplication from the manifest), then does
 * React Native's part: creates each package's native modules and prints their names.
 * Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        ReactApplicationContext reactContext = new ReactApplicationContext(app);
        // The packages come from the host's instance manager, so this is the same list the app
        // would register.
        for (ReactPackage reactPackage : app.getReactNativeHost().getReactInstanceManager().getPackages()) {
            for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                System.out.println(module.getName());
            }
        }
    }
}
