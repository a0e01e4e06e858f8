package com.aldelin.framework.fragment;

import androidx.appcompat.app.AlertDialog;

import com.aldelin.framework.R;
import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.utils.AppUtils;
import com.aldelin.framework.utils.PermissionUtils;

/**
 * BaseFragment for pages that need runtime permissions; the pages request them themselves and use
 * showPermissionGuideDialog after a refusal.
 */
public abstract class BasePermissionFragment<P extends BasePresenter> extends BaseFragment<P> {

    /**
     * Explains which permissions the app needs and offers to open its settings page.
     */
    public void showPermissionGuideDialog(String[] permissions) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        String message = PermissionUtils.getPermissionTips(requireContext(), permissions);
        new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.framework_permission_guide_title)
                .setMessage(message)
                .setNegativeButton(R.string.framework_cancel, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(R.string.framework_permission_guide_setting, (dialog, which) -> {
                    dialog.dismiss();
                    AppUtils.openAppSetting(requireActivity());
                })
                .show();
    }
}
