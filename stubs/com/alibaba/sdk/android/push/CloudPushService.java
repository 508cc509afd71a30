/* Stand-in for Alibaba cloud push, which no registry serves; PushServiceFactory plays its server too. */
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    void register(Context context, CommonCallback callback);

    void bindAccount(String account, CommonCallback callback);
}
