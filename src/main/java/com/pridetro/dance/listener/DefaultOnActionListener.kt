/*
 * Gives every OnActionListener callback an empty body, so a subclass overrides only the actions it
 * cares about. Because the class is open and none of its methods does anything, any callback a
 * subclass does not override is a silent no-op.
 */
package com.pridetro.dance.listener

open class DefaultOnActionListener : OnActionListener  {

    /**
     * 关注老师
     */
    override fun onAddFocus() {

    }

    /**
     * 取消关注老师
     */
    override fun onRemoveFocus() {

    }

    /**
     * 收藏
     */
    override fun onAddCollect() {

    }

    /**
     * 取消收藏
     */
    override fun onRemoveCollect() {
    }

    /**
     * 点赞
     */
    override fun onAddLike() {

    }

    /**
     * 取消赞
     */
    override fun onRemoveLike() {
    }

    /**
     * 添加评论
     */
    override fun onAddComment() {
    }

    /**
     * 删除评论
     */
    override fun onRemoveComment() {
    }

    /**
     * 添加黑名单
     */
    override fun onAddBlacklist() {
    }

    /**
     * 移除黑名单
     */
    override fun onRemoveBlacklist() {
    }

    /**
     * 分享赛事
     */
    override fun onSharedMatch() {
    }

    /**
     * 分享老师
     */
    override fun onSharedTeacher() {
    }

    /**
     * 分享时刻
     */
    override fun onSharedMoment() {
    }

    /**
     * 分享荣誉
     */
    override fun onSharedHonor() {
    }

    /**
     * 赠送礼物
     */
    override fun onGivingGifts() {
    }

    /**
     * 申请加入团队
     */
    override fun onApplyJoinTeam() {
    }

    /**
     * 相机
     */
    override fun onCamera() {
    }

    /**
     * 相册
     */
    override fun onGallery() {
    }

    /**
     * 保存图片到相册
     */
    override fun onSaveImageToGallery() {
    }

    /**
     * Honor download; does nothing unless a subclass overrides it.
     */
    override fun onDownloadHonor() {
    }

    /**
     * Send-message click; a no-op here, and unlike OnClickSendMessageListener it carries no member
     * id.
     */
    override fun onClickSendMessage() {
    }


}
