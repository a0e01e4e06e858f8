/*
 * Reads the cookie string that ReceivedCookiesInterceptor stored, using its preference file and
 * key, and puts it on the outgoing request before passing the request down the chain. The two
 * interceptors share only that stored string. A null context, an empty store or a request that
 * already has a Cookie header each leave the request unchanged.
 */
package com.pridetro.dance.business.net;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * Sends back the cookies that ReceivedCookiesInterceptor kept, as one Cookie header.
 */
public class AddCookiesInterceptor implements Interceptor {

    private final Context context;

    public AddCookiesInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (context != null) {
            // The stored value is already in the "a=1; b=2" form that join writes, so it is sent
            // as it is.
            String cookies = context.getSharedPreferences(ReceivedCookiesInterceptor.PREFS_NAME, Context.MODE_PRIVATE)
                    .getString(ReceivedCookiesInterceptor.KEY_COOKIES, "");
            // A Cookie header the caller set itself takes precedence over the stored one.
            if (cookies != null && !cookies.isEmpty() && request.header("Cookie") == null) {
                request = request.newBuilder().header("Cookie", cookies).build();
            }
        }
        return chain.proceed(request);
    }
}
