/* Stand-in for the Hyphenate IM SDK; EMServer plays its server. */
package com.hyphenate;

public class EMError {
    public static final int INVALID_PARAM = 205;
    public static final int USER_AUTHENTICATION_FAILED = 202;
    public static final int USER_NOT_LOGIN = 201;
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
}
