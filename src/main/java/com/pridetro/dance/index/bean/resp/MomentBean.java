/*
 * Carries one item of the discovery feed as a mutable bean: flat ids and names for the dynamic,
 * its match, zone and team, plus nested beans for the topic, video, image, text, activity and
 * member parts. No field is checked or derived; each accessor stores or returns the value as
 * given. Because the class is Serializable, writing an item with Java serialization needs every
 * nested bean type to be Serializable too, as MomentImageBean and MomentTextBean are. Unset ints
 * read 0 and unset objects read null, so a 0 isAdvert means not an advert.
 */
package com.pridetro.dance.index.bean.resp;

import com.pridetro.dance.match.matchcenter.bean.resp.ProductPrizeDtoBean;
import com.pridetro.dance.mine.team.bean.resp.TeamBean;

import java.io.Serializable;

/**
 * 类描述：发现页列表的数据
 */
public class MomentBean implements Serializable {
    /**
     * 动态id
     */
    private int dynamicId;
    /**
     * 动态类型
     */
    private int dynamicType;
    /**
     * 图文Id
     */
    private int momentId;
    /**
     * 话题id
     */
    private int topicId;
    /**
     * 赛区名称
     */
    private String categoryName;

    /**
     * 赛区别名
     */
    private String aliasName;
    /**
     * 赛事名称
     */
    private String matchName;

    /**
     * 赛事轮次
     */
    private String matchTurnsName;
    /**
     * 会员ID
     */
    private int memberId;
    /**
     * 类型：1纯文字，2图文，3视频
     */
    private int type;
    /**
     * 发布状态：1审核初
     */
    private int status;
    /**
     * 发布时间
     */
    private String createTime;
    /**
     * 产品
     */
    private int productId;



    /**
     * 页面是直播，或者视频
     * 1：视频 2：直播
     */
    private int pageType;

    /**
     * Nested parts are null until set, so check the one you read for null before use.
     */
    private MomentTopicModelBean topicModel;
    private MomentVideoBean video;
    private MomentImageBean image;
    private MomentTextBean text;
    private MomentActivityBean activity;
    private MomentMemberBean member;

    /**
     * Plain strings; nothing here checks that link is a well-formed URL.
     */
    private String describe;
    private String link;

    /**
     * 是否是广告
     * 0：不是广告
     * 1：是广告
     */
    private int isAdvert;


    /**
     * 赛事轮次ID
     */
    private int matchTurnsId;

    /**
     * 赛区ID
     */
    private int videoCategoryId;


    /**
     * 视频id
     */
    private int matchVideoId;

    /**
     *团队id
     */
    private int teamId;

    /**
     * 赛区id
     */
    private String matchZoneId;

    /**
     * 套系id
     */
    private String organizationId;

    /**
     * 老师图标
     */
    private String teacher;

    /**
     * 产品类型
     */
    private int productType;

    /**
     * 产品奖品信息
     */
    private ProductPrizeDtoBean productPrizeDto;

    /**
     * 团队信息
     */
    private TeamBean teamDetailVO;

    /**
     * Flags with no notes: any int is kept, 0 when unset, and messageBoardButton is null when
     * unset.
     */
    private int isHideMember;
    private int isMessageBoard;
    private String messageBoardButton;
    private int shouldInsertToMessageBoard;

    /**
     * 展示序号：1：视频，2：全部
     */
    private int showType;

    /**
     * 视频热度
     */
    private int liveFever;

    /**
     * This matchName is separate from MomentImageBean's own matchName; setting one leaves the
     * other unchanged.
     */
    public String getMatchName() {
        return matchName;
    }

    public void setMatchName(String matchName) {
        this.matchName = matchName;
    }

    /**
     * Kept apart from the image part's aliasName, which can differ.
     */
    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public String getMatchTurnsName() {
        return matchTurnsName;
    }

