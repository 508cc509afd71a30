/* Stand-in for the Hyphenate IM SDK, which no registry serves; with EMServer it runs in process. */
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);
}
