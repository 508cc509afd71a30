/* Stand-in for the Hyphenate IM SDK; EMServer plays its server. */
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroupManager {
    final Map<String, EMGroup> groups = new ConcurrentHashMap<>();
    final List<EMGroupChangeListener> groupChangeListeners = new CopyOnWriteArrayList<>();

    /** Loads the groups the signed-in user belongs to; getGroup knows only these. */
    public void loadAllGroups() {
        // Fills from the in-process server's group membership, whereas the SDK loads groups from
        // its local database.
        groups.clear();
        for (EMGroup group : EMServer.groupsOf(EMClient.getInstance().getCurrentUser())) {
            groups.put(group.getGroupId(), group);
        }
    }

    public EMGroup getGroup(String groupId) {
        return groupId == null ? null : groups.get(groupId);
    }

    public EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        EMGroup group = EMServer.group(groupId);
        if (group == null) {
            throw new HyphenateException(EMError.INVALID_PARAM, "group not found: " + groupId);
        }
        groups.put(groupId, group);
        return group;
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        groupChangeListeners.add(listener);
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        groupChangeListeners.remove(listener);
    }
}
