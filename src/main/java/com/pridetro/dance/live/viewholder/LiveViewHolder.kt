/*
 * Binds one live-course entry into a RecyclerView row: the rounded cover image, title, a count
 * line, a date line and an action button whose text, colors and click behavior follow the entry's
 * liveRoomStatus (0 reservation, 1 live now, 2 replay). The constructor looks up every view once,
 * and setData runs on each bind. A successful reservation changes the bound CourseDomain in place
 * and asks the adapter given to setAdapter to redraw. Before reserving, the holder checks
 * notification permission, which needs mContext to be an AppCompatActivity.
 */
package com.pridetro.dance.live.viewholder

import android.Manifest
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.utils.AppUtils
import com.aldelin.framework.utils.DateUtils
import com.aldelin.framework.utils.SizeUtils
import com.aldelin.framework.utils.ToastUtils
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.callback.RequestCallback
import com.pridetro.dance.R
import com.pridetro.dance.business.gilde.RoundCenterCropTransform
import com.pridetro.dance.comm.util.UrlScheme
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.dialog.NotificationAlertDialog
import com.pridetro.dance.domain.home.course.CourseDomain
import com.pridetro.dance.listener.OnRespDefaultListener
import com.pridetro.dance.live.adapter.LiveListAdapter
import com.pridetro.dance.live.views.LiveStatusView
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.LiveHelper
import com.pridetro.dance.utils.NotificationHelper
import com.pridetro.dance.domain.base.BaseHR
import java.util.Date

/**
 * mContext is cast to AppCompatActivity when notification permission is requested, so a
 * non-activity context would make that cast throw on a reservation click.
 */
