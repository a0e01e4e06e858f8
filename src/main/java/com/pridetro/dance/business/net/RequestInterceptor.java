/*
 * OkHttp interceptor that encrypts every outgoing request body and decrypts response data that the
 * server marks as encrypted. The request body, or a fixed JSON object when the body is empty, is
 * AES-encoded and sent in the "key" field. The RSA-encrypted AES key goes in the "text" field, and
 * the request is always sent as a POST. The response is parsed as a BaseHR. When its sign flag is
 * true, the data string is AES-decoded, parsed back into JSON and placed in a rebuilt response
 * body; otherwise the response passes through untouched.
 */
package com.pridetro.dance.business.net;

import com.google.gson.JsonElement;
import com.aldelin.framework.utils.Logger;
import com.pridetro.dance.android.application.MyApplication;
import com.pridetro.dance.comm.util.AESUtil;
import com.pridetro.dance.comm.util.GsonUtil;
import com.pridetro.dance.comm.util.RSAUtil;
import com.pridetro.dance.domain.base.BaseHR;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class RequestInterceptor implements Interceptor {


    @Override
    public Response intercept(Chain chain) throws IOException {

        Request mRequest = chain.request();
        HttpUrl mHttpUrl = mRequest.url();
        String scheme = mHttpUrl.scheme();
        String host = mHttpUrl.host();
        String encodedPath = mHttpUrl.encodedPath();
        String encodedQuery = mHttpUrl.encodedQuery();

        RequestBody body = mRequest.body();
        // An empty body is replaced by the JSON {"key":"100"} before encryption.
        if(body.contentLength() == 0){
            Map<String, Object> map = new HashMap<>();
            map.put("key", "100");
            body = RequestBody.create(MediaType.parse("application/json"), GsonUtil.toJson(map));
        }

        // 创建一个新的body，把把加密后的参数放进去
        Map<String,Object> map = new HashMap<>();
        String publicEncrypt = RSAUtil.encodeByPub(MyApplication.getInstance().getAesSecretKey());
        String encrypt = AESUtil.encode(requestBodyToString(body));
        map.put("key", encrypt);
        map.put("text", publicEncrypt);
        String newjson = GsonUtil.toJson(map);
        RequestBody mbody = RequestBody.create(MediaType.parse("application/json"), newjson);

        //把新的body传入请求中去
        Request newRequest = mRequest.newBuilder()
                .post(mbody)
                .build();


        Response response = chain.proceed(newRequest);

        BaseHR hr = null;
        boolean sign = false;


        //根据返回数据中的sign判断data是否经过加密
        ResponseBody responseBody = response.body();
        if (responseBody != null) {

            BufferedSource source = responseBody.source();
            // Requesting Long.MAX_VALUE buffers the entire body. Reading a clone of that buffer
            // leaves the original bytes in place, so the unchanged response can still be returned
            // and read downstream.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            Charset UTF8 = Charset.forName("UTF-8");
            MediaType contentType = responseBody.contentType();
            // Without a content type nothing is parsed, sign stays false and the response is
            // returned as is. A RuntimeException while parsing has the same result.
            if (contentType != null) {
                try {
                    Charset charset = contentType.charset(UTF8);
                    String responseText = buffer.clone().readString(charset);
                    hr = GsonUtil.toDomain(responseText, BaseHR.class);
                    sign = hr != null && hr.sign;
                    Logger.e("YiBai","============接口返回的数据====="+responseText);
                    } catch(RuntimeException e){
                        e.printStackTrace();
                    }
                }
            }

        if(sign){
            try {
                // data arrives as an encrypted string. After decoding it is stored as a
                // JsonElement, so the rebuilt body serialises it as nested JSON rather than as a
                // quoted string.
                String data = AESUtil.decode((String) hr.data);
                hr.data = GsonUtil.toDomain(data, JsonElement.class);
                Logger.e("LHF",GsonUtil.toJson(hr));
                return response.newBuilder()
                        .body(ResponseBody.create(MediaType.get("text/plain"),GsonUtil.toJson(hr)))
                        .build();
            } catch (Exception e) {
                Logger.e("LHF", e.getMessage());
                e.printStackTrace();
                // Any failure to decode or parse falls back to the original response, whose body
                // was only buffered, not consumed.
                return response;
            }
        }
        return response;
    }

    /**
     * 将body转化为字符串
     *
     * @param request 请求数据体
     * @return 字符串
     * @throws IOException
     */
    public static String requestBodyToString(final RequestBody request) throws IOException {
        // Writes the body into an in-memory buffer and reads it back as UTF-8 text.
        final Buffer buffer = new Buffer();
        request.writeTo(buffer);
        return buffer.readUtf8();
    }


}
