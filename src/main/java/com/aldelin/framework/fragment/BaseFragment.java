package com.aldelin.framework.fragment;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.aldelin.framework.bean.DataActionBean;
import com.aldelin.framework.bean.DataCollectBean;
import com.aldelin.framework.dialog.LoadingDialog;
import com.aldelin.framework.kit.AppKit;
import com.aldelin.framework.kit.DataCollectKit;
import com.aldelin.framework.kit.ICommonProvider;
import com.aldelin.framework.listener.OnInitDataCollectListener;
import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.aldelin.framework.utils.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Root fragment of the framework's MVP pages. Its view is getLayoutResId(); once the view exists
 * the presenter is created (createPresenter, may be null) and attached, then setUpView(rootView)
 * runs. When the view is destroyed the presenter is detached and the disposables added here are
 * disposed. While the fragment is shown to the user (resumed, not hidden, user-visible in a pager)
 * a data-collection record is kept for it.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView {
    public P mPresenter;
    protected View mRootView;

    public DataCollectBean mDataCollectBean;
    public DataActionBean mDataActionBean;

    private CompositeDisposable mCompositeDisposable;
    private LoadingDialog mLoadingDialog;
    private OnInitDataCollectListener mOnInitDataCollectListener;

    protected abstract int getLayoutResId();

    protected abstract void setUpView(View rootView);

    /**
     * The presenter of this page, or null for pages without one.
     */
    protected abstract P createPresenter();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutResId(), container, false);
        return mRootView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        setUpView(mRootView);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isShownToUser()) {
            initDataCollect();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isShownToUser()) {
            addDataCollect();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isResumed()) {
            return;
        }
        if (hidden) {
            addDataCollect();
        } else {
            initDataCollect();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isResumed()) {
            return;
        }
        if (isVisibleToUser) {
            initDataCollect();
        } else {
            addDataCollect();
        }
    }

    private boolean isShownToUser() {
        return getUserVisibleHint() && !isHidden();
    }

    /**
     * Starts a record when the app tracks this page (the provider gives a page name for the
     * class's simple name), then lets the page adjust it through its OnInitDataCollectListener.
     */
    public void initDataCollect() {
        DataCollectBean bean = DataCollectKit.begin(getClass());
        if (bean == null) {
            return;
        }
        mDataCollectBean = bean;
        mDataActionBean = bean.getAction();
        if (mOnInitDataCollectListener != null) {
            mOnInitDataCollectListener.onInitDataCollect();
        }
    }

    /**
     * Stamps the leave time on the current record and hands it to the app.
     */
    public void addDataCollect() {
        DataCollectKit.end(mDataCollectBean);
    }

    public void setOnInitDataCollectListener(OnInitDataCollectListener listener) {
        mOnInitDataCollectListener = listener;
    }

    /**
     * Keeps a subscription until the fragment's view is destroyed.
     */
    public void addDisposable(Disposable disposable) {
        if (disposable == null) {
            return;
        }
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    /**
     * The host activity; null once the fragment is detached.
     */
    @Override
    public FragmentActivity getThisContext() {
        return getActivity();
    }

    @Override
    public void showToast(String message) {
        ICommonProvider provider = AppKit.getCommonProvider();
        if (provider != null) {
            provider.showToast(message);
        } else if (getActivity() != null) {
            ToastUtils.show(getActivity(), message);
        }
    }

    @Override
    public void showLoading() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity());
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void showLoading(String msg, boolean cancelable) {
        showLoading();
        if (mLoadingDialog != null) {
            mLoadingDialog.setCancelable(cancelable);
            mLoadingDialog.setLoadingMsg(msg);
        }
    }

    @Override
    public void hideLoading() {
        // A fresh dialog next time, so an earlier message or cancelable setting is not kept.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = null;
    }

    public int getCompatColor(int colorId) {
        return ContextCompat.getColor(requireContext(), colorId);
    }

    public Drawable getCompatDrawable(int drawableId) {
        return ContextCompat.getDrawable(requireContext(), drawableId);
    }

    public ColorStateList getCompatColorStateList(int colorId) {
        return ContextCompat.getColorStateList(requireContext(), colorId);
    }

    /**
     * The view's text, or "" for a null view.
     */
    public String getViewText(TextView textView) {
        return textView == null ? "" : textView.getText().toString();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideLoading();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }
    }
}
