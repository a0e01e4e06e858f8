/*
 * Builds and shows the app's AlertDialogs through static helpers, and each helper returns the
 * dialog already on screen. The centered dialogs (the common one and the update one) call show()
 * first, then put a layout on the window and fill in or hide its views depending on whether their
 * text is empty. The bottom sheets (payment, avatar, video, list picks and location) and the
 * comment and web dialogs work the other way round: they inflate a view, wire its listeners, show
 * the dialog, then install the view as content and size the window. Most tap handlers run the
 * caller's listener before they dismiss. Two nested adapters, SelectAdapter and
 * TextFontSizeAdapter, render the string rows for the pick dialogs.
 */
package com.pridetro.dance.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.cj.videoeditor.activity.RecordedActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.pridetro.dance.R;
import com.pridetro.dance.business.photo.PhotoCustomHelper;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.comm.util.GsonUtil;
import com.pridetro.dance.domain.home.AppUpdateInfo;
import com.pridetro.dance.domain.home.UpdateVersionApp;
import com.pridetro.dance.domain.home.VideoCommentsDomain;
import com.pridetro.dance.ui.base.UiUtil;
import com.pridetro.dance.ui.base.adapter.CommonAdapter;
import com.pridetro.dance.ui.base.adapter.MyBaseRecyclerViewAdapterNew;
import com.pridetro.dance.ui.base.adapter.ViewHolder;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.Arrays;
import java.util.List;

/**
 *  弹框助手
 */
public class DialogHelper {

