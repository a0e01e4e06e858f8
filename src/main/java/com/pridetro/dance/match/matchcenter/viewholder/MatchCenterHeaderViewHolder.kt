/*
 * Builds the header row of the match center: one tile per MatchCenterHeaderBean, each with an
 * icon, a description and a tap action. On every bind the container is emptied and refilled, so
 * calling setData again does not stack up tiles. A tap sends guests to login; otherwise the bean's
 * title string picks the action: a welfare web page, a live stream route looked up through
 * LiveHelper, the user's own matches, or the vote list. Titles that match none of these do
 * nothing.
 */
package com.pridetro.dance.match.matchcenter.viewholder

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.aldelin.framework.utils.SizeUtils
import com.pridetro.dance.R
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.UrlScheme
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.match.matchcenter.activity.MatchWelfareWebViewActivity
import com.pridetro.dance.match.matchcenter.activity.MyMatchActivity
import com.pridetro.dance.match.matchcenter.bean.MatchCenterHeaderBean
import com.pridetro.dance.match.matchcenter.bean.resp.BannerListResp
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.DataCollectHelper
import com.pridetro.dance.utils.LiveHelper
import com.pridetro.dance.utils.UserHelper
import com.pridetro.dance.domain.base.BaseHR
import io.reactivex.disposables.Disposable

class MatchCenterHeaderViewHolder(itemView: View, mContext: Context) :
    RecyclerView.ViewHolder(itemView) {

    private var mContext: Context
    private lateinit var mllHeaderList: LinearLayout

    init {
        this.mContext = mContext

    }

    fun setData(beanList: ArrayList<MatchCenterHeaderBean>, position: Int) {
        // Each tile is given a third of the screen width; on a 1080 px wide screen that is 1080 /
        // 3 = 360 px.
        val itemWidth = SizeUtils.getScreenWidth(mContext) / 3
        mllHeaderList = itemView.findViewById(R.id.ll)
        //先清除list
        mllHeaderList.removeAllViews()
        for (bean in beanList) {
            // This local itemView shadows the holder's itemView inside the loop, so the lookups
            // and click below act on the new tile and not on the header row.
            val itemView = View.inflate(mContext, R.layout.item_matchcenter_header, null)
            val ivIcon = itemView.findViewById<ImageView>(R.id.iv_icon)
            val tvDesc = itemView.findViewById<TextView>(R.id.tv_desc)
            Glide.with(mContext).load(bean.icon).into(ivIcon)
            tvDesc.text = bean.desc
            // With weight 1 every tile also shares any leftover width equally, so fewer than three
            // tiles still spread across the row.
            val layoutParams = LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            itemView.layoutParams = layoutParams
            itemView.click {
                if (!UserHelper.isLogin()) {
                    CommonUtils.openLoginActivity(mContext, true)
                    return@click
                }
                when (bean.title) {
                    "matchWelfare" -> {
                        //比赛福利
                        val intent = Intent(mContext, MatchWelfareWebViewActivity::class.java)
                        intent.putExtra("url", bean.url)
                        mContext.startActivity(intent)
                    }
                    "liveStreaming" -> {
                        // The lookup is asynchronous, and the result arrives in the listener
                        // below, after the click handler has already returned.
                        LiveHelper.getLiveRouteByBannerId(
                            200,
                            object : LiveHelper.GetLiveRouteListener {
                                override fun getLiveRouteByBannerIdResp(resp: BannerListResp) {
                                    if (resp.code == BaseHR.HTTP_OK) {
                                        if (resp.data != null && resp.data.rows != null) {
                                            val rows = resp.data.rows
                                            // Only the first row's route is used; an empty row
                                            // list shows nothing, and a row with an empty route
                                            // shows the "直播未开始！" toast.
                                            if (rows?.isNotEmpty() == true) {
                                                val route = rows[0].route
                                                if (!TextUtils.isEmpty(route)) {
                                                    //活动赛直播
                                                    DataCollectHelper.addDataCollect("activityLive")
                                                    // The data-collect event is recorded just before
                                                    // UrlScheme handles the route, so it counts only
                                                    // taps that actually have a route to open.
                                                    UrlScheme.actionUrl(route)
                                                } else {
                                                    MyViewTool.showCustomToast("直播未开始！")
                                                }
                                            }
                                        }
                                    } else {
                                        // Any non-OK response code shows the server's message and
                                        // skips the route handling entirely.
                                        MyViewTool.showToast(resp.message)
                                    }
                                }

                                // The disposable handed over here is not kept, so the request is
                                // not tied to this holder's lifetime.
                                override fun onDisposableCreate(disposable: Disposable) {}
                            })
                    }
                    //我的赛事
                    "myMatch" -> {
                        val intent = Intent(mContext, MyMatchActivity::class.java)
                        mContext.startActivity(intent)

                    }
                    "vote" -> {CommonUtils.openVoteMatchListActivity(mContext)}
                    else -> {}
                }
            }
            mllHeaderList.addView(itemView)
        }
    }
}
