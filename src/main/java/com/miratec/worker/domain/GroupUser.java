/*
 * Holds one group member as read from the group info API, with read-only getters. toString joins
 * the fields as role-username (nickname, name) and prints null for any field left unset.
 */
package com.miratec.worker.domain;

/**
 * A member of a customer's group, as the group info API gives it.
 */
public class GroupUser {
    private String username;
    private String nickname;
    private String name;
    private String role;

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getName() {
        return name;
    }

    public String getRole() {
        return role;
    }

    @Override
    public String toString() {
        return role + "-" + username + " (" + nickname + ", " + name + ")";
    }
}
