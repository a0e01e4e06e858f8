/*
 * Shows a single shared stream of scrolling danmaku (bullet comments) on one bound DanmakuView.
 * init binds the view and context, configures the shared DanmakuContext and starts the view, then
 * fetches a batch of messages. A successful response replaces mList, stores the min/max time
 * cursor and starts a Timer running DanmuTimerTask. That task adds one message per tick through
 * addDanmaku(DanmuBean, Long) and, once the batch is used up, asks for the next batch with the
 * stored cursor. clear releases the view, stops the timer and resets the cursor and list.
 */
package com.pridetro.dance.utils

import android.content.Context
import android.graphics.Color
import android.text.TextUtils

import com.aldelin.framework.utils.Logger
import com.aldelin.framework.utils.SizeUtils
import com.pridetro.dance.R
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.index.bean.resp.DanmuBean
import com.pridetro.dance.index.bean.resp.DanmuResp
import com.pridetro.dance.index.bean.resp.MomentBean
import com.pridetro.dance.listener.OnRespListener
import com.pridetro.dance.views.danmu.BiliDanmukuParser
import com.pridetro.dance.views.danmu.DanmuImageWare
import com.pridetro.dance.views.danmu.LatestViewStuffer

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.InputStream
import java.util.ArrayList
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

import kotlin.jvm.JvmStatic
import kotlin.jvm.internal.Ref

import master.flame.danmaku.controller.DrawHandler
import master.flame.danmaku.controller.IDanmakuView
import master.flame.danmaku.danmaku.loader.IllegalDataException
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory
import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.DanmakuTimer
import master.flame.danmaku.danmaku.model.IDanmakus
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser
import master.flame.danmaku.ui.widget.DanmakuView

object DanmuHelper {
    /**
     * Set only by init; reading it earlier, for example through addDanmaku(DanmuBean, Long),
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context
    /**
     * Created once when the object loads and reused by every init, so each call reapplies its
     * settings to the same context.
     */
    private var mDanmakuContext: DanmakuContext? = DanmakuContext.create()
    private var danmakuView: DanmakuView? = null
    private var mParser: BaseDanmakuParser? = null
    /**
     * Together with minTime, this is the paging cursor taken from the last successful response and
     * sent back on the next fetch. A null or empty value is left out of the request.
     */
    private var maxTime: String? = null
    private var minTime: String? = null
    private var timer: Timer? = null
    private var task: TimerTask? = null
    /**
     * Counts danmaku reported as shown since the last fetch. getMessageList resets it to 0 and
     * danmakuShown increments it.
     */
    private var position: Int = 0
    /**
     * Holds the current batch. It is replaced on the main thread in onSuccess and read by
     * DanmuTimerTask on the Timer's own thread.
     */
    val mList = ArrayList<DanmuBean>()
    /**
     * Serves as both the initial delay and the period of the feed timer, so the first message
     * appears 3 s after a batch arrives and another follows every 3 s.
     */
    private val mDelay = 3000L

    /**
     * Passed alongside LatestViewStuffer when the cache stuffer is set. Both hooks do nothing
     * beyond logging.
     */
    private val mCacheStufferAdapter: BaseCacheStuffer.Proxy = object : BaseCacheStuffer.Proxy() {

        override fun prepareDrawing(danmaku: BaseDanmaku, fromWorkerThread: Boolean) {
            Logger.e("LHF", "莫名其妙的方法 = ")
        }

        override fun releaseResource(danmaku: BaseDanmaku) {
        }

    }

