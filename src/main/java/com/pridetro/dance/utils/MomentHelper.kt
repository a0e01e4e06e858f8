/*
 * Builds MomentEvent snapshots of like, collect, comment and share state from a MomentBean or a
 * MatchProductBean. It also sends moment-related requests through ApiHelper: deleting a work,
 * following and unfollowing a member, liking, collecting, and reporting play counts. Every request
 * is subscribed on the io scheduler and observed on the Android main thread, so SimpleObserver
 * callbacks and listener code run on the UI thread. The caller's position, and where given the
 * type and views, are never used by the request itself and are handed back unchanged to the
 * listener, so the caller can find and update the right row. Failures go to the listener's onError
 * first, then are toasted and logged. The ListenerImpl and ListenerImplView adapters turn the
 * two-argument onSuccess into richer overloads.
 */
package com.pridetro.dance.utils

import android.widget.ImageView
import android.widget.TextView

import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.dialog.LoadingDialog
import com.aldelin.framework.utils.Logger
import com.pridetro.dance.bean.MomentEvent
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.comm.Config
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.index.bean.req.ReqUpdatePlayTimesBean
import com.pridetro.dance.index.bean.resp.MomentBean
import com.pridetro.dance.index.recommend.bean.req.ReqUpdateVideoPlayCountBean
import com.pridetro.dance.match.matchcenter.bean.resp.MatchProductBean
import com.pridetro.dance.mine.team.bean.resp.DataResp

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object MomentHelper {
    /**
     * 生成事件
     */
    fun createMomentEventByBean(bean: MomentBean): MomentEvent {
        // Copies productId, then the collect and like flags and the like, comment and share counts
        // from the sub-object that matches bean.type; isLikeCount receives a count, not a flag.
        val event = MomentEvent()
        event.productId = bean.productId
        // Per the type note on addCollect, 1 is text, 2 is image and 3 is video. For example, type
        // 3 reads bean.video.videoLikeCount into isLikeCount. Any other type leaves every field
        // except productId as MomentEvent sets it when constructed.
        when (bean.type) {
            1 -> {
                event.isCollect = bean.text.isCollect
                event.isLike = bean.text.isLike
                event.isLikeCount = bean.text.textLikeCount
                event.commentCount = bean.text.textCommentCount
                event.shareCount = bean.text.textShareCount
            }
            2 -> {
                event.isCollect = bean.image.isCollect
                event.isLike = bean.image.isLike
                event.isLikeCount = bean.image.imageLikeCount
                event.commentCount = bean.image.imageCommentCount
                event.shareCount = bean.image.imageShareCount
            }
            3 -> {
                event.isCollect = bean.video.isCollect
                event.isLike = bean.video.isLike
                event.isLikeCount = bean.video.videoLikeCount
                event.commentCount = bean.video.videoCommentCount
                event.shareCount = bean.video.videoShareCount
            }
        }
        return event
    }

    /**
     * Same mapping for a MatchProductBean, keyed on productType. There are only image (2) and
     * video (3) branches, so productType 1 or any other value yields an event carrying just
     * productId.
     */
    fun createMomentEventByBean(bean: MatchProductBean): MomentEvent {
        val event = MomentEvent()
        event.productId = bean.productId
        when (bean.productType) {
            2 -> {
                event.isCollect = bean.image.isCollect
                event.isLike = bean.image.isLike
                event.isLikeCount = bean.image.imageLikeCount
                event.commentCount = bean.image.imageCommentCount
                event.shareCount = bean.image.imageShareCount
            }
            3 -> {
                event.isCollect = bean.video.isCollect
                event.isLike = bean.video.isLike
                event.isLikeCount = bean.video.videoLikeCount
                event.commentCount = bean.video.videoCommentCount
                event.shareCount = bean.video.videoShareCount
            }
        }
        return event
    }

    /**
     * 删除作品
     */
    fun deleteMoment(momentId: Int, position: Int, listener: ListenerImpl?) {
        // Sends only momentId to the server. The position is returned through the two-argument
        // onSuccess, so a ListenerImpl sees type -1 there.
        ApiHelper.getInstance()
            .deleteMoment(momentId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<BaseResp>() {
                override fun onSuccess(resp: BaseResp) {
                    listener?.onSuccess(resp, position)
                }

                // Failure handling repeated by every request method below: the listener, which may
                // be null, is told first, then the server message is toasted and logged under the
                // LHF tag.
                override fun onFailed(errCode: Int, msg: String?) {
                    listener?.onError(errCode, msg)
                    MyViewTool.showToast(msg)
                    Logger.e("LHF", "$errCode,$msg")
                }
            })
    }

    /**
     * 关注用户
     */
    fun addFocus(
        memberId: Int,
        position: Int,
        listener: ListenerImpl?
    ) {
        // addFocus2 takes a string map, so focusType is the string "1" and objectId is the member
        // id written as decimal text; for example, memberId 42 becomes "42".
        val map = HashMap<String, String>()
        map["focusType"] = "1"
        map["objectId"] = memberId.toString()
        ApiHelper.getInstance()
            .addFocus2(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<DataResp>() {
                override fun onSuccess(resp: DataResp) {
                    listener?.onSuccess(resp, position)
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    listener?.onError(errCode, msg)
                    MyViewTool.showToast(msg)
                    Logger.e("LHF", "$errCode,$msg")
                }
            })
    }

    /**
     * 取消关注用户
     */
    fun removeFocus(
        memberId: Int,
        position: Int,
        listener: ListenerImpl?
    ) {
        // Unlike addFocus, the unfollow call passes memberId directly with no focusType map.
        ApiHelper.getInstance()
            .removeFocus2(memberId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<BaseResp>() {
                override fun onSuccess(resp: BaseResp) {
                    listener?.onSuccess(resp, position)
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    listener?.onError(errCode, msg)
                    MyViewTool.showToast(msg)
                    Logger.e("LHF", "$errCode,$msg")
                }
            })
    }

    /**
     * 点赞
     */
    fun addLike(
        productId: Int,
        type: Int,
        position: Int,
        listener: ListenerImpl?
    ) {
        // showLoading runs before the request, and hideLoading runs at the top of both the success
        // and failure callbacks.
        showLoading()
        ApiHelper.getInstance()
            .addVideoLikeVersionTwo(productId, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<BaseResp>() {
                override fun onSuccess(resp: BaseResp) {
                    hideLoading()
                    // Calls the three-argument onSuccess directly, so the listener gets the real
                    // type instead of the -1 that ListenerImpl supplies on the two-argument path.
                    listener?.onSuccess(resp, type, position)
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    hideLoading()
                    listener?.onError(errCode, msg)
                    MyViewTool.showToast(msg)
                    Logger.e("LHF", "$errCode,$msg")
                }
            })
    }

    /**
     * 点赞
     */
    fun addLike(
        productId: Int,
        type: Int,
        position: Int,
        tv: TextView,
        iv: ImageView,
        listener: ListenerImplView?
    ) {
        // Same request as the other addLike, but carries the row's TextView and ImageView through
        // to the listener so it can redraw them. The helper itself only passes the views along.
        showLoading()
        ApiHelper.getInstance()
            .addVideoLikeVersionTwo(productId, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<BaseResp>() {
                override fun onSuccess(resp: BaseResp) {
                    hideLoading()
                    // The order flips here: the parameters arrive as tv, iv, but the listener
                    // receives iv, tv.
                    listener?.onSuccess(resp, type, position, iv, tv)
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    hideLoading()
                    listener?.onError(errCode, msg)
                    MyViewTool.showToast(msg)
                    Logger.e("LHF", "$errCode,$msg")
                }
            })
    }

    /**
     * 取消点赞
     */
    fun removeLike(
        productId: Int,
        type: Int,
        position: Int,
        listener: ListenerImpl?
    ) {
        // Mirrors addLike, using delVideoLikeVersionTwo with the same productId and type, and the
        // same loading and callback handling.
        showLoading()
        ApiHelper.getInstance()
            .delVideoLikeVersionTwo(productId, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<BaseResp>() {
                override fun onSuccess(resp: BaseResp) {
                    hideLoading()
                    listener?.onSuccess(resp, type, position)
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    hideLoading()
                    listener?.onError(errCode, msg)
                    MyViewTool.showToast(msg)
                    Logger.e("LHF", "$errCode,$msg")
                }
            })
    }

    /**
     * 取消点赞
     */
    fun removeLike(
        productId: Int,
        type: Int,
        position: Int,
        tv: TextView,
        iv: ImageView,
        listener: ListenerImplView?
    ) {
        // View-carrying variant of removeLike; as in the view-carrying addLike, tv and iv reach
        // the listener in iv, tv order.
        showLoading()
        ApiHelper.getInstance()
            .delVideoLikeVersionTwo(productId, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<BaseResp>() {
                override fun onSuccess(resp: BaseResp) {
                    hideLoading()
                    listener?.onSuccess(resp, type, position, iv, tv)
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    hideLoading()
                    listener?.onError(errCode, msg)
                    MyViewTool.showToast(msg)
                    Logger.e("LHF", "$errCode,$msg")
                }
            })
    }

    /**
     * 添加收藏
     * [MomentBean.type]：1、文字 2、图集 3、视频
     */
    fun addCollect(
        productId: Int,
        type: Int,
        position: Int,
        listener: ListenerImpl?
    ) {
        // Unlike the like calls, collect requests call neither showLoading nor hideLoading. The
        // type is both sent to the server and echoed back to the listener.
        ApiHelper.getInstance()
            .addCollect(productId, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<BaseResp>() {
                override fun onSuccess(resp: BaseResp) {
                    listener?.onSuccess(resp, type, position)
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    listener?.onError(errCode, msg)
                    MyViewTool.showToast(msg)
                    Logger.e("LHF", "$errCode,$msg")
                }
            })
    }

    /**
     * 移除收藏
     * [MomentBean.type]：1、文字 2、图集 3、视频
     */
    fun removeCollect(
        productId: Int,
        type: Int,
        position: Int,
        listener: ListenerImpl?
    ) {
        // Mirrors addCollect with removeCollect; the same type values 1 to 3 apply.
        ApiHelper.getInstance()
            .removeCollect(productId, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<BaseResp>() {
                override fun onSuccess(resp: BaseResp) {
                    listener?.onSuccess(resp, type, position)
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    listener?.onError(errCode, msg)
                    MyViewTool.showToast(msg)
                    Logger.e("LHF", "$errCode,$msg")
                }
            })
    }

    /**
     * 点赞
     */
    fun addVideoLike(
        videoId: Int,
        type: Int,
        position: Int,
        iv: ImageView,
        tv: TextView,
        listener: ListenerImplView?
    ) {
        // Uses the addVideoLike endpoint rather than the VersionTwo one and calls no loading
        // methods. The parameters are already in iv, tv order, matching the listener.
        ApiHelper.getInstance()
            .addVideoLike(videoId, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<BaseResp>() {
                override fun onSuccess(resp: BaseResp) {
                    listener?.onSuccess(resp, type, position, iv, tv)
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    listener?.onError(errCode, msg)
                    MyViewTool.showToast(msg)
                    Logger.e("LHF", "$errCode,$msg")
                }
            })
    }

    /**
     * 移除点赞
     */
    fun removeVideoLike(
        videoId: Int,
        type: Int,
        position: Int,
        iv: ImageView,
        tv: TextView,
        listener: ListenerImplView?
    ) {
        // Counterpart of addVideoLike, sent through newRemoveVideoLike with videoId and type.
        ApiHelper.getInstance()
            .newRemoveVideoLike(videoId, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<BaseResp>() {
                override fun onSuccess(resp: BaseResp) {
                    listener?.onSuccess(resp, type, position, iv, tv)
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    listener?.onError(errCode, msg)
                    MyViewTool.showToast(msg)
                    Logger.e("LHF", "$errCode,$msg")
                }
            })
    }

    /**
     * 添加视频收藏
     * 3.0.0后不再使用
     */
    @Deprecated("3.0.0以前的收藏，3.0.0以后不再使用")
    fun addVideoCollect(
        videoId: Int,
        position: Int,
        listener: ListenerImpl?
    ) {
        // Only a video id is sent, with no type. Success arrives through the two-argument
        // onSuccess, so a ListenerImpl sees type -1.
        ApiHelper.getInstance()
            .addVideoCollect(videoId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<BaseResp>() {
                override fun onSuccess(resp: BaseResp) {
                    listener?.onSuccess(resp, position)
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    listener?.onError(errCode, msg)
                    MyViewTool.showToast(msg)
                    Logger.e("LHF", "$errCode,$msg")
                }
            })
    }

    /**
     * 移除视频收藏
     * 3.0.0后不再使用
     */
    @Deprecated("3.0.0以前的收藏，3.0.0以后不再使用")
    fun removeVideoCollect(
        videoCollectId: Int,
        position: Int,
        listener: ListenerImpl?
    ) {
        // Keyed on videoCollectId, the id of the collect record, rather than on the video id that
        // addVideoCollect takes.
        ApiHelper.getInstance()
            .removeVideoCollect(videoCollectId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<BaseResp>() {
                override fun onSuccess(resp: BaseResp) {
                    listener?.onSuccess(resp, position)
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    listener?.onError(errCode, msg)
                    MyViewTool.showToast(msg)
                    Logger.e("LHF", "$errCode,$msg")
                }
            })
    }

    /**
     * 更新播放数
     */
    fun updatePlayTimes(
        list: List<MomentBean>
    ) {
        // An empty list sends no request at all.
        if (list.isEmpty()) {
            return
        }
        val items = ArrayList<ReqUpdatePlayTimesBean.ProductionItemsBean>()
        // Builds one request item per bean, each stamped with the current member id from
        // UserHelper. For example, beans with productId 7 (type 3) and 9 (type 2) become two items
        // that share the same memberId.
        for (bean in list) {
            val item = ReqUpdatePlayTimesBean.ProductionItemsBean()
            item.memberId = UserHelper.getMemberId()
            item.productId = bean.productId
            item.type = bean.type
            items.add(item)
        }
        val bean = ReqUpdatePlayTimesBean()
        bean.productionItems = items
        ApiHelper.getInstance()
            .updatePlayTimes(bean)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<BaseResp>() {
                // The success result is ignored and no listener is involved; only a failure has
                // any visible effect.
                override fun onSuccess(resp: BaseResp) {
                }

                // A failed play-count report is toasted and logged like the user-triggered actions
                // above.
                override fun onFailed(errCode: Int, msg: String?) {
                    MyViewTool.showToast(msg)
                    Logger.e("LHF", "$errCode,$msg")
                }
            })
    }

    /**
     * 更新播放数
     */
    fun updatePlayTimesOfItems(
        list: List<ReqUpdatePlayTimesBean.ProductionItemsBean?>
    ) {
        // Same early return as updatePlayTimes: an empty list sends nothing.
        if (list.isEmpty()) {
            return
        }
        val bean = ReqUpdatePlayTimesBean()
        // The caller's list is sent as given, including any null entries its type allows. No
        // member id is filled in here, so the items must already carry one.
        bean.productionItems = list
        ApiHelper.getInstance()
            .updatePlayTimes(bean)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<BaseResp>() {
                override fun onSuccess(resp: BaseResp) {
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    MyViewTool.showToast(msg)
                    Logger.e("LHF", "$errCode,$msg")
                }
            })
    }

    /**
     * 更新视频播放数，播放时长不足配置的时长时不上报
     */
    fun updateVideoPlayTimesVtpt(reqBean: ReqUpdateVideoPlayCountBean?) {
        // A null request is ignored.
        if (reqBean == null) {
            return
        }
        // Reports only when playDuration, widened to Long, is at least
        // Config.getInit().afterVideoTime. With a threshold of 5, a duration of 4 is dropped and 5
        // is sent.
        if (reqBean.playDuration.toLong() < Config.getInit().afterVideoTime) {
            return
        }
        ApiHelper.getInstance()
            .updateVideoPlayTimesVtpt(reqBean)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<BaseResp>() {
                // The success result is discarded; nothing else depends on this report.
                override fun onSuccess(resp: BaseResp) {
                }

                // Failures here are only logged and not toasted, unlike the other report methods.
                override fun onFailed(errCode: Int, msg: String?) {
                    Logger.e("LHF", "$errCode,$msg")
                }
            })
    }

    /**
     * Base callback contract. Success carries the echoed list position; errors carry the server
     * code and message.
     */
    interface Listener {
        fun onSuccess(resp: BaseResp, position: Int)
        fun onError(errCode: Int, msg: String?)
    }

    /**
     * Adapter for callers that need the type. The two-argument onSuccess forwards with type -1, so
     * a subclass implements success only in the three-argument form and must treat -1 as "type not
     * supplied".
     */
    abstract class ListenerImpl : Listener {
        override fun onSuccess(resp: BaseResp, position: Int) {
            onSuccess(resp, -1, position)
        }

        /**
         * Receives the type echoed by addLike, removeLike, addCollect and removeCollect, or -1
         * when the two-argument path was used.
         */
        abstract fun onSuccess(
            resp: BaseResp?,
            type: Int,
            position: Int
        )

        /**
         * Empty default, so subclasses need not handle errors; the helper still toasts and logs
         * each failure itself.
         */
        override fun onError(errCode: Int, msg: String?) {}
    }

    /**
     * Same adapter for callers that pass views along. The two-argument path forwards type -1 with
     * null iv and tv, which is why the abstract overload declares the views nullable.
     */
    abstract class ListenerImplView : Listener {
        override fun onSuccess(resp: BaseResp, position: Int) {
            onSuccess(resp, -1, position, null, null)
        }

        /**
         * Called with the views the request was started with, in iv, tv order, whichever request
         * method passed them.
         */
        abstract fun onSuccess(
            resp: BaseResp?,
            type: Int,
            position: Int,
            iv: ImageView?,
            tv: TextView?
        )

        /**
         * Empty default error handler, as in ListenerImpl.
         */
        override fun onError(errCode: Int, msg: String?) {}
    }

    private var loadingDialog: LoadingDialog? = null
    fun showLoading() {
    }

    fun showLoading(msg: String?) {
    }

    fun hideLoading() {
    }
}
