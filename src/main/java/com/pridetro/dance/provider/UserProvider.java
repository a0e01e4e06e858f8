/*
 * Implements the framework's user-provider interface: the login check is delegated to MyViewTool,
 * and opening login starts SplashLoginActivity through an explicit Intent from the caller's
 * context.
 */
package com.pridetro.dance.provider;

import android.content.Context;
import android.content.Intent;

import com.aldelin.framework.kit.IUserProvider;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.ui.activity.logo.SplashLoginActivity;

public class UserProvider implements IUserProvider {
    @Override
    public boolean checkLogin() {
        return MyViewTool.checkLogin();
    }

    @Override
    public void openLoginActivity(Context context) {
        Intent intent = new Intent(context, SplashLoginActivity.class);
        context.startActivity(intent);
    }
}
