/*
 * Holds a group of int tallies, one for each user action named in the field comments, such as
 * blocking, following, likes, comments, shares and camera or gallery use, and travels as the
 * action field of a DataCollectBean. Every field starts at 0 from Java's int default and is
 * reached only through a plain getter and setter pair. The class has no checks or arithmetic of
 * its own, so any counting is done by the caller. BaseDialogFragment creates one in
 * initDataCollect and attaches it to the visit record it later hands to the common provider.
 */
package com.aldelin.framework.bean;

/**
 * Class: 数据行为采集
 */
public class DataActionBean {

    //屏蔽会员名单
    private int addBlacklist;
    //取消屏蔽会员
    private int removeBlacklist;
    //添加关注会员
    private int addFocus;
    //取消关注会员
    private int removeFocus;
    //朋友圈添加点赞
    private int addLike;
    //取消朋友圈点赞
    private int removeLike;
    //朋友圈添加评论
    private int addComment;
    //取消朋友圈评论
    private int removeComment;
    //朋友圈分享社群成功
    private int shareMoment;
    //赛事分享
    private int shareMatch;
    //讲师分享
    private int shareTeacher;
    //公基分享
    private int shareWelfare;
    //荣誉分享
    private int shareHonor;
    //社群分享
    private int shareTeam;
    //证书详情生成的图片下载到本地
    private int downloadHonor;
    //打字会员赠送礼物
    private int givingGifts;
    //申请加入社群
    private int applyJoinTeam;
    //添加文章收藏
    private int addCollect;
    //取消文章收藏
    private int removeCollect;
    //分享课程成功
    private int shareCourse;
    //时事分享
    private int shareLiveRoom;
    //添加投票
    private int addVote;
    //调用相机的次数
    private int camera;
    //调用相册的次数
    private int gallery;
    //发布的次数统计
    private int release;
    //保存图片到相册
    private int saveImageToGallery;
    //查看大图头像
    private int showHeaderImage;


    /**
     * Returns 0 until the setter runs, since no constructor or initializer assigns any field; the
     * same holds for every getter below.
     */
    public int getAddBlacklist() {
        return addBlacklist;
    }

    /**
     * Overwrites rather than adds: calling setAddBlacklist(1) twice leaves 1, so a tally of two
     * needs setAddBlacklist(getAddBlacklist() + 1) each time; every setter in this class behaves
     * the same way.
     */
    public void setAddBlacklist(int addBlacklist) {
        this.addBlacklist = addBlacklist;
    }

    public int getRemoveBlacklist() {
        return removeBlacklist;
    }

    /**
     * No range check is made, so a negative value is stored as given.
     */
    public void setRemoveBlacklist(int removeBlacklist) {
        this.removeBlacklist = removeBlacklist;
    }

    public int getAddFocus() {
        return addFocus;
    }

    public void setAddFocus(int addFocus) {
        this.addFocus = addFocus;
    }

    public int getRemoveFocus() {
        return removeFocus;
    }

    public void setRemoveFocus(int removeFocus) {
        this.removeFocus = removeFocus;
    }

    /**
     * Independent of removeLike: recording a removal through setRemoveLike leaves this count
     * unchanged, and the blacklist, focus, comment and collect pairs are split the same way.
     */
    public int getAddLike() {
        return addLike;
    }

    public void setAddLike(int addLike) {
        this.addLike = addLike;
    }

    public int getRemoveLike() {
        return removeLike;
    }

    public void setRemoveLike(int removeLike) {
        this.removeLike = removeLike;
    }

    public int getAddComment() {
        return addComment;
    }

    public void setAddComment(int addComment) {
        this.addComment = addComment;
    }

    public int getRemoveComment() {
        return removeComment;
    }

    public void setRemoveComment(int removeComment) {
        this.removeComment = removeComment;
    }

    public int getShareMoment() {
        return shareMoment;
    }

    public void setShareMoment(int shareMoment) {
        this.shareMoment = shareMoment;
    }

    public int getShareMatch() {
        return shareMatch;
    }

    public void setShareMatch(int shareMatch) {
        this.shareMatch = shareMatch;
    }

    public int getShareTeacher() {
        return shareTeacher;
    }

    public void setShareTeacher(int shareTeacher) {
        this.shareTeacher = shareTeacher;
    }

    public int getShareWelfare() {
        return shareWelfare;
    }

    public void setShareWelfare(int shareWelfare) {
        this.shareWelfare = shareWelfare;
    }

    public int getShareHonor() {
        return shareHonor;
    }

    public void setShareHonor(int shareHonor) {
        this.shareHonor = shareHonor;
    }

    public int getShareTeam() {
        return shareTeam;
    }

    public void setShareTeam(int shareTeam) {
        this.shareTeam = shareTeam;
    }

    /**
     * A plain counter like the others; nothing in this class performs or detects the image
     * download named in the field comment.
     */
    public int getDownloadHonor() {
        return downloadHonor;
    }

    public void setDownloadHonor(int downloadHonor) {
        this.downloadHonor = downloadHonor;
    }

    public int getGivingGifts() {
        return givingGifts;
    }

    public void setGivingGifts(int givingGifts) {
        this.givingGifts = givingGifts;
    }

    public int getApplyJoinTeam() {
        return applyJoinTeam;
    }

    public void setApplyJoinTeam(int applyJoinTeam) {
        this.applyJoinTeam = applyJoinTeam;
    }

    public int getAddCollect() {
        return addCollect;
    }

    public void setAddCollect(int addCollect) {
        this.addCollect = addCollect;
    }

    public int getRemoveCollect() {
        return removeCollect;
    }

    public void setRemoveCollect(int removeCollect) {
        this.removeCollect = removeCollect;
    }

    public int getShareCourse() {
        return shareCourse;
    }

    public void setShareCourse(int shareCourse) {
        this.shareCourse = shareCourse;
    }

    public int getShareLiveRoom() {
        return shareLiveRoom;
    }

    public void setShareLiveRoom(int shareLiveRoom) {
        this.shareLiveRoom = shareLiveRoom;
    }

    public int getCamera() {
        return camera;
    }

    /**
     * An increment written as getCamera() + 1 wraps to Integer.MIN_VALUE once the stored value is
     * Integer.MAX_VALUE, as Java int arithmetic does.
     */
    public void setCamera(int camera) {
        this.camera = camera;
    }

    public int getGallery() {
        return gallery;
    }

    public void setGallery(int gallery) {
        this.gallery = gallery;
    }

    public int getRelease() {
        return release;
    }

    public void setRelease(int release) {
        this.release = release;
    }

    public int getSaveImageToGallery() {
        return saveImageToGallery;
    }

    public void setSaveImageToGallery(int saveImageToGallery) {
        this.saveImageToGallery = saveImageToGallery;
    }

    public int getShowHeaderImage() {
        return showHeaderImage;
    }

    public void setShowHeaderImage(int showHeaderImage) {
        this.showHeaderImage = showHeaderImage;
    }

    /**
     * Placed last although addVote sits among the other fields; member order has no effect on
     * behavior.
     */
    public int getAddVote() {
        return addVote;
    }

    public void setAddVote(int addVote) {
        this.addVote = addVote;
    }
}
