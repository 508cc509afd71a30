/* Stand-in for React Native's bridge, the host that loads the modules. */
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

public class ReactContext extends ContextWrapper {
    private final CopyOnWriteArraySet<LifecycleEventListener> mLifecycleEventListeners = new CopyOnWriteArraySet<>();
    private final Map<Class<? extends JavaScriptModule>, JavaScriptModule> mJSModules = new HashMap<>();

    public ReactContext(Context base) {
        super(base);
    }

    public void addLifecycleEventListener(LifecycleEventListener listener) {
        mLifecycleEventListeners.add(listener);
    }

    /** The host's side: the JS end of a module, which JS registers when its bundle loads. */
    public <T extends JavaScriptModule> void registerJSModule(Class<T> moduleInterface, T module) {
        mJSModules.put(moduleInterface, module);
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> moduleInterface) {
        // Gives null unless the interface was registered here, whereas React Native builds a proxy
        // for any interface once its bridge runs.
        return moduleInterface.cast(mJSModules.get(moduleInterface));
    }
}
