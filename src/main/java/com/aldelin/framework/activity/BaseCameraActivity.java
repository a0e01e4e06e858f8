package com.aldelin.framework.activity;

import com.aldelin.framework.mvp.BasePresenter;

/**
 * Base of the pages that take media from the camera or the gallery (see BaseChooseVideoActivity):
 * a BasePermissionActivity, since those need camera and storage permissions first.
 */
public abstract class BaseCameraActivity<P extends BasePresenter> extends BasePermissionActivity<P> {
}
