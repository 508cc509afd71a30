/* Stand-in for the Hyphenate IM SDK, which no registry serves; with EMServer it runs in process. */
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);
}
