package com.pridetro.dance.listener

/**
 * 事件监听
 */
interface OnActionListener {

    /**
     * 关注机构或老师
     */
    fun onAddFocus()

    /**
     * 取消关注机构或老师
     */
    fun onRemoveFocus()

    /**
     * 收藏
     */
    fun onAddCollect()

    /**
     * 取消收藏
     */
    fun onRemoveCollect()

    /**
     * 点赞
     */
    fun onAddLike()

    /**
     * 取消赞
     */
    fun onRemoveLike()

    /**
     * 添加评论
     */
    fun onAddComment()

    /**
     * 删除评论
     */
    fun onRemoveComment()

    /**
     * 添加黑名单
     */
    fun onAddBlacklist()

    /**
     * 移除黑名单
     */
    fun onRemoveBlacklist()

    /**
     * 申请加入团队
     */
    fun onApplyJoinTeam()

    /**
     * 相机
     */
    fun onCamera()

    /**
     * 相册
     */
    fun onGallery()

    /**
     * 赠送礼物
     */
    fun onGivingGifts()

    /**
     * 分享赛事
     */
    fun onSharedMatch()

    /**
     * 分享老师
     */
    fun onSharedTeacher()

    /**
     * 分享时刻
     */
    fun onSharedMoment()

    /**
     * 分享荣誉
     */
    fun onSharedHonor()

    /**
     * 保存图片到相册
     */
    fun onSaveImageToGallery()

    /**
     * 下载荣誉
     */
    fun onDownloadHonor()

    /**
     * 发送消息
     */
    fun onClickSendMessage()
}
