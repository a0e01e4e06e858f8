/*
 * Adds runtime permission requests to the dialog base. requestPermission drops permissions already
 * held, then either calls onGranted at once or asks the system for the rest and keeps the handler.
 * onRequestPermissionsResult later sorts the answers and calls onGranted, onNeverAsk or onDenied
 * on that stored handler.
 */
package com.aldelin.framework.dialog;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.aldelin.framework.listener.PermissionHandler;
import com.aldelin.framework.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePermissionDialogFragment extends BaseDialogFragment {
    private static final int PERMISSION_REQUEST_CODE = 99;

    private PermissionHandler mHandler;

    public void requestPermission(String[] permissions, PermissionHandler handler) {
        // 查找还没有获取到的权限
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!PermissionUtils.hasPermission(getActivity(), permission)) {
                missing.add(permission);
            }
        }
        // An empty permissions array also reaches this branch and calls onGranted without asking
        // the system.
        if (missing.size() == 0) {
            // 表示传入的权限都已经获取到了
            if (handler != null) {
                handler.onGranted();
            }
        } else {
            // Only the latest handler is kept, so a second request sent before the first answer
            // arrives replaces it; the field is not cleared after a result.
            mHandler = handler;
            requestPermissions(missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mHandler == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        // An empty grantResults (request cancelled) leaves the list empty and ends in onDenied.
        for (int i = 0; i < grantResults.length; i++) {
            int result = grantResults[i];
            if (result != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // Asking for CAMERA and RECORD_AUDIO with results [GRANTED, DENIED] leaves denied holding
        // RECORD_AUDIO, so the else branch runs.
        if (denied.size() == 0 && grantResults.length > 0) {
            mHandler.onGranted();
        } else {
            // onNeverAsk is chosen if any denied permission returns no rationale, meaning the
            // system will not prompt again. Both callbacks receive only the denied permissions.
            boolean neverAsk = false;
            for (String name : denied) {
                neverAsk = !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), name);
                if (neverAsk) {
                    break;
                }
            }
            if (neverAsk) {
                mHandler.onNeverAsk(getActivity(), denied.toArray(new String[0]));
            } else {
                mHandler.onDenied(getActivity(), denied.toArray(new String[0]));
            }
        }
    }
}
