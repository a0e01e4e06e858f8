/*
 * Drives the home feed screen, whose RecyclerView adapter reads the shared mDataList. Each reload
 * clears the list, adds a CategoryBean of tabs and requests banners; resultBanner then puts the
 * banner rows in front of that bean and asks for the total video count. resultVideoCount and
 * onPageChangeListener show or clear a new-video reminder on the static tabView. Like, follow and
 * share clicks store the clicked item and its views in fields, send a request, and update those
 * stored views when the result arrives, so only the most recent click's views are updated.
 */
package com.pridetro.dance.ui.activity.frame.home

import android.Manifest
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.aldelin.framework.utils.Logger
import com.pridetro.dance.R
import com.pridetro.dance.business.gilde.GlideUtil
import com.pridetro.dance.business.net.CommonApiRequestCallBack
import com.pridetro.dance.business.share.ShareDialog
import com.pridetro.dance.comm.Config
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.CodeUtil
import com.pridetro.dance.comm.util.CommonApiUtils
import com.pridetro.dance.comm.util.UrlScheme
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.domain.base.BaseHR
import com.pridetro.dance.domain.eventbus.EventMessage
import com.pridetro.dance.domain.home.BannerDomain
import com.pridetro.dance.domain.home.CategoryBean
import com.pridetro.dance.domain.home.VideoDomain
import com.pridetro.dance.ui.activity.frame.FrameActivityMain
import com.pridetro.dance.ui.adapter.home.HomeAdapter
import com.pridetro.dance.ui.adapter.home.viewholder.SimpleCategoryViewHolder
import com.pridetro.dance.ui.base.BaseFragment
import com.pridetro.dance.ui.present.frame.home.frame.HomeFrameContract
import com.pridetro.dance.ui.present.frame.home.frame.HomeFrameNetModel
import com.pridetro.dance.ui.present.frame.home.frame.HomeFramePresent
import com.pridetro.dance.ui.widget.home.tab.DynamicTabView
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.PermissionListener
import kotlinx.android.synthetic.main.fragment_home.*

class FrameHomeFragment : BaseFragment<HomeFramePresent, HomeFrameNetModel>(), HomeFrameContract.NetView, HomeAdapter.ClickListener {
    // Passed by reference to HomeAdapter and holds mixed types: after a reload, index 0 is the
    // banner list and index 1 is the CategoryBean.
    private val mDataList = ArrayList<Any>()
    private var multiTypeAdapter: HomeAdapter? = null
    // likeDomain and the three clickVideoLike fields are captured in onVideoItemLikesClick and
    // applied in resultLikeSuccess; a second like click before a response redirects that update to
    // the new item.
    private var likeDomain: VideoDomain? = null
    private var followIv: ImageView? = null
    private var clickVideoLikeIv: ImageView? = null
    private var clickVideoLikeTv: TextView? = null
    private var clickVideoLikeCount = 0
    private var clickTvShare: TextView? = null
    // Set by pull-to-refresh and not reset anywhere in this class, so every later resultBanner
    // also re-initialises the category views.
    private var isRefreshDown = false
    // Latest count from resultVideoCount, kept until the square tab is opened and then saved to
    // Config as the seen total.
    private var newVideoSum: Long? = null
    private var clickShareDomain: VideoDomain? = null
    private var clickShareNum: Int = 0
    override fun onDestroy() {
        super.onDestroy()
        multiTypeAdapter?.destroy()
    }

