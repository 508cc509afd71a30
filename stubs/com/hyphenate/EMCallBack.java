/* Stand-in for the Hyphenate IM SDK; EMServer plays its server. */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
