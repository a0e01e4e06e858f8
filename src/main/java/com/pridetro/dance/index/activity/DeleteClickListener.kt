package com.pridetro.dance.index.activity

import com.aldelin.framework.dialog.BaseDialogFragment
import com.pridetro.dance.dialog.CommonDialog

/**
 * 确认删除：先关闭弹框，再由 presenter 删除列表中 position 处的动态
 */
class DeleteClickListener(
    private val activity: TopicDetailsActivity,
    private val momentId: Int,
    private val position: Int
) : CommonDialog.OnClickListener {

    override fun onClick(dialog: BaseDialogFragment) {
        dialog.dismiss()
        activity.mPresenter.deleteMoment(momentId, position)
    }
}
