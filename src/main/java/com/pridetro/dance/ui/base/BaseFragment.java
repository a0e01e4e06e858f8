/*
 * Base class for fragments that inflate a subclass layout, pair a presenter with a model, receive
 * EventBus messages and time a data-collection record while the page is visible. onCreate captures
 * the activity and registers for events. onCreateView calls initView and looks up the optional
 * progress and reload views. onActivityCreated reads the arguments, binds the presenter and then
 * calls initUI. Visibility comes from onHiddenChanged, onResume/onPause and setUserVisibleHint.
 * Flags combine these so that both pager pages and shown/hidden fragments open a record on
 * becoming visible and close it through addDataCollect on leaving.
 */
package com.pridetro.dance.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.aldelin.framework.bean.DataActionBean;
import com.aldelin.framework.bean.DataCollectBean;
import com.aldelin.framework.kit.AppKit;
import com.aldelin.framework.listener.OnInitDataCollectListener;
import com.aldelin.framework.utils.Logger;
import com.pridetro.dance.R;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.comm.util.TUtil;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.eventbus.EventMessage;
import com.pridetro.dance.ui.widget.Myprogressdialog;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment<T extends BasePresenter, E extends NetTaskModel> extends Fragment {
    protected Context ct;
    protected DataCollectBean mDataCollectBean;
    protected DataActionBean mDataActionBean;
    private OnInitDataCollectListener mOnInitDataCollectListener;

    /**
     * A record is opened only when the provider returns a non-empty flag for this class, and that
     * flag becomes the page name. Each call replaces any open record with a fresh enter time. The
     * listener runs after the beans exist, so it can fill mDataActionBean.
     */
    public void initDataCollect() {
        String flg = AppKit.getCommonProvider().getDataCollectionFlag(this.getClass().getSimpleName());
        if (TextUtils.isEmpty(flg)) {
            return;
        }
        mDataCollectBean = new DataCollectBean();
        mDataActionBean = new DataActionBean();
        mDataCollectBean.setAction(mDataActionBean);
        mDataCollectBean.setPageName(flg);
        mDataCollectBean.setEnterTime(System.currentTimeMillis());

        if (mOnInitDataCollectListener != null) {
            mOnInitDataCollectListener.onInitDataCollect();
        }
    }

    /**
     * Stamps the exit time on the current record and hands it to the provider. It does nothing
     * unless an earlier initDataCollect found a flag.
     */
    public void addDataCollect() {
        if (mDataCollectBean != null) {
            mDataCollectBean.setOutTime(System.currentTimeMillis());
            AppKit.getCommonProvider().addDataCollection(mDataCollectBean);
        }
    }

    protected T mPresenter;

    protected E mModel;
    protected String TAG;
    protected String TAG_OBERVETASK = "OberveTaskSJYT";
    protected boolean firstLoadLazy = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.i(getClass().getName(), " : onCreate");
        this.ct = getActivity();
        TAG = this.getClass().getName();
        // Pairs with the unregister in onDestroy. Because the subscriber is sticky, the last
        // sticky EventMessage is delivered right away on registration.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    protected Myprogressdialog mProgressDialog;

    /**
     * mProgressDialog is created in onCreateView, so these helpers need the view to exist first.
     */
    protected void showProgressDialog() {
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    protected void dismissProgressDialog() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    protected void showProgressDialog(boolean cancelable) {
        mProgressDialog.setCancelable(cancelable);
        showProgressDialog();
    }

    protected View viewRoot;
    protected View rl_progress;
    protected TextView tv_reload;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.i(getClass().getName(), " : onCreateView");
        viewRoot = initView(inflater);
        // Both views are optional in the layout and stay null when absent; the show/hide helpers
        // check for that.
        rl_progress = viewRoot.findViewById(R.id.rl_progress);
        tv_reload = viewRoot.findViewById(R.id.tv_reload);

        mProgressDialog = new Myprogressdialog(getContext());
        return viewRoot;
    }

    /**
     * Showing or hiding the loading view also hides the reload text, so a retry prompt never stays
     * up beside the progress view.
     */
    public void setLoadProgressView(boolean isShow){
        if(rl_progress!=null){
            rl_progress.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        if(tv_reload!=null) {
            tv_reload.setVisibility(View.GONE);
        }
    }
    public void setLoadProgressViewReload(){
        if(rl_progress!=null){
            rl_progress.setVisibility(View.VISIBLE);
        }
        if(tv_reload!=null) {
            tv_reload.setVisibility(View.VISIBLE);
            // Each call installs a new listener. A tap hides the reload text, shows progress and
            // runs loadInitData again.
            tv_reload.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    tv_reload.setVisibility(View.GONE);
                    setLoadProgressView(true);
                    loadInitData();
                }
            });
        }
    }

    /**
     * 初始化布局
     *
     * @param inflater
     */

    protected abstract View initView(LayoutInflater inflater);


    /**
     * 加载数据
     */
    protected abstract void loadInitData();


    /**
     * Called from onActivityCreated after the presenter and model are bound, and only while the
     * fragment is added.
     */
    protected abstract void initUI();

    protected Bundle bundle = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.i(getClass().getName(), " : onActivityCreated");
        // Replaces the bundle that addParams filled with the attached arguments. These are the
        // same Bundle when addParams ran before attachment.
        bundle = getArguments();
        initMvp();
        // initMvp runs even for a detached fragment, but initUI is skipped once the fragment is no
        // longer added.
        if (!isAdded()) {
            return;
        }
        initUI();
    }

    protected void fragmentHiddenToUser() {

    }

    protected void fragmentVisibleToUser() {

    }

    /**
     * 添加Fragment的参数
     */
    public void addParams(String key, Object value) {
        // One Bundle is reused across calls, so keys accumulate. Values that are not a String, an
        // Integer or a Serializable, including null, are not stored.
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (value instanceof String) {// 如果是字符串类型
            bundle.putString(key, (String) value);
        } else if (value instanceof Integer) {
            bundle.putSerializable(key, (Integer) value);
        } else if (value instanceof Serializable) {
            bundle.putSerializable(key, (Serializable) value);
        }
        this.setArguments(bundle);

    }


    /**
     * At priority 100 this handler sees events before lower-priority subscribers. An event is
     * passed on only when its rel equals this class's full name, so every instance of that class
     * receives it.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN, sticky = true)
    public void eventMessage(EventMessage object) {
        Logger.i(TAG, "eventMessage:----->" + object.toString());
        if (TAG.equals(object.rel)) {
            getEventMessage(object);
            Logger.i(TAG, object.toString());
        }
    }
    public void setEmptyMessage(boolean isShow){
        if(viewRoot != null){
            View rl_empty = viewRoot.findViewById(R.id.rl_empty);
            if(rl_empty!=null){
                rl_empty.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        }
    }
    protected void getEventMessage(EventMessage object) {
        Logger.i(TAG, object.toString());
    }

    public void sendEventBus(EventMessage eventMessage) {
        // BaseFragmentActivity.activity is a shared static field; while it is null, events, toasts
        // and navigation requests are skipped.
        if (BaseFragmentActivity.activity == null) {
            return;
        }
        BaseFragmentActivity.activity.sendEventBus(eventMessage);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.i(getClass().getName(), " : onDestroyView");
        // Resets these flags so a recreated view starts as not yet loaded and not visible.
        firstLoadLazy = false;
        mIsVisibleToUser = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.i(getClass().getName(), " : onDestroy");
        EventBus.getDefault().unregister(this);
    }

    /**
     * mIsHidden mirrors onHiddenChanged. mIsUserVisibleHint mirrors the pager hint and starts true
     * so plain fragments count as visible. mIsExecuteOnVisible records that setUserVisibleHint
     * already ran the visible callback. mIsFirstUserVisibleHint stops the first false hint from
     * closing a record that was never opened.
     */
    private boolean mIsHidden = false;//是否Hidden
    private boolean mIsUserVisibleHint = true;
    private boolean mIsExecuteOnVisible = false;
    public boolean mIsVisibleToUser;
    private boolean mIsFirstUserVisibleHint = true;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.e("YiBai", "===onHiddenChanged");
        // Showing the fragment opens a record and hiding it closes one.
        if (!hidden) {
            fragmentVisibleToUser();
            initDataCollect();
        } else {
            fragmentHiddenToUser();
            addDataCollect();
        }
        mIsHidden = hidden;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.e("YiBai", "onResume");
        // Example: a pager page gets setUserVisibleHint(true) and then resumes. The flag is set,
        // so fragmentVisibleToUser is not called a second time, and the flag is then cleared for
        // later resumes.
        if (getUserVisibleHint() && !mIsHidden && !mIsExecuteOnVisible) {
            fragmentVisibleToUser();
            initDataCollect();
        }
        if (mIsExecuteOnVisible) {
            mIsExecuteOnVisible = false;
        }

        // Runs on every resume while visible, restarting the record's enter time.
        if (getUserVisibleHint() && !mIsHidden) {
            initDataCollect();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the record only while the fragment counts as visible, meaning not hidden and with
        // a true hint, matching the opening conditions in onResume.
        if (!mIsHidden) {
            if (mIsUserVisibleHint) {
                Logger.e("YiBai", "===onPause");
                fragmentHiddenToUser();
                addDataCollect();
            }
        }
        mIsExecuteOnVisible = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.e("YiBai", "===setUserVisibleHint");
        mIsVisibleToUser = isVisibleToUser;
        mIsUserVisibleHint = isVisibleToUser;
        if (isVisibleToUser) {
            if (!mIsExecuteOnVisible) {
                mIsExecuteOnVisible = true;
            }
            fragmentVisibleToUser();
            initDataCollect();
        } else {
            // A pager sends false for each newly created off-screen page; skipping that first
            // false avoids closing a record that was never opened.
            if (!mIsFirstUserVisibleHint) {
                fragmentHiddenToUser();
                addDataCollect();
            }
            mIsFirstUserVisibleHint = false;
        }

        // Data collection is started again here for a visible hint, so it starts the record
        // twice.
        if (isVisibleToUser) {
            initDataCollect();
        }
    }


    private void initMvp() {
        mPresenter = TUtil.getT(this, 0);
        mModel = TUtil.getT(this, 1);
        // The presenter is bound to the model only when both exist and this fragment implements
        // BaseNetView; otherwise they stay unbound.
        if (mPresenter != null && mModel != null) {
            if (this instanceof BaseNetView) {
                mPresenter.bindTaskAndView(mModel, (BaseNetView) this);
            }
        }
    }


    public void reload() {
    }


    public void apiError(BaseHR hr) {
        // Only responses whose code differs from HTTP_OK show the server message as an error
        // toast.
        if (hr.code != BaseHR.HTTP_OK) {
            showToastError(hr.message);
        }
    }


    protected void showToast(String text) {
        if (BaseFragmentActivity.activity == null) {
            return;
        }
        BaseFragmentActivity.activity.showToast(text);
    }

    protected void showToastError(String text) {
        if (BaseFragmentActivity.activity == null) {
            return;
        }
        BaseFragmentActivity.activity.showToastError(text);
    }

    protected void goactivity(Class inClass) {
        if (BaseFragmentActivity.activity == null) {
            return;
        }
        BaseFragmentActivity.activity.goActivity(inClass);
    }

    public void showToastCustom(String text) {
        // Unlike the other toast helpers, this one does not depend on the shared activity being
        // set.
        MyViewTool.showCustomToast(text);
    }

    protected void setOnInitDataCollectListener(OnInitDataCollectListener mOnInitDataCollectListener) {
        this.mOnInitDataCollectListener = mOnInitDataCollectListener;
    }
}