    override fun initUI() {
        // Stays null when the fragment has no activity, and every later adapter call here goes
        // through ?. so it does nothing then.
        multiTypeAdapter = activity?.let { HomeAdapter(it, mDataList) }
        multiTypeAdapter?.listener = this
        val manager =
                kttRecyclerView.initLayoutManager()
        kttRecyclerView.adapter = multiTypeAdapter
        loadInitData()
        swipeRefreshLayout.setColorSchemeColors(Color.RED)
        swipeRefreshLayout.setOnRefreshListener {
            swipeRefreshLayout.isRefreshing = true
            isRefreshDown = true
            loadInitData()
        }
        kttRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //第一个可见的ITEM
                val firstPosition = manager.findFirstVisibleItemPosition()
                val firstView: View? = manager.findViewByPosition(firstPosition)
                val top: Int
                val itemHeight: Int
                itemHeight = firstView?.height ?: 0
                top = firstView?.top ?: 0
                // Estimates the scroll offset by assuming every row has the first visible row's
                // height. For example, position 2, height 300 and top -50 give 650, so the button
                // shows; position 0 with top 0, or no view found, gives 0 and hides it.
                val i = firstPosition * itemHeight - top
                if (i == 0) {
                    home_go_top_iv.visibility = View.GONE
                } else
                    home_go_top_iv.visibility = View.VISIBLE


            }
        })
        home_go_top_iv.click { kttRecyclerView.scrollToPosition(0) }
        // Runs after the list and listeners are set up, so a permission dialog does not delay the
        // first load.
        getIMEI()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Both visibility paths re-query the video count, so the reminder is refreshed when the
        // tab returns.
        if (isVisibleToUser) getVideoSum()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) getVideoSum()
    }

    override fun onResume() {
        super.onResume()
        // Re-applies the share count after returning from the share flow. It stays 0, and is
        // skipped, until an item's share button is pressed.
        if (clickShareNum > 0) {
            clickTvShare?.text = MyViewTool.getLikeNum(clickShareNum)
            clickShareDomain?.videoShareCount = clickShareNum
        }
    }

    private fun refresh() {
        mPresenter.requestBanner()
        // The adapter is notified right after the list is rebuilt here, and again in
        // resultBanner, after the banner row has been re-inserted.
        mDataList.clear()
        // Tab titles come from Config.getHomeVideoType(), the same list that onPageChangeListener
        // indexes by position.
        val bean = CategoryBean()
        bean.tabTitleList.clear()
        bean.tabTitleList.addAll(Config.getHomeVideoType())
        //推荐分类
        mDataList.add(bean)
        multiTypeAdapter?.notifyDataSetChanged()
    }

    override fun loadInitData() {
        refresh()
    }

    override fun resultData(articleList: MutableList<VideoDomain>?) {}
    override fun resultRecommendMore(dataList: MutableList<VideoDomain>?, hasMore: Boolean) {}
    override fun resultRecommendNew(dataList: MutableList<VideoDomain>?, hasMore: Boolean) {
    }

    var floatBtn: BannerDomain? = null
    // Takes out at most one id-4 banner, then breaks at once so the loop never iterates over the
    // list it has just changed. floatBtn is only replaced when such a banner arrives, so an
    // earlier one stays shown otherwise.
    override fun resultBanner(rows: MutableList<BannerDomain>) {
        // the banner with id 4 is shown as the floating button
        for (datum in rows) {
            if (datum.bannerId == 4) {
                floatBtn = datum
                rows.remove(datum)
                break
            }
        }
        setFloatBtn()
        // The whole list is inserted as one element, which moves the CategoryBean to position 1.
        // That is why only position 1 is checked below.
        mDataList.add(0, rows)
        getVideoSum()
        multiTypeAdapter?.notifyDataSetChanged()
        if (isRefreshDown) {
            // Acts only if row 1 is laid out and is a SimpleCategoryViewHolder. Each view it holds
            // is then given the refresh layout.
            if (kttRecyclerView?.findViewHolderForLayoutPosition(1) != null && kttRecyclerView?.findViewHolderForLayoutPosition(1) is SimpleCategoryViewHolder) {
                (kttRecyclerView?.findViewHolderForLayoutPosition(1) as SimpleCategoryViewHolder).viewList.forEach {
                    it.initData(swipeRefreshLayout)
                }

            }
        }
    }

    private fun setFloatBtn() {
        if (floatBtn != null) {
            GlideUtil.displayBasic(homeFloatIv, floatBtn?.image, R.drawable.default_img)
            homeFloatIv.click {
                UrlScheme.actionUrl(floatBtn?.route)
            }
            homeFloatIv.visibility = View.VISIBLE
        } else {
            homeFloatIv.visibility = View.GONE
        }

    }

    // Hides the button stored by the last follow click.
    override fun resultAddFocus(s: String?) {
        followIv?.visibility = View.GONE
        showToast("谢谢亲的关注")
    }

    override fun resultVideoCount(videoCount: Long) {
        val videoSum = Config.getVideoSum()
        newVideoSum = videoCount
        // Compares both values as unsigned. With 10 seen and 12 now, the reminder shows; a
        // negative stored sum becomes a huge value, so the reminder stays hidden.
        if (videoCount.toULong() > videoSum.toULong()) {

            tabView?.setVisibilityNewVideoRemind(View.VISIBLE)
        } else {
            tabView?.setVisibilityNewVideoRemind(View.GONE)
        }
    }

    override fun error() {
    }

    override fun showProgress() {
    }

    override fun hideProgress() {
        Logger.e("YiBai", "=====hideProgress=======================")
        // The only place that stops the spinner that pull-to-refresh starts.
        swipeRefreshLayout.isRefreshing = false
    }

    // Adjusts the count captured at click time, so 5 becomes 6 on a like or 4 on an unlike. It
    // then writes the count and the flag back to the item so rebinding keeps them.
    override fun resultLikeSuccess(isLike: Boolean, s: String?) {
        if (isLike) {
            showToast("谢谢亲的支持")
            clickVideoLikeCount++
            clickVideoLikeIv?.setImageResource(R.drawable.ic_home_video_item_likes)
            clickVideoLikeTv?.setTextColor(ContextCompat.getColor(ct, R.color.color_home_video_likes))
        } else {
            clickVideoLikeCount--
            clickVideoLikeIv?.setImageResource(R.drawable.ic_home_video_item_likes_default)
            clickVideoLikeTv?.setTextColor(ContextCompat.getColor(ct, R.color.color_home_video_txt_default))
        }
        likeDomain?.videoLikeCount = clickVideoLikeCount
        likeDomain?.isLike = if (isLike) 1 else 0
        clickVideoLikeTv?.text = MyViewTool.getLikeNum(clickVideoLikeCount)
    }

    override fun errorLike(isLike: Boolean, baseDataListBaseHR: BaseHR<String>?) {

    }

    // Called from both visibility hooks and from resultBanner; the presenter answers through
    // resultVideoCount.
    fun getVideoSum() {
        mPresenter.requestAllVideoCount()
    }

    override fun initView(inflater: LayoutInflater): View = inflater.inflate(R.layout.fragment_home, null)

    override fun onPageChangeListener(position: Int) {
        // Opening the tab whose dictValue is Y_FIR_SQUARE hides the reminder and saves
        // newVideoSum. The next resultVideoCount then compares against this saved value.
        if ("Y_FIR_SQUARE" == Config.getHomeVideoType()[position].dictValue) {
            tabView?.setVisibilityNewVideoRemind(View.GONE)
            newVideoSum?.let { Config.setVideoSum(it) }
        }

    }

    // Flips the item's focus flag before the request returns. A teamId of 0 or below follows the
    // member (type "1", memberId); otherwise it follows the team (type "2", teamId).
    override fun onVideoItemFollowClick(domain: VideoDomain, iv: ImageView) {
        if (!MyViewTool.checkLogin()) return
        followIv = iv
        if (domain.teamId <= 0) {//成员关注
            if (domain.isMemberFocus != 1) {
                domain.isMemberFocus = 1
                mPresenter.requestAddFou("1", domain.memberId.toString())
            } else {
                domain.isMemberFocus = 0
                mPresenter.requestRemoveFou("mMemberFocusId")
            }
        } else {
            if (domain.isTeamFocus != 1) {//团队关注
                domain.isTeamFocus = 1
                mPresenter.requestAddFou("2", domain.teamId.toString())
            } else {
                domain.isTeamFocus = 0
                mPresenter.requestRemoveFou("mMemberFocusId")
            }
        }

    }

    override fun onVideoItemLikesClick(domain: VideoDomain, iv: ImageView, tv: TextView) {
        if (!MyViewTool.checkLogin()) return
        // Asks for the opposite of the current state. The item's isLike is only changed in
        // resultLikeSuccess.
        val isLike = domain.isLike == 1
        mPresenter.requestLike(!isLike, domain.videoId)
        clickVideoLikeIv = iv
        clickVideoLikeTv = tv
        clickVideoLikeCount = domain.videoLikeCount
        likeDomain = domain
    }

    override fun onVideoItemCommentClick(domain: VideoDomain) {
        if (!MyViewTool.checkLogin()) return
        VideoDetailActivity.goActivity(domain.videoId, true,"")
    }

    override fun getEventMessage(message: EventMessage<*>) {
        super.getEventMessage(message)
        // A refresh event reloads the list through loadInitData.
        if("EVENT_REFRESH"==message.method)loadInitData()
    }

    // Captures the item and its text view for addShareCount and onResume; either dialog button
    // counts one share.
    override fun onVideoItemShareClick(domain: VideoDomain, mTvShare: TextView) {
        clickShareDomain = domain
        clickTvShare = mTvShare
        clickShareNum = domain.videoShareCount
        CodeUtil.shareVideo(this.activity, domain, object : ShareDialog.Callback {
            override fun onLeftClick() {
                addShareCount(domain.videoId)
            }

            override fun onRightClick() {
                addShareCount(domain.videoId)
            }
        })
    }

    // The request is added to the presenter's disposables. On success it counts up from the value
    // captured at click, for example 9 to 10, and updates both the text and the item.
    private fun addShareCount(videoId: String) {
        mPresenter.disposables.add(CommonApiUtils.executeAddVideoShareCount(videoId, object : CommonApiRequestCallBack<Any>() {
            override fun onSuccess(t: Any?) {
                clickShareNum++
                clickTvShare?.text = MyViewTool.getLikeNum(clickShareNum)
                clickShareDomain?.videoShareCount = clickShareNum
            }

            override fun onFailed(baseHR: BaseHR<Any>?) {
            }
        }))

    }

    var lastBackPressedTime: Long = 0

    fun getIMEI() {
        // READ_PHONE_STATE is requested only when missing. Either way, the result of
        // CodeUtil.getIMEI is only logged and not stored.
        if (!AndPermission.hasPermission(this.requireActivity(), Manifest.permission.READ_PHONE_STATE)) {
            AndPermission.with(this.requireActivity()).requestCode(100)
                    .permission(Manifest.permission.READ_PHONE_STATE)
                    .callback(object : PermissionListener {
                        override fun onSucceed(requestCode: Int, grantPermissions: List<String>) {
                            Logger.e("YiBai", "IMEI" + CodeUtil.getIMEI(context))
                        }

                        override fun onFailed(requestCode: Int, deniedPermissions: List<String>) {
                        }

                    }).start()
        } else {
            Logger.e("YiBai", "IMEI" + CodeUtil.getIMEI(context))
        }


    }

    override fun fragmentVisibleToUser() {
        super.fragmentVisibleToUser()
        // Only a FrameActivityMain host is asked to reload unread message counts.
        if (activity != null && activity is FrameActivityMain) (activity as FrameActivityMain).getAllMsgUnreadNum()
    }

    // The companion fields are static, so every instance of this fragment reads and writes the
    // same tabView.
    companion object {
        @JvmField
        var strArray = arrayOf("热门视频推荐", "艺友风采广场")
        @JvmField
        var tabView: DynamicTabView? = null
        @JvmStatic
        fun getDefaultSort(): String {
            return if (Config.getHomeVideoPropers() != null && Config.getHomeVideoPropers().size > 0)
                Config.getHomeVideoPropers()[0].dictValue
            else
                "1"
        }
    }
}
