/* Stand-in for Alibaba cloud push, which no registry serves; PushServiceFactory plays its server too. */
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.MessageReceiver;

import java.util.HashMap;
import java.util.Map;

public class PushServiceFactory {
    private static Context appContext;
    private static String deviceId;
    private static final Map<String, String> accounts = new HashMap<>();

    private static final CloudPushService service = new CloudPushService() {
        @Override
        public void register(Context context, CommonCallback callback) {
            deviceId = context.getPackageName() + "-device";
            callback.onSuccess(deviceId);
        }

        @Override
        public void bindAccount(String account, CommonCallback callback) {
            if (deviceId == null || account == null || account.isEmpty()) {
                callback.onFailed("InvalidAccount", "device not registered or account empty");
                return;
            }
            synchronized (accounts) {
                accounts.put(account, deviceId);
            }
            callback.onSuccess(account);
        }
    };

    public static void init(Context context) {
        // This stub only keeps the context, while the real init starts the push SDK.
        appContext = context.getApplicationContext();
    }

    public static CloudPushService getCloudPushService() {
        return service;
    }

    /** The server's side: pushes a notification to the device an account is bound to; false if none is. */
    public static boolean pushToAccount(String account, String title, String summary, HashMap<String, String> extraMap) {
        synchronized (accounts) {
            if (!accounts.containsKey(account)) {
                return false;
            }
        }
        Intent intent = new Intent(MessageReceiver.ACTION).setPackage(appContext.getPackageName());
        intent.putExtra("title", title).putExtra("summary", summary).putExtra("extraMap", extraMap);
        appContext.sendBroadcast(intent);
        return true;
    }
}
