/*
 * MVP contract for a playback course screen: the presenter requests the type list or a page of
 * courses filtered by videoType, and the view receives each result in the matching Resp callback.
 */
package com.pridetro.dance.live.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.bean.resp.DictListResp;
import com.pridetro.dance.live.bean.resp.LiveListResp;

public interface CoursePlaybackListContract {
    interface View extends BaseView {
        void getPlaybackCourseTypeListResp(DictListResp result);
        void getPlaybackCourseListResp(LiveListResp result);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getPlaybackCourseTypeList();
        public abstract void getPlaybackCourseList(String videoType, int current, int pageSize);
    }
}
