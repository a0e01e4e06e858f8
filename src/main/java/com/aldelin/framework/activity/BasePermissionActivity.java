package com.aldelin.framework.activity;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.aldelin.framework.R;
import com.aldelin.framework.listener.PermissionHandler;
import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.utils.AppUtils;
import com.aldelin.framework.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseActivity that asks for runtime permissions and reports the outcome to a PermissionHandler.
 */
public abstract class BasePermissionActivity<P extends BasePresenter> extends BaseActivity<P> {
    private static final int PERMISSION_REQUEST_CODE = 98;

    private PermissionHandler mPermissionHandler;

    /**
     * Asks only for the permissions not yet held. When all are held the handler's onGranted runs
     * at once; otherwise the system dialog is shown and the handler hears the result.
     */
    public void requestPermission(String[] permissions, PermissionHandler handler) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!PermissionUtils.hasPermission(this, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (handler != null) {
                handler.onGranted();
            }
            return;
        }
        mPermissionHandler = handler;
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE || mPermissionHandler == null) {
            return;
        }
        PermissionHandler handler = mPermissionHandler;
        mPermissionHandler = null;
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty() && grantResults.length > 0) {
            handler.onGranted();
            return;
        }
        // No rationale for a refused permission means "don't ask again" was chosen.
        boolean neverAsk = false;
        for (String permission : denied) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                neverAsk = true;
                break;
            }
        }
        String[] deniedPermissions = denied.toArray(new String[0]);
        if (neverAsk) {
            handler.onNeverAsk(this, deniedPermissions);
        } else {
            handler.onDenied(this, deniedPermissions);
        }
    }

    /**
     * Explains which permissions the app needs and offers to open its settings page.
     */
    public void showPermissionGuideDialog(String[] permissions) {
        if (isFinishing()) {
            return;
        }
        String message = PermissionUtils.getPermissionTips(this, permissions);
        new AlertDialog.Builder(this)
                .setTitle(R.string.framework_permission_guide_title)
                .setMessage(message)
                .setNegativeButton(R.string.framework_cancel, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(R.string.framework_permission_guide_setting, (dialog, which) -> {
                    dialog.dismiss();
                    AppUtils.openAppSetting(this);
                })
                .show();
    }
}
