/* Stand-in for the Hyphenate IM SDK; EMServer plays its server. */
package com.hyphenate.chat;

public class EMPushConfigs {
    private final String displayNickname;

    EMPushConfigs(String displayNickname) {
        this.displayNickname = displayNickname;
    }

    /** The name that the user's push notifications show. */
    public String getDisplayNickname() {
        return displayNickname;
    }
}
