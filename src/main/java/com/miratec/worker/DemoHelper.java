/*
 * Keeps one process-wide helper that starts the Hyphenate IM client, turns its events into app
 * broadcasts, and holds the app context, the current user name and the profile manager. The
 * database and profile code read these. init must run before getContext or DemoDBManager is used,
 * because appContext stays null until then and the database is opened with it. The user name is
 * taken from the IM client on first need and then cached, so setCurrentUserName overrides it.
 * logout closes the user's database only after the IM logout succeeds, so the next user's database
 * opens on its first use.
 */
package com.miratec.worker;

import android.content.Context;
import android.content.Intent;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.miratec.worker.db.DemoDBManager;
import com.miratec.worker.modules.HyphenateModule;

import java.util.List;

public class DemoHelper {

    /**
     * Created on the first getInstance call; the synchronized method keeps two threads from each
     * making their own instance.
     */
    private static DemoHelper instance;

    private Context appContext;

    private String username;

    private UserProfileManager userProManager;

    public synchronized static DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    /**
     * Starts the IM client and tells the app of new messages and of a login on another device.
     */
    public void init(Context context) {
        appContext = context.getApplicationContext();
        EMClient.getInstance().init(appContext);
        EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                // Every batch of received messages broadcasts the new unread total, not the batch
                // size, so a receiver can show the number as it comes.
                Intent intent = new Intent("android.intent.action.UNREADMESSAGECOUNT");
                intent.putExtra("unreadMsgCount", HyphenateModule.getUnreadMsgCountTotal());
                appContext.sendBroadcast(intent);
            }
        });
        EMClient.getInstance().addConnectionListener(new EMConnectionListener() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected(int errorCode) {
                // Only a login on another device is broadcast; any other disconnect error is
                // ignored here.
                if (errorCode == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                    appContext.sendBroadcast(new Intent("android.intent.action.notSingleDevice"));
                }
            }
        });
    }

    public void setCurrentUserName(String username) {
        this.username = username;
    }

    public String getCurrentUserName() {
        // A null name, whether never set or cleared, is asked of the IM client again on each call
        // until that gives a non-null one.
        if (username == null) {
            username = EMClient.getInstance().getCurrentUser();
        }
        return username;
    }

    /**
     * Logs out of IM and closes the user's database.
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Closing before the caller hears of success lets it log in another user at once;
                // the next getDatabase call then opens that user's file. On error the database
                // stays open.
                DemoDBManager.getInstance().closeDB();
                callback.onSuccess();
            }

            @Override
            public void onProgress(int progress, String status) {
                callback.onProgress(progress, status);
            }

            @Override
            public void onError(int code, String error) {
                callback.onError(code, error);
            }
        });
    }

    public synchronized UserProfileManager getUserProfileManager() {
        if (userProManager == null) {
            userProManager = new UserProfileManager();
        }
        return userProManager;
    }

    public Context getContext() {
        return appContext;
    }
}
