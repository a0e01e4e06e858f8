/*
 * Shows one album: a header with its cover, a blurred copy of the cover, its title, description,
 * counts and an album like button, above a paged, pull-to-refresh list of its videos. setUI wires
 * the adapter and header, then asks the presenter for the detail and the first page. The presenter
 * reports back through resultDetail, resultList, resultLikeSuccess and the other result methods.
 * Taps on a video row store that row's views, count and item in fields, and the matching result
 * method later updates those stored objects. pageIndex and loadingMore let error() roll back a
 * failed load-more.
 */
package com.pridetro.dance.ui.activity.frame.home

import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import cn.jzvd.Jzvd

import com.andview.refreshview.XRefreshView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.pridetro.dance.R
import com.pridetro.dance.business.net.CommonApiRequestCallBack
import com.pridetro.dance.business.share.ShareDialog
import com.pridetro.dance.business.share.ShareDomain
import com.pridetro.dance.business.share.ShareTool
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.CodeUtil
import com.pridetro.dance.comm.util.CommonApiUtils
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.domain.base.BaseHR
import com.pridetro.dance.domain.home.ShareWxProgramDomain
import com.pridetro.dance.domain.home.VideoDomain
import com.pridetro.dance.domain.home.activity.CarefullyChosenDomain
import com.pridetro.dance.ui.adapter.home.CarefullyChosenDetailAdapter
import com.pridetro.dance.ui.adapter.home.HomeAdapter
import com.pridetro.dance.ui.base.BaseFragmentActivity
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.present.frame.home.activity.CarefullyChosenDetailContract
import com.pridetro.dance.ui.present.frame.home.activity.CarefullyChosenDetailNetModel
import com.pridetro.dance.ui.present.frame.home.activity.CarefullyChosenDetailPresent
import com.pridetro.dance.ui.widget.pullload.NoMoreDataFooterView

import jp.wasabeef.blurry.Blurry
import kotlinx.android.synthetic.main.activity_carefully_chosen_detail.*
import kotlinx.android.synthetic.main.layout_headview_home_carefully_chosen_detail.*

/**
 *  首页-专辑详情
 */
