/*
 * Base activity that runs a fixed start-up sequence and shared helpers for every screen built on
 * it. onCreate calls the subclass hooks in order: initView inflates the layout, then views are
 * looked up and bound, and only if intentData accepts the launch does the presenter/model pair get
 * created and initUI run. The activity also subscribes itself to EventBus for targeted messages
 * and applies status bar colour, app font scale, night-mode brightness and optional grayscale.
 * onResume and onPause bracket one analytics record per visible period. Teardown is split: onStop
 * clears state when finishing, and onDestroy unregisters and leaves the ActivityManager.
 */
package com.pridetro.dance.ui.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import butterknife.ButterKnife;

import com.aldelin.framework.ActivityManager;
import com.aldelin.framework.bean.DataActionBean;
import com.aldelin.framework.bean.DataCollectBean;
import com.aldelin.framework.utils.Logger;
import com.pridetro.dance.R;
import com.pridetro.dance.android.application.MyApplication;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.collection.DataCollectionConfig;
import com.pridetro.dance.comm.ActionTool;
import com.pridetro.dance.comm.Config;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.comm.util.SharedPreferencesTool;
import com.pridetro.dance.comm.util.TUtil;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.eventbus.EventMessage;
import com.pridetro.dance.ui.widget.Myprogressdialog;
import com.pridetro.dance.utils.CommonUtils;
import com.pridetro.dance.utils.DataCollectHelper;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: Activity基类
 */
public abstract class BaseFragmentActivity<T extends BasePresenter, E extends NetTaskModel> extends AppCompatActivity {
    /**
     * Set to this activity in onCreate and cleared in onStop once the activity is finishing, so it
     * is null after that point.
     */
    protected Context ct;
    protected View rl_progress;
    protected TextView tv_reload;
    protected T mPresenter;
    protected E mModel;
    /**
     * Holds the full class name. eventMessage compares it with a message's rel field to decide
     * whether the message is meant for this screen.
     */
    protected String TAG;
    protected String TAG_OBERVETASK = "OberveTaskSJYT";
    /**
     * Both flags are read only by setStatusBar. The first picks colorPrimary over a transparent
     * bar; the second adds dark status bar icons on API 23+.
     */
    protected boolean useThemestatusBarColor = false;//状态栏是否使用主题色
    protected boolean useStatusBarColor = true;//是否使用深色状态栏字体

    protected Myprogressdialog mProgressDialog;

