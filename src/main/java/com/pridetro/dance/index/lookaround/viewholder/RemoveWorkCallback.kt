package com.pridetro.dance.index.lookaround.viewholder

import com.aldelin.framework.bean.BaseResp
import com.pridetro.dance.index.bean.resp.MomentBean
import com.pridetro.dance.utils.TeamHelper
import io.reactivex.disposables.Disposable

class RemoveWorkCallback(private val holder: MomentVideoViewHolder, private val position: Int) : TeamHelper.RemoveWorkListener {

    /**
     * Removes the row at the position captured when the menu was built; any failure, such as an
     * out-of-range index, is swallowed.
     */
    override fun removeWorkResp(resp: BaseResp) {
        try {
            if (holder.mList != null) {
                val bean = holder.mList?.removeAt(position) as MomentBean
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
