/*
 * Keeps the signed-in user's nickname and avatar in step across the IM server, the avatar bucket
 * and the per-user profile table. Every table write reads the current row, changes one column and
 * saves the whole row back. Writes therefore take this object's lock, so a nickname and an avatar
 * saved at once do not lose one another. The user name always comes from DemoHelper, so it must be
 * set, or the IM client logged in, before any call.
 */
package com.miratec.worker;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.exceptions.HyphenateException;
import com.miratec.worker.db.DemoDBManager;
import com.miratec.worker.util.NetRequestUtil;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The current user's nickname and avatar: kept on the IM server and the avatar bucket, and in the
 * user's profile database.
 */
public class UserProfileManager {

    public static final String AVATAR_BUCKET = "http://avatar-bucket.example/user/";

    /**
     * Sends the nickname to the IM server as the push display name; false if the server refuses it.
     */
    public synchronized boolean updateCurrentUserNickName(String nickName) {
        try {
            // If the server throws, saveNick is skipped, so the cached and stored nickname stay as
            // they were.
            EMClient.getInstance().pushManager().updatePushNickname(nickName);
        } catch (HyphenateException e) {
            e.printStackTrace();
            return false;
        }
        saveNick(nickName);
        return true;
    }

    /**
     * Puts the image in the avatar bucket under the user's name; the URL, or null on failure.
     */
    public String uploadUserAvatar(byte[] data) {
        // For user worker1 this is the bucket prefix plus worker1.jpg; uploading again replaces
        // the same object.
        String avatarUrl = AVATAR_BUCKET + DemoHelper.getInstance().getCurrentUserName() + ".jpg";
        try {
            // The PUT runs on the calling thread and outside the lock, so a slow upload does not
            // hold up nickname writes. execute throws on a non-2xx status, and the body is closed
            // because only the status matters.
            NetRequestUtil.execute(new Request.Builder().url(avatarUrl)
                    .put(RequestBody.create(MediaType.get("image/jpeg"), data))).close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Under the lock, so that a nickname read back meanwhile and this avatar do not overwrite each other.
        synchronized (this) {
            EaseUser user = getCurrentUserInfo();
            user.setAvatar(avatarUrl);
            DemoDBManager.getInstance().saveContact(user);
        }
        return avatarUrl;
    }

    /**
     * Reads the user's nickname back from the IM server into the profile database.
     */
    public void asyncGetCurrentUserInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Holds the lock so that a nickname sent meanwhile is not overwritten by the old one.
                synchronized (UserProfileManager.this) {
                    try {
                        // A null display name from the server is dropped by saveNick, so the
                        // stored nickname is kept.
                        saveNick(EMClient.getInstance().pushManager().getPushConfigsFromServer().getDisplayNickname());
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    private void saveNick(String nick) {
        // Both the in-memory nickname in MainApplication and the table row change together, and
        // only for a non-null name.
        if (nick != null) {
            MainApplication.currentUserNick = nick;
            EaseUser user = getCurrentUserInfo();
            user.setNick(nick);
            DemoDBManager.getInstance().saveContact(user);
        }
    }

    private EaseUser getCurrentUserInfo() {
        String username = DemoHelper.getInstance().getCurrentUserName();
        EaseUser user = DemoDBManager.getInstance().getContact(username);
        // With no row yet, a blank profile for the name is made, so the first save inserts it.
        return user != null ? user : new EaseUser(username);
    }
}
