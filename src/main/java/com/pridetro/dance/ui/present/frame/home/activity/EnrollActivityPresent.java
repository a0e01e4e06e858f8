/*
 * Drives the activity-enrollment screen by building parameter maps for image upload, video-voucher
 * creation and the two enrollment kinds. Each request hands its map to EnrollActivityNetModel with
 * this object as callback, and stores the returned Disposable. Replies, errors and progress come
 * back through the callback methods, which reach the view only while it is attached.
 * bindTaskAndView must run before any request. onDestroy cancels pending work and drops both
 * references.
 */
package com.pridetro.dance.ui.present.frame.home.activity;

import android.os.SystemClock;

import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.comm.util.CodeUtil;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.home.apply.TeamMngListDomain;
import com.pridetro.dance.domain.home.video.UploadAliAuthDomain;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EnrollActivityPresent implements EnrollActivityContract.Presenter, LoadTaskCallBack<List<TeamMngListDomain>> {
    protected EnrollActivityContract.NetView addview;
    protected EnrollActivityNetModel netTask;
    /**
     * Each request's subscription is appended here so onDestroy can dispose it; entries are only
     * removed by onDestroy.
     */
    public List<Disposable> disposables = new ArrayList<>();

    @Override
    public void onSuccess(List<TeamMngListDomain> datas) {

    }

    /**
     * The image upload reply passes the returned URL to the view and hides progress; the
     * video-voucher reply below leaves progress untouched.
     */
    public void onSuccessImg(String url) {
        if (addview != null) {
            addview.resultUploadImg(url);
            addview.hideProgress();
        }
    }

    public void onSuccessAliVideo(UploadAliAuthDomain data) {
        if (addview != null) {
            addview.resultUploadVideo(data);
        }
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onFailed() {
        if (addview != null) {
            addview.error();
            addview.hideProgress();
        }
    }

    /**
     * On a non-OK server code the view gets the whole response, then progress is hidden, then
     * onReload asks the view to reload; all three are skipped once the view is detached.
     */
    @Override
    public void onSysError(BaseHR hr) {
        if (addview != null) {
            addview.apiError(hr);
            addview.hideProgress();
            onReload();
        }
    }

    @Override
    public void onStart() {
        if (addview != null) {
            addview.showProgress();
        }
    }

    @Override
    public void onReload() {
        if (addview != null) {
            addview.reload();
        }
    }

    @Override
    public void bindTaskAndView(NetTaskModel task, EnrollActivityContract.NetView view) {
        // The cast throws ClassCastException for any other NetTaskModel, since the request methods
        // call executors only EnrollActivityNetModel has.
        netTask = (EnrollActivityNetModel) task;
        addview = view;
    }

    @Override
    public void onDestroy() {
        for (Disposable disposable : disposables) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        disposables.clear();
        addview = null;
        netTask = null;
    }


    @Override
    public void requestUploadImg(String localPath, File file, String fileName) {
        // netTask is used without a check, so every request method throws NullPointerException if
        // called before bindTaskAndView or after onDestroy.
        Disposable d = netTask.executeUpdateFile(this, localPath, file, fileName);
        disposables.add(d);
    }

    @Override
    public void requestUploadVideo(String filePath, String title,String templateGroupId) {
        HashMap<String, String> parmas = new HashMap<>(5);
        parmas.put("title", CodeUtil.getUploadVideoVoucherTitle(title));
        // The upload name is milliseconds since boot plus the extension including its dot, e.g.
        // "/sdcard/a.mp4" at uptime 98765 gives "98765.mp4". A path with no dot gives index -1 and
        // substring throws.
        long mTime = SystemClock.uptimeMillis();
        int index = filePath.lastIndexOf(".");
        String mImageName = filePath.substring(index);
        parmas.put("fileName", mTime + mImageName);
        parmas.put("templateGroupId",  templateGroupId );
        Disposable d = netTask.executeCreateAliVideoUpload(this, parmas);
        disposables.add(d);
    }

    @Override
    public void requestEnrollActivityVideo(String aliVideoId, String matchId, String voteId, int teamId, int type, String title) {
        HashMap<String, String> parmas = new HashMap<>();
        parmas.put("aliVideoId", aliVideoId);
        parmas.put("matchId", matchId);
        parmas.put("voteId", voteId);
        parmas.put("teamId", teamId + "");
        parmas.put("type", type + "");
        parmas.put("videoTitle", title);
        Disposable d = netTask.executeEnrollActivityVideo(this, parmas);
        disposables.add(d);
    }

    @Override
    public void requestEnrollActivity(String matchId, String voteId, String introduce, String imgUrl, int width, int height) {

        // Unlike the video enrollment, this map holds Objects, so width and height are sent as
        // boxed Integers rather than strings.
        HashMap<String, Object> parmas = new HashMap<>();
        parmas.put("matchId", matchId);
        parmas.put("voteId", voteId);
        parmas.put("fileUrl", imgUrl);
        parmas.put("width", width);
        parmas.put("height", height);
        parmas.put("imageCont", introduce);
        Disposable d = netTask.executeEnrollActivity(this, parmas);
        disposables.add(d);

    }
}
