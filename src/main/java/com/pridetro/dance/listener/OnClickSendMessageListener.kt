package com.pridetro.dance.listener

/**
 * 消息点击
 */
interface OnClickSendMessageListener {

    /**
     * 消息点击
     *
     * memberId：用户id
     */
    fun onClickSendMessage(memberId: String)
}
