// Stand-in for the IM SDK's com.hyphenate.EMError (hyphenate-chat is not on the class path; see chat/EMClient).
package com.hyphenate;

/** Error codes the in-process IM reports through EMCallBack/EMValueCallBack and HyphenateException. */
public class EMError {
    public static final int GENERAL_ERROR = 1;
    public static final int INVALID_USER_NAME = 101;
    public static final int INVALID_TOKEN = 104;
    public static final int USER_ALREADY_LOGIN = 200;
    public static final int USER_NOT_LOGIN = 201;
    /** EaseIMKit's image, video and file screens compare a download error with 400 ("file expired"). */
    public static final int FILE_NOT_FOUND = 400;
    public static final int MESSAGE_INVALID = 500;
    public static final int SERVICE_NOT_ENABLED = 505;
    public static final int CHATROOM_INVALID_ID = 700;
}
