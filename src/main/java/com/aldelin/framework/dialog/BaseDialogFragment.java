/*
 * Base for dialogs shown as fragments: a subclass supplies a layout id and fills the inflated view
 * through a ViewHolder, while this class sizes, places and animates the window. The chainable
 * setters only store margin, size, dim, gravity, cancel and animation choices; onStart applies
 * them to the window, and onSaveInstanceState and onCreate carry most of them across recreation.
 * One lazily built LoadingDialog is shared by the showLoading overloads and hideLoading. An
 * optional visit record is opened by initDataCollect and handed off by addDataCollect; this class
 * calls neither itself.
 */
package com.aldelin.framework.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.aldelin.framework.R;
import com.aldelin.framework.bean.DataActionBean;
import com.aldelin.framework.bean.DataCollectBean;
import com.aldelin.framework.kit.AppKit;
import com.aldelin.framework.utils.SizeUtils;
import com.aldelin.framework.utils.ToastUtils;

public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Bundle keys under which onSaveInstanceState stores the layout settings and onCreate reads
     * them back.
     */
    private static final String MARGIN ="margin";//左右边距
    private static final String WIDTH ="width";//宽度 -1 为match_parent
    private static final String HEIGHT ="height";//高度 -1 为match_parent
    private static final String DIM ="dim_amount";//背景变暗程度
    private static final String BOTTOM ="show_bottom";//是否底部显示
    private static final String CANCEL ="out_cancel";//是否点击外部关闭
    private static final String ANIM ="anim_style";//显示和关闭的动画
    private static final String LAYOUT ="layout_id";//布局文件

    /**
     * margin and width are dp values that initParams converts; width and height also accept 0,
     * MATCH_PARENT (-1) and WRAP_CONTENT (-2) as special cases.
     */
    private int margin, height, width;
    /**
     * When non-zero these override width and height; they are not saved to the Bundle, so after
     * recreation sizing falls back to width and height.
     */
    private int heightPixel, widthPixel; //直接传像素, 方便调用
    private float dimAmount = 0.5f;
    private boolean showBottom;
    private boolean outCancel = true;
    protected int layoutId;
    private int animStyle;
    private LoadingDialog loadingDialog;
    protected DataCollectBean mDataCollectBean;
    protected DataActionBean mDataActionBean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FrameworkBaseDialog);
        // Taken from the subclass first, then replaced by the saved value when the fragment is
        // being restored.
        layoutId = intLayoutId();
        if (savedInstanceState != null) {
            margin = savedInstanceState.getInt(MARGIN);
            width = savedInstanceState.getInt(WIDTH);
            height = savedInstanceState.getInt(HEIGHT);
            dimAmount = savedInstanceState.getFloat(DIM);
            showBottom = savedInstanceState.getBoolean(BOTTOM);
            outCancel = savedInstanceState.getBoolean(CANCEL);
            animStyle = savedInstanceState.getInt(ANIM);
            layoutId = savedInstanceState.getInt(LAYOUT);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because DialogFragment places the returned view in its dialog;
        // convertView fills the views before that happens.
        View view = inflater.inflate(layoutId, container, false);
        convertView(ViewHolder.create(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs at every start, so values changed through the setters before the next start are
        // applied then.
        initParams();
    }

    public void initDataCollect() {
        // The provider decides from the subclass's simple name whether this dialog is tracked; a
        // null or empty flag leaves mDataCollectBean null, which makes addDataCollect do nothing.
        String flag = AppKit.getCommonProvider().getDataCollectionFlag(getClass().getSimpleName());
        if (!TextUtils.isEmpty(flag)) {
            mDataCollectBean = new DataCollectBean();
            mDataActionBean = new DataActionBean();
            mDataCollectBean.setAction(mDataActionBean);
            mDataCollectBean.setPageName(flag);
            mDataCollectBean.setEnterTime(System.currentTimeMillis());
        }
    }

    public void addDataCollect() {
        if (mDataCollectBean != null) {
            // Stamped just before hand-off, so outTime minus enterTime is the visit length:
            // entering at 1000 and leaving at 6000 gives 5000 ms.
            mDataCollectBean.setOutTime(System.currentTimeMillis());
            AppKit.getCommonProvider().addDataCollection(mDataCollectBean);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(MARGIN, margin);
        outState.putInt(WIDTH, width);
        outState.putInt(HEIGHT, height);
        outState.putFloat(DIM, dimAmount);
        outState.putBoolean(BOTTOM, showBottom);
        outState.putBoolean(CANCEL, outCancel);
        outState.putInt(ANIM, animStyle);
        outState.putInt(LAYOUT, layoutId);
    }

    private void initParams() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // getDialog() is not null-checked here; if the window is null, only cancelability is
        // applied.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = dimAmount;
            if (showBottom) {
                params.gravity = Gravity.BOTTOM;
                // Bottom placement gets the framework's default animation only when none was
                // chosen; because animStyle is then assigned, that choice is also saved on
                // recreation.
                if (animStyle == 0) {
                    animStyle = R.style.FrameworkDefaultAnimation;
                }
            }
            // Width order: pixel override, then width 0 meaning full screen minus margin on each
            // side, then the two special constants, then dp. If dp2px(context, 16) gives 48 px on
            // a 1080 px screen, margin 16 yields 1080 - 96 = 984 px.
            if (widthPixel != 0) {
                params.width = widthPixel;
            } else {
                if (width == 0) {
                    params.width = SizeUtils.getScreenWidth(context) - SizeUtils.dp2px(context, margin) * 2;
                } else if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                } else if (width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    params.width = SizeUtils.dp2px(context, width);
                }
            }

            if (heightPixel != 0) {
                params.height = heightPixel;
            } else {
                // Height 0 behaves like WRAP_CONTENT, unlike width 0; any other value is written
                // to params.height as is, without the dp conversion that width gets.
                if (height == 0 || height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else if (height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    params.height = height;
                }
            }

            window.setWindowAnimations(animStyle);
            // setAttributes pushes the edited params back to the window so the new size, gravity
            // and dim take effect.
            window.setAttributes(params);
        }
        // Set on every start, so a setOutCancel call made before a restart is honored.
        setCancelable(outCancel);
    }

    /**
     * Like every setter below, it only stores the value and returns this for chaining; the value
     * takes effect at the next onStart.
     */
    public BaseDialogFragment setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public BaseDialogFragment setWidth(int width) {
        this.width = width;
        return this;
    }

    public BaseDialogFragment setWidthPixel(int widthPixel) {
        this.widthPixel = widthPixel;
        return this;
    }

    public BaseDialogFragment setHeight(int height) {
        this.height = height;
        return this;
    }

    public BaseDialogFragment setHeightPixel(int heightPixel) {
        this.heightPixel = heightPixel;
        return this;
    }

    public BaseDialogFragment setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public BaseDialogFragment setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    public BaseDialogFragment setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public BaseDialogFragment setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    /**
     * Called in onCreate; a saved layout id then replaces the result on recreation.
     */
    public abstract int intLayoutId();

    /**
     * Called once per onCreateView with a fresh ViewHolder over the inflated layout, so subclasses
     * bind their views and listeners here.
     */
    public abstract void convertView(ViewHolder holder, BaseDialogFragment dialogFragment);

    public String getViewText(TextView textView) {
        return textView.getText().toString();
    }

    /**
     * 吐丝
     *
     * @param message 内容
     */
    public void showToast(String message) {
        // Falls back to ToastUtils when no provider is registered; requireActivity throws
        // IllegalStateException if the fragment is not attached.
        if (AppKit.getCommonProvider() != null) {
            AppKit.getCommonProvider().showToast(message);
        } else {
            ToastUtils.show(requireActivity(), message);
        }
    }

    protected int getCompatColor(int colorId) {
        return ContextCompat.getColor(requireActivity(), colorId);
    }

    protected ColorStateList getCompatColorStateList(int colorId) {
        return ContextCompat.getColorStateList(requireActivity(), colorId);
    }

    public Drawable getCompatDrawable(int resId) {
        return ContextCompat.getDrawable(requireActivity(), resId);
    }

    /**
     * 显示加载进度
     */
    public void showLoading() {
        // One LoadingDialog is built lazily and reused by all three overloads until hideLoading
        // drops it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(requireActivity());
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void showLoading(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(requireActivity());
        }
        loadingDialog.setLoadingMsg(msg);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * cancelable decides whether back-press can cancel the loading dialog.
     */
    public void showLoading(String msg, boolean cancelable) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(requireActivity());
        }
        // Message and cancelability persist on the reused instance, so a later showLoading()
        // without arguments keeps them.
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setLoadingMsg(msg);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 取消加载进度
     */
    public void hideLoading() {
        // Clears the field after cancel, so the next showLoading builds a fresh dialog; if the
        // dialog is not showing, the instance is kept.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    /**
     * 显示对话框, 方便使用
     *
     * @param manager fragmentManager
     * @return BaseDialogFragment
     */
    public BaseDialogFragment show(FragmentManager manager) {
        // The tag comes from the current millisecond. If this fragment is already added, a
        // separate removal transaction is committed before the add; commitAllowingStateLoss avoids
        // the exception thrown after state is saved.
        FragmentTransaction transaction = manager.beginTransaction();
        if (this.isAdded()) {
            manager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
        transaction.add(this, String.valueOf(System.currentTimeMillis()));
        transaction.commitAllowingStateLoss();
        return this;
    }
}
