/*
 * Callbacks for deleting a collected item and following a member, each keyed by list position.
 */
package com.pridetro.dance.mine.lookaround.listener

interface CollectMomentChangeListener {

    /**
     * 删除收藏
     */
    fun onDelete(productId: Int, type: Int, position: Int)

    /**
     * 关注
     */
    fun onAddFocus(memberId: Int, position: Int)
}
