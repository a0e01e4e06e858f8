/*
 * Confirm handler for the delete dialog: it closes the dialog, then asks the detail screen's
 * presenter to delete that moment by id.
 */
package com.pridetro.dance.index.activity

import com.aldelin.framework.dialog.BaseDialogFragment
import com.pridetro.dance.dialog.CommonDialog

class DeleteMomentClickListener(private val activity: MomentDetailsActivity) :
    CommonDialog.OnClickListener {
    override fun onClick(dialog: BaseDialogFragment) {
        dialog.dismiss()
        activity.mPresenter.deleteMoment(activity.mMomentDetailsBean.momentId)
    }
}
