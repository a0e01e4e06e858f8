/*
 * Holds one product in a vote as a plain bean: file and cover URLs, category, match id and type,
 * optional text, video and image parts, a team, the vote figures and the posting member.
 * VoteProductDetailsResp carries one of these and VoteRecommendProductResp a list of them. Each
 * field has only a plain getter and setter, with no checks or derived values.
 */
package com.pridetro.dance.match.vote.bean.resp;

import com.pridetro.dance.index.bean.resp.MomentTextBean;
import com.pridetro.dance.mine.team.bean.resp.TeamBean;

public class VoteProductBean {

    /**
     * source is an int whose meaning is not fixed here; like every int field in this bean it reads
     * 0 when never set.
     */
    private int source;

    private String fileUrl;
    private String categoryName;
    private String coverUrl;
    private int matchId;
    private int productType;
    private int limitNum;
    private String teamName;
    /**
     * text, video and image are separate objects that stay null until set, and nothing in this
     * class ties productType to which of them is filled.
     */
    private MomentTextBean text;
    private VoteVideoProductBean video;
    private VoteImageProductBean image;
    /**
     * teamDetailVO is a TeamBean kept apart from the plain teamName String, so the two are set
     * independently and can differ.
     */
    private TeamBean teamDetailVO;
    /**
     * rank, voteNum, voteId, remainingVote and voteVideoId are ints, while VoteResultEvent carries
     * voteId and voteVideoId as Strings, so building an event from this bean needs a String
     * conversion.
     */
    private int rank;
    private int voteNum;
    /**
     * videoNumber is a String and videoId an int; they are independent fields with their own
     * setters.
     */
    private String videoNumber;
    private int videoId;
    private int voteId;
    /**
     * remainingVote also appears in VoteMatchDetailsResp.DataBean; this copy belongs to one
     * product bean and is set separately.
     */
    private int remainingVote;
    private int voteVideoId;

    /**
     * memberId, memberImage and nickName describe the member attached to this product; memberId is
     * 0 and the Strings null until set.
     */
    private int memberId;
    private String memberImage;
    private String nickName;

    public int getVoteNum() {
        return voteNum;
    }

    public void setVoteNum(int voteNum) {
        this.voteNum = voteNum;
    }

    public String getVideoNumber() {
        return videoNumber;
    }

    public void setVideoNumber(String videoNumber) {
        this.videoNumber = videoNumber;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public int getVoteId() {
        return voteId;
    }

    public void setVoteId(int voteId) {
        this.voteId = voteId;
    }

    public int getRemainingVote() {
        return remainingVote;
    }

    public void setRemainingVote(int remainingVote) {
        this.remainingVote = remainingVote;
    }

    public int getVoteVideoId() {
        return voteVideoId;
    }

    public void setVoteVideoId(int voteVideoId) {
        this.voteVideoId = voteVideoId;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getMemberImage() {
        return memberImage;
    }

    public void setMemberImage(String memberImage) {
        this.memberImage = memberImage;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public VoteVideoProductBean getVideo() {
        return video;
    }

    public void setVideo(VoteVideoProductBean video) {
        this.video = video;
    }

    public VoteImageProductBean getImage() {
        return image;
    }

    public void setImage(VoteImageProductBean image) {
        this.image = image;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getMatchId() {
        return matchId;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public int getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public TeamBean getTeamDetailVO() {
        return teamDetailVO;
    }

    public void setTeamDetailVO(TeamBean teamDetailVO) {
        this.teamDetailVO = teamDetailVO;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public MomentTextBean getText() {
        return text;
    }

    public void setText(MomentTextBean text) {
        this.text = text;
    }
}
