/*
 * Holds one comment as parsed, plus the paging and display state a list keeps for it. The only
 * computed member is getMoreStatus. It reads the reply count, the loaded replies and the open,
 * childHaveHighlight and isLocalCreate flags, and writes its answer back into moreStatus. Set the
 * replies and flags before reading the status, because each read recomputes it.
 */
package com.pridetro.dance.index.bean.resp;

import java.io.Serializable;
import java.util.List;

/**
 * A comment on a work. First-level comments carry their replies (childVideoCommentItems) with their
 * own paging state; open, highlight, childHaveHighlight and isLocalCreate are local UI state.
 */
public class CommentBean implements Serializable {

    private int videoCommentId;
    private int parentId;
    private int memberId;
    private String nickName;
    private String image;
    private String text;
    private String createTime;
    private int toMemberId;
    private String toNickName;
    /** number of replies */
    private int videoCommentCount;
    private int moreStatus;
    /**
     * getMoreStatus treats a null list and an empty list alike, as no replies loaded.
     */
    private List<CommentBean> childVideoCommentItems;
    /**
     * Reply paging starts at page 1 with 3 replies a page, until a caller changes these values.
     */
    private int pageNum = 1;
    private int pageSize = 3;
    private long pageEntryTime;
    private int childTopCommentId;
    private boolean open;
    private boolean highlight;
    private boolean childHaveHighlight;
    private boolean isLocalCreate;

    public int getVideoCommentId() {
        return videoCommentId;
    }

    public void setVideoCommentId(int videoCommentId) {
        this.videoCommentId = videoCommentId;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getToMemberId() {
        return toMemberId;
    }

    public void setToMemberId(int toMemberId) {
        this.toMemberId = toMemberId;
    }

    public String getToNickName() {
        return toNickName;
    }

    public void setToNickName(String toNickName) {
        this.toNickName = toNickName;
    }

    public int getVideoCommentCount() {
        return videoCommentCount;
    }

    public void setVideoCommentCount(int videoCommentCount) {
        this.videoCommentCount = videoCommentCount;
    }

    /** Worked out from the reply count, the replies loaded and the local flags, as CourseCommentBean does. */
    public int getMoreStatus() {
        // If there are no replies at all, the status is 0, whatever the list or flags hold.
        if (videoCommentCount <= 0) {
            moreStatus = 0;
        } else if (childVideoCommentItems == null || childVideoCommentItems.isEmpty()) {
            moreStatus = 1;
        } else if (childVideoCommentItems.size() == videoCommentCount) {
            if (childHaveHighlight) {
                moreStatus = 5;
            } else if (isLocalCreate) {
                moreStatus = open ? 3 : 5;
            } else if (open) {
                moreStatus = 3;
            } else {
                moreStatus = 4;
            }
        } else if (childVideoCommentItems.size() < videoCommentCount) {
            if (isLocalCreate) {
                moreStatus = 8;
            } else if (childHaveHighlight) {
                moreStatus = 7;
            } else {
                moreStatus = 2;
            }
        }
        // If more replies are loaded than videoCommentCount, no branch runs. The last stored
        // moreStatus is then returned, whether it came from parsing or from setMoreStatus.
        return moreStatus;
    }

    /**
     * A value stored here lasts only until the next getMoreStatus call. That call overwrites it in
     * every case except a loaded list longer than the count.
     */
    public void setMoreStatus(int moreStatus) {
        this.moreStatus = moreStatus;
    }

    public List<CommentBean> getChildVideoCommentItems() {
        return childVideoCommentItems;
    }

    public void setChildVideoCommentItems(List<CommentBean> childVideoCommentItems) {
        this.childVideoCommentItems = childVideoCommentItems;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public long getPageEntryTime() {
        return pageEntryTime;
    }

    public void setPageEntryTime(long pageEntryTime) {
        this.pageEntryTime = pageEntryTime;
    }

    public int getChildTopCommentId() {
        return childTopCommentId;
    }

    public void setChildTopCommentId(int childTopCommentId) {
        this.childTopCommentId = childTopCommentId;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public boolean isChildHaveHighlight() {
        return childHaveHighlight;
    }

    public void setChildHaveHighlight(boolean childHaveHighlight) {
        this.childHaveHighlight = childHaveHighlight;
    }

    public boolean getIsLocalCreate() {
        return isLocalCreate;
    }

    public void setIsLocalCreate(boolean isLocalCreate) {
        this.isLocalCreate = isLocalCreate;
    }
}
