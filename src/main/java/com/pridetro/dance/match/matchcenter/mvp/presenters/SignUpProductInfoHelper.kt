/*
 * Turns an id into a display name by fetching a list of teams, match zones or organizations. It
 * scans the rows for the first one whose id matches and passes that id and name to the listener on
 * the main thread. The listener is never called if the request fails, if the response, its data or
 * its rows are null, or if no row matches. The object holds no state, and its subscriptions are
 * not stored, so a callback can arrive after the caller has gone.
 */
package com.pridetro.dance.match.matchcenter.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.match.matchcenter.bean.resp.MatchSchoolListResp
import com.pridetro.dance.match.matchcenter.bean.resp.MatchZoneListResp
import com.pridetro.dance.match.matchcenter.bean.resp.TeamListResp

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object SignUpProductInfoHelper {

    /**
     * The request always passes the constant 1 to getOwnTeamList; the id argument is used only to
     * pick the matching row.
     */
    fun getOwnTeamList(id: Int, listener: Listener) {
        ApiHelper.getInstance()
                .getOwnTeamList(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<TeamListResp>() {
                    override fun onSuccess(resp: TeamListResp?) {
                        // All three levels are checked before iterating; if any one is null, the
                        // listener is silently skipped.
                        if (null != resp && null != resp.data && null != resp.data.rows) {
                            for (bean in resp.data.rows) {
                                // The break makes the first match win. For example, with rows
                                // whose teamIds are 3, 7 and 7 and an id of 7, the callback fires
                                // once, with the name of the second row.
                                if (id == bean.teamId) {
                                    listener.onCallback(id, bean.teamName)
                                    break
                                }
                            }
                        }
                    }

                    // Errors are ignored, so a caller waiting for onCallback gets no signal that
                    // the lookup failed.
                    override fun onFailed(errCode: Int, msg: String?) {
                    }
                })
    }

    /**
     * Same lookup pattern, but matchId selects the list and id is matched against matchZoneId.
     */
    fun getMatchZoneList(matchId: Int, id: Int, listener: Listener) {
        ApiHelper.getInstance()
                .getMatchZoneList(matchId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<MatchZoneListResp>() {
                    override fun onSuccess(resp: MatchZoneListResp?) {
                        if (null != resp && null != resp.data && null != resp.data.rows) {
                            for (bean in resp.data.rows) {
                                if (id == bean.matchZoneId) {
                                    listener.onCallback(id, bean.name)
                                    break
                                }
                            }
                        }
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                    }
                })
    }

    /**
     * Only rows returned by this single call with fixed arguments 1 and 10000 are searched, so an
     * organization missing from that result is never found.
     */
    fun getOrganizationList(matchZoneId: Int, id: Int, listener: Listener) {
        ApiHelper.getInstance()
                .getOrganizationList(matchZoneId, 1, 10000)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<MatchSchoolListResp>() {
                    override fun onSuccess(resp: MatchSchoolListResp?) {
                        if (null != resp && null != resp.data && null != resp.data.rows) {
                            for (bean in resp.data.rows) {
                                if (id == bean.organizationId) {
                                    listener.onCallback(id, bean.name)
                                    break
                                }
                            }
                        }
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                    }
                })
    }

    /**
     * Called at most once for each lookup, and only when a match is found.
     */
    interface Listener {
        fun onCallback(id: Int, name: String)
    }

}