    /**
     * Static reference to the screen most recently resumed, reassigned in every onResume.
     */
    public static com.pridetro.dance.ui.base.BaseFragmentActivity activity;
    /**
     * Both beans are created only by initDataCollect, and only when the page has a collection
     * flag; otherwise they stay null and onPause records nothing.
     */
    protected DataActionBean mDataActionBean;
    protected DataCollectBean mDataCollectBean;
    /**
     * Public handle filled by setMyRightText from the tv_signUp view; it is null until that method
     * runs.
     */
    public TextView tv_rigth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the shared activity stack; onDestroy removes it again.
        ActivityManager.getInstance().addActivity(this);
        ct = this;
        MyApplication.getInstance().activity = this;
        TAG = this.getClass().getName();
        // initView must set the content view before the findViewById calls and ButterKnife.bind
        // below, or those lookups find nothing.
        initView();
        // Passes a resolved colour value, not a resource id, even though the parameter is named
        // colorId.
        setStatusBarFromColor(getCompatColor(R.color.colorFF));
        rl_progress = findViewById(R.id.rl_progress);
        tv_reload = findViewById(R.id.tv_reload);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Binding runs after initView, so subclasses' @BindView fields are ready by the time
        // initUI is called.
        ButterKnife.bind(this);
        mProgressDialog = new Myprogressdialog(ct);
        // When intentData rejects the launch, the activity finishes without creating the presenter
        // or running initUI.
        if (intentData()) {
            initMvp();
            initUI();
        } else {
            finish();
        }
        // Any non-zero status turns the whole window gray via setGray(0).
        if(CommonUtils.getGrayTopicStatus() != 0) {
            setGray(0);
        }
    }

    /**
     * 设置页面灰度
     *
     * @param type 饱和度
     */
    protected void setGray(int type) {
        // A saturation of 0 gives full grayscale and 1 leaves colours unchanged. The filter is
        // applied through a hardware layer paint on the decor view, so it covers every child view.
        View decorView = getWindow().getDecorView();
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(type);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        decorView.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }


    /**
     * 按应用设置的字号缩放返回资源
     */
    @Override
    public Resources getResources() {
        // Every call applies the app's own font scale to the shared Resources. For example, a
        // scale of 1.2 makes 10sp text render 20% larger than at 1.0, whatever the system setting
        // is.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.fontScale = Config.getAppFontSizeScale();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }


    /**
     * 初始化视图
     */
    protected abstract void initView();

    /**
     * 获取参数
     *
     * @return 是否获取到参数
     */
    protected abstract boolean intentData();

    /**
     * 初始化视图
     */
    protected abstract void initUI();

    /**
     * 处理数据
     */
    protected abstract void setUI();

    /**
     * 加载初始化数据
     */
    protected abstract void loadInitData();

    /**
     * 网络异常重试
     */
    public void reload() {

    }

    /**
     * Creates the presenter and model through TUtil. They are bound together only when both are
     * non-null and this activity also implements BaseNetView; otherwise the fields stay as
     * returned and nothing is bound.
     */
    private void initMvp() {
        mPresenter = TUtil.getT(this, 0);
        mModel = TUtil.getT(this, 1);
        if (mPresenter != null && mModel != null && this instanceof BaseNetView) {
            mPresenter.bindTaskAndView(mModel, (BaseNetView) this);
        }
    }

    public void apiError(BaseHR e) {
        // Successful responses produce no toast. For any other code the server message is shown,
        // and an empty message is dropped by showToastError.
        if (e.code != BaseHR.HTTP_OK) {
            showToastError(e.message);
        }
    }

    /**
     * 显示加载框
     */
    protected void showProgressDialog() {
        // Skips the dialog if it is already showing or if the activity is finishing.
        if (!mProgressDialog.isShowing() && !isFinishing()) {
            mProgressDialog.show();
        }
    }

    protected void showProgressDialog(boolean touchAble) {
        // Sets whether the dialog can be cancelled before showing it; the show guard still
        // applies.
        mProgressDialog.setCancelable(touchAble);
        showProgressDialog();
    }

    /**
     * 显示加载框
     */
    protected void showProgressDialog(String content) {
        if (!mProgressDialog.isShowing() && !isFinishing()) {
            mProgressDialog.show(content);
        }
    }

    /**
     * 关闭加载框
     */
    protected void dismissProgressDialog() {
        // Any exception from dismissing is logged and swallowed, so onDestroy can call this
        // safely.
        try {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            Logger.e("BaseFragmentActivity", e.getMessage());
        }
    }

    /**
     * 显示吐士
     */
    public void showToast(String msg) {
        MyViewTool.showToast(msg);
    }

    /**
     * 显示底部吐士
     */
    public void showToastCustom(String msg) {
        MyViewTool.showCustomToast(msg);
    }

    protected void showToastError(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        MyViewTool.showToast(msg);

    }

    public void goActivity(Class clz) {
        Intent intent = new Intent(ct, clz);
        startActivity(intent);
    }

    public void setEmptyMessage(boolean isShow) {
        View view = findViewById(R.id.rl_empty);
        if (view != null) {
            view.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sticky subscription on the main thread with priority 100. A sticky event posted earlier is
     * delivered as soon as onCreate registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100, sticky = true)
    public void eventMessage(EventMessage b) {
        Logger.i(TAG, "eventMessage:----->" + b.toString());

        // Messages whose rel is not this class name are ignored, so one post can target a single
        // screen type.
        if (!TAG.equals(b.rel)) {
            return;
        }
        // "EVENT_FINISH" closes the screen; every other method name is passed to the
        // getEventMessage hook for subclasses.
        if (b.method.equals("EVENT_FINISH")) {
            finish();
        } else {
            getEventMessage(b);
        }
        Logger.i(TAG, b.toString());
    }

    protected void getEventMessage(EventMessage b) {
        Logger.i(TAG, b.toString());
    }


    /**
     * 发送事件
     */
    public void sendEventBus(EventMessage b) {
        // Uses a plain post, so only subscribers registered at that moment receive it.
        EventBus.getDefault().post(b);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking runs only when the SP_TIPS preference is true; onPause checks the
        // same flag.
        if (SharedPreferencesTool.getSharedPreferences("SP_TIPS", false)) {
            MobclickAgent.onResume(this);
        }

        // Restored on every resume because onStop sets it to null when the activity is finishing.
        TAG = this.getClass().getName();
        Logger.i(TAG_OBERVETASK, TAG);


        activity = this;

        // With night mode on, the window is fixed at level 50 of 255. With it off, -1 hands
        // brightness back to the system.
        boolean isCheck = SharedPreferencesTool.getSharedPreferences("SP_NIGHT", false);
        if (isCheck) {
            changeAppBrightness(isCheck ? 50 : UiUtil.INSTANCE.getSystemBrightness());
        } else {
            changeAppBrightness(-1);
        }
        initDataCollect();
    }

    /**
     * 初始化数据采集数据
     */
    private void initDataCollect() {
        // The page flag is looked up by simple class name. An empty result means this screen is
        // not tracked.
        String pageFlag = DataCollectionConfig.getPageFlag(getClass().getSimpleName());
        if (TextUtils.isEmpty(pageFlag)) {
            return;
        }
        // A new bean is created on every resume, so each resume/pause pair produces one record
        // with its own enter and out times.
        this.mDataCollectBean = new DataCollectBean();
        this.mDataActionBean = new DataActionBean();
        mDataCollectBean.setAction(mDataActionBean);
        mDataCollectBean.setPageName(pageFlag);
        mDataCollectBean.setEnterTime(System.currentTimeMillis());
    }

    /**
     * 设置页面亮度
     */
    public void changeAppBrightness(int brightness) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // -1 removes the window override so the system brightness applies.
        if (brightness == -1) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            // Maps 0–255 onto the window's 0–1 range, with zero or negative values raised to 1.
            // For example, 50 gives 50/255 ≈ 0.196, and 0 gives 1/255 ≈ 0.004.
            lp.screenBrightness = (brightness <= 0 ? 1 : brightness) / 255f;
        }
        window.setAttributes(lp);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (SharedPreferencesTool.getSharedPreferences("SP_TIPS", false)) {
            MobclickAgent.onPause(this);
        }
        // Stamps the exit time and hands the finished record to DataCollectHelper; the record is
        // null for untracked pages.
        if (mDataCollectBean != null) {
            mDataCollectBean.setOutTime(System.currentTimeMillis());
            DataCollectHelper.INSTANCE.addData(mDataCollectBean);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }



    /**
     * Runs only on API 23 and above. The translucent status flag is cleared and bar-background
     * drawing is enabled so that setStatusBarColor takes effect.
     */
    protected void setStatusBarFromColor(int colorId) {
        // 6.0 以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            //需要设置这个flag contentView填充StatusBar
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //去掉 透明StatusBar flag
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            //这个方法可以设置 StatusBar 布局背景色
            window.setStatusBarColor(colorId);
            // Light bars get dark icons. For example, white has luminance 1.0, which is at least
            // 0.5, so the light-status-bar flag is set.
            if(isLightColor(colorId)){
                //设置状态栏字体图标为深色
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }else {
                //设置StatusBar文字和图标颜色为白色
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    /**
     * 根据颜色判断状态栏文字颜色
     */
    private  boolean isLightColor(int color) {
        // Relative luminance in the range 0 to 1; 0.5 is the split between light and dark.
        return ColorUtils.calculateLuminance(color) >= 0.5;
    }

    /**
     * 设置状态栏
     */
    private void setStatusBar() {
        // Lays content out under the status bar on API 21 and above. On API 19–20 it can only set
        // the translucent flag, and on anything older it shows a toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (useThemestatusBarColor) {
                window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
            } else {
                window.setStatusBarColor(Color.TRANSPARENT);
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            Toast.makeText(BaseFragmentActivity.this, "低于4.4的android系统版本不存在沉浸式状态栏", Toast.LENGTH_SHORT).show();
        }
        // Replaces the earlier visibility flags with light-status-bar plus fullscreen layout,
        // which drops LAYOUT_STABLE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && useStatusBarColor) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }


    /**
     * 设置加载视图
     */
    public void setLoadProgressView(boolean bShow) {
        // Showing or hiding the progress area always hides the reload button as well.
        if (rl_progress != null) {
            rl_progress.setVisibility(bShow ? View.VISIBLE : View.GONE);
        }
        if (tv_reload != null) {
            tv_reload.setVisibility(View.GONE);
        }
    }

    /**
     * 设置加载视图 重新加载
     */
    public void setLoadProgressViewReload() {
        if (rl_progress != null) {
            rl_progress.setVisibility(View.VISIBLE);
        }
        if (tv_reload != null) {
            tv_reload.setVisibility(View.VISIBLE);
            // A tap hides the reload button, shows the progress area and calls the subclass's
            // loadInitData to try again.
            tv_reload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_reload.setVisibility(View.GONE);
                    setLoadProgressView(true);
                    loadInitData();
                }
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // State is cleared and the presenter destroyed only when the activity is finishing, not
        // when it is merely stopped in the background.
        if (isFinishing()) {
            ct = null;
            TAG = null;
            if (mPresenter != null) {
                mPresenter.onDestroy();
            }
            EventBus.getDefault().unregister(this);
        }
        // Any notification layer held by the application is dismissed on every stop.
        if (MyApplication.getInstance().mNotificationLayer != null) {
            MyApplication.getInstance().mNotificationLayer.dismiss();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
        // Checks registration first because onStop may already have unregistered this activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ActivityManager.getInstance().removeActivity(this);
    }

    /**
     * 设置顶部标题
     */
    protected void setMyTitle(String txt, boolean isBackBtn) {
        // The back view and the right-hand view are both shown, and both finish the screen, only
        // when isBackBtn is true.
        View myBack = findViewById(R.id.ll_back);
        if (myBack != null) {
            myBack.setVisibility(isBackBtn ? View.VISIBLE : View.GONE);
            if (isBackBtn) {
                myBack.setOnClickListener(view -> finish());
            }
        }

        View myright = findViewById(R.id.tv_right);
        if (myright != null) {
            myright.setVisibility(isBackBtn ? View.VISIBLE : View.GONE);
            if (isBackBtn) {
                myright.setOnClickListener(view -> finish());
            }
        }
        // The title text goes through formatTextViewH5 rather than setText.
        TextView MyTitle = findViewById(R.id.tv_title);
        if (MyTitle != null) {
            MyViewTool.formatTextViewH5(MyTitle, txt);
        }
    }

    protected void setMyTitle(String txt) {
        setMyTitle(txt, true);
    }

    /**
     * 设置顶部右侧按钮
     */
    protected void setMyRightIcon(int resId) {
        ImageView rightIcon = findViewById(R.id.iv_right);
        if (rightIcon != null) {
            rightIcon.setImageResource(resId);
        }
    }

    /**
     * 设置顶部右侧文字
     */
    protected void setMyRightText(String txt) {
        // Stores the found view in the public tv_rigth field so callers can adjust it afterwards.
        tv_rigth = findViewById(R.id.tv_signUp);
        if (tv_rigth != null) {
            tv_rigth.setText(txt);
        }
    }

    /**
     * 处理推送跳转
     */
    public void gotoPushView() {
        // Handles a pending push once: the banner is opened if a domain is set, then both static
        // values are cleared so later calls do nothing.
        if (Config.PUSH_GOMYMSG) {
            if (Config.BANNERDOMAIN != null) {
                ActionTool.Companion.gotoBanner(Config.BANNERDOMAIN);
                Config.BANNERDOMAIN = null;
            }
            Config.PUSH_GOMYMSG = false;
        }
    }


    /**
     * 获取ColorStateList
     */
    protected ColorStateList getCompatColorStateList(int colorId) {
        return ContextCompat.getColorStateList(this, colorId);
    }

    /**
     * 获取颜色
     */
    protected int getCompatColor(int colorId) {
        return ContextCompat.getColor(this, colorId);
    }

    /**
     * 获取Drawable
     */
    protected Drawable getCompatDrawable(int drawableId) {
        return ContextCompat.getDrawable(getThisContext(), drawableId);
    }

    /**
     * 获取TextView的内容
     */
    public String getViewText(TextView tv) {
        // A null view yields an empty string instead of throwing.
        if (tv != null)
            return tv.getText().toString();
        return "";
    }

    /**
     * 获取自身
     */
    public BaseFragmentActivity getThisContext() {
        return this;
    }

}
