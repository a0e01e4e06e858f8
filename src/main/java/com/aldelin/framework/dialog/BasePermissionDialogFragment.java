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

    /**
     * Only permissions not yet held are requested. If all are held, handler runs at once and is
     * not stored, and a null handler is simply skipped.
     */
    public void requestPermission(String[] permissions, PermissionHandler handler) {
        // 查找还没有获取到的权限
        List<String> passed = new ArrayList<>();
        for (String permission : permissions) {
            if (!PermissionUtils.hasPermission(getActivity(), permission)) {
                passed.add(permission);
            }
        }
        if (passed.size() == 0) {
            // 表示传入的权限都已经获取到了
            if (handler != null) {
                handler.onGranted();
            }
        } else {
            mHandler = handler;
            requestPermissions(passed.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are handled only when requestPermission stored a handler.
        if (mHandler == null) {
            return;
        }
        List<String> passed = new ArrayList<>();
        // An empty grantResults (request cancelled) leaves the list empty and ends in onDenied.
        for (int i = 0; i < grantResults.length; i++) {
            int result = grantResults[i];
            if (result != PackageManager.PERMISSION_GRANTED) {
                passed.add(permissions[i]);
            }
        }
        if (passed.size() == 0 && grantResults.length > 0) {
            mHandler.onGranted();
        } else {
            // onNeverAsk is chosen if any denied permission returns no rationale, meaning the
            // system will not prompt again. Both callbacks receive only the denied permissions.
            boolean result = false;
            for (String name : passed) {
                result = !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), name);
                if (result) {
                    break;
                }
            }
            if (result) {
                mHandler.onNeverAsk(getActivity(), passed.toArray(new String[0]));
            } else {
                mHandler.onDenied(getActivity(), passed.toArray(new String[0]));
            }
        }
    }
}
