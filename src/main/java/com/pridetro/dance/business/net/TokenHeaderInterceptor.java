package com.pridetro.dance.business.net;

import android.text.TextUtils;

import com.pridetro.dance.comm.Config;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the login token saved at login (Config.getTOKEN) in the "token" header of every request,
 * the same name the web views get it under as a cookie. Nothing is added while logged out.
 */
public class TokenHeaderInterceptor implements Interceptor {

    public static final String HEADER_TOKEN = "token";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = Config.getTOKEN();
        if (!TextUtils.isEmpty(token)) {
            request = request.newBuilder().header(HEADER_TOKEN, token).build();
        }
        return chain.proceed(request);
    }
}
