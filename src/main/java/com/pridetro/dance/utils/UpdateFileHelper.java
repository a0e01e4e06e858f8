/*
 * Uploads files in two ways. updateFileByPath sends an image as a multipart form to the app's own
 * API, with a path built from a folder constant and the current date, and returns the stored URL
 * through UpdateFileListener. Videos take two steps: getOssUpdateAuth asks the API for an upload
 * auth and address under a generated file name. updateFile2Oss then hands the file and that
 * DataBean to the VOD upload client, which reports progress and result through
 * updateFile2OssListener. API results are observed on the main thread, so listener calls in those
 * two paths run there.
 */
package com.pridetro.dance.utils;

import android.content.Context;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.aldelin.framework.bean.BaseResp;
import com.aldelin.framework.utils.DateUtils;
import com.aldelin.framework.utils.Logger;
import com.pridetro.dance.business.net.ApiHelper;
import com.pridetro.dance.create.bean.resp.OssAuthResp;
import com.pridetro.dance.http.SimpleObserver;
import com.pridetro.dance.match.matchcenter.mvp.presenters.MatchSignUpHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public final class UpdateFileHelper {
    /**
     * Folder names for the path form field; updateFileByPath appends "/" and
     * DateUtils.getDateYMD(), so head_image/team becomes head_image/team/ followed by the date.
     */
    public static final String URL_MATCH_IMAGE = "match_image";
    public static final String URL_HEAD_IMAGE = "head_image";
    public static final String URL_TEAM_HEAD_IMAGE = "head_image/team";
    public static final String URL_VIDEO_FRAME = "video_cover";
    public static final String URL_MOMENT_IMAGE = "moment_image";

    public static void updateFileByPath(File file, String urlRelativePath, UpdateFileListener listener){
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The file part is typed multipart/form-data rather than an image type. The server
        // receives it under the field name file, with the local file name.
        RequestBody filebody = RequestBody.create(MediaType.parse("multipart/form-data"),file);
        builder.addFormDataPart("file", file.getName(), filebody);
        builder.addFormDataPart("path", urlRelativePath + "/" + DateUtils.getDateYMD());

        MultipartBody requestBody = builder.build();
        // The parts are taken out of the built body because updateFileByPath2 takes a list of
        // parts, not the whole body.
        List<MultipartBody.Part> parts = requestBody.parts();

        // The request runs on the IO scheduler and its callbacks run on the main thread. The
        // returned observer is not kept, so the upload cannot be cancelled from here.
        ApiHelper.INSTANCE.getInstance()
                .updateFileByPath2(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SimpleObserver<UpdateFileResp>() {

                    @Override
                    public void onSuccess(UpdateFileResp baseResp) {
                        // The response's data string is passed as the url argument, along with the
                        // original File so callers can match the result.
                        if(listener != null)
                            listener.onUpdateSuccess(baseResp.data, file);
                    }

                    @Override
                    public void onFailed(int errCode, String msg) {
                        if(listener != null)
                            listener.onUpdateError(errCode, msg);
                        Logger.e("LHF","图片上传 errCode = " + errCode + ", msg = " + msg);
                    }
                });
    }

    public static void getOssUpdateAuth(String type, String filePath, OssAuthListener ossAuthListener) {
        Map<String, String> params = new HashMap<>();
        // The same generated name is sent as both fileName and title.
        String videoFileName = getFormatVideoFileName(filePath);
        params.put("fileName", videoFileName);
        params.put("title", videoFileName);
        // templateGroupId is sent only when MatchSignUpHelper holds a non-empty value; otherwise
        // the key is left out of the request.
        if (MatchSignUpHelper.INSTANCE.getTemplateGroupId() != null && !MatchSignUpHelper.INSTANCE.getTemplateGroupId().isEmpty())
            params.put("templateGroupId", MatchSignUpHelper.INSTANCE.getTemplateGroupId());
        ApiHelper.INSTANCE.getInstance()
                .getOssUpdateAuth(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SimpleObserver<OssAuthResp>() {
                    @Override
                    public void onSuccess(OssAuthResp baseResp) {
                        if (ossAuthListener != null)
                            ossAuthListener.onOssAuth(baseResp);
                    }

                    @Override
                    public void onFailed(int errCode, String msg) {
                        if (ossAuthListener != null)
                            ossAuthListener.onError(msg);
                    }
                });
    }

    /**
     * ossAuthResp is expected from a successful getOssUpdateAuth. Its auth and address are read
     * only when the client starts the file.
     */
    public static void updateFile2Oss(Context context, String filePath, OssAuthResp.DataBean ossAuthResp, updateFile2OssListener listener) {
        VODUploadClientImpl uploader = new VODUploadClientImpl(context);
        uploader.init(new VODUploadCallback(){

            @Override
            public void onUploadStarted(UploadFileInfo uploadFileInfo) {
                // The auth and address are supplied per file when the client starts it, not before
                // start().
                uploader.setUploadAuthAndAddress(uploadFileInfo, ossAuthResp.getUploadAuth(), ossAuthResp.getUploadAddress());
            }

            @Override
            public void onUploadSucceed(UploadFileInfo uploadFileInfo) {
                Logger.e("LHF","上传视频成功" + uploadFileInfo.getFilePath());
                if (listener != null)
                    listener.onUpdateFile2Oss(uploadFileInfo);
            }

            @Override
            public void onUploadProgress(UploadFileInfo uploadFileInfo, long uploadedSize, long totalSize) {
                if (listener != null) {
                    // The sizes become floats through strings. For example, 512 of 2048 bytes
                    // gives 512/2048*100 = 25.0. A totalSize of 0 gives NaN or Infinity.
                    float p = Float.parseFloat(uploadedSize + "") / Float.parseFloat(totalSize + "") * 100;
                    listener.onUploadProgress(p);
                }
            }

            @Override
            public void onUploadFailed(UploadFileInfo uploadFileInfo, String errorCode, String errorMsg) {
                Logger.e("LHF","上传视频失败");
                if (listener != null)
                    listener.onError(errorCode, errorMsg);
            }
        });
        // Each call creates a new uploader holding one file and an empty VodInfo. start() begins
        // the upload, which then calls back into the methods above.
        uploader.addFile(filePath, new VodInfo());
        uploader.start();
    }

    @Deprecated
    private static String getVideoFileName(String videoPath){
        File videoFile = new File(videoPath);
        String videoName = videoFile.getName();
        String[] split = videoName.split("\\.");
        if (split.length > 0){
            String prefix = System.currentTimeMillis() + "-" + UserHelper.INSTANCE.getMemberId();
            if (videoName.length() >= 10){
                return prefix + "-" + split[0].substring(0, 11) + "." + split[1];
            }else {
                return prefix + "-" + split[0] + "." + split[1];
            }
        }else {
            return System.currentTimeMillis() + "-" + UserHelper.INSTANCE.getMemberId() + "-" + videoName + ".mp4";
        }
    }

    /**
     * Builds a name of the form timestamp-memberId-title.mp4. A title over 10 characters is cut to
     * its first 11; a title of 10 or fewer is kept whole. getOssUpdateAuth passes the full file
     * path, so "/sdcard/dance.mp4" keeps "/sdcard/dan", the start of the path rather than the file
     * name.
     */
    private static String getFormatVideoFileName(String title){
        String s = System.currentTimeMillis() + "-" + UserHelper.INSTANCE.getMemberId();
        if (title.length() > 10) {
            return s + "-" + title.substring(0, 11) + ".mp4";
        }else {
            return s + "-" + title + ".mp4";
        }
    }

    public interface UpdateFileListener {
        void onUpdateSuccess(String url, File file);
        void onUpdateError(int errCode, String message);
    }

    public interface OssAuthListener {
        void onOssAuth(OssAuthResp resp);
        void onError(String message);
    }

    public interface updateFile2OssListener {
        void onUpdateFile2Oss(UploadFileInfo info);
        void onUploadProgress(float progress);
        void onError(String errorCode, String errorMsg);
    }

    /**
     * Response type for updateFileByPath; its data string is what onUpdateSuccess receives as url.
     */
    public class UpdateFileResp extends BaseResp {
        private String data;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
