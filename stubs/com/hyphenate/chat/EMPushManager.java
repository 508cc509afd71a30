/* Stand-in for the Hyphenate IM SDK; EMServer plays its server. */
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

public class EMPushManager {
    volatile EMPushConfigs pushConfigs;

    /** The configs last fetched from the server, or null. */
    public EMPushConfigs getPushConfigs() {
        return pushConfigs;
    }

    public EMPushConfigs getPushConfigsFromServer() throws HyphenateException {
        pushConfigs = new EMPushConfigs(EMServer.pushNickname(signedInUser()));
        return pushConfigs;
    }

    /** The server refuses an empty nickname. */
    public boolean updatePushNickname(String nickname) throws HyphenateException {
        if (nickname == null || nickname.isEmpty()) {
            throw new HyphenateException(EMError.INVALID_PARAM, "nickname is empty");
        }
        EMServer.setPushNickname(signedInUser(), nickname);
        return true;
    }

    private static String signedInUser() throws HyphenateException {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        return user;
    }
}
