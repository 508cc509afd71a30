/* Stand-in for Alibaba cloud push, which no registry serves; PushServiceFactory plays its server too. */
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
