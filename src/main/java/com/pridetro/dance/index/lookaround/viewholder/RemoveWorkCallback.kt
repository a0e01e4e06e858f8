package com.pridetro.dance.index.lookaround.viewholder

import com.aldelin.framework.bean.BaseResp
import com.pridetro.dance.index.bean.resp.MomentBean
import com.pridetro.dance.utils.TeamHelper
import io.reactivex.disposables.Disposable

class RemoveWorkCallback(private val holder: MomentVideoViewHolder, private val bean: MomentBean) : TeamHelper.RemoveWorkListener {

    /**
     * Removes the row by its bean, not by a position captured when the menu was built; any
     * failure is swallowed.
     */
    override fun removeWorkResp(resp: BaseResp) {
        try {
            if (holder.mList != null) {
                holder.mList?.remove(bean)
            }
            if (holder.mAdapter != null) {
                holder.mAdapter?.notifyDataSetChanged()
            }
        } catch (e: Exception) {
        }
    }

    override fun onDisposableCreate(disposable: Disposable) {
    }
}
