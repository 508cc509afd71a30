/* Stand-in for the Hyphenate IM SDK; EMServer plays its server. */
package com.hyphenate.chat;

public class EMConversation {
    public enum EMConversationType {
        Chat, GroupChat, ChatRoom
    }

    private final String conversationId;
    private final EMConversationType type;
    private int unreadMsgCount;

    EMConversation(String conversationId, EMConversationType type) {
        this.conversationId = conversationId;
        this.type = type;
    }

    /**
     * Only rises: unlike the SDK, nothing here marks messages read.
     */
    synchronized void receive() {
        unreadMsgCount++;
    }

    public String conversationId() {
        return conversationId;
    }

    public EMConversationType getType() {
        return type;
    }

    public synchronized int getUnreadMsgCount() {
        return unreadMsgCount;
    }
}
