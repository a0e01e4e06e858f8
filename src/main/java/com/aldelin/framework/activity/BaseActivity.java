package com.aldelin.framework.activity;

import android.content.res.ColorStateList;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.aldelin.framework.ActivityManager;
import com.aldelin.framework.R;
import com.aldelin.framework.bean.DataActionBean;
import com.aldelin.framework.bean.DataCollectBean;
import com.aldelin.framework.dialog.LoadingDialog;
import com.aldelin.framework.kit.AppKit;
import com.aldelin.framework.kit.DataCollectKit;
import com.aldelin.framework.kit.ICommonProvider;
import com.aldelin.framework.listener.OnInitDataCollectListener;
import com.aldelin.framework.listener.SimpleTextWatcher;
import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.aldelin.framework.utils.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Root activity of the framework's MVP pages. onCreate puts the page layout (getLayoutResId) under
 * a toolbar, creates the presenter (createPresenter, may be null) and attaches this activity to it,
 * then calls setUpView. The toolbar stays hidden until the page uses it (setLeft, setRightMenu or a
 * title). Disposables added here and the presenter's own are disposed in onDestroy.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {
    public P mPresenter;

    /**
     * Page record of the current visit, present only while the page is tracked (see
     * initDataCollect); null otherwise.
     */
    public DataCollectBean mDataCollectBean;
    public DataActionBean mDataActionBean;

    protected View toolbarRootView;
    protected com.aldelin.framework.views.LeftBackView leftBackView;
    protected ImageView ivLeftBack;
    protected TextView tvLeft;
    protected TextView tvToolbarTitle;
    protected TextView tvRightMenu;
    protected ImageView ivRightMenu;

    private FrameLayout mContentContainer;
    private CompositeDisposable mCompositeDisposable;
    private LoadingDialog mLoadingDialog;
    private OnInitDataCollectListener mOnInitDataCollectListener;

    protected abstract int getLayoutResId();

    protected abstract void setUpView();

    /**
     * The presenter of this page, or null for pages without one.
     */
    protected abstract P createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
        setStatusBar(ContextCompat.getColor(this, R.color.framework_toolbar_bg));
        initContentView(getLayoutResId());
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        setUpView();
        ICommonProvider provider = AppKit.getCommonProvider();
        if (provider != null && provider.getGrayTopicStatus() != 0) {
            setGray(0);
        }
    }

    private void initContentView(int layoutResId) {
        View root = LayoutInflater.from(this).inflate(R.layout.framework_activity_base, null);
        mContentContainer = root.findViewById(R.id.framework_content);
        LayoutInflater.from(this).inflate(layoutResId, mContentContainer, true);
        super.setContentView(root);

        toolbarRootView = root.findViewById(R.id.framework_toolbar_root);
        leftBackView = root.findViewById(R.id.framework_left_back_view);
        ivLeftBack = leftBackView.getLeftBackImageView();
        tvLeft = leftBackView.getLeftBackTextView();
        tvToolbarTitle = root.findViewById(R.id.framework_tv_toolbar_title);
        tvRightMenu = root.findViewById(R.id.framework_tv_right_menu);
        ivRightMenu = root.findViewById(R.id.framework_iv_right_menu);
        leftBackView.setVisibility(View.GONE);
        leftBackView.setOnClickListener(v -> onBackPressed());
        // A page that only sets a title still gets its toolbar.
        tvToolbarTitle.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    showToolbar();
                }
            }
        });
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // setUpView may have changed the toolbar views directly (background, visibility).
        updateContentOffset();
    }

    private void showToolbar() {
        if (toolbarRootView.getVisibility() != View.VISIBLE) {
            toolbarRootView.setVisibility(View.VISIBLE);
        }
        updateContentOffset();
    }

    /**
     * The page starts below a visible toolbar. A toolbar with a fully transparent background floats
     * over the page instead, as video pages want.
     */
    private void updateContentOffset() {
        if (mContentContainer == null) {
            return;
        }
        boolean floating = true;
        if (toolbarRootView.getVisibility() == View.VISIBLE) {
            Drawable background = toolbarRootView.getBackground();
            floating = background instanceof ColorDrawable && ((ColorDrawable) background).getAlpha() == 0;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mContentContainer.getLayoutParams();
        int top = floating ? 0 : getResources().getDimensionPixelSize(R.dimen.framework_toolbar_height);
        if (lp.topMargin != top) {
            lp.topMargin = top;
            mContentContainer.setLayoutParams(lp);
        }
    }

    /**
     * Back view with the back arrow (when backImgShow) and a text; tapping it acts as the back key.
     */
    public void setLeft(boolean backImgShow, String backText) {
        leftBackView.setVisibility(View.VISIBLE);
        leftBackView.setLeft(backImgShow, backText);
        showToolbar();
    }

    /**
     * Back view with only a text.
     */
    public void setLeft(String backText) {
        leftBackView.setVisibility(View.VISIBLE);
        leftBackView.setLeft(backText);
        showToolbar();
    }

    /**
     * Shows a text menu on the right of the toolbar; the caller sets its click listener on
     * tvRightMenu.
     */
    public void setRightMenu(String text) {
        ivRightMenu.setVisibility(View.GONE);
        tvRightMenu.setVisibility(View.VISIBLE);
        tvRightMenu.setText(text);
        showToolbar();
    }

    public void setToolbarBackgroundColor(int color) {
        toolbarRootView.setBackgroundColor(color);
        updateContentOffset();
    }

    /**
     * Colours the status bar (API 23+) and picks dark icons on light colours, light icons on dark
     * ones. color is a colour value, not a resource id.
     */
    public void setStatusBar(int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(color);
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (ColorUtils.calculateLuminance(color | 0xFF000000) >= 0.5) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * Draws the whole window with the given saturation: 0 is grayscale, 1 normal colours.
     */
    protected void setGray(int gray) {
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(gray);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initDataCollect();
    }

    @Override
    protected void onPause() {
        super.onPause();
        addDataCollect();
    }

    /**
     * Starts a page record when the app tracks this page (the provider gives a page name for the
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
     * Stamps the leave time on the current page record and hands it to the app.
     */
    public void addDataCollect() {
        DataCollectKit.end(mDataCollectBean);
    }

    public void setOnInitDataCollectListener(OnInitDataCollectListener listener) {
        mOnInitDataCollectListener = listener;
    }

    /**
     * Keeps a subscription until the activity is destroyed.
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
     * This activity.
     */
    @Override
    public AppCompatActivity getThisContext() {
        return this;
    }

    @Override
    public void showToast(String message) {
        ICommonProvider provider = AppKit.getCommonProvider();
        if (provider != null) {
            provider.showToast(message);
        } else {
            ToastUtils.show(this, message);
        }
    }

    @Override
    public void showLoading() {
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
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

    /**
     * As showLoading(msg, cancelable), with the spinner tinted in the colour resource colorRes.
     */
    public void showLoading(String msg, boolean cancelable, int colorRes) {
        showLoading(msg, cancelable);
        if (mLoadingDialog != null) {
            mLoadingDialog.setTint(getCompatColor(colorRes));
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
        return ContextCompat.getColor(this, colorId);
    }

    public Drawable getCompatDrawable(int drawableId) {
        return ContextCompat.getDrawable(this, drawableId);
    }

    public ColorStateList getCompatColorStateList(int colorId) {
        return ContextCompat.getColorStateList(this, colorId);
    }

    /**
     * The view's text, or "" for a null view.
     */
    public String getViewText(TextView textView) {
        return textView == null ? "" : textView.getText().toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideLoading();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }
        ActivityManager.getInstance().removeActivity(this);
    }
}
