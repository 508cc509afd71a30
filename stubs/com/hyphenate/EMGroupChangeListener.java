/* Stand-in for the Hyphenate IM SDK; EMServer plays its server. */
package com.hyphenate;

import java.util.List;

/**
 * Lacks the SDK's invitation and join-request callbacks, among others.
 */
public interface EMGroupChangeListener {
    void onInvitationAccepted(String groupId, String invitee, String reason);

    void onUserRemoved(String groupId, String groupName);

    void onGroupDestroyed(String groupId, String groupName);

    void onMuteListAdded(String groupId, List<String> mutes, long muteExpire);

    void onMuteListRemoved(String groupId, List<String> mutes);

    void onAdminAdded(String groupId, String administrator);

    void onAdminRemoved(String groupId, String administrator);

    void onOwnerChanged(String groupId, String newOwner, String oldOwner);
}
