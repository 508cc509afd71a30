/* Stand-in for the Hyphenate IM SDK, which no registry serves; with EMServer it runs in process. */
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