    /**
     * 通用dialog
     *
     * @param context
     * @param title           提示标题
     * @param content         提示内容
     * @param leftBtnText     左按钮文字
     * @param rightBtnText    右按钮文字
     * @param btnWhiteOnclick 左按钮点击事件 无返回参数
     * @param btnRedOnclick   右按钮点击事件 无返回参数
     * @param showClose       是否显示关闭按钮
     * @return
     */
    public static AlertDialog getCommonDialog(Context context, String title, String content, String leftBtnText, String rightBtnText, final View.OnClickListener btnWhiteOnclick, final View.OnClickListener btnRedOnclick, boolean showClose) {
        // show() must come before setContentView: AlertDialog installs its own default content
        // while it is first shown, so a layout set earlier would be replaced; set afterwards, the
        // custom layout wins.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        // A transparent window background lets the layout draw its own shape instead of sitting on
        // the default dialog panel.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(R.layout.alert_dialog_title_text_btn);
        TextView mTvTitle = window.findViewById(R.id.tv_title);
        // Each text view and button is shown only when its text is non-empty; null or "" hides it
        // with GONE, so a null leftBtnText produces a one-button dialog.
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        } else {
            mTvTitle.setVisibility(View.GONE);
        }
        TextView mTvContent = window.findViewById(com.aldelin.framework.R.id.tv_content);
        if (!TextUtils.isEmpty(content)) {
            mTvContent.setText(content);
        } else {
            mTvContent.setVisibility(View.GONE);
        }
        Button btn_white = window.findViewById(R.id.btn_white);
        if (!TextUtils.isEmpty(leftBtnText)) {
            btn_white.setText(leftBtnText);
        } else {
            btn_white.setVisibility(View.GONE);
        }
        Button btn_red = window.findViewById(R.id.btn_red);
        if (!TextUtils.isEmpty(rightBtnText)) {
            btn_red.setText(rightBtnText);
        } else {
            btn_red.setVisibility(View.GONE);
        }
        // The listener may be null; the dialog is dismissed after the callback either way, so the
        // callback still runs while the dialog is showing.
        btn_white.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnWhiteOnclick != null) btnWhiteOnclick.onClick(v);
                dialog.dismiss();
            }
        });
        btn_red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnRedOnclick != null) btnRedOnclick.onClick(v);
                dialog.dismiss();
            }
        });
        // Only visibility depends on showClose; the close icon gets its dismiss listener whether
        // or not it is hidden.
        if (!showClose) {
            window.findViewById(R.id.iv_close).setVisibility(View.GONE);
        }
        window.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /*
    * 显示apk更新数据
    *  btnRedOnclick 为点击提交
    *  rightBtnColose 点击提交后是否关闭
    * */
    public static AlertDialog getUploadApkDialog(Context context, UpdateVersionApp vertionInfo, String leftBtnText, String rightBtnText, final View.OnClickListener btnWhiteOnclick, final View.OnClickListener btnRedOnclick, boolean showClose, final boolean rightBtnColose) {
        // Same show-then-setContentView order as the common dialog, but with the update layout.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(R.layout.layout_dialog_update_apk);
        TextView tvTitle = window.findViewById(R.id.tv_title);
        TextView tv_title2 = window.findViewById(R.id.tv_title2);
        TextView dialogUpdateApkSizeTv = window.findViewById(R.id.dialogUpdateApkSizeTv);
        TextView dialogUpdateApkVersionTv = window.findViewById(R.id.dialogUpdateApkVersionTv);
        // 新版本详情
        if (vertionInfo != null) {
            // Example: an app size of 12.5 and a version text of 5 give "新版本大小：12.5M" and "V5".
            dialogUpdateApkSizeTv.setText("新版本大小：" + vertionInfo.getAppSize() + "M");
            dialogUpdateApkVersionTv.setText("V" + vertionInfo.getVersionText());
            if (vertionInfo.getAppUpdateInfo() != null) {
                AppUpdateInfo updateInfo = GsonUtil.toDomain(vertionInfo.getAppUpdateInfo(), AppUpdateInfo.class);
                TextView mTvContent = window.findViewById(com.aldelin.framework.R.id.tv_content);
                if (updateInfo != null && updateInfo.getUpdateInfo() != null) {
                    StringBuilder sb = new StringBuilder();
                    // j numbers the entries from 1, separately from the index i; notes ["a","b"]
                    // become "1、a\n\n2、b\n\n", with a blank line after each entry.
                    int j = 1;
                    for (int i = 0; i < updateInfo.getUpdateInfo().size(); i++) {
                        sb.append(j + "、" + updateInfo.getUpdateInfo().get(i) + "\n\n");
                        j++;
                    }
                    // ScrollingMovementMethod lets a long list of notes scroll inside the TextView
                    // instead of stretching the dialog.
                    mTvContent.setMovementMethod(new ScrollingMovementMethod());
                    mTvContent.setText(sb.toString());
                    mTvContent.setVisibility(View.VISIBLE);
                } else {
                    mTvContent.setVisibility(View.GONE);
                }
            }

        }
        Button btn_cancel = window.findViewById(R.id.btn_cancel);
        if (!TextUtils.isEmpty(leftBtnText)) {
            btn_cancel.setText(leftBtnText);
        } else {
            btn_cancel.setVisibility(View.GONE);
        }
        final Button btn_red = window.findViewById(R.id.btn_red);
        if (!TextUtils.isEmpty(rightBtnText)) {
            btn_red.setText(rightBtnText);
        } else {
            btn_red.setVisibility(View.GONE);
        }
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnWhiteOnclick != null) btnWhiteOnclick.onClick(v);
                dialog.dismiss();
            }
        });
        btn_red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The submit button disables itself before the callback, so repeated taps cannot
                // fire btnRedOnclick again while the dialog stays open.
                btn_red.setEnabled(false);
                if (btnRedOnclick != null) btnRedOnclick.onClick(v);
                // When rightBtnColose is false, the dialog stays up with the button disabled, and
                // closing it is left to the caller.
                if (rightBtnColose) {
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }

    /**
     * 单btn提示框
     *
     * @param content 提示内容
     */
    public static AlertDialog getCommonDialog(Context context, String title, String content, String btn, final View.OnClickListener btnOnclick, boolean useRightBtn) {
        // useRightBtn picks the slot: true puts btn and btnOnclick on the right button, false puts
        // them on the left. The other text is null, so that button is hidden, and the close icon
        // is always shown.
        if (useRightBtn) {//是否使用右按钮
            return DialogHelper.getCommonDialog(context, title,
                    content, null, btn, null,
                    btnOnclick, true);
        } else {
            return DialogHelper.getCommonDialog(context, title,
                    content, btn, null, btnOnclick, null, true);
        }
    }

    /**
     * 单btn提示框
     *
     * @param content 提示内容
     */
    public static AlertDialog getCommonDialog(Context context, String title, String content, String btn, final View.OnClickListener btnOnclick, boolean useRightBtn, boolean canClose) {
        // Same slot choice as the overload above, except canClose is passed on as showClose
        // instead of a fixed true.
        if (useRightBtn) {//是否使用右按钮
            return DialogHelper.getCommonDialog(context, title,
                    content, null, btn, null,
                    btnOnclick, canClose);
        } else {
            return DialogHelper.getCommonDialog(context, title,
                    content, btn, null, btnOnclick, null, canClose);
        }
    }

    /**
     * 支付方式选择
     *
     * @param context
     * @param wxOnClickClickListener  微信方式选择
     * @param aliOnClickClickListener 支付宝方式选择
     * @return
     */
    public static AlertDialog payDialog(Context context, final View.OnClickListener wxOnClickClickListener, final View.OnClickListener aliOnClickClickListener) {
        // The bottom style gives a sheet; the view is inflated now but attached only after show()
        // below.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.style_dailog_from_bottom).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_payway, null);
        View ll_ali = view.findViewById(R.id.ll_ali);

        View ll_wx = view.findViewById(R.id.ll_wx);

        // Each payment row calls its listener with no null check and then dismisses, so both
        // listeners must be non-null.
        ll_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxOnClickClickListener.onClick(v);
                dialog.dismiss();
            }
        });

        ll_ali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aliOnClickClickListener.onClick(v);
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // A tap outside the sheet cancels it without calling either payment listener.
        dialog.setCanceledOnTouchOutside(true);

        // The order matters. show() runs first, then setContentView replaces the default
        // AlertDialog content, and only then do setLayout and BOTTOM gravity turn it into a
        // full-width sheet at the foot of the screen.
        dialog.show();
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        return dialog;
    }


    /**
     * 修改头像
     *
     * @return
     */
    public static AlertDialog updateHeadDialog(final Activity activity, PhotoCustomHelper helper) {
        // Passes a null title, so the layout's own title text is kept.
        return updateHeadDialog(activity, helper, null);
    }

    /**
     * 修改头像
     *
     * @return
     */
    public static AlertDialog updateHeadDialog(final Activity activity, final PhotoCustomHelper photoCustomHelper, String title) {
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.style_dailog_from_bottom).create();

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_updatehead, null);

        View ll_take = view.findViewById(R.id.ll_take);
        View ll_pick = view.findViewById(R.id.ll_pick);
        // The title view is written only when a non-empty title is given.
        if (!TextUtils.isEmpty(title)) {
            TextView tv_title = view.findViewById(R.id.tv_title);
            tv_title.setText(title);
        }

        // Taking a photo (doPhoto(false)) needs read and write storage permission. If either is
        // missing, both are requested with code 100 and the action runs on grant; on denial
        // onFailed does nothing and the dialog stays open.
        ll_take.setOnClickListener(view1 -> {
            if (!AndPermission.hasPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AndPermission.with(activity)
                        .requestCode(100)
                        .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .callback(new PermissionListener() {
                            @Override
                            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                                photoCustomHelper.doPhoto(false);
                                dialog.dismiss();
                            }

                            @Override
                            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

                            }
                        }).start();

            } else {
                photoCustomHelper.doPhoto(false);
                dialog.dismiss();
            }
        });

        // Same permission flow as the take row, but it calls doPhoto(true) to pick an existing
        // image.
        ll_pick.setOnClickListener(view1 -> {
            if (!AndPermission.hasPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AndPermission.with(activity)
                        .requestCode(100)
                        .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .callback(new PermissionListener() {
                            @Override
                            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                                photoCustomHelper.doPhoto(true);
                                dialog.dismiss();
                            }

                            @Override
                            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

                            }
                        }).start();

            } else {
                photoCustomHelper.doPhoto(true);
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        return dialog;
    }

    /**
     * 选择视频
     *
     * @return
     */
    public static AlertDialog selectVideoDialog(final Activity activity, boolean isCreateTeamCourse, final View.OnClickListener selectListenter) {
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.style_dailog_from_bottom).create();

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_select_video, null);

        View mLlEditVideo = view.findViewById(R.id.mLlEditVideo);
        View mLlSelectVideo = view.findViewById(R.id.mLlSelectVideo);

        // Editing opens RecordedActivity with isCreateTeamCourse after the same storage permission
        // check. The dialog closes only when permission is already held or gets granted.
        mLlEditVideo.setOnClickListener(view1 -> {
            if (!AndPermission.hasPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AndPermission.with(activity)
                        .requestCode(100)
                        .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .callback(new PermissionListener() {
                            @Override
                            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {

                                RecordedActivity.goActivity(isCreateTeamCourse);
                                dialog.dismiss();
                            }

                            @Override
                            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

                            }
                        }).start();

            } else {
                RecordedActivity.goActivity(isCreateTeamCourse);
                dialog.dismiss();
            }
        });

        // The select row skips any permission check here; it hands the tap to selectListenter and
        // then closes.
        mLlSelectVideo.setOnClickListener(view1 -> {
            selectListenter.onClick(view1);
            dialog.dismiss();
        });


        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        return dialog;
    }

    /**
     * Shows a bottom sheet that lists the strings; a tap passes the item and its position to
     * listener and closes the sheet. list must be non-null, because SelectAdapter reads its
     * length.
     */
    public static AlertDialog selectCommDialog(final Activity activity, String title, String[] list, final MyBaseRecyclerViewAdapterNew.OnItemClickListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.style_dailog_from_bottom).create();

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_select_comment, null);
        TextView tv_title = view.findViewById(R.id.tv_title);
        // A null or empty title becomes "", so the header shows nothing instead of the layout's
        // placeholder.
        tv_title.setText(TextUtils.isEmpty(title) ? "" : title);

        view.findViewById(R.id.iv_close).setOnClickListener(view1 -> {
            dialog.dismiss();
        });

        RecyclerView recyclerView = view.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        SelectAdapter adapter = new SelectAdapter(activity, list);
        recyclerView.setAdapter(adapter);
        // Wraps the caller's listener so that every pick also dismisses the dialog.
        adapter.setOnItemClickListener((item, position) -> {
            listener.onItemClick(item, position);
            dialog.dismiss();
        });

        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        return dialog;

    }

    /**
     * RecyclerView adapter that puts each string into a dialog_item_select row and hides the
     * divider under the last string.
     */
    static class SelectAdapter extends MyBaseRecyclerViewAdapterNew<String, SelectAdapter.MyViewHolder> {

        private Context ct;

        /**
         * Holds the last string of the array, or null when the array is empty, in which case no
         * divider is hidden.
         */
        private String lastData;

        public SelectAdapter(Context context, String[] list) {
            super(context);
            ct = context;
            // Arrays.asList wraps the given array as a fixed-size list without copying it.
            setData(Arrays.asList(list));
            if (list.length > 0)
                lastData = list[list.length - 1];
        }

        @Override
        public void onMyBindViewHolder(MyViewHolder holder, String data, int position) {
            ((TextView) holder.itemView.findViewById(R.id.tv_type)).setText(data);

            // The match is by value, not position: with ["A","B","A"], both "A" rows hide their
            // divider.
            if (data.equals(lastData)) {//最后一条
                holder.itemView.findViewById(R.id.line).setVisibility(View.GONE);
            } else {
                holder.itemView.findViewById(R.id.line).setVisibility(View.VISIBLE);
            }
        }

        @Override
        public MyViewHolder getViewHolder(View itemView) {
            return new MyViewHolder(itemView);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean hasHead) {
            // Rows are inflated against parent with attachToRoot false, so they get the parent's
            // layout params while RecyclerView attaches them itself.
            return new MyViewHolder(LayoutInflater.from(ct).inflate(R.layout.dialog_item_select, parent, false));
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            public MyViewHolder(View itemView) {
                super(itemView);
            }
        }
    }


    /**
     * 选择发布位置
     *
     * @return
     */
    public static AlertDialog signLocationDialog(Context context, List<String> locations, String select, AdapterView.OnItemClickListener onItemClickListener) {
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.style_dailog_from_bottom).create();

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sign_location, null);

        ListView lv_main = view.findViewById(R.id.lv_main);
        // select is the current choice; the adapter checks and highlights the row whose text
        // equals it.
        TextFontSizeAdapter locationAdapter = new TextFontSizeAdapter(context, select);
        locationAdapter.setData(locations);

        lv_main.setAdapter(locationAdapter);

        // An item tap forwards all four arguments unchanged and then dismisses.
        lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClickListener.onItemClick(parent, view, position, id);
                dialog.dismiss();
            }
        });

        // Tapping the root view, outside the list rows, closes the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        return dialog;

    }

    /**
     * ListView adapter for dialog_sign_item_text rows, each with a radio button that marks the
     * selected location.
     */
    static class TextFontSizeAdapter extends CommonAdapter<String> {

        private String select;

        public TextFontSizeAdapter(Context context, String select) {
            super(context, R.layout.dialog_sign_item_text);
            this.select = select;
        }

        @Override
        public void setData(List<String> mData) {
            // Stores the caller's list itself rather than a copy, then refreshes the list view.
            this.mData = mData;
            notifyDataSetChanged();
        }

        @Override
        public void convert(ViewHolder holder, String value) {
            TextView tvData = (TextView) holder.findView(R.id.tv_type);
            RadioButton radioButton = (RadioButton) holder.findView(R.id.rb_select);
            // Both the check state and the text color are set on every bind, for matching and
            // non-matching rows alike. A null select matches no row, so nothing is checked.
            radioButton.setVisibility(View.VISIBLE);
            radioButton.setChecked(value.equals(select));
            tvData.setTextColor(Color.parseColor(value.equals(select) ? "#CB1A2A" : "#333333"));
            tvData.setText(value);

        }
    }


    /**
     * 编辑评论
     *
     * @param context
     * @param parentComment 可以为空。为空为直接评论
     * @return
     */
    public static AlertDialog addCommentDialog(Context context, VideoCommentsDomain parentComment, String lastComment, IDialogAddCommentListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.style_dailog_from_transparent).create();

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_comment, null);

        EditText et_comment = view.findViewById(R.id.et_comment);
        View iv_send = view.findViewById(R.id.iv_send);
        // A saved draft is restored, and the cursor is moved to its end.
        if (!TextUtils.isEmpty(lastComment)) {
            et_comment.setText(lastComment);
            et_comment.setSelection(lastComment.length());
        }
        // Only replies show the top area with the parent's nickname and text, plus a close icon
        // that hides the keyboard before dismissing.
        if (parentComment != null) {//回复准备区域
            View ll_top = view.findViewById(R.id.ll_top);
            TextView tv_nickname = view.findViewById(R.id.tv_nickname);
            TextView tv_content = view.findViewById(com.aldelin.framework.R.id.tv_content);
            tv_nickname.setText(parentComment.getNickName());
            tv_content.setText(parentComment.getText());
            View iv_close = view.findViewById(R.id.iv_close);
            ll_top.setVisibility(View.VISIBLE);
            iv_close.setOnClickListener(v -> {
                UiUtil.INSTANCE.onHideInputSoftKeyboard(et_comment);
                dialog.dismiss();
            });
        }
        iv_send.setOnClickListener(v -> {
            // The text is trimmed, so whitespace-only input counts as empty; it shows a toast and
            // keeps the dialog open.
            String content = et_comment.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                MyViewTool.showToast("评论内容不能为空");
                return;
            }
            // The parent id is "" for a top-level comment. For a reply it is the video comment id,
            // or the course comment id when that is empty; for example, videoCommentId "" and
            // courseCommentId "c9" send "c9".
            String id = "";
            if (parentComment != null)
                id = parentComment.getVideoCommentId();
            listener.onDataResult(content, (parentComment != null && TextUtils.isEmpty(id)) ? parentComment.getCourseCommentId() : id);
            UiUtil.INSTANCE.onHideInputSoftKeyboard(et_comment);
            // Clearing the field before dismiss means onDismiss then reports "", so a sent comment
            // is not kept as a draft.
            et_comment.setText("");
            dialog.dismiss();

        });

        view.setOnClickListener(v -> {
            UiUtil.INSTANCE.onHideInputSoftKeyboard(et_comment);
            dialog.dismiss();
        });

        // Every dismissal, whatever triggers it, hands the current text to listener.onDismiss; the
        // caller can pass it back as lastComment next time.
        dialog.setOnDismissListener(dialog12 -> {
            String s = et_comment.getText().toString();
            listener.onDismiss(s);
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its own content has no text input. The
        // custom view is attached only after show(), so the flag is cleared here to let the
        // keyboard open for et_comment.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Asks for the keyboard when the window gains focus and pans the window so the field stays
        // above it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The 200 ms delay gives the newly shown window time to settle before focus and the
        // keyboard are requested.
        view.postDelayed(() -> {
            et_comment.setFocusable(true);
            et_comment.setFocusableInTouchMode(true);
            et_comment.requestFocus();
            UiUtil.INSTANCE.onShowSoftInput(et_comment);
        }, 200);

        return dialog;

    }

    /**
     * Shows a web page in a dialog with a checkbox. The confirm button reports the checkbox state
     * to listener; the other button and outside taps only dismiss.
     */
    public static AlertDialog webDialog(Context context, String url, IDialogResultListener<Boolean> listener) {
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.style_dailog_from_transparent).create();

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_web, null);

        View btn_white = view.findViewById(R.id.btn_white);
        View btn_red = view.findViewById(R.id.btn_red);
        CheckBox cb_select = view.findViewById(R.id.cb_select);
        FrameLayout fl_webview = view.findViewById(R.id.fl_webview);
        btn_white.setOnClickListener(v -> dialog.dismiss());
        btn_red.setOnClickListener(v -> {
            // The checkbox state at the moment of the tap is the only result passed back.
            listener.onDataResult(cb_select.isChecked());
            dialog.dismiss();
        });

        // The web view is removed from its container and destroyed whenever the dialog is dismissed.
        BridgeWebView bridgeWebView = new BridgeWebView(context);
        dialog.setOnDismissListener(dialog1 -> {
            fl_webview.removeAllViews();
            bridgeWebView.destroy();
        });

        // The web view is created in code, added to the container, and then given the url to load.
        fl_webview.addView(bridgeWebView);
        bridgeWebView.loadUrl(url);
        bridgeWebView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Same show-then-setContentView order as the other dialogs; this one sets no window size
        // or gravity.
        dialog.show();
        dialog.setContentView(view);

        return dialog;

    }
}
