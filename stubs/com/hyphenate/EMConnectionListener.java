/* Stand-in for the Hyphenate IM SDK; EMServer plays its server. */
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);
}
