/*
 * Holds the body passed to the publishMoment methods of the release contracts: a creation time,
 * image, text or video content, a topic id, a type, a team id and a list of member ids. It
 * implements Serializable, so an instance can travel inside an Android Intent or Bundle. Writing
 * it out throws NotSerializableException if any field that is set holds a nested bean or list type
 * that is not itself Serializable.
 */
package com.pridetro.dance.create.bean.req;

import com.pridetro.dance.business.net.ApiHelper;
import com.pridetro.dance.create.bean.resp.ChooseTopicResp;
import com.pridetro.dance.http.SimpleObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.List;

public class ReleaseReqBean implements Serializable {

    private String createTime;
    private ReqReleaseImageBean image;
    /**
     * The setter stores the caller's list by reference, so later edits to that list show up here;
     * a null list is kept as null.
     */
    private List<Integer> memberIdsFocused;
    private ReqReleaseTextBean text;
    /**
     * topicId and type are ints, so a value never set reads as 0 rather than null; callers cannot
     * tell "unset" from 0.
     */
    private int topicId;
    private int type;
    private ReqReleaseVideoBean video;
    /**
     * Unlike topicId, teamId is a String, so an unset team stays null instead of 0.
     */
    private String teamId;

    public void setA(){
        ApiHelper.INSTANCE.getInstance().chooseTopic(1, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SimpleObserver<ChooseTopicResp>() {

                    @Override
                    public void onFailed(int code, String msg) {

                    }

                    @Override
                    public void onSuccess(ChooseTopicResp chooseTopicResp) {

                    }
                });
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public ReqReleaseImageBean getImage() {
        return image;
    }

    public void setImage(ReqReleaseImageBean image) {
        this.image = image;
    }

    public List<Integer> getMemberIdsFocused() {
        return memberIdsFocused;
    }

    public void setMemberIdsFocused(List<Integer> memberIdsFocused) {
        this.memberIdsFocused = memberIdsFocused;
    }

    public ReqReleaseTextBean getText() {
        return text;
    }

    public void setText(ReqReleaseTextBean text) {
        this.text = text;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ReqReleaseVideoBean getVideo() {
        return video;
    }

    public void setVideo(ReqReleaseVideoBean video) {
        this.video = video;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }
}
