package com.pridetro.dance.create.bean;

import com.pridetro.dance.index.bean.resp.MomentBean;

/**
 * Posted after a moment was published; isTeamZoneCreate is true when it was published from a team
 * zone.
 */
public class CreateMomentEvent {

    private MomentBean momentBean;
    private boolean isTeamZoneCreate;

    public CreateMomentEvent() {
    }

    public CreateMomentEvent(MomentBean momentBean, boolean isTeamZoneCreate) {
        this.momentBean = momentBean;
        this.isTeamZoneCreate = isTeamZoneCreate;
    }

    public MomentBean getMomentBean() {
        return momentBean;
    }

    public void setMomentBean(MomentBean momentBean) {
        this.momentBean = momentBean;
    }

    public boolean getIsTeamZoneCreate() {
        return isTeamZoneCreate;
    }

    public void setIsTeamZoneCreate(boolean isTeamZoneCreate) {
        this.isTeamZoneCreate = isTeamZoneCreate;
    }
}
