/*
 * Sends the team-zone requests (moment list, moment delete, follow, like and unlike, new messages)
 * through ApiHelper and hands each result to the view. Every call runs on the IO scheduler and is
 * observed on the main thread, so view callbacks run on the UI thread. Each subscription is
 * registered with addDisposable from the contract's Presenter base. On failure every method still
 * calls the matching view callback, with a null response, so the view treats null as failure.
 * Arguments such as position, type and isManualRefresh go back to the view unchanged, so it can
 * update the right row or refresh mode.
 */
package com.pridetro.dance.mine.team.mvp.presenters

import com.aldelin.framework.bean.BaseResp
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.index.bean.resp.MomentListResp
import com.pridetro.dance.index.bean.resp.MomentUpdateResp
import com.pridetro.dance.mine.team.mvp.contract.TeamZoneContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

public class TeamZonePresenterImpl(
) : TeamZoneContract.Presenter() {
    /**
     * Sends teamId and updateDate along with a fixed "3" argument and the paging values. On
     * failure the view gets null with no toast, unlike delete and follow, which also show the
     * server message.
     */
    override fun momentList(teamId: String, updateDate: String, pageNum: Int, pageSize: Int) {
        addDisposable(
            ApiHelper.getInstance().momentList(teamId,updateDate, "3", pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<MomentListResp>() {
                override fun onSuccess(resp: MomentListResp) {
                    // mView is checked before every callback so that a response arriving after the
                    // view is gone does not reach it.
                    if (mView != null) {
                        mView!!.momentListResp(resp)
                    }
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    if (mView != null) {
                        mView!!.momentListResp(null)
                    }
                }
            }))
    }

    /**
     * Only momentId goes to the server. position is captured by the observer and returned with the
     * result, so the view can remove that row.
     */
    override fun deleteMoment(momentId: Int, position: Int) {
        addDisposable(
            ApiHelper.getInstance().deleteMoment(momentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<BaseResp>() {
                    override fun onSuccess(resp: BaseResp) {
                        if (mView != null) {
                            mView!!.deleteMomentResp(resp, position)
                        }
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        if (mView != null) {
                            mView!!.deleteMomentResp(null, position)
                            // The toast comes after the null callback and shows the failure
                            // message as received, even if it is null.
                            MyViewTool.showToast(msg)
                        }
                    }
                })
        )
    }

    /**
     * Sends the follow request as a string map: focusType is always "1", and objectId is the
     * member id as text, so memberId 42 becomes "42".
     */
    override fun addFocus(memberId: Int, position: Int) {
        val map: MutableMap<String, String?> = HashMap()
        map["focusType"] = "1"
        map["objectId"] = memberId.toString()

        addDisposable(
            ApiHelper.getInstance().addFocus2(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<BaseResp>() {
                    override fun onSuccess(resp: BaseResp) {
                        if (mView != null) {
                            mView!!.addFocusResp(resp, position)
                        }
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        if (mView != null) {
                            mView!!.addFocusResp(null, position)
                            MyViewTool.showToast(msg)
                        }
                    }
                })
        )
    }

    /**
     * type is sent to the server and also passed back with position, so the view can update the
     * matching like state.
     */
    override fun addVideoLikeVersionTwo(productId: Int, type: Int, position: Int) {
        addDisposable(
            ApiHelper.getInstance().addVideoLikeVersionTwo(productId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<BaseResp>() {
                    override fun onSuccess(resp: BaseResp) {
                        if (mView != null) {
                            mView!!.addVideoLikeVersionTwoResp(resp, type, position)
                        }
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        if (mView != null) {
                            // Here the toast goes through the view's own showToast, before the
                            // null result, not through MyViewTool.
                            mView!!.showToast(msg)
                            mView!!.addVideoLikeVersionTwoResp(null, type, position)
                        }
                    }
                })
        )
    }

    /**
     * Mirrors addVideoLikeVersionTwo for removing a like: same arguments, same order of toast and
     * then null result on failure.
     */
    override fun delVideoLikeVersionTwo(productId: Int, type: Int, position: Int) {
        addDisposable(
            ApiHelper.getInstance().delVideoLikeVersionTwo(productId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<BaseResp>() {
                    override fun onSuccess(resp: BaseResp) {
                        if (mView != null) {
                            mView!!.delVideoLikeVersionTwoResp(resp, type, position)
                        }
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        if (mView != null) {
                            mView!!.showToast(msg)
                            mView!!.delVideoLikeVersionTwoResp(null, type, position)
                        }
                    }
                })
        )
    }

    /**
     * The second request argument is always null. isManualRefresh is not sent; it only goes back
     * with the result, so the view can tell a manual refresh from an automatic one.
     */
    override fun newMessage(createTime: String, pageNum: Int, pageSize: Int, isManualRefresh: Boolean) {
        addDisposable(
            ApiHelper.getInstance().newMessage(createTime, null, pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<MomentUpdateResp>() {
                    override fun onSuccess(resp: MomentUpdateResp) {
                        if (mView != null) {
                            mView!!.newMessageResp(resp, isManualRefresh)
                        }
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        if (mView != null) {
                            mView!!.newMessageResp(null, isManualRefresh)
                        }
                    }
                })
        )
    }

}
