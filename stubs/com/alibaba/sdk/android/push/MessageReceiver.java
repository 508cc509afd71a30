/* Stand-in for Alibaba cloud push, which no registry serves; PushServiceFactory plays its server too. */
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

/** Turns the push service's intent into onNotification; the app declares its subclass in its manifest. */
public abstract class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.alibaba.sdk.android.push.RECEIVE";

    @Override
    @SuppressWarnings("unchecked")
    public void onReceive(Context context, Intent intent) {
        if (ACTION.equals(intent.getAction())) {
            onNotification(context, intent.getStringExtra("title"), intent.getStringExtra("summary"),
                    (Map<String, String>) intent.getSerializableExtra("extraMap"));
        }
    }

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);
}
