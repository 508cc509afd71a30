/*
 * Rebroadcasts each push notification inside the app, with the title and summary as string extras
 * and the extra map serialised by the shared Gson into one JSON string, so listeners need no push
 * SDK types.
 */
package com.miratec.worker;

import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.MessageReceiver;

import java.util.Map;

/**
 * Hands each push notification on to the app as android.intent.action.NOTIFICATION.
 */
public class MyMessageReceiver extends MessageReceiver {
    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        Intent intent = new Intent("android.intent.action.NOTIFICATION");
        intent.putExtra("title", title);
        intent.putExtra("summary", summary);
        intent.putExtra("extraMap", MainApplication.getSingleGson().toJson(extraMap));
        context.sendBroadcast(intent);
    }
}
