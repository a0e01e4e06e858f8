/*
 * One judge's entry on a product: score id, judge name and image, the type code, the remark, and
 * the created and reply times. It is Serializable, and the transient playing flag is skipped both
 * by Java serialization and by Gson's default rules. Because of that, every deserialized copy
 * starts with playing false.
 */
package com.pridetro.dance.match.matchcenter.bean.resp;

import java.io.Serializable;

/**
 * A judge's score remark on a product. scoreType "YY" means remark is AudioRemarkBean JSON;
 * replyTime is set once the member thanked the judge. playing is local state.
 */
public class ScoreEntityDtosBean implements Serializable {

    /**
     * Int id of this score entry; it reads 0 when unset.
     */
    private int matchVideoScoreId;
    private String juryName;
    private String juryImage;
    /**
     * Kept as raw text; this class does not check that it is "YY" or any other code.
     */
    private String scoreType;
    /**
     * Raw string. Parsing it is left to the reader, so a malformed value fails only where it is
     * parsed.
     */
    private String remark;
    private String createTime;
    /**
     * Text timestamp kept as set; null means no reply time was set.
     */
    private String replyTime;
    /**
     * Per-row playback flag. As a transient field it is not written out, so it is false on every
     * copy that is read back.
     */
    private transient boolean playing;

    public int getMatchVideoScoreId() {
        return matchVideoScoreId;
    }

    public void setMatchVideoScoreId(int matchVideoScoreId) {
        this.matchVideoScoreId = matchVideoScoreId;
    }

    public String getJuryName() {
        return juryName;
    }

    public void setJuryName(String juryName) {
        this.juryName = juryName;
    }

    public String getJuryImage() {
        return juryImage;
    }

    public void setJuryImage(String juryImage) {
        this.juryImage = juryImage;
    }

    public String getScoreType() {
        return scoreType;
    }

    public void setScoreType(String scoreType) {
        this.scoreType = scoreType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
