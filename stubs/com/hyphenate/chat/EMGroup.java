/* Stand-in for the Hyphenate IM SDK; EMServer plays its server. */
package com.hyphenate.chat;

import java.util.List;

public class EMGroup {
    private final String groupId;
    private final String groupName;
    final List<String> members;

    EMGroup(String groupId, String groupName, List<String> members) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.members = members;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }
}
