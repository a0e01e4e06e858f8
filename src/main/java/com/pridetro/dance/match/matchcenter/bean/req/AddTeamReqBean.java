package com.pridetro.dance.match.matchcenter.bean.req;

import java.io.Serializable;

/**
 * Body of the old, deprecated addTeam call. Nothing in the app fills it any more; team creation
 * goes through ReqCreateTeam.
 */
public class AddTeamReqBean implements Serializable {

}
