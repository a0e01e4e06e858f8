/*
 * Shows a list of judges' scoring remarks, each as text or as a playable voice clip, and lets the
 * owner of the scored entry send a thanks for each remark. Each row is bound by ViewHolder.setData
 * from the bean at its position. One MediaPlayer belongs to the whole adapter, so only one clip
 * plays at a time. The fields ivAudioTemp, progressBarLoadingTemp and mBean hold the views and
 * bean of the last row whose play icon was tapped, which lets a tap in any row reset the row that
 * played before it.
 */
package com.pridetro.dance.match.matchcenter.adapter

import android.content.Context
import android.media.MediaPlayer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.utils.DateUtils
import com.aldelin.framework.utils.GetTimeAgo
import com.aldelin.framework.utils.Logger
import com.pridetro.dance.R
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.match.matchcenter.bean.resp.AudioRemarkBean
import com.pridetro.dance.match.matchcenter.bean.resp.ScoreEntityDtosBean
import com.pridetro.dance.utils.UserHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

class JudgesScoringAdapter(val mContext: Context, private val mList: List<ScoreEntityDtosBean>,private val memberId:Int,private val isTeamMember:Int)
    : RecyclerView.Adapter<JudgesScoringAdapter.ViewHolder>() {


    //评委点赞
    fun clickGrade(matchVideoScoreId: Int) {
        ApiHelper.getInstance().clickGrade(matchVideoScoreId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<BaseResp>() {
                override fun onSuccess(resp: BaseResp) {
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    Logger.e("LHF", "$errCode,$msg")

                }

            })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext).inflate(
                R.layout.item_judges_scoring,
                parent,
                false
            )
        )
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Shared by every row; the view holders reset, load and stop this single instance instead of
     * creating their own.
     */
    val mediaPlayer = MediaPlayer()

    //停止播放
    fun stopAudio() {
        // Any exception thrown by the player calls is caught and ignored.
        try {
            mediaPlayer.release()
            mediaPlayer.stop()
        } catch (e: Exception) {
        }
    }

    /**
     * Play icon, bean and spinner of the row tapped most recently. They are read by stopPlay and
     * by the player listeners to reset or update that row, even after another row has been bound.
     */
    var ivAudioTemp: ImageView? = null
    var mBean: ScoreEntityDtosBean? = null
    var progressBarLoadingTemp: ProgressBar? = null

    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        private val llAudioBox = itemView.findViewById<LinearLayout>(R.id.ll_audio_box)

        val ivAudio = itemView.findViewById<GifImageView>(R.id.iv_audio)
        private val ivImg = itemView.findViewById<ImageView>(R.id.iv_img)
        val ivThanks = itemView.findViewById<ImageView>(R.id.iv_thanks)
        private val tvNickName = itemView.findViewById<TextView>(R.id.tv_nick_name)
        private val tvAudio = itemView.findViewById<TextView>(R.id.tv_audio)
        private val tvTime = itemView.findViewById<TextView>(R.id.tv_time)
        private val tvComment = itemView.findViewById<TextView>(R.id.tv_comment)
        val progressBarLoading = itemView.findViewById<ProgressBar>(R.id.progress_bar_loading)
        val rlBox = itemView.findViewById<RelativeLayout>(R.id.rl_box)
        val ivMyImg = itemView.findViewById<ImageView>(R.id.iv_my_img)
        val tvMyNickName = itemView.findViewById<TextView>(R.id.tv_my_nick_name)
        val tvMyTime = itemView.findViewById<TextView>(R.id.tv_my_time)

        fun setData(position: Int) {
            // Only the member whose id matches memberId sees the thanks icon; other viewers can
            // only read the remarks.
            val bean = mList[position]
            if (UserHelper.getMemberId() == memberId) {
                ivThanks.visible()
            }else{
                ivThanks.gone()
            }
            // For "YY" the remark holds JSON that is parsed into AudioRemarkBean, and its duration
            // is shown with an "s" suffix, e.g. duration 12 gives "12s". Any other score type
            // shows the remark as plain text.
            if ("YY" == bean.scoreType) {//语音
                llAudioBox.visible()
                tvComment.gone()
                val audioRemarkBean =
                    Gson().fromJson<AudioRemarkBean>(bean.remark, AudioRemarkBean::class.java)
                tvAudio.text = audioRemarkBean.duration.toString() + "s"
            } else {//文字
                llAudioBox.gone()
                tvComment.visible()
                tvComment.text = bean.remark
            }
            //评委图标
            val options: RequestOptions = RequestOptions().circleCrop().transform()
            Glide.with(mContext)
                .load(bean.juryImage)
                .apply(options)
                .into(ivImg)
            //昵称
            tvNickName.text = bean.juryName
            //评委打分时间
            tvTime.text = GetTimeAgo.getTimeAgo(bean.createTime)

            //确认已读时间
            if (TextUtils.isEmpty(bean.replyTime)) {
                ivThanks.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext,
                        R.drawable.img_thanks_normal
                    )
                )
                rlBox.gone()
            } else {//已经点过赞
                ivThanks.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext,
                        R.drawable.img_thanks_selected
                    )
                )
                rlBox.visible()
                Glide.with(mContext)
                    .load(UserHelper.getMemberHeadImg())
                    .apply(options)
                    .into(ivMyImg)

                tvMyNickName.text = UserHelper.getMemberNickName()
                tvMyTime.text=GetTimeAgo.getTimeAgo(bean.replyTime)
            }
            //我要答谢图标点击事件
            ivThanks.click {
                //如果是未点赞状态,可以点击
                if (TextUtils.isEmpty(bean.replyTime)) {
                    clickGrade(bean.matchVideoScoreId)
                    ivThanks.setImageDrawable(
                        ContextCompat.getDrawable(
                            mContext,
                            R.drawable.img_thanks_selected
                        )
                    )
                    rlBox.visible()
                    Glide.with(mContext)
                        .load(UserHelper.getMemberHeadImg())
                        .apply(options)
                        .into(ivMyImg)
                    tvMyNickName.text = UserHelper.getMemberNickName()
                    bean.replyTime=DateUtils.getDateYMDHMS()
                    tvMyTime.text = GetTimeAgo.getTimeAgo(DateUtils.getDateYMDHMS())
                }
            }

            //播放
            ivAudio.click {
                //已经播放的音频停止播放
                if (ivAudioTemp != null) {
                    setAudioPlayUi(ivAudioTemp!!, false)
                }
                if (progressBarLoadingTemp != null)
                    progressBarLoadingTemp!!.gone()
                //是否播放
                if (mediaPlayer.isPlaying) {
                    if (bean.isPlaying) {
                        stopPlay()
                        bean.isPlaying = false
                    } else {
                        stopPlay()
                        //开始播放
                        startPlay(bean)
                        bean.isPlaying = true
                        mBean = bean
                    }
                } else {
                    //开始播放
                    startPlay(bean)
                    bean.isPlaying = true
                    mBean = bean
                }

                // Stored after startPlay has returned; the prepared and completion listeners read
                // these fields only when they fire, and they then refer to this row.
                ivAudioTemp = ivAudio
                progressBarLoadingTemp = progressBarLoading
            }

        }

        //停止播放
        fun stopPlay() {
            // Stops the shared player and resets the UI and playing flag of the last tapped row,
            // not necessarily the row this holder is bound to.
            mediaPlayer.stop()
            if (progressBarLoadingTemp != null)
                progressBarLoadingTemp!!.gone()
            if (ivAudioTemp != null) {
                setAudioPlayUi(ivAudioTemp!!, false)
            }
            if (mBean != null) {
                mBean!!.isPlaying = false
            }
        }

        //开始播放
        fun startPlay(bean: ScoreEntityDtosBean) {
            // Shows this row's spinner until the clip is prepared. reset() puts the shared player
            // back into its idle state, which allows a new data source to be set even when a clip
            // was loaded before.
            progressBarLoading.visible()
            mediaPlayer.reset()
            if ("YY" == bean.scoreType) {//语音
                val audioRemarkBean =
                    Gson().fromJson<AudioRemarkBean>(bean.remark, AudioRemarkBean::class.java)
                // value from the parsed remark JSON is passed as the data source of the clip.
                mediaPlayer.setDataSource(audioRemarkBean.value)
            }
            mediaPlayer.prepareAsync()
            // When preparation finishes, playback starts, the last tapped row's icon switches to
            // the animation and its spinner is hidden. progressBarLoadingTemp is set in the same
            // step as ivAudioTemp, so the check on ivAudioTemp covers both.
            mediaPlayer.setOnPreparedListener { mediaPlayer ->
                Logger.e("LHF", "加载完了 = " + Thread.currentThread().name)
                mediaPlayer.start()
                if (ivAudioTemp != null) {
                    setAudioPlayUi(ivAudioTemp!!, true)
                    progressBarLoadingTemp!!.gone()
                }
            }
            // When playback ends, the icon of the last tapped row returns to idle and the spinner
            // of the row that started the clip is hidden.
            mediaPlayer.setOnCompletionListener {
                Logger.e("LHF", "播放完了 = " + Thread.currentThread().name)
                if (ivAudioTemp != null) {
                    setAudioPlayUi(ivAudioTemp!!, false)
                    progressBarLoading.gone()
                }
            }
        }

        //播放设置图标
        fun setAudioPlayUi(audioView: ImageView, isPlayUi: Boolean) {
            // While playing, the icon is a GIF drawable animated at twice its normal speed.
            // Otherwise it shows the static idle drawable.
            if (isPlayUi) { //播放时
                val gifDrawable =
                    GifDrawable(mContext.resources, R.drawable.img_audio_playing_static)
                gifDrawable.setSpeed(2F)//修改播放倍速
                audioView.setImageDrawable(gifDrawable)
            } else { //暂停时
                audioView.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext,
                        R.drawable.img_audio_normal2
                    )
                )
            }
        }
    }
}