    /**
     * 获取弹幕消息列表
     *
     * @param minTime 最小时间
     * @param maxTime 最大时间
     * @param listener 未使用
     */
    @JvmStatic
    fun getMessageList(minTime: String?, maxTime: String?, listener: OnRespListener?) {
        // The feed is stopped before fetching, and the timer is recreated only on success. If the
        // request fails, no more danmaku are fed until getMessageList runs again.
        position = 0
        timer?.cancel()
        task?.cancel()
        val param = HashMap<String, String?>()
        // If a time is missing, its parameter is left out, so the first request after init asks
        // for data without a cursor.
        if (!TextUtils.isEmpty(minTime))
            param["minTime"] = minTime
        if (!TextUtils.isEmpty(maxTime))
            param["maxTime"] = maxTime
        // The request runs on the io scheduler, and its result is delivered on the main thread to
        // MessageListObserver.
        ApiHelper.getInstance().getMessageList(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(MessageListObserver())
    }

    /**
     * 初始化弹幕控制器
     *
     * @param view 弹幕控制器
     * @param context 上下文对象
     */
    @JvmStatic
    fun init(view: DanmakuView?, context: Context) {
        // Rebinding tears down the previous view and clears the cursor, so the new view starts
        // from the first page.
        if (danmakuView != null) {
            if (danmakuView != null) {
                danmakuView?.stop()
            }
            if (danmakuView != null) {
                danmakuView?.pause()
            }
            if (danmakuView != null) {
                danmakuView?.release()
            }
            minTime = ""
            maxTime = ""
        }
        danmakuView = view

        mContext = context
        // The order matters: initDanmakuView reads both danmakuView and mContext, so they must be
        // assigned first.
        initDanmakuView()
        getMessageList(minTime, maxTime, null)

    }

    /**
     * On success it replaces the batch and restarts the feed. On failure nothing changes, and the
     * timer stays cancelled by getMessageList.
     */
    private class MessageListObserver : SimpleObserver<DanmuResp>() {
        override fun onSuccess(resp: DanmuResp) {
            // A response without data or without a message list is ignored, which keeps the
            // previous cursor.
            if (resp.data != null && resp.data!!.messageContentList != null) {
                mList.clear()
                mList.addAll(resp.data!!.messageContentList!!)
                minTime = resp.data!!.minTime
                maxTime = resp.data!!.maxTime
                // A fresh counter starting at 0 is shared only with the new task, so the task
                // walks the new list from its first item.
                val counter = Ref.IntRef()
                // 每隔 mDelay 毫秒取出一条弹幕添加到视图
                timer?.cancel()
                // A cancelled java.util.Timer cannot schedule again, so each batch gets a new
                // Timer.
                timer = Timer()
                task = DanmuTimerTask(counter)
                timer?.schedule(task, mDelay, mDelay)

            }
        }

        override fun onFailed(errCode: Int, msg: String?) {
        }
    }

    /**
     * 初始化弹幕库
     */
    @JvmStatic
    private fun initDanmakuView() {
        // Scrolling danmaku are limited to 3 lines, and overlapping is prevented for the types
        // keyed below.
        val maxLinesPair = HashMap<Int, Int>()
        maxLinesPair[BaseDanmaku.TYPE_SCROLL_RL] = 3 // 滚动弹幕最大显示3行
        val overlappingEnablePair = HashMap<Int, Boolean>()
        overlappingEnablePair[BaseDanmaku.TYPE_SCROLL_RL] = true
        overlappingEnablePair[BaseDanmaku.TYPE_FIX_TOP] = true
        overlappingEnablePair[0] = true
        overlappingEnablePair[BaseDanmaku.TYPE_SPECIAL] = true
        if (mDanmakuContext != null)
            // The cache stuffer is built with danmakuView!!, so init must be given a non-null
            // view.
            mDanmakuContext!!.setDanmakuStyle(0, 3f)
                    ?.setDuplicateMergingEnabled(false)?.setScrollSpeedFactor(4.2f)
                    ?.setScaleTextSize(1.2f)
                    ?.setCacheStuffer(LatestViewStuffer(mContext, danmakuView!!),
                            mCacheStufferAdapter)?.setMaximumLines(maxLinesPair)
                    ?.preventOverlapping(overlappingEnablePair)?.setDanmakuMargin(40)
        if (danmakuView != null) {
            // Loads a bundled raw resource in Bilibili format as the view's initial data.
            mParser = createParser(mContext.getResources().openRawResource(R.raw.danmu_temp))
            danmakuView?.setCallback(object : DrawHandler.Callback {
                override fun drawingFinished() {
                    Logger.e("LHF", "drawingFinished 去加载了")
                }

                // Counts every danmaku shown, not only those from mList. For example, with 5 items
                // it logs when the fifth danmaku since the fetch is shown (position 4).
                override fun danmakuShown(danmaku: BaseDanmaku) {
                    if (position == mList.size - 1) {
                        Logger.e("LHF", "danmakuShown 去加载了")
                    }
                    position += 1
                }

                // Playback starts here, only after prepare has finished.
                override fun prepared() {

                    danmakuView?.start()
                }

                override fun updateTimer(timer: DanmakuTimer) {
                }

            })
            danmakuView?.setOnDanmakuClickListener(object : IDanmakuView.OnDanmakuClickListener {
                override fun onViewClick(view: IDanmakuView): Boolean {
                    Logger.e("LHF", "onViewClick")
                    if (view is BaseDanmaku) {
                        if (view.tag != null && view.tag is DanmuBean) {
                            val tag = view.tag as DanmuBean
                            CommonUtils.openMomentDetails(mContext, tag.productId, tag.productType, false)
                            return true
                        }
                    }
                    return false
                }

                // Only the last danmaku of the clicked set is checked. If it carries a DanmuBean
                // tag, its moment detail page opens and the click is consumed. Danmaku without
                // such a tag, like those from the raw resource, fall through.
                override fun onDanmakuClick(latest: IDanmakus): Boolean {

                    if (latest.last() != null && latest.last().tag != null
                            && latest.last().tag is DanmuBean) {
                        val temp = latest.last().tag as DanmuBean
                        CommonUtils.openMomentDetails(mContext, temp.productId, temp.productType, false)
                        return true
                    }
                    return false

                }

                override fun onDanmakuLongClick(latest: IDanmakus): Boolean {
                    return false
                }
            })
            // The view is restarted, prepared with the parser and the shared context, given a
            // drawing cache and then resumed.
            danmakuView?.restart()
            danmakuView?.prepare(mParser, mDanmakuContext)
            danmakuView?.enableDanmakuDrawingCache(true)
            danmakuView?.resume()
        }

    }

    /**
     * 添加静态弹幕
     * @param momentBean 动态实体对象
     */
    @JvmStatic
    fun addDanmaku(momentBean: MomentBean) {
        // The text depends on the moment type: 1 uses the text body, 2 the image caption and 3 the
        // video title. Any other type leaves it empty, so the line shows only the nickname and the
        // separator.
        var text = ""
        when (momentBean.type) {
            1 -> {
                text = momentBean.text.textCont
            }
            2 -> {
                text = momentBean.image.imageCont
            }
            3 -> {
                text = momentBean.video.videoTitle
            }
        }
        // The bean carries the current user and the moment ids, so onDanmakuClick can reopen this
        // moment.
        val danmuBean = DanmuBean()
        danmuBean.content = text
        danmuBean.nickName = UserHelper.memberNickName
        danmuBean.memberId = UserHelper.memberId
        danmuBean.productId = momentBean.productId
        danmuBean.productType = momentBean.productType
        // Returns silently when the context or its factory is null.
        val danmaku = mDanmakuContext?.mDanmakuFactory?.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL)
                ?: return

        danmaku.tag = danmuBean
        danmaku.userHash = danmuBean.memberId.toString()

        // Formats the line as nickname, full-width colon, content, with both parts shortened by
        // formatNickName and formatContent.
        danmaku.text = "${formatNickName(danmuBean.nickName ?: "")}：${formatContent(danmuBean.content
                ?: "")}"
        danmaku.priority = 0
        danmaku.isLive = false
        // Takes the view's current playback time, so the danmaku scrolls in immediately.
        danmaku.time = danmakuView?.currentTime ?: 100
        // The base size of 25 is scaled by the parser's display density.
        danmaku.textSize = 25f * (mParser?.displayer?.density ?: -0.6f)
        danmaku.textColor = Color.BLACK
        danmaku.textShadowColor = 0
        danmakuView?.addDanmaku(danmaku)
    }

    /**
     * 添加动态弹幕
     * @param danmuBean 弹幕信息载体
     * @param time 弹幕时间
     */
    @JvmStatic
    fun addDanmaku(danmuBean: DanmuBean, time: Long) {
        // Builds a live danmaku with the same formatting as the static one, plus an image.
        val danmaku = mDanmakuContext?.mDanmakuFactory?.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL)
                ?: return
        val size = SizeUtils.dp2px(mContext, 28f)
        // Attaches the bean's image to this danmaku and view as a 28 dp square.
        danmuBean.imageWare = DanmuImageWare(danmuBean.image, danmaku, size, size, danmakuView)
        danmaku.tag = danmuBean
        danmaku.userHash = danmuBean.memberId.toString()

        danmaku.text = "${formatNickName(danmuBean.nickName ?: "")}：${formatContent(danmuBean.content
                ?: "")}"

        danmaku.priority = 0
        danmaku.isLive = true
        // The time argument is used only when no view is bound. Otherwise the view's current time
        // wins.
        danmaku.time = danmakuView?.currentTime ?: (time + 0)
        danmaku.textSize = 25f * (mParser?.displayer?.density ?: -0.6f)
        danmaku.textColor = Color.BLACK
        danmaku.textShadowColor = 0
        danmakuView?.addDanmaku(danmaku)
    }

    /**
     * A null stream yields an empty parser. Malformed data is logged, and the parser still loads
     * whatever data source the loader holds.
     */
    private fun createParser(stream: InputStream?): BaseDanmakuParser {
        if (stream == null) {
            return EmptyDanmakuParser()
        }
        val loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI)
        try {
            loader.load(stream)
        } catch (e: IllegalDataException) {
            e.printStackTrace()
        }
        val parser = BiliDanmukuParser()
        val dataSource = loader.getDataSource()
        parser.load(dataSource)
        return parser
    }

    /**
     * Line breaks become spaces. A name longer than 7 characters keeps its first 6 plus "...", so
     * "ABCDEFGH" becomes "ABCDEF...", while a 7-character name stays whole.
     */
    private fun formatNickName(nickName: String): String {
        var nickName = nickName
        nickName = nickName.replace("\r", " ").replace("\n", " ")
        return if (nickName.length > 7) nickName.substring(0, 6) + "..." else nickName
    }

    /**
     * Line breaks become spaces. Content longer than 23 characters keeps its first 23 plus an
     * ellipsis and an expand label, and 23 or fewer is returned unchanged.
     */
    private fun formatContent(content: String): CharSequence {
        var content = content
        content = content.replace("\r", " ").replace("\n", " ")
        return if (content.length > 23) content.substring(0, 23) + "...   展开" else content
    }

    @JvmStatic
    fun resume() {

    }

    @JvmStatic
    fun stop() {
        // Only the view is stopped. The timer and list are untouched, so the task keeps calling
        // addDanmaku.
        if (danmakuView != null) {
            danmakuView?.stop()
        }

    }

    @JvmStatic
    fun pause() {
    }

    @JvmStatic
    fun release() {
    }

    @JvmStatic
    fun clear() {
        // Resets all shared state. After this, addDanmaku has no view to draw on until init binds
        // one again.
        if (danmakuView != null) {
            danmakuView?.release()
        }

        timer?.cancel()
        task?.cancel()
        mParser = null
        minTime = null
        maxTime = null
        danmakuView = null
        mList.clear()
    }

    /**
     * The cursor accessors let DanmuTimerTask pass the stored range back into getMessageList.
     */
    fun getMinTime() = minTime

    fun setMinTime(minTime: String?) {
        DanmuHelper.minTime = minTime
    }

    fun getMaxTime() = maxTime

    fun setMaxTime(maxTime: String?) {
        DanmuHelper.maxTime = maxTime
    }

    fun getDanmakuView() = danmakuView

    fun setDanmakuView(danmakuView: DanmakuView?) {
        DanmuHelper.danmakuView = danmakuView
    }

    fun getPosition() = position

    fun setPosition(position: Int) {
        DanmuHelper.position = position
    }
}
