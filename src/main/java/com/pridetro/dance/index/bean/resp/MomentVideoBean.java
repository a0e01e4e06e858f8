/*
 * Holds one recommended video as a plain mutable bean: each private field has a getter that
 * returns it as stored and a setter that overwrites it, with no checks, conversions or derived
 * values. Besides the video's own data, it carries three advert slots (a head advert, a pre advert
 * and a post advert) and a list of stream entries held in the nested AliYunVideoStreamsBean. The
 * three PLAY_ string constants sit beside the currentPlay field, but nothing in the class links
 * the two, so a caller that tracks the playback stage must keep them in step itself. No call order
 * is required.
 */
package com.pridetro.dance.index.bean.resp;

import com.pridetro.dance.match.vote.bean.resp.HeadVideoAdvertBean;

import java.io.Serializable;
import java.util.List;

/**
 * description: 推荐视频
 */
public class MomentVideoBean implements Serializable {

    /**
     * 广告前
     */
    public static final String PLAY_PRE = "PLAY_PRE";
    /**
     * 主播放.
     */
    public static final String PLAY_MAIN = "PLAY_MAIN";
    /**
     * 广告后
     */
    public static final String PLAY_AFTER = "PLAY_AFTER";

    /**
     * On a fresh instance, primitive counters and ids default to 0 and strings to null, so a
     * reader cannot tell an unset field from a real zero or an empty value.
     */
    private int videoCategoryId;
    private int videoId;
    private String videoTitle;
    private String videoCoverUrl;
    private int videoLikeCount;
    private int videoCommentCount;
    private int videoShareCount;
    private int realWidth;
    private int realHeight;
    /**
     * isLike, isCollect, isAdvert and isRecommend are ints rather than booleans, and the class
     * does not limit them to any set of values, so callers must agree on what each number means.
     */
    private int isLike;
    private String location;
    /**
     * The accessors for this boolean are isOpen and setOpen, so under the JavaBeans naming pattern
     * bean tools see a property named open, not isOpen.
     */
    private boolean isOpen;
    private int isCollect;
    private String opinion;
    private int status;
    private String brief;
    private String matchName;
    private String matchTurnsName;
    private String videoCategoryName;
    private String topicTitle;
    private int topicId;
    private int isAdvert;
    private int isRecommend;
    /**
     * The head advert uses a type from the vote package, while the pre and post adverts below use
     * VideoAdvertBean from this package; any of the three stays null until its setter is called.
     */
    private HeadVideoAdvertBean headVideoAdvert;
    private String aliasName;
    private VideoAdvertBean preVideoAdvert;
    private VideoAdvertBean afterVideoAdvert;
    /**
     * setCurrentPlay stores any string as given, null included, and the class never checks it
     * against PLAY_PRE, PLAY_MAIN or PLAY_AFTER.
     */
    private String currentPlay;


    public int getVideoCategoryId() {
        return videoCategoryId;
    }

