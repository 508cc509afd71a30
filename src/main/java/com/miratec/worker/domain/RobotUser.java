/*
 * Chat user whose username is lower-cased before reaching EaseUser, so "Bot" becomes "bot".
 */
package com.miratec.worker.domain;

import com.hyphenate.easeui.domain.EaseUser;

/**
 * 机器人
 *
 */
public class RobotUser extends EaseUser {

    public RobotUser(String username) {
        super(username.toLowerCase());
    }
}
