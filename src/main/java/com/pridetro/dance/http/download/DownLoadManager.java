/*
 * Downloads a URL to a file through OkHttp, using an RxJava chain that runs the blocking request
 * on the io scheduler and delivers DownloadInfo events on the Android main thread. download builds
 * the chain. DownloadSubscribe sends the request, streams the body into a temp file, renames it
 * and emits "start", "download" and "over" events, and createObserver turns those events into
 * DownloadListener calls. A map from each URL to its in-flight Call allows one download per URL
 * and lets cancelDownload abort a request, which the subscriber then reports as a cancellation.
 */
package com.pridetro.dance.http.download;

import android.text.TextUtils;

import com.aldelin.framework.utils.CloseUtils;
import com.aldelin.framework.utils.FileUtils;
import com.aldelin.framework.utils.Logger;
import com.aldelin.framework.utils.SDCardUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.http.Streaming;

public class DownLoadManager {

    private static DownLoadManager instance;

    /**
     * Creates the single instance lazily, checking for null inside a lock on the class so that two
     * threads calling at once do not build two managers.
     */
    public static DownLoadManager getInstance() {
        if (instance == null) {
            synchronized (DownLoadManager.class) {
                if (instance == null) {
                    instance = new DownLoadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Holds URL to Call for every download in progress; an entry's presence is what "running"
     * means. It is read and changed only through the synchronized methods below.
     */
    private volatile HashMap<String, Call> downCalls;

    private OkHttpClient mClient;

    private static final String HTTP = "http";

    private DownLoadManager() {
        downCalls = new HashMap<>();
        mClient = new OkHttpClient.Builder().build();
    }

    @Streaming
    public DisposableObserver download(final String url, final String fileName, final String root, DownloadListener downloadListener) {
        // Returns null instead of an observer when the URL already has a Call registered, so
        // callers must allow for a null result.
        if (taskRunning(url)) {
            return null;
        }
        // The request runs on the io scheduler, the filter re-checks the URL on that thread, and
        // results are observed on the main thread so listener callbacks can touch the UI.
        return Observable.just(url)
                .subscribeOn(Schedulers.io())
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String s) throws Exception {
                        return !taskRunning(s);
                    }
                })
                .flatMap(new Function<String, ObservableSource<DownloadInfo>>() {
                    @Streaming
                    @Override
                    public ObservableSource<DownloadInfo> apply(String s) throws Exception {
                        return Observable.create(new DownloadSubscribe(s, fileName, root));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(createObserver(downloadListener));
    }

    private synchronized boolean taskRunning(String url) {
        return downCalls.containsKey(url);
    }

    /**
     * Checking for the key and inserting it happen under one lock, so when two subscribers race
     * for the same URL only the first registers its Call.
     */
    private synchronized boolean addCall(String url, Call call) {
        if (downCalls.containsKey(url)) {
            return false;
        }
        downCalls.put(url, call);
        return true;
    }

    /**
     * A null result means the URL had no entry; the subscriber's catch block reads that as a
     * cancellation by cancelDownload.
     */
    private synchronized Call removeCall(String url) {
        return downCalls.remove(url);
    }

    @Streaming
    private static DisposableObserver<DownloadInfo> createObserver(final DownloadListener listener) {
        return new DisposableObserver<DownloadInfo>() {

            @Override
            public void onNext(DownloadInfo downloadInfo) {
                if (listener != null) {
                    switch (downloadInfo.getDownloadStatus()) {
                        case "start":
                            listener.onStart();
                            break;
                        case "download": {
                            long progress = downloadInfo.getProgress();
                            long totalSize = downloadInfo.getTotal();
                            if (totalSize > 0) {
                                // Percent is computed in long arithmetic before the int cast, so
                                // 1500 of 3000 bytes gives 1500*100/3000 = 50. An unknown length
                                // (OkHttp reports -1) or zero skips progress callbacks entirely.
                                listener.onProgress((int) (progress * 100 / totalSize));
                            }
                        }
                        break;
                        case "over":
                            listener.onSuccess(downloadInfo.getFilePath());
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                String msg;
                // Only DownLoadException messages, such as low storage or cancellation, reach the
                // listener; any other error becomes a generic failure message.
                if (e instanceof DownLoadException) {
                    msg = e.getMessage();
                } else {
                    msg = "下载失败";
                }
                if (listener != null) {
                    listener.onFailed(msg);
                }
            }

            @Override
            public void onComplete() {
            }
        };
    }

    private class DownloadSubscribe implements ObservableOnSubscribe<DownloadInfo> {

        private String url;
        private String fileName;
        private String root;

        public DownloadSubscribe(String url, String fileName, String root) {
            this.url = url;
            this.fileName = fileName;
            this.root = root;
        }

        @Streaming
        @Override
        public void subscribe(ObservableEmitter<DownloadInfo> emitter) throws Exception {
            File file = null;
            InputStream is = null;
            byte[] buf = new byte[3072];
            int len = 0;
            FileOutputStream fos = null;
            Response response = null;
            try {
                DownloadInfo downloadInfo = new DownloadInfo(url);
                downloadInfo.setDownloadStatus("start");
                downloadInfo.setProgress(0);
                // "start" is emitted before the URL is validated, so onStart fires even for a
                // download that fails immediately.
                emitter.onNext(downloadInfo);
                downloadInfo = new DownloadInfo(url);
                // Any URL that begins with "http" passes, which includes https.
                if (TextUtils.isEmpty(url) || !url.startsWith(HTTP)) {
                    emitter.onError(new Exception("下载失败"));
                    return;
                }
                Request request = new Request.Builder().url(url).build();
                Call call = mClient.newCall(request);
                // If another subscriber already registered this URL, this one completes without
                // any further events, so its listener sees onStart only.
                if (!addCall(url, call)) {
                    emitter.onComplete();
                    return;
                }

                response = call.execute();
                if (!response.isSuccessful()) {
                    throw new Exception("HTTP " + response.code());
                }
                // contentLength is -1 when the server sends no length, and that value is passed on
                // as the total.
                long total = response.body().contentLength();
                downloadInfo.setTotal(total);
                if (total >= SDCardUtils.getSDCardAllSize()) {
                    throw new DownLoadException("SD卡存储空间不足");
                }
                // The body is written to "temp" + fileName under root and renamed only after the
                // whole stream has been read, so a partly written file never has the final name.
                file = createFileByName(root, "temp" + fileName);
                if (file.exists()) {
                    // Deleting an existing temp file leaves nothing behind, and the
                    // FileOutputStream opened below creates the file again.
                    file.delete();
                } else {
                    file.createNewFile();
                }
                downloadInfo.setDownloadStatus("download");
                downloadInfo.setFilePath(file.getAbsolutePath());
                is = response.body().byteStream();
                fos = new FileOutputStream(file);
                long sum = 0;
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                    sum += len;
                    downloadInfo.setProgress(sum);
                    // Each progress event is emitted as its own DownloadInfo so that queued events
                    // keep their values.
                    DownloadInfo progressInfo = new DownloadInfo(url);
                    progressInfo.setDownloadStatus("download");
                    progressInfo.setTotal(total);
                    progressInfo.setFilePath(file.getAbsolutePath());
                    progressInfo.setProgress(sum);
                    emitter.onNext(progressInfo);
                }
                fos.flush();
                // keep the temp file if renaming fails
                File renamedFile = FileUtils.renameFile(file, fileName);
                if (renamedFile != null) {
                    file = renamedFile;
                }
                downloadInfo.setDownloadStatus("over");
                downloadInfo.setFilePath(file.getAbsolutePath());
                emitter.onNext(downloadInfo);
                // The entry is removed only after "over" is emitted, so a second download of the
                // same URL is refused until this one finishes.
                removeCall(url);
            } catch (Exception e) {
                Logger.e("YCTest", "下载失败：" + e.getMessage());
                // A null return means cancelDownload already removed the entry and cancelled the
                // Call, which makes the read fail. That case is reported as a cancellation and the
                // partial file is deleted; any other failure is passed on unchanged.
                if (removeCall(url) == null) {
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                    emitter.onError(new DownLoadException("下载取消"));
                } else {
                    emitter.onError(e);
                }
                return;
            } finally {
                // Runs on every path, including the early returns, and closes the streams and the
                // OkHttp response.
                CloseUtils.closeIO(is, fos);
                if (response != null) {
                    response.close();
                }
            }
            emitter.onComplete();
        }

    }

    private static class DownLoadException extends Exception {

        DownLoadException(String msg) {
            super(msg);
        }
    }

    /**
     * Removing the entry before cancelling is what lets the subscriber's catch block recognise the
     * resulting exception as a cancellation.
     */
    public void cancelDownload(String url) {
        Call call = removeCall(url);
        if (call != null) {
            call.cancel();
        }
    }

    public static File createFileByName(String root, String fileName) {
        File parent = new File(root);
        // Creates root and any missing parent directories; the returned File itself is not created
        // on disk.
        if (!parent.exists() || !parent.isDirectory()) {
            parent.mkdirs();
        }
        return new File(parent, fileName);
    }

}
