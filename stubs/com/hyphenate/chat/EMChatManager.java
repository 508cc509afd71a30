/* Stand-in for the Hyphenate IM SDK; EMServer plays its server. */
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    public void addMessageListener(EMMessageListener listener) {
        messageListeners.add(listener);
    }

    /** The signed-in user's conversations, by conversation id; empty when nobody is signed in. */
    public Map<String, EMConversation> getAllConversations() {
        String user = EMClient.getInstance().getCurrentUser();
        return user == null ? Collections.<String, EMConversation>emptyMap() : EMServer.conversationsOf(user);
    }

    public void loadAllConversations() {
        // The conversations are kept in the in-process store, so they are loaded already.
    }

    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }
}
