/* Stand-in for the Hyphenate IM SDK, which no registry serves; with EMServer it runs in process. */
package com.hyphenate;

public class EMError {
    public static final int INVALID_PARAM = 205;
    public static final int USER_AUTHENTICATION_FAILED = 202;
    public static final int USER_NOT_LOGIN = 201;
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
}
