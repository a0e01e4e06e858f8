// Stand-in for the IM SDK's com.hyphenate.EMValueCallBack (hyphenate-chat is not on the class path; see chat/EMClient).
package com.hyphenate;

/** Result of an IM operation that yields a value. */
public interface EMValueCallBack<T> {

    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
