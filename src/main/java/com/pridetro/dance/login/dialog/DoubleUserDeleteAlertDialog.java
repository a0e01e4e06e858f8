/*
 * Alert with a message and three actions: close always dismisses, while the NewTel and
 * OpenOnlineService buttons either dismiss or call a caller's listener. The constructor inflates
 * and wires the views, so setMsg and the listener setters can be chained straight after it.
 */
package com.pridetro.dance.login.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pridetro.dance.R;

public class DoubleUserDeleteAlertDialog extends Dialog {
    private TextView mTvNewTel;
    private TextView mTvOpenOnlineService;
    private TextView mTvClose;
    private TextView mTvMsg;

    private String mMsg = "";

    public DoubleUserDeleteAlertDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        View view = View.inflate(context, R.layout.dialog_double_user_delete, null);
        setContentView(view);

        // Keeps the backdrop dim at 0.1 and requests full window width.
        Window window = getWindow();
        window.getAttributes().dimAmount = 0.1f;
        window.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;

        mTvMsg = view.findViewById(R.id.tvMsg);
        mTvNewTel = view.findViewById(R.id.tvNewTel);
        mTvOpenOnlineService = view.findViewById(R.id.tvOpenOnlineService);
        mTvClose = view.findViewById(R.id.tvClose);

        // The close button is the only one wired at construction; the other two stay without a
        // handler until their setters run.
        setClickListener();
    }

    private void setClickListener() {
        mTvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * A null listener makes the button dismiss only; a non-null listener gets this dialog and must
     * dismiss it itself, since no automatic dismiss follows.
     */
    public DoubleUserDeleteAlertDialog setNewTelListener(OnClickListener listener) {
        if (listener == null) {
            mTvNewTel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            mTvNewTel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(DoubleUserDeleteAlertDialog.this);
                }
            });
        }

        return this;
    }

    /**
     * Follows the same null-or-listener rule as setNewTelListener.
     */
    public DoubleUserDeleteAlertDialog setOpenServiceListener(OnClickListener listener) {
        if (listener == null) {
            mTvOpenOnlineService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            mTvOpenOnlineService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(DoubleUserDeleteAlertDialog.this);
                }
            });
        }

        return this;
    }

    /**
     * Sets the message text immediately, since the view already exists, so it works before or
     * after show().
     */
    public DoubleUserDeleteAlertDialog setMsg(String msg) {
        mMsg = msg;
        mTvMsg.setText(mMsg);

        return this;
    }

    /**
     * Callback for the two configurable buttons, passed the dialog so it can be dismissed.
     */
    public interface OnClickListener {
        void onClick(Dialog dialog);
    }
}
