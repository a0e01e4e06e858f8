/*
 * Declares a presenter and view pair whose one request saves a Bitmap and whose View gets a String
 * result, matching MatchSignUpContract's saveBitmapFile.
 */
package com.pridetro.dance.match.matchcenter.mvp.contract;

import android.graphics.Bitmap;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;

public interface SignUpUpdateProductContract {

    interface View extends BaseView {
        void saveBitmapFileResp(String resp);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void saveBitmapFile(Bitmap b);
    }
}
