/*
 * Holds one course comment together with its loaded child comments, forming a tree because
 * courseComments holds the same type. Plain getters and setters carry the data, while
 * getMoreStatus derives an integer code from commCount, the size of the loaded child list and the
 * open, childHaveHighlight and isLocalCreate flags. That derived code is written back into
 * moreStatus on each call, so the stored value follows the latest read. pageNum and pageSize start
 * at 1 and 3 for callers that page through the child list.
 */
package com.pridetro.dance.course.bean.resp;

import java.util.List;

public class CourseCommentBean {

    private int courseCommentId;
    private int parentId;
    private int courseId;
    private int memberId;
    private int toMemberId;
    /**
     * robotFlag, type and status are typed Object, so any value can be stored and callers must
     * cast what they read.
     */
    private Object robotFlag;
    private String text;
    private Object type;
    private Object status;
    private String createTime;
    private String updateTime;
    private int commCount;
    private int courseContentId;
    private int toCourseCommentId;
    /**
     * Child comments loaded so far; getMoreStatus compares its size with commCount, and treats
     * null the same as an empty list.
     */
    private List<CourseCommentBean> courseComments;

    /**
     * Cached result of getMoreStatus, 0 until a branch assigns it.
     */
    private int moreStatus;

    private String nickName;
    private String name;
    private String remarkName;

    private String toName;
    private String toNickName;
    private String toRemarkName;
    private String image;
    /**
     * Paging defaults for the child list: first page, three entries per page.
     */
    private int pageNum = 1;
    private int pageSize = 3;
    private long pageEntryTime;

    /**
     * open, childHaveHighlight and isLocalCreate default to false and steer which getMoreStatus
     * branch runs.
     */
    private boolean open;
    private boolean highlight;
    private boolean childHaveHighlight;
    private int childTopCommentId;
    private boolean isLocalCreate;

    /**
     * Derives the code by cases on commCount and the loaded list size. Zero or negative commCount
     * gives 0; a positive count with no loaded children gives 1, for example commCount 5 and a
     * null list.
     */
    public int getMoreStatus() {
        if (commCount <= 0) {
            moreStatus = 0;
        } else if (courseComments == null || courseComments.isEmpty()) {
            moreStatus = 1;
        } else if (courseComments.size() == commCount) {
            if (childHaveHighlight) {
                moreStatus = 5;
            } else if (isLocalCreate){
                if (open) {
                    moreStatus = 3;
                } else {
                    moreStatus = 5;
                }
            } else if (open) {
                moreStatus = 3;
            } else {
                moreStatus = 4;
            }
        } else if (courseComments.size() < commCount) {
            if (isLocalCreate) {
                moreStatus = 8;
            } else {
                if (childHaveHighlight) {
                    moreStatus = 7;
                } else {
                    moreStatus = 2;
                }
            }
        }
        // When the loaded list is longer than commCount no branch runs, so this returns whatever
        // moreStatus already held, 0 by default.
        return moreStatus;
    }

    public int getCourseCommentId() {
        return courseCommentId;
    }

    public void setCourseCommentId(int courseCommentId) {
        this.courseCommentId = courseCommentId;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public int getToMemberId() {
        return toMemberId;
    }

    public void setToMemberId(int toMemberId) {
        this.toMemberId = toMemberId;
    }

    public Object getRobotFlag() {
        return robotFlag;
    }

    public void setRobotFlag(Object robotFlag) {
        this.robotFlag = robotFlag;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Object getType() {
        return type;
    }

    public void setType(Object type) {
        this.type = type;
    }

    public Object getStatus() {
        return status;
    }

    public void setStatus(Object status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getCommCount() {
        return commCount;
    }

    public void setCommCount(int commCount) {
        this.commCount = commCount;
    }

    public int getCourseContentId() {
        return courseContentId;
    }

    public void setCourseContentId(int courseContentId) {
        this.courseContentId = courseContentId;
    }

    public int getToCourseCommentId() {
        return toCourseCommentId;
    }

    public void setToCourseCommentId(int toCourseCommentId) {
        this.toCourseCommentId = toCourseCommentId;
    }

    public List<CourseCommentBean> getCourseComments() {
        return courseComments;
    }

    public void setCourseComments(List<CourseCommentBean> courseComments) {
        this.courseComments = courseComments;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public String getToNickName() {
        return toNickName;
    }

    public void setToNickName(String toNickName) {
        this.toNickName = toNickName;
    }

    public String getToRemarkName() {
        return toRemarkName;
    }

    public void setToRemarkName(String toRemarkName) {
        this.toRemarkName = toRemarkName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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

    /**
     * A value set here is replaced on the next getMoreStatus call, except when the loaded list is
     * longer than commCount.
     */
    public void setMoreStatus(int moreStatus) {
        this.moreStatus = moreStatus;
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

    public int getChildTopCommentId() {
        return childTopCommentId;
    }

    public void setChildTopCommentId(int childTopCommentId) {
        this.childTopCommentId = childTopCommentId;
    }

    public boolean isLocalCreate() {
        return isLocalCreate;
    }

    public void setLocalCreate(boolean localCreate) {
        isLocalCreate = localCreate;
    }
}
