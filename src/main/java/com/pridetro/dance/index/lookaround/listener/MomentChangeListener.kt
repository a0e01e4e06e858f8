/*
 * Callbacks a moment list item raises for deletion, like changes and focus, each with the item's
 * position.
 */
package com.pridetro.dance.index.lookaround.listener

interface MomentChangeListener {
    fun onDelete(momentId: Int, position: Int)
    fun onAddLike(productId: Int, type: Int, position: Int)
    fun onRemoveLike(productId: Int, type: Int, position: Int)
    fun onAddFocus(memberId: Int, position: Int)
}
