/*
 * Builds and caches Retrofit services for the app's HTTP calls, and supplies RxJava callbacks that
 * pass request start, finish and failure on to a LoadTaskCallBack. Each service getter creates its
 * ApiService once, under a lock on ApiHelper, and then reuses it. Each uses an OkHttp client with
 * cookie, token-header and body-logging interceptors. The getters differ in their base host,
 * interceptor order, or the extra RequestInterceptor used by the secret one. The download service
 * is built anew on every call and has none of those interceptors. The failure consumers check
 * connectivity and 401 errors before notifying the callback.
 */
package com.pridetro.dance.business.net

import android.content.Context
import android.net.ConnectivityManager

import com.aldelin.framework.utils.Logger
import com.pridetro.dance.android.application.MyApplication
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.domain.base.BaseHR
import com.pridetro.dance.ui.base.UiUtil

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object ApiHelper {

    /**
     * Public tag for the service getters' HTTP log lines; the consumer helpers log under a
     * different literal tag.
     */
    val TAG = "Http2Service"
    /**
     * Each cached field belongs to one getter and stays null until that getter is first called; no
     * code here resets any of them.
     */
    private var apiService: ApiService? = null
    private var apiServiceSecret: ApiService? = null
    private var baiduService: ApiService? = null
    private var jsonService: ApiService? = null
    private var apiFirstBaseService: ApiService? = null

    /** The "dance.api.url" setting points every service, and the web pages taken as the server's, at another server; without it the code's URL stays. */
    fun baseUrl(url: String): String = System.getProperty("dance.api.url") ?: url

    /**
     * Double-checked creation: the outer null test skips the lock once the service is built, and
     * the inner test stops two threads that both saw null from building it twice.
     */
    fun getInstance(): ApiService {
        if (apiService == null) {
            synchronized(ApiHelper::class.java) {
                if (apiService == null) {
                    val logging = HttpLoggingInterceptor { message ->
                        Logger.w(TAG, "->$message")
                    }
                    // BODY level logs the headers and full bodies of both requests and responses
                    // through Logger.w.
                    logging.level = HttpLoggingInterceptor.Level.BODY

                    // OkHttp runs application interceptors in the order they are added. So the
                    // cookie and token interceptors act before the logging interceptor, which is
                    // last, prints the request.
                    val okHttpClient = OkHttpClient.Builder().addInterceptor(AddCookiesInterceptor(UiUtil.getContext()))
                            .addInterceptor(TokenHeaderInterceptor())
                            .addInterceptor(ReceivedCookiesInterceptor(UiUtil.getContext()))
                            .addInterceptor(logging)
                            .build()

                    // The base URL goes through baseUrl, so the system property can override it.
                    // The Rx adapter lets service methods return Rx types, and Gson converts the
                    // bodies.
                    val retrofitHelper = Retrofit.Builder()
                            .baseUrl(baseUrl("https://api.sample-host.example/"))
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(okHttpClient)
                            .build()

                    apiService = retrofitHelper.create(ApiService::class.java)
                }
            }
        }
        // Non-null at this point because the block above assigns it whenever it was null.
        return apiService!!
    }

    /**
     * Same build as getInstance except for RequestInterceptor, which is added before logging so
     * the logged request shows its changes.
     */
    fun getInstanceSecret(): ApiService {
        if (apiServiceSecret == null) {
            synchronized(ApiHelper::class.java) {
                if (apiServiceSecret == null) {
                    val logging = HttpLoggingInterceptor { message ->
                        Logger.w(TAG, "->$message")
                    }
                    logging.level = HttpLoggingInterceptor.Level.BODY

                    val okHttpClient = OkHttpClient.Builder().addInterceptor(AddCookiesInterceptor(UiUtil.getContext()))
                            .addInterceptor(TokenHeaderInterceptor())
                            .addInterceptor(ReceivedCookiesInterceptor(UiUtil.getContext()))
                            .addInterceptor(RequestInterceptor())
                            .addInterceptor(logging)
                            .build()

                    val retrofitHelper = Retrofit.Builder()
                            .baseUrl(baseUrl("https://api.sample-host.example/"))
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(okHttpClient)
                            .build()

                    apiServiceSecret = retrofitHelper.create(ApiService::class.java)
                }
            }
        }
        return apiServiceSecret!!
    }

    /**
     * Same client setup as getInstance but aimed at the map host, so the cookie and token
     * interceptors also run on these requests.
     */
    fun getInstanceGeocoder(): ApiService {
        if (baiduService == null) {
            synchronized(ApiHelper::class.java) {
                if (baiduService == null) {
                    val logging = HttpLoggingInterceptor { message ->
                        Logger.w(TAG, "->$message")
                    }
                    logging.level = HttpLoggingInterceptor.Level.BODY

                    val okHttpClient = OkHttpClient.Builder().addInterceptor(AddCookiesInterceptor(UiUtil.getContext()))
                            .addInterceptor(TokenHeaderInterceptor())
                            .addInterceptor(ReceivedCookiesInterceptor(UiUtil.getContext()))
                            .addInterceptor(logging)
                            .build()

                    val retrofitHelper = Retrofit.Builder()
                            .baseUrl(baseUrl("https://api.map.baidu.com/"))
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(okHttpClient)
                            .build()

                    baiduService = retrofitHelper.create(ApiService::class.java)
                }
            }
        }
        return baiduService!!
    }

    /**
     * Same setup as getInstance but aimed at the file host.
     */
    fun getInstanceJson(): ApiService {
        if (jsonService == null) {
            synchronized(ApiHelper::class.java) {
                if (jsonService == null) {
                    val logging = HttpLoggingInterceptor { message ->
                        Logger.w(TAG, "->$message")
                    }
                    logging.level = HttpLoggingInterceptor.Level.BODY

                    val okHttpClient = OkHttpClient.Builder().addInterceptor(AddCookiesInterceptor(UiUtil.getContext()))
                            .addInterceptor(TokenHeaderInterceptor())
                            .addInterceptor(ReceivedCookiesInterceptor(UiUtil.getContext()))
                            .addInterceptor(logging)
                            .build()

                    val retrofitHelper = Retrofit.Builder()
                            .baseUrl(baseUrl("https://files.sample-host.example/"))
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(okHttpClient)
                            .build()

                    jsonService = retrofitHelper.create(ApiService::class.java)
                }
            }
        }
        return jsonService!!
    }

    /**
     * Same host as getInstance, but ReceivedCookiesInterceptor is added before
     * TokenHeaderInterceptor, the reverse of the other getters; the result is cached in its own
     * field.
     */
    fun getMyLuanchService(): ApiService {
        if (apiFirstBaseService == null) {
            synchronized(ApiHelper::class.java) {
                if (apiFirstBaseService == null) {
                    val logging = HttpLoggingInterceptor { message ->
                        Logger.w(TAG, "->$message")
                    }
                    logging.level = HttpLoggingInterceptor.Level.BODY

                    val okHttpClient = OkHttpClient.Builder()
                            .addInterceptor(AddCookiesInterceptor(UiUtil.getContext()))
                            .addInterceptor(ReceivedCookiesInterceptor(UiUtil.getContext()))
                            .addInterceptor(TokenHeaderInterceptor())
                            .addInterceptor(logging)
                            .build()

                    val retrofitHelper = Retrofit.Builder()
                            .baseUrl(baseUrl("https://api.sample-host.example/"))
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(okHttpClient)
                            .build()

                    apiFirstBaseService = retrofitHelper.create(ApiService::class.java)
                }
            }
        }
        return apiFirstBaseService!!
    }

    /**
     * Unlike the getters above, this builds a fresh client and Retrofit on every call and caches
     * nothing. It has no cookie or token interceptors and no Gson converter, so bodies are not
     * parsed as JSON.
     */
    fun getDownloadInstance(): FileDownloadService {

        // The logger lambda ignores every message, so the BODY level prints nothing.
        val logging = HttpLoggingInterceptor { }
        logging.level = HttpLoggingInterceptor.Level.BODY

        val httpClient = OkHttpClient.Builder()
                .addInterceptor(logging)
                .build()

        val retrofit = Retrofit.Builder()
                .baseUrl(baseUrl("https://api.sample-host.example/"))
                .client(httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        return retrofit.create(FileDownloadService::class.java)
    }


    /**
     * Error consumer for an Rx subscribe call. It logs the message, shows a toast when the current
     * activity reports no network, and re-checks login on a 401. It then calls onFailed and then
     * onReload; onFinish is not called on this path.
     */
    fun ThrowableConsumer(callBack: LoadTaskCallBack<*>?): Consumer<Throwable> {
        return Consumer {
            Logger.w("YiBai", "ThrowableConsumer:->${it.message}")
            // A null activity counts as connected in isNetworkConnected, so no toast is shown in
            // that case.
            if (!isNetworkConnected(MyApplication.getInstance().activity)) {
                MyViewTool.showToast("确保网络畅通")
            }
            if (it.message != null) {
                // Retrofit HTTP errors carry messages such as "HTTP 401 Unauthorized", which match
                // here and pass a response with code 401 and an empty message to the login check.
                // Other status codes and non-HTTP errors skip this check.
                if (it.message!!.contains("HTTP 401")) {
                    MyViewTool.checkLoginStatus(BaseHR<Any>(401, ""))
                }
            }
            callBack?.onFailed()
            callBack?.onReload()
        }
    }

    /**
     * Runs the same steps as ThrowableConsumer, differing only in its logged label.
     */
    fun ThrowableConsumerShowMsg(callBack: LoadTaskCallBack<*>?): Consumer<Throwable> {
        return Consumer {
            Logger.w("YiBai", "ThrowableConsumerShowMsg:->${it.message}")
            if (!isNetworkConnected(MyApplication.getInstance().activity)) {
                MyViewTool.showToast("确保网络畅通")
            }
            if (it.message != null) {
                if (it.message!!.contains("HTTP 401")) {
                    MyViewTool.checkLoginStatus(BaseHR<Any>(401, ""))
                }
            }
            callBack?.onFailed()
            callBack?.onReload()
        }
    }

    /**
     * Skips the network check, the 401 check and onReload, calling only onFailed.
     */
    fun ThrowableNoReloadConsumer(callBack: LoadTaskCallBack<*>?): Consumer<Throwable> {
        return Consumer {
            Logger.w("YiBai", "ThrowableNoReloadConsumer:->${it.message}")
            callBack?.onFailed()
        }
    }

    /**
     * Receives the Disposable when the stream is subscribed, which fits an onSubscribe slot, and
     * calls onStart; with a null callback it only logs.
     */
    fun StartConsumer(callBack: LoadTaskCallBack<*>?): Consumer<Disposable> {
        return Consumer {
            Logger.w("YiBai", "StartConsumer:")
            callBack?.onStart()
        }
    }

    /**
     * An Action runs with no value, so it fits an onComplete slot and calls onFinish there.
     */
    fun FinishConsumer(callBack: LoadTaskCallBack<*>?): Action {
        return Action {
            Logger.w("YiBai", "FinishConsumer:")
            callBack?.onFinish()
        }
    }

    /**
     * Returns true for a null context, and false when no network is active or the active one is
     * not available.
     */
    fun isNetworkConnected(context: Context?): Boolean {
        if (context != null) {
            val mConnectivityManager = context
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val mNetworkInfo = mConnectivityManager.activeNetworkInfo
            // activeNetworkInfo is null when no network is active, and the elvis operator turns
            // that into false.
            return mNetworkInfo?.isAvailable ?: false
        }
        return true
    }
}
