package com.pridetro.dance.views.notify;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A view shown on top of an activity's window (added to its decor view, so it needs no window
 * permission and goes away with the activity). Subclasses fill the layer's container and may
 * animate it in and out. show() and dismiss() may be called from any thread; the work runs on the
 * main thread.
 */
public class Layer {

    public interface OnClickListener {
        void onClick(Layer layer, View view);
    }

    protected final Handler mMainHandler = new Handler(Looper.getMainLooper());
    protected final Activity mActivity;
    protected final FrameLayout mContainer;
    private volatile boolean mShown = false;

    public Layer(Context context) {
        mActivity = findActivity(context);
        mContainer = new FrameLayout(context);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** True from show() until dismiss(). */
    public boolean isShown() {
        return mShown;
    }

    public void show() {
        if (mShown || mActivity == null || mActivity.isFinishing()) {
            return;
        }
        mShown = true;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (!mShown) {
                    return;
                }
                ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
                if (mContainer.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mContainer.getParent()).removeView(mContainer);
                }
                decor.addView(mContainer, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                onAttached();
            }
        });
    }

    public void dismiss() {
        if (!mShown) {
            return;
        }
        mShown = false;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                onDetaching(new Runnable() {
                    @Override
                    public void run() {
                        if (mContainer.getParent() instanceof ViewGroup) {
                            ((ViewGroup) mContainer.getParent()).removeView(mContainer);
                        }
                    }
                });
            }
        });
    }

    /** Called on the main thread right after the container is added. */
    protected void onAttached() {
    }

    /** Called on the main thread before removal; run removeAction when any out-animation ends. */
    protected void onDetaching(Runnable removeAction) {
        removeAction.run();
    }

    protected void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }
}