    public void setVideoCategoryId(int videoCategoryId) {
        this.videoCategoryId = videoCategoryId;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoCoverUrl() {
        return videoCoverUrl;
    }

    public void setVideoCoverUrl(String videoCoverUrl) {
        this.videoCoverUrl = videoCoverUrl;
    }

    public int getVideoLikeCount() {
        return videoLikeCount;
    }

    public void setVideoLikeCount(int videoLikeCount) {
        this.videoLikeCount = videoLikeCount;
    }

    public int getVideoCommentCount() {
        return videoCommentCount;
    }

    public void setVideoCommentCount(int videoCommentCount) {
        this.videoCommentCount = videoCommentCount;
    }

    public int getVideoShareCount() {
        return videoShareCount;
    }

    public void setVideoShareCount(int videoShareCount) {
        this.videoShareCount = videoShareCount;
    }

    public int getRealWidth() {
        return realWidth;
    }

    public void setRealWidth(int realWidth) {
        this.realWidth = realWidth;
    }

    public int getRealHeight() {
        return realHeight;
    }

    public void setRealHeight(int realHeight) {
        this.realHeight = realHeight;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * This field is declared among the accessors rather than with the other fields; it still
     * defaults to null, not an empty list, until setAliYunVideoStreams runs.
     */
    private List<AliYunVideoStreamsBean> aliYunVideoStreams;

    /**
     * Returns the stored list itself, so a change a caller makes to it is seen by every other
     * holder of this bean, and a null result must be handled.
     */
    public List<AliYunVideoStreamsBean> getAliYunVideoStreams() {
        return aliYunVideoStreams;
    }

    public void setAliYunVideoStreams(List<AliYunVideoStreamsBean> aliYunVideoStreams) {
        this.aliYunVideoStreams = aliYunVideoStreams;
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * The parameter is named open while the field keeps the is prefix, so the assignment needs no
     * this qualifier.
     */
    public void setOpen(boolean open) {
        isOpen = open;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getMatchName() {
        return matchName;
    }

    public void setMatchName(String matchName) {
        this.matchName = matchName;
    }

    public String getMatchTurnsName() {
        return matchTurnsName;
    }

    public void setMatchTurnsName(String matchTurnsName) {
        this.matchTurnsName = matchTurnsName;
    }

    public String getVideoCategoryName() {
        return videoCategoryName;
    }

    public void setVideoCategoryName(String videoCategoryName) {
        this.videoCategoryName = videoCategoryName;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public int getIsAdvert() {
        return isAdvert;
    }

    public void setIsAdvert(int isAdvert) {
        this.isAdvert = isAdvert;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public HeadVideoAdvertBean getHeadVideoAdvert() {
        return headVideoAdvert;
    }

    public void setHeadVideoAdvert(HeadVideoAdvertBean headVideoAdvert) {
        this.headVideoAdvert = headVideoAdvert;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public VideoAdvertBean getPreVideoAdvert() {
        return preVideoAdvert;
    }

    public void setPreVideoAdvert(VideoAdvertBean preVideoAdvert) {
        this.preVideoAdvert = preVideoAdvert;
    }

    public VideoAdvertBean getAfterVideoAdvert() {
        return afterVideoAdvert;
    }

    public void setAfterVideoAdvert(VideoAdvertBean afterVideoAdvert) {
        this.afterVideoAdvert = afterVideoAdvert;
    }

    public String getCurrentPlay() {
        return currentPlay;
    }

    public void setCurrentPlay(String currentPlay) {
        this.currentPlay = currentPlay;
    }

    /**
     * Describes one entry of the stream list above; like the outer class, it is Serializable and
     * only stores what its setters receive. Only fileUrl, width and height have concrete types and
     * the rest are Object, so readers must check and cast those values before using them as
     * numbers or text.
     */
    public static class AliYunVideoStreamsBean implements Serializable {

        /**
         * The id fields are typed Object, so comparing two entries by id relies on equals of
         * whatever runtime values were set.
         */
        private Object aliVideoStreamsId;
        private Object aliVideoId;
        private Object bitrate;
        private Object definition;
        private Object duration;
        /**
         * fileUrl is the only String field in the entry and stays null until setFileUrl is called.
         */
        private String fileUrl;
        private Object format;
        private Object fps;
        /**
         * width and height are ints that default to 0 when unset, so integer code such as height /
         * width throws ArithmeticException for an entry whose width was never set.
         */
        private int height;
        private Object size;
        private int width;
        private Object jobId;
        private Object createTime;
        private Object definitionName;

        public Object getAliVideoStreamsId() {
            return aliVideoStreamsId;
        }

        public void setAliVideoStreamsId(Object aliVideoStreamsId) {
            this.aliVideoStreamsId = aliVideoStreamsId;
        }

        public Object getAliVideoId() {
            return aliVideoId;
        }

        public void setAliVideoId(Object aliVideoId) {
            this.aliVideoId = aliVideoId;
        }

        public Object getBitrate() {
            return bitrate;
        }

        public void setBitrate(Object bitrate) {
            this.bitrate = bitrate;
        }

        public Object getDefinition() {
            return definition;
        }

        public void setDefinition(Object definition) {
            this.definition = definition;
        }

        public Object getDuration() {
            return duration;
        }

        public void setDuration(Object duration) {
            this.duration = duration;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public Object getFormat() {
            return format;
        }

        public void setFormat(Object format) {
            this.format = format;
        }

        public Object getFps() {
            return fps;
        }

        public void setFps(Object fps) {
            this.fps = fps;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public Object getSize() {
            return size;
        }

        public void setSize(Object size) {
            this.size = size;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public Object getJobId() {
            return jobId;
        }

        public void setJobId(Object jobId) {
            this.jobId = jobId;
        }

        public Object getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Object createTime) {
            this.createTime = createTime;
        }

        public Object getDefinitionName() {
            return definitionName;
        }

        public void setDefinitionName(Object definitionName) {
            this.definitionName = definitionName;
        }
    }
}
