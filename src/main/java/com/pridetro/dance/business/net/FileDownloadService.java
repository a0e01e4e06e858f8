/*
 * Retrofit service that downloads a file from a URL given on each call; @Streaming leaves the body
 * unbuffered, to be read as a stream.
 */
package com.pridetro.dance.business.net;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface FileDownloadService {
    @Streaming
    @GET
    Observable<ResponseBody> downloadFileWithDynamicUrlSync(@Url String fileUrl);
}