class CarefullyChosenDetailActivity :
    BaseFragmentActivity<CarefullyChosenDetailPresent, CarefullyChosenDetailNetModel>(),
    CarefullyChosenDetailContract.NetView, HomeAdapter.ClickListener {

    // Album detail from the latest resultDetail, or null until it arrives; share(), the header
    // toggles and the album like handling all read it.
    private var detailDomain: CarefullyChosenDomain? = null
    private var clickShareDomain: VideoDomain? = null
    private var clickVideoLikeCount = 0
    // The like fields keep the views, count and item of the most recent like tap, and
    // resultLikeSuccess applies its outcome to whatever they hold when it runs.
    private var clickVideoLikeIv: ImageView? = null
    private var likeDomain: VideoDomain? = null
    private var clickVideoLikeTv: TextView? = null
    // Follow icon of the most recent follow tap; resultAddFocus hides it.
    private var followIv: ImageView? = null
    private var clickTvShare: TextView? = null
    private var clickShareNum = 0
    private var headView: View? = null
    // Mini-program share info, fetched on the first share tap and reused by later taps.
    private var shareWxProgram: ShareWxProgramDomain? = null

    companion object {
        /**
         * The album id passed here is the only extra that intentData reads.
         */
        fun goActivity(boutiqueModuleId: String) {
            val intent = Intent(UiUtil.getContext(), CarefullyChosenDetailActivity::class.java)
            intent.putExtra("boutiqueModuleId", boutiqueModuleId)
            UiUtil.startActivity(intent)
        }
    }

    private var title = ""
    private var boutiqueModuleId = ""
    // Stores the album id and returns the login check result to the base class.
    override fun intentData(): Boolean {
        boutiqueModuleId = intent.getStringExtra("boutiqueModuleId")
        return MyViewTool.checkLogin()
    }

    override fun initView() {
        setContentView(R.layout.activity_carefully_chosen_detail)
    }

    override fun initUI() {
        initRefresh()
        setUI()
    }

    // The adapter is attached before setHeader, which inflates through the adapter, and before
    // loadInitData, so the results always have a list to fill. title starts empty, so the fallback
    // title is used unless something sets title before this runs.
    override fun setUI() {
        if (!TextUtils.isEmpty(title)) {
            setMyTitle(title)
        } else {
            setMyTitle("专辑详情")
        }
        recycler.setHasFixedSize(true)
        recycler.layoutManager = LinearLayoutManager(activity)
        adapter.listener = this
        recycler.adapter = adapter
        adapter.setCustomLoadMoreView(NoMoreDataFooterView(this))
        setHeader()
        loadInitData()
        // The first tap fetches the share info and shares in its callback; later taps share at
        // once with the cached info.
        click(iv_right) {
            if (shareWxProgram == null) {
                getWxProgram()
            } else {
                share()
            }
        }
    }

    // The request joins the presenter's disposables. On failure shareWxProgram stays null, so the
    // next tap fetches again.
    private fun getWxProgram() {
        mPresenter.disposables.add(
            CommonApiUtils.executeWxProgram(
                "selection_discuss",
                object : CommonApiRequestCallBack<ShareWxProgramDomain>() {
                    override fun onSuccess(t: ShareWxProgramDomain) {
                        shareWxProgram = t
                        share()
                    }

                    override fun onFailed(baseHR: BaseHR<ShareWxProgramDomain>?) {
                        showToast("分享信息获取失败，请稍后重试")
                    }

                })
        )
    }

    // Builds the album share from detailDomain and shareWxProgram. Both callers in this class set
    // shareWxProgram before calling, and the assertion on shareWxProgram below relies on that.
    fun share() {
        val domain = ShareDomain()
        domain.ShareTitle = detailDomain?.boutiqueTitle
        domain.ShareDesc = detailDomain?.content
        // Uses the small image as the thumbnail when it is non-empty, and the full cover image
        // otherwise.
        domain.ShareImgUrl = if (!TextUtils.isEmpty(detailDomain?.littleImg)){
            detailDomain?.littleImg
        } else {
            detailDomain?.image
        }
        domain.originalID = shareWxProgram?.miniProgramGh
        // The mini-program link is the path plus the album id as a query, e.g. path "pages/a" with
        // id "12" gives "pages/a?boutiqueModuleId=12".
        domain.ShareLink = shareWxProgram?.miniProgramPath + "?boutiqueModuleId=" + detailDomain?.boutiqueModuleId
        domain.pyqLink = "https://webapp.example/webapp/alum-detail.html?boutiqueModuleId=" + detailDomain?.boutiqueModuleId
        // Adds SHARETYPE_PYQ onto the ShareType value that the new ShareDomain starts with.
        domain.ShareType = domain.ShareType + ShareDomain.SHARETYPE_PYQ
        shareWxProgram?.let {
            domain.wxMiniProgramType = it.miniProgramType
        }
        domain.shareModuleType = ShareDomain.ShareModuleType.ALBUM
        domain.shareModuleId = detailDomain?.boutiqueModuleId.toString()
        domain.ShareContentType = CodeUtil.getShareContentType(shareWxProgram!!.shareWay)
        ShareTool.share(
            activity,
            domain,
            object : ShareDialog.Callback {
                override fun onLeftClick() {

                }

                override fun onRightClick() {

                }

            })
    }

    // The header widgets that resultDetail fills come from this layout, so it must be inflated
    // before the detail result arrives.
    fun setHeader() {
        headView = adapter.setHeaderView(
            R.layout.layout_headview_home_carefully_chosen_detail, recycler
        )
    }

    internal var adapter: CarefullyChosenDetailAdapter = CarefullyChosenDetailAdapter(UiUtil.getContext())

    // Holds every page loaded so far; resultList hands this same list to the adapter.
    var dataList: ArrayList<Any> = arrayListOf()
    // Pages are 1-based. loadingMore is true only while a load-more request is pending, so error()
    // knows whether to undo the page increment.
    private var pageIndex = 1
    private var loadingMore = false
    // A row with teamId <= 0 follows its member (type "1" with memberId); otherwise it follows the
    // team (type "2" with teamId). The focus flag is flipped on the item before the request is
    // sent.
    override fun onVideoItemFollowClick(domain: VideoDomain, iv: ImageView) {
        if (!MyViewTool.checkLogin()) return
        followIv = iv
        if (domain.teamId <= 0) {
            if (domain.isMemberFocus != 1) {
                domain.isMemberFocus = 1
                mPresenter.requestAddFou("1", domain.memberId.toString())
            } else {
                domain.isMemberFocus = 0
                mPresenter.requestRemoveFou("mMemberFocusId")
            }
        } else {
            if (domain.isTeamFocus != 1) {
                domain.isTeamFocus = 1
                mPresenter.requestAddFou("2", domain.teamId.toString())
            } else {
                domain.isTeamFocus = 0
                mPresenter.requestRemoveFou("mMemberFocusId")
            }
        }
    }

    // Asks for the opposite of the row's current state, e.g. isLike 1 sends false. The views and
    // count are stored for resultLikeSuccess.
    override fun onVideoItemLikesClick(
        domain: VideoDomain,
        iv: ImageView,
        tv: TextView
    ) {
        if (!MyViewTool.checkLogin()) return
        val isLike = domain.isLike == 1
        mPresenter.requestLike(!isLike, domain.videoId)
        clickVideoLikeIv = iv
        clickVideoLikeTv = tv
        clickVideoLikeCount = domain.videoLikeCount
        likeDomain = domain
    }

    override fun onVideoItemCommentClick(domain: VideoDomain) {
        if (!MyViewTool.checkLogin()) return
        // Commenting needs login and opens the video's detail screen instead of commenting in
        // place.
        VideoDetailActivity.goActivity(domain.videoId, true,"")
    }

    // The tapped view, current count and item are kept so the count can be shown once the share
    // is counted.
    override fun onVideoItemShareClick(domain: VideoDomain, mTvShare: TextView) {
        clickTvShare = mTvShare
        clickShareNum = domain.videoShareCount
        clickShareDomain = domain
        CodeUtil.shareVideo(activity, domain,object : ShareDialog.Callback{
            override fun onLeftClick() {
                addShareCount(domain.videoId)
            }

            override fun onRightClick() {
                addShareCount(domain.videoId)
            }

        } )
    }

    // Runs when either share dialog button is pressed.
    private fun addShareCount(videoId: String) {
        mPresenter.disposables.add(
            CommonApiUtils.executeAddVideoShareCount(
                videoId,
                object : CommonApiRequestCallBack<Any>() {
                    override fun onSuccess(t: Any?) {
                        // Increments the cached count, e.g. 9 to 10. It writes the new count to
                        // the tapped label and to the item, so a rebound row shows the same value.
                        // Failures leave both unchanged.
                        clickShareNum++
                        clickTvShare?.text = MyViewTool.getLikeNum(clickShareNum)
                        clickShareDomain?.videoShareCount = clickShareNum
                    }

                    override fun onFailed(baseHR: BaseHR<Any>?) {

                    }
                }
            )
        )
    }

    // Pull-down resets to page 1 and reloads both detail and list. Load-more increments the page
    // first and requests only the list.
    private fun initRefresh() {
        refresh_layout.setPullLoadEnable(true)
        refresh_layout.setAutoLoadMore(true)
        refresh_layout.setPinnedTime(1000);
        refresh_layout.setMoveForHorizontal(true)
        refresh_layout.enableReleaseToLoadMore(false)
        refresh_layout.enableRecyclerViewPullUp(true)
        refresh_layout.enablePullUpWhenLoadCompleted(true)
        refresh_layout.setXRefreshViewListener(object : XRefreshView.SimpleXRefreshListener() {
            override fun onRefresh(isPullDown: Boolean) {
                pageIndex = 1
                loadingMore = false
                loadInitData()
            }

            override fun onLoadMore(isSilence: Boolean) {
                pageIndex += 1
                loadingMore = true
                mPresenter.requestList(boutiqueModuleId, pageIndex)
            }
        })
    }

    // Requests the detail and the list at the current page, which is 1 both on first entry and
    // after a refresh.
    override fun loadInitData() {
        mPresenter.requestDetail(boutiqueModuleId)
        mPresenter.requestList(boutiqueModuleId, pageIndex)
    }

    // Undoes the load-more increment, e.g. a failed page 3 returns pageIndex to 2, so the next
    // load-more asks for page 3 again.
    override fun error() {
        if (loadingMore) {
            pageIndex--
            loadingMore = false
        }
    }

    // Stops both indicators, because either a refresh or a load-more may be the one in progress.
    override fun hideProgress() {
        refresh_layout.stopRefresh()
        refresh_layout.stopLoadMore()
    }

    override fun showProgress() {

    }

    // Applies the result to the last tapped row, e.g. a count of 5 becomes 6 on like and 4 on
    // unlike. The new count and state are also written into the item so the row keeps them after
    // rebinding.
    override fun resultLikeSuccess(isLike: Boolean, id: String?) {
        if (isLike) {
            showToast("谢谢亲的支持")
            clickVideoLikeCount++
            clickVideoLikeIv?.setImageResource(R.drawable.ic_home_video_item_likes)
            clickVideoLikeTv?.setTextColor(
                ContextCompat.getColor(
                    ct,
                    R.color.color_home_video_likes
                )
            )
        } else {
            clickVideoLikeCount--
            clickVideoLikeIv?.setImageResource(R.drawable.ic_home_video_item_likes_default)
            clickVideoLikeTv?.setTextColor(
                ContextCompat.getColor(
                    ct,
                    R.color.color_home_video_txt_default
                )
            )
        }
        likeDomain?.videoLikeCount = clickVideoLikeCount
        likeDomain?.isLike = if (isLike) 1 else 0

        clickVideoLikeTv?.text = MyViewTool.getLikeNum(clickVideoLikeCount)
    }

    override fun errorLike(isLike: Boolean, baseDataListBaseHR: BaseHR<String>) {

    }

    // Runs the base error handling, then rolls back any pending page increment.
    override fun apiError(baseHR: BaseHR<*>) {
        super.apiError(baseHR)
        error()
    }

    override fun resultAddFocus(msg: String?) {
        followIv?.visibility = View.GONE
        showToast("谢谢亲的关注")
    }

    // Loads the cover once as a bitmap and fills both the sharp and the blurred header image from
    // it. The click handlers below are registered again each time a detail result arrives.
    override fun resultDetail(data: CarefullyChosenDomain) {
        detailDomain = data
        Glide.with(this).asBitmap().load(data.image).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                head_iv.setImageBitmap(resource)
                head_iv.scaleType = ImageView.ScaleType.FIT_XY
                head_iv_vague.setImageBitmap(resource)
                Blurry.with(this@CarefullyChosenDetailActivity).from(resource)
                    .into(head_iv_vague)
            }

        })
        carefully_chosen_headview_title.text = data.boutiqueTitle
        carefully_chosen_detail_head_desc_tv.text = data.content
        home_carefully_chosen_detail_head_desc_all_tv.text = detailDomain?.content
        head_video_count_tv.text = MyViewTool.getLikeNum(data.videoCount) + " 个视频"
        head_play_number_times_tv.text = MyViewTool.getLikeNum(data.heatCount) + " 热度"
        head_likes_tv.text = MyViewTool.getLikeNum(data.likeNum) + " 次点赞"
        if (data.isLike == 1) {
            head_like_iv.setImageResource(R.drawable.ic_list_head_carefully_chose_detail_liked)
        } else {
            head_like_iv.setImageResource(R.drawable.ic_list_head_carefully_chose_detail_like)
        }

        // The icon's tag holds the expand state: null means collapsed, "show" means expanded.
        // Expanding shows the full text and swaps the sharp cover for the blurred one.
        click(home_carefully_chosen_detail_head_desc_open_iv) {
            if (home_carefully_chosen_detail_head_desc_open_iv.tag == null) {
                carefully_chosen_detail_head_desc_tv.text =
                    "${detailDomain?.boutiqueTitle}详述"
                home_carefully_chosen_detail_head_desc_all_tv.visibility = View.VISIBLE
                home_carefully_chosen_detail_head_desc_open_iv.tag = "show"
                home_carefully_chosen_detail_head_desc_open_iv.setImageResource(R.drawable.ic_list_head_carefully_chose_detail_close)
                head_iv.visibility = View.GONE
                head_iv_vague.visibility = View.VISIBLE
            } else {
                carefully_chosen_detail_head_desc_tv.text = detailDomain?.content
                home_carefully_chosen_detail_head_desc_all_tv.visibility = View.GONE
                home_carefully_chosen_detail_head_desc_open_iv.tag = null
                home_carefully_chosen_detail_head_desc_open_iv.setImageResource(R.drawable.ic_list_head_carefully_chose_detail_open)
                head_iv.visibility = View.VISIBLE
                head_iv_vague.visibility = View.GONE
            }
        }
        // Sends 0 to unlike when the album is currently liked, and 1 otherwise, including before
        // the detail has loaded.
        click(head_like_iv) {
            if (detailDomain != null && detailDomain?.isLike == 1) {
                mPresenter.requestLikeCarefullyChosen(boutiqueModuleId, 0)
            } else {
                mPresenter.requestLikeCarefullyChosen(boutiqueModuleId, 1)
            }
        }

    }

    // Page 1 replaces the list and later pages append to it. The empty message is shown only when
    // page 1 comes back with no items.
    override fun resultList(data: List<VideoDomain>) {
        loadingMore = false
        if (pageIndex == 1) {
            dataList.clear()
        }
        dataList.addAll(data)
        if (pageIndex == 1 && dataList.isEmpty()) {
            setEmptyMessage(true)
        }
        adapter.dataList = dataList
        adapter.notifyDataSetChanged()

    }

    // Once a share tap has recorded a positive count, this reapplies the cached share count to
    // that row's label and item whenever the screen resumes.
    override fun onResume() {
        super.onResume()
        if (clickShareNum > 0) {
            clickTvShare?.text = MyViewTool.getLikeNum(clickShareNum)
            clickShareDomain?.videoShareCount = clickShareNum
        }
    }

    // Flips the album like state locally without reading the response, e.g. a liked album with 8
    // likes becomes unliked with 7.
    override fun resultLikeCarefullyChosen(data: BaseHR<*>) {
        if (detailDomain != null && detailDomain?.isLike == 1) {
            detailDomain?.isLike = 0
            head_like_iv.setImageResource(R.drawable.ic_list_head_carefully_chose_detail_like)
            if (detailDomain != null) {
                detailDomain!!.likeNum = detailDomain!!.likeNum - 1
                head_likes_tv.text = MyViewTool.getLikeNum(detailDomain!!.likeNum) + " 次点赞"
            }
        } else {
            detailDomain?.isLike = 1
            head_like_iv.setImageResource(R.drawable.ic_list_head_carefully_chose_detail_liked)
            if (detailDomain != null) {
                detailDomain!!.likeNum = detailDomain!!.likeNum + 1
                head_likes_tv.text = MyViewTool.getLikeNum(detailDomain!!.likeNum) + " 次点赞"
            }
        }
    }

    override fun onPageChangeListener(position: Int) {
    }

    // The video player handles back first; the screen closes only when the player does not consume
    // the press.
    override fun onBackPressed() {
        if (Jzvd.backPress()) return
        super.onBackPressed()
    }

    // Releases every video player, so playback stops when the screen leaves the foreground.
    override fun onPause() {
        super.onPause()
        Jzvd.releaseAllVideos()

    }
}
