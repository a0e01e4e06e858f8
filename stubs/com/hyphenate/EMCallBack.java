// Stand-in for the IM SDK's com.hyphenate.EMCallBack (hyphenate-chat is not on the class path; see chat/EMClient).
package com.hyphenate;

/**
 * Result of an IM operation with no value: login, logout, sending a message, downloading an
 * attachment. The in-process IM calls it on the caller's thread.
 */
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