    public void setMatchTurnsName(String matchTurnsName) {
        this.matchTurnsName = matchTurnsName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(int dynamicId) {
        this.dynamicId = dynamicId;
    }

    /**
     * No values are documented here; an unset type reads 0.
     */
    public int getDynamicType() {
        return dynamicType;
    }

    public void setDynamicType(int dynamicType) {
        this.dynamicType = dynamicType;
    }

    public int getMomentId() {
        return momentId;
    }

    public void setMomentId(int momentId) {
        this.momentId = momentId;
    }

    /**
     * topicId also exists on the image and text parts; nothing here keeps the three equal.
     */
    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    /**
     * Not synced with MomentTextBean's memberId.
     */
    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public int getType() {
        return type;
    }

    /**
     * Any int is stored; only 1, 2 and 3 are documented types.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Only 1 is documented for this bean; MomentTextBean also lists -1 and 0.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * createTime is an unparsed string, separate from the text part's createTime.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    /**
     * Returns the nested object itself, so changes made through it show up on this item.
     */
    public MomentTextBean getText() {
        return text;
    }

    public void setText(MomentTextBean text) {
        this.text = text;
    }

    /**
     * Returns the stored value as is; values other than 1 or 2 pass through unchanged.
     */
    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public MomentTopicModelBean getTopicModel() {
        return topicModel;
    }

    /**
     * Replaces the nested topic wholesale; passing null clears it.
     */
    public void setTopicModel(MomentTopicModelBean topicModel) {
        this.topicModel = topicModel;
    }

    public MomentVideoBean getVideo() {
        return video;
    }

    public void setVideo(MomentVideoBean video) {
        this.video = video;
    }

    public MomentImageBean getImage() {
        return image;
    }

    public void setImage(MomentImageBean image) {
        this.image = image;
    }

    public MomentActivityBean getActivity() {
        return activity;
    }

    public void setActivity(MomentActivityBean activity) {
        this.activity = activity;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Reads 0, meaning not an advert, when the field was never set.
     */
    public int getIsAdvert() {
        return isAdvert;
    }

    /**
     * Only 0 and 1 are documented, but any int is kept.
     */
    public void setIsAdvert(int isAdvert) {
        this.isAdvert = isAdvert;
    }

    public MomentMemberBean getMember() {
        return member;
    }

    public void setMember(MomentMemberBean member) {
        this.member = member;
    }

    public int getMatchTurnsId() {
        return matchTurnsId;
    }

    public void setMatchTurnsId(int matchTurnsId) {
        this.matchTurnsId = matchTurnsId;
    }

    /**
     * Int zone id, while matchZoneId holds a String; the two are stored separately.
     */
    public int getVideoCategoryId() {
        return videoCategoryId;
    }

    public void setVideoCategoryId(int videoCategoryId) {
        this.videoCategoryId = videoCategoryId;
    }

    public int getMatchVideoId() {
        return matchVideoId;
    }

    public void setMatchVideoId(int matchVideoId) {
        this.matchVideoId = matchVideoId;
    }

    /**
     * teamId and teamDetailVO are set independently; nothing keeps them pointing at the same team.
     */
    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public String getMatchZoneId() {
        return matchZoneId;
    }

    /**
     * Stored as given, null included.
     */
    public void setMatchZoneId(String matchZoneId) {
        this.matchZoneId = matchZoneId;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    /**
     * Paired with productId; both read 0 when unset.
     */
    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    /**
     * Null unless set; the same holds for teamDetailVO.
     */
    public ProductPrizeDtoBean getProductPrizeDto() {
        return productPrizeDto;
    }

    public void setProductPrizeDto(ProductPrizeDtoBean productPrizeDto) {
        this.productPrizeDto = productPrizeDto;
    }

    public TeamBean getTeamDetailVO() {
        return teamDetailVO;
    }

    public void setTeamDetailVO(TeamBean teamDetailVO) {
        this.teamDetailVO = teamDetailVO;
    }

    public int getIsHideMember() {
        return isHideMember;
    }

    public void setIsHideMember(int isHideMember) {
        this.isHideMember = isHideMember;
    }

    public int getIsMessageBoard() {
        return isMessageBoard;
    }

    public void setIsMessageBoard(int isMessageBoard) {
        this.isMessageBoard = isMessageBoard;
    }

    public String getMessageBoardButton() {
        return messageBoardButton;
    }

    public void setMessageBoardButton(String messageBoardButton) {
        this.messageBoardButton = messageBoardButton;
    }

    /**
     * Int flag despite the should- name; nonzero values are not normalized.
     */
    public int getShouldInsertToMessageBoard() {
        return shouldInsertToMessageBoard;
    }

    public void setShouldInsertToMessageBoard(int shouldInsertToMessageBoard) {
        this.shouldInsertToMessageBoard = shouldInsertToMessageBoard;
    }

    /**
     * 1 and 2 are the documented values; an unset field reads 0, which matches neither.
     */
    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    /**
     * Stored as an int, so heat beyond Integer.MAX_VALUE cannot be held.
     */
    public int getLiveFever() {
        return liveFever;
    }

    public void setLiveFever(int liveFever) {
        this.liveFever = liveFever;
    }
}
