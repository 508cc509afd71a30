/* Stand-in for EaseUI, the Hyphenate IM UI kit. */
package com.hyphenate.easeui.ui;

import com.hyphenate.EMGroupChangeListener;

import java.util.List;

/** Ignores every group change; a subclass overrides the ones it wants. */
public class EaseGroupListener implements EMGroupChangeListener {
    @Override
    public void onInvitationAccepted(String groupId, String invitee, String reason) {
    }

    @Override
    public void onUserRemoved(String groupId, String groupName) {
    }

    @Override
    public void onGroupDestroyed(String groupId, String groupName) {
    }

    @Override
    public void onMuteListAdded(String groupId, List<String> mutes, long muteExpire) {
    }

    @Override
    public void onMuteListRemoved(String groupId, List<String> mutes) {
    }

    @Override
    public void onAdminAdded(String groupId, String administrator) {
    }

    @Override
    public void onAdminRemoved(String groupId, String administrator) {
    }

    @Override
    public void onOwnerChanged(String groupId, String newOwner, String oldOwner) {
    }
}
