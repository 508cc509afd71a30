/* Stand-in for the Hyphenate IM SDK; EMServer plays its server. */
package com.hyphenate.chat;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The IM server's side: accounts, push nicknames, groups and the messages it delivers. */
public class EMServer {
    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<String, String> pushNicknames = new HashMap<>();
    private static final Map<String, EMGroup> groups = new LinkedHashMap<>();
    private static final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();

    public static synchronized void registerAccount(String username, String password) {
        passwords.put(username, password);
    }

    static synchronized boolean checkPassword(String username, String password) {
        return password != null && password.equals(passwords.get(username));
    }

    static synchronized String pushNickname(String username) {
        return pushNicknames.get(username);
    }

    static synchronized void setPushNickname(String username, String nickname) {
        pushNicknames.put(username, nickname);
    }

    public static synchronized void createGroup(String groupId, String groupName, String... members) {
        groups.put(groupId, new EMGroup(groupId, groupName, new ArrayList<>(Arrays.asList(members))));
    }

    static synchronized EMGroup group(String groupId) {
        return groups.get(groupId);
    }

    static synchronized List<EMGroup> groupsOf(String username) {
        List<EMGroup> result = new ArrayList<>();
        for (EMGroup group : groups.values()) {
            if (group.members.contains(username)) {
                result.add(group);
            }
        }
        return result;
    }

    static synchronized Map<String, EMConversation> conversationsOf(String username) {
        Map<String, EMConversation> map = conversations.get(username);
        if (map == null) {
            map = Collections.synchronizedMap(new LinkedHashMap<String, EMConversation>());
            conversations.put(username, map);
        }
        return map;
    }

    /**
     * Delivers a message to a user: it lands unread in the conversation with its sender, or with
     * the group or chat room it was sent to; a signed-in user's message listeners hear of it.
     */
    public static void deliver(String username, EMMessage message) {
        String id = message.getChatType() == EMMessage.ChatType.Chat ? message.getFrom() : message.getTo();
        Map<String, EMConversation> map = conversationsOf(username);
        synchronized (map) {
            EMConversation conversation = map.get(id);
            if (conversation == null) {
                conversation = new EMConversation(id, EMConversation.EMConversationType.valueOf(message.getChatType().name()));
                map.put(id, conversation);
            }
            conversation.receive();
        }
        if (username.equals(EMClient.getInstance().getCurrentUser())) {
            for (EMMessageListener listener : EMClient.getInstance().chatManager().messageListeners) {
                listener.onMessageReceived(Collections.singletonList(message));
            }
        }
    }

    /** The account signs in on another device: this one is disconnected. */
    public static void loginOnAnotherDevice(String username) {
        if (username.equals(EMClient.getInstance().getCurrentUser())) {
            for (EMConnectionListener listener : EMClient.getInstance().connectionListeners) {
                listener.onDisconnected(EMError.USER_LOGIN_ANOTHER_DEVICE);
            }
        }
    }
}
