/*
 * A small progress dialog in the framework's loading style, holding a spinner and a message text
 * in a fixed 120 dp square. Views are looked up once in initView during construction, so setTint
 * and setLoadingMsg can be called any time after the constructor returns.
 */
package com.aldelin.framework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aldelin.framework.R;
import com.aldelin.framework.utils.SizeUtils;

/**
 * Class: 加载框
 * <p>
 */
public class LoadingDialog extends Dialog {
    private TextView tipTextView;
    private ProgressBar progressBar;

    public LoadingDialog(Context context) {
        super(context, R.style.frameworkLoadingDialogStyle);
        initView(context);
    }


    private void initView(Context context) {
        View mView = LayoutInflater.from(context).inflate(R.layout.framework_dialog_loading, null);
        tipTextView = mView.findViewById(R.id.tipTextView);
        int size = SizeUtils.dp2px(context, 120);
        // Width and height are fixed in pixels, so the content does not resize to fit the message.
        setContentView(mView, new LinearLayout.LayoutParams(size, size));  //设置布局
        progressBar = mView.findViewById(R.id.progressBar1);
    }

    public void setTint(int color) {
        // A single-color list gives the indeterminate spinner the same tint in every state.
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    public void setLoadingMsg(String msg) {
        tipTextView.setText(msg);
    }


}