class LiveViewHolder(itemView: View, var mContext: Context, private val mTarget: Int) :
    RecyclerView.ViewHolder(itemView) {
    //课程图片
    private val ivImg: ImageView = itemView.findViewById(R.id.iv_img)

    //回放
    private val ivPlaybackIcon: ImageView = itemView.findViewById(R.id.iv_playback_icon)
    /**
     * These views are assigned in the init block, which runs during construction, so they are set
     * before setData can be called.
     */
    private val tvTitle: TextView
    private val tvPersonCount: TextView
    private val tvDate: TextView
    private val tvMoney: TextView
    private val tvAction: TextView
    private val liveStatusView: LiveStatusView
    /**
     * If setAdapter was never called, a successful reservation still updates the domain object,
     * but no row is redrawn.
     */
    var mAdapter: LiveListAdapter? = null
    fun setAdapter(adapter: LiveListAdapter) {
        mAdapter = adapter
    }

    /**
     * position must be a valid index into mList, or the lookup throws. The domain object is shared
     * with the list, so changes made here show up in later binds.
     */
    fun setData(position: Int, mList: List<CourseDomain>) {
        val domain: CourseDomain = mList[position]
        tvTitle.setText(domain.title)
        // The 6dp corner radius is converted to pixels for the current screen density on every
        // bind.
        val options: RequestOptions = RequestOptions()
            .transform(
                RoundCenterCropTransform(
                    SizeUtils.dp2px(itemView.context, 6f),
                    RoundCenterCropTransform.CornerType.ALL
                )
            )
        Glide.with(itemView.context).load(domain.coverImgUrl).apply(options).into(ivImg)
        liveStatusView.setLiveStatus(
            domain.liveRoomStatus, domain.reserveStatus
        )
        // Any other status value matches no branch, so the count, action and date views keep
        // whatever the row's previous binding set.
        when (domain.liveRoomStatus) {
            0 -> {
                tvPersonCount.setText(
                    CommonUtils.formatCount(domain.reserveNum.toInt()) + "人预约"
                )
                // A reserveStatus of 1 means this user has already reserved, so the button is
                // drawn grey and passive. Any other value shows the main-color reserve button.
                if (domain.reserveStatus == 1) {
                    tvAction.setText("已预约")
                    tvAction.setTextColor(
                        CommonUtils.getCompatColor(
                            mContext, R.color.color99
                        )
                    )
                    tvAction.setBackground(
                        CommonUtils.getCompatDrawable(
                            mContext, R.drawable.shape_booked_bg
                        )
                    )
                } else {
                    tvAction.setText("预约")
                    tvAction.setTextColor(
                        CommonUtils.getCompatColor(
                            mContext, R.color.colorMain
                        )
                    )
                    tvAction.setBackground(
                        CommonUtils.getCompatDrawable(
                            mContext, R.drawable.shape_follow_bg
                        )
                    )
                }
                visible(liveStatusView)
                gone(ivPlaybackIcon)
                tvDate.setText(formatLiveDate(domain.liveRoomBeginTime))
            }

            1 -> {
                tvPersonCount.setText(
                    CommonUtils.formatCount(domain.watchNum.toInt()) + "人正在观看"
                )
                tvAction.setText("进入")
                tvAction.setTextColor(CommonUtils.getCompatColor(mContext, R.color.colorFF))
                tvAction.setBackground(
                    CommonUtils.getCompatDrawable(
                        mContext, R.drawable.shape_follow_bg2
                    )
                )
                visible(liveStatusView)
                gone(ivPlaybackIcon)
                tvDate.setText(formatLiveDate(domain.liveRoomBeginTime))
            }

            2 -> {
                tvPersonCount.setText(
                    CommonUtils.formatCount(domain.watchNum.toInt()) + "人次观看"
                )
                tvAction.setText("回放")
                tvAction.setTextColor(CommonUtils.getCompatColor(mContext, R.color.colorFF))
                tvAction.setBackground(
                    CommonUtils.getCompatDrawable(
                        mContext, R.drawable.shape_follow_bg2
                    )
                )
                gone(liveStatusView)
                visible(ivPlaybackIcon)
                // Replays show a lesson count instead of a start time, so a contentCount of 12
                // displays as 共12节课.
                tvDate.setText("共" + domain.contentCount + "节课")
            }
        }
        // The listener is replaced on every bind and captures this bind's domain, so a recycled
        // row acts on the item it currently shows.
        tvAction.setOnClickListener(View.OnClickListener { view: View? ->
            when (domain.liveRoomStatus) {
                0 -> {
                    // The permission check runs even for an entry that is already reserved,
                    // because it comes before the early return.
                    checkNotification()
                    if (domain.reserveStatus == 1) {
                        return@OnClickListener
                    }
                    //预约
                    LiveHelper.reserveLive(domain.liveRoomId, object : OnRespDefaultListener() {
                        override fun onSuccess(resp: BaseResp) {
                            if (resp.code == BaseHR.HTTP_OK) {
                                // This only happens when the response code equals BaseHR.HTTP_OK.
                                // Other codes delivered to onSuccess change nothing. For example,
                                // reserveNum 99 becomes 100, and the full redraw then shows 已预约
                                // and 100人预约.
                                domain.reserveStatus = 1
                                domain.reserveNum = domain.reserveNum + 1
                                mAdapter?.notifyDataSetChanged()
                            }
                        }

                        override fun onError(resp: BaseResp) {
                            ToastUtils.show(mContext, resp.message)
                        }
                    })
                }

                1 ->                     //直播中,根据appLiveRouter进入
                    UrlScheme.actionUrl(domain.appLiveRouter)

                2 -> {
                    // A courseId of 0 is treated as having no course, so the click does nothing.
                    if (domain.courseId == 0L) {
                        return@OnClickListener
                    }
                    CommonUtils.openCourseDetailActivity(mContext, domain.courseId.toString())
                }
            }
        })
        // A tap on the row differs from a tap on the button for status 0: it follows appLiveRouter
        // instead of making a reservation.
        itemView.setOnClickListener { view: View? ->
            when (domain.liveRoomStatus) {
                0, 1 ->                     //预约/直播中,根据appLiveRouter进入
                    UrlScheme.actionUrl(domain.appLiveRouter)

                2 -> {
                    if (domain.courseId == 0L) {
                        return@setOnClickListener
                    }
                    CommonUtils.openCourseDetailActivity(mContext, domain.courseId.toString())
                }
            }
        }
    }

    //权限判断
    private fun checkNotification() {
        // The permission request starts only when notifications are currently disabled for the
        // app.
        if (!AppUtils.areNotificationsEnabled(
                mContext
            )
        ) {
            PermissionX.init(mContext as AppCompatActivity)
                .permissions(Manifest.permission.POST_NOTIFICATIONS)
                .request(object : RequestCallback {
                    override fun onResult(
                        allGranted: Boolean,
                        grantedList: List<String>, deniedList: List<String>
                    ) {
                        // The explanatory dialog appears only when some permission was denied and
                        // NotificationHelper.areShowDialog allows it.
                        if (!allGranted && NotificationHelper.areShowDialog(
                                mContext
                            )
                        ) {
                            NotificationAlertDialog.newInstance().setContent("允许通知后可以实时获取直播课最新消息")
                                .show((mContext as AppCompatActivity).supportFragmentManager)
                        }
                    }
                })
        }
    }

    //直播时间-格式化
    private fun formatLiveDate(liveRoomBeginTime: String?): String {
        // A null begin time gives an empty date line.
        liveRoomBeginTime ?: return ""
        // The string is turned into a timestamp and then checked in three tiers: today shows 今天
        // plus hour and minute, this year shows month, day and time, and any other year is
        // reformatted from yyyy-MM-dd HH:mm:ss to yyyy年MM月dd日HH:mm.
        return if (DateUtils.isToday(Date(DateUtils.formatDate2TimeStamp(liveRoomBeginTime)))) {
            "今天" + DateUtils.formatDate2HM(liveRoomBeginTime)
        } else if (DateUtils.isThisYear(Date(DateUtils.formatDate2TimeStamp(liveRoomBeginTime)))) {
            DateUtils.formatDate2MMDDHM(liveRoomBeginTime)
        } else {
            DateUtils.formatDateByPattern(liveRoomBeginTime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH:mm")
        }
    }

    /**
     * Runs after the property initializers above, which already fill ivImg and ivPlaybackIcon.
     */
    init {
        tvTitle = itemView.findViewById(R.id.tv_title)
        liveStatusView = itemView.findViewById(R.id.live_status_view)
        tvPersonCount = itemView.findViewById(R.id.tv_person_count)
        tvDate = itemView.findViewById(R.id.tv_date)
        tvMoney = itemView.findViewById(R.id.tv_money)
        tvAction = itemView.findViewById(R.id.tv_action)
    }
}
