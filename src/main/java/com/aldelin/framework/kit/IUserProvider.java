package com.aldelin.framework.kit;

import android.content.Context;

/**
 * Login state and login screen, supplied by the app.
 */
public interface IUserProvider {
    boolean checkLogin();

    void openLoginActivity(Context context);
}
