/* Stand-in for the Hyphenate IM SDK; EMServer plays its server. */
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    private static final EMClient instance = new EMClient();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMPushManager pushManager = new EMPushManager();
    final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private volatile String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Ignores the context and only drops earlier listeners; Hyphenate's init sets up the SDK
        // with it.
        connectionListeners.clear();
        chatManager.messageListeners.clear();
        groupManager.groupChangeListeners.clear();
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    /** Checks the password with the server; the callback runs on a background thread. */
    public void login(final String username, final String password, final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!EMServer.checkPassword(username, password)) {
                    callback.onError(EMError.USER_AUTHENTICATION_FAILED, "invalid user or password");
                    return;
                }
                currentUser = username;
                for (EMConnectionListener listener : connectionListeners) {
                    listener.onConnected();
                }
                callback.onSuccess();
            }
        }).start();
    }

    public void logout(boolean unbindToken, final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // unbindToken is ignored here; Hyphenate's logout unbinds the device's push token
                // when it is true.
                currentUser = null;
                groupManager.groups.clear();
                pushManager.pushConfigs = null;
                callback.onSuccess();
            }
        }).start();
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }
}
