/*
 * Shows a video's info header (author or team, title, stats, like/collect/share/follow buttons,
 * tags) above a paged list of recommended videos. initUI reads the "videoId" argument, passes it
 * to the presenter, configures load-more and binds the header views. setVideoInfo then fills the
 * header from a VoteDetVideoDomain, wires the click handlers and requests page 1 of
 * recommendations. The presenter's result callbacks update the shared state fields (isLike,
 * isCollect, mMemberFocusId, mVideoLikeCount, pageNum) and redraw the matching views. setHeader
 * must run before setVideoInfo, because the header fields it assigns are dereferenced with !!.
 */
package com.pridetro.dance.ui.activity.frame.home

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.andview.refreshview.XRefreshView
import com.pridetro.dance.R
import com.pridetro.dance.business.gilde.GlideUtil
import com.pridetro.dance.business.net.CommonApiRequestCallBack
import com.pridetro.dance.business.share.ShareDialog
import com.pridetro.dance.business.share.ShareDomain
import com.pridetro.dance.business.share.ShareTool
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.CodeUtil
import com.pridetro.dance.comm.util.CommonApiUtils
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.domain.base.BaseHR
import com.pridetro.dance.domain.home.ShareWxProgramDomain
import com.pridetro.dance.domain.home.VideoCommentsDomain
import com.pridetro.dance.domain.home.VideoDomain
import com.pridetro.dance.domain.profile.UserDomain
import com.pridetro.dance.domain.vote.MatchList
import com.pridetro.dance.domain.vote.VideoCategory
import com.pridetro.dance.domain.vote.VoteDetVideoDomain
import com.pridetro.dance.ui.activity.frame.profile.userhome.UserHomeActivity
import com.pridetro.dance.ui.adapter.home.CommVideoAdapter
import com.pridetro.dance.ui.base.BaseFragment
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.present.frame.home.videodetail.VideoInfoContract
import com.pridetro.dance.ui.present.frame.home.videodetail.VideoInfoNetModel
import com.pridetro.dance.ui.present.frame.home.videodetail.VideoInfoPresent
import com.pridetro.dance.ui.widget.pullload.NoMoreDataFooterView
import kotlinx.android.synthetic.main.fragment_video_info.*

class VideoInfoFragment : BaseFragment<VideoInfoPresent?, VideoInfoNetModel?>(), VideoInfoContract.NetView {
    // Assigned in initUI from the hosting VideoDetailActivity; used to set the comment count tag
    // and as the host for the share dialog.
    var activity: VideoDetailActivity? = null
    var videoInfoTitleTv // 标题
            : TextView? = null
    var videoInfoDescTv // 描述
            : TextView? = null
    var videoInfoFollowTv: TextView? = null
    var mIvHead: ImageView? = null
    private var mLlGoUserHome: LinearLayout? = null
    var mTvTeamName: TextView? = null
    var mTvPlayNumber: TextView? = null
    var mTvFansSchool: TextView? = null
    private var mScoreTv: TextView? = null
    private var mMatchTagIv: ImageView? = null
    var mLlTagGroup: LinearLayout? = null
    var mTvIssue: TextView? = null
    var mTvDianZan: TextView? = null
    var mTvShare: TextView? = null
    var mIvCollect: ImageView? = null
    var mIvDownload: ImageView? = null

    // Holds the info header as its header view and the recommended videos as its rows; it is
    // created with the context from UiUtil.
    internal var adapter: CommVideoAdapter = CommVideoAdapter(UiUtil.getContext())
    // These mirror the server-side like and collect state; each click handler sends the negation
    // of its flag, so they must stay in step with the drawn icons.
    private var isLike = false
    private var isCollect = false
    // The page last requested for recommendations. onLoadMore increments it and setVideoInfo
    // resets it to 1; resultListRecommendVideo clears the list only while it equals 1.
    private var pageNum = 1
    private var videoId: String? = null
    @JvmField
    var isPersonal = true
    // changeViewLike overwrites this only with a non-empty id, so after an unlike the previous id
    // is kept and sent with the next like request.
    private var videoLikeId = ""
    // Replaced by every collect result, even with an empty id, and sent when the collect state is
    // toggled.
    private var videoCollectId = ""
    @JvmField
    var mMemberId = ""
    @JvmField
    var mTeamId = ""
    // The like count is kept locally and adjusted by one on each like result, instead of being
    // fetched again.
    private var mVideoLikeCount = 0
    // The displayed share count: seeded from the video in setVideoInfo and raised by one after
    // each successful share report.
    private var shareNum = 0

    //关注相关的参数
    var mMemberFocusId = ""
    // Produced by toString() on a safe call, so a null videoCategory yields the text "null", and
    // that text is what the recommendation requests send.
    var videoCategoryId = ""
    // The adapter is given this same list instance, so clearing or appending here changes the
    // adapter's rows before notifyDataSetChanged.
    var dataList: MutableList<VideoDomain> = ArrayList()
    // Mini-program share info, fetched on the first share tap and reused after that; a share tap
    // fetches it only while it is null.
    private var shareWxProgram: ShareWxProgramDomain? = null
    // Kept so that share() can read the title, cover and id long after setVideoInfo has returned.
    var mDomain: VoteDetVideoDomain? = null

    override fun onResume() {
        super.onResume()
        // addShareCount also refreshes the view, and the share count is shown again here when the
        // fragment resumes after the share dialog. Zero is skipped so the
        // value set in setVideoInfo is not overwritten before it arrives.
        if (shareNum > 0) mTvShare?.text = MyViewTool.getLikeNum(shareNum)
    }

    // Left empty. The refresh listener's onRefresh calls it, but pull-to-refresh is disabled; the
    // first page is requested from setVideoInfo instead.
    override fun loadInitData() {}

    override fun initView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.fragment_video_info, null)
    }

    override fun initUI() {
        // Requires an arguments bundle to be present. The presenter receives the same videoId that
        // recommendation paging and the share count report use.
        videoId = this.arguments!!.getString("videoId")
        (mPresenter as VideoInfoPresent).videoId = videoId
        initRefresh()
        recycler!!.setHasFixedSize(true)
        recycler!!.layoutManager = LinearLayoutManager(activity)
        recycler!!.adapter = adapter
        adapter.setCustomLoadMoreView(NoMoreDataFooterView(context))
        // Binds every header view field; the methods below that use !! on those fields depend on
        // this having run first.
        setHeader()
        activity = getActivity() as VideoDetailActivity
    }

    // Stops the load-more indicator; resultListRecommendVideo calls it after each page, so a
    // load-more in progress always ends.
    override fun hideProgress() {
        refresh_layout?.stopLoadMore()
    }

    private fun initRefresh() {
        // Only pulling up to load more is active: auto-load at the bottom is on, pull-down refresh
        // is off and release-to-load is off.
        refresh_layout!!.setPullLoadEnable(true)
        refresh_layout!!.setAutoLoadMore(true)
        refresh_layout!!.setPullRefreshEnable(false)
        refresh_layout!!.setPinnedTime(1000)
        refresh_layout!!.setMoveForHorizontal(true)
        refresh_layout!!.enableReleaseToLoadMore(false)
        refresh_layout!!.enableRecyclerViewPullUp(true)
        refresh_layout!!.enablePullUpWhenLoadCompleted(true)
        refresh_layout!!.setXRefreshViewListener(object : XRefreshView.SimpleXRefreshListener() {
            override fun onRefresh(isPullDown: Boolean) {
                loadInitData()
            }

            override fun onLoadMore(isSilence: Boolean) {
                // The page number is advanced before the request. resultListRecommendVideo sees
                // the new value, and because it is above 1 the rows are appended rather than
                // replaced.
                pageNum++
                mPresenter!!.requestListRecommendVideo(videoId, videoCategoryId, pageNum)
            }
        })
    }

    private fun setHeader() {
        // The header layout is inflated against the recycler and attached to the adapter, so it
        // scrolls together with the recommendation rows.
        val headerView = adapter.setHeaderView(R.layout.layout_video_info_list_headview, recycler)
        mLlGoUserHome = headerView.findViewById(R.id.mLlGoUserHome)
        mIvHead = headerView.findViewById(R.id.mIvHead)
        mTvTeamName = headerView.findViewById(R.id.mTvTeamName)
        mTvFansSchool = headerView.findViewById(R.id.mTvFansSchool)
        videoInfoFollowTv = headerView.findViewById(R.id.videoInfoFollowTv)
        videoInfoTitleTv = headerView.findViewById(R.id.videoInfoTitleTv)
        mTvPlayNumber = headerView.findViewById(R.id.mTvPlayNumber)
        mTvIssue = headerView.findViewById(R.id.mTvIssue)
        videoInfoDescTv = headerView.findViewById(R.id.videoInfoDescTv)
        mTvDianZan = headerView.findViewById(R.id.mTvDianZan)
        mTvShare = headerView.findViewById(R.id.mTvShare)
        mIvCollect = headerView.findViewById(R.id.mIvCollect)
        mLlTagGroup = headerView.findViewById(R.id.mLlTagGroup)
        mIvDownload = headerView.findViewById(R.id.mIvDownload)
        mMatchTagIv = headerView.findViewById(R.id.videoInfoMatchTagIv)
        mScoreTv = headerView.findViewById(R.id.videoInfoScoreTv) //比赛得分
    }

    fun setVideoInfo(domain: VoteDetVideoDomain) {
        mDomain = domain
        videoCategoryId = domain.videoCategory?.videoCategoryId.toString()
        pageNum = 1
        // Page 1 is requested directly, together with the pageNum reset above, so a second call
        // restarts paging from the start.
        mPresenter!!.requestListRecommendVideo(videoId, videoCategoryId, 1)
        mMemberId = domain.video.memberId.toString() + ""
        initMemberViewData(domain)
        activity?.setCommentCountTag(domain.video.videoCommentCount)
        // The score label stays hidden unless some match entry has a positive score; the first one
        // found wins. For scores [0, 85, 90] it shows 85.
        if (null != mScoreTv) {
            mScoreTv!!.visible(false) //先隐藏掉积分
            if (domain.matchVideoList != null && !domain.matchVideoList!!.isEmpty()) {
                for (matchVideo in domain.matchVideoList!!) {
                    if (matchVideo!!.score > 0) {
                        mScoreTv!!.text = "作品得分：" + matchVideo.score + "分"
                        mScoreTv!!.visible(true) //展示积分
                        break
                    }
                }
            }
        }
        // Personal when there is no team or the teamId is 0 or less. For example, teamId 0 counts
        // as personal. The follow button uses this flag to choose between following a member ("1")
        // and following a team ("2").
        isPersonal = if (null == domain.team) {
            true
        } else domain.team.teamId <= 0
        // The tap repeats the same team test, updates isPersonal and mTeamId, and opens the team
        // home or the user home.
        mLlGoUserHome!!.click {
            if (null != domain.team && domain.team.teamId > 0) {
                isPersonal = false
                mTeamId = domain.team.teamId.toString() + ""
                UserHomeActivity.goActivityByTeam(mTeamId)
            } else {
                isPersonal = true
                UserHomeActivity.goActivityByUser(mMemberId)
            }
        }
        videoInfoTitleTv!!.text = domain.video.videoTitle
        // The description view is hidden when remark is null or empty, and shown otherwise.
        if (domain.video.remark != null && domain.video.remark.length > 0) {
            videoInfoDescTv!!.text = domain.video.remark
            videoInfoDescTv!!.setVisibility(View.VISIBLE)
        } else {
            videoInfoDescTv!!.setVisibility(View.GONE)
        }
        mTvPlayNumber!!.text = MyViewTool.getWatchNum(domain.video.playTimes) + "次观看"
        mTvIssue!!.text = domain.video.createTime + "发布"
        // The match tag is made visible only when the match list is non-empty; this method never
        // hides it.
        if (null != domain.matchVideoList) {
            if (domain.matchVideoList!!.size > 0) {
                mMatchTagIv!!.visibility = View.VISIBLE
            }
        }
        shareNum = domain.video.videoShareCount
        mTvShare?.text = MyViewTool.getLikeNum(shareNum)
        mVideoLikeCount = domain.video.videoLikeCount
        // The video counts as liked only when videoLike is present with a non-empty id. The toast
        // flag is false, so loading the page shows no thanks message.
        if (null != domain.videoLike) {
            val videoLike = domain.videoLike!!
            if (!TextUtils.isEmpty(videoLike.videoLikeId)) {
                changeViewLike(true, videoLike.videoLikeId.toString() + "", false)
            } else {
                changeViewLike(false, "", false)
            }
        } else {
            changeViewLike(false, "", false)
        }
        // Only a present videoCollect changes the collect state here; a null one leaves isCollect
        // and the icon as they were.
        if (null != domain.videoCollect) {
            isCollect = true
            val videoCollect = domain.videoCollect!!
            videoCollectId = videoCollect.videoCollectId.toString() + ""
            mIvCollect!!.setImageResource(R.drawable.shoucang_s)
        }
        // The button is disabled until changeViewLike or apiError re-enables it, so repeated taps
        // cannot send overlapping like requests.
        mTvDianZan!!.click {
            mTvDianZan?.isClickable = false
            mPresenter!!.requestLike(!isLike, videoLikeId)
        }
        mIvCollect!!.click { mPresenter!!.requestCollect(!isCollect, videoCollectId) }
        // The first tap fetches the mini-program info, and its success callback opens the share;
        // later taps share at once with the cached info.
        mTvShare!!.click {
            if (null == shareWxProgram) {
                getWxProgram("")
            } else {
                share()
            }
        }
        addTags(mLlTagGroup!!, domain.videoCategory, domain.matchList)
    }

    /**
     * 获取小程序连接
     */
    private fun getWxProgram(videoId: String) {
        // The subscription is added to the presenter's disposables alongside its own requests. On
        // failure only a toast is shown, and shareWxProgram stays null so the next tap tries
        // again.
        mPresenter!!.disposables.add(CommonApiUtils.executeWxProgram("video", object : CommonApiRequestCallBack<ShareWxProgramDomain?>() {
            override fun onSuccess(t: ShareWxProgramDomain?) {
                shareWxProgram = t
                share()
            }

            public override fun onFailed(baseHR: BaseHR<ShareWxProgramDomain?>) {
                showToast("分享信息获取失败，请稍后重试")
            }
        }))
    }

    /**
     * 分享视频，分享后统计分享次数
     */
    fun share() {
        val domain = ShareDomain()
        // The video title serves as both the share title and the share description.
        domain.ShareTitle = mDomain?.video?.videoTitle
        domain.ShareDesc = mDomain?.video?.videoTitle
        //设置分享图
        domain.ShareImgUrl = if (!TextUtils.isEmpty(mDomain?.video?.videoCoverUrl)) mDomain?.video?.videoCoverUrl else mDomain?.aliYunVideoSnapShot?.coverUrl
        domain.originalID = shareWxProgram?.miniProgramGh
        // The mini-program path is joined with the video id as a query parameter. For example,
        // path "pages/v" and id 42 give "pages/v?id=42".
        domain.ShareLink = "${shareWxProgram?.miniProgramPath}?id=${mDomain?.video?.videoId}"
        domain.pyqLink = "https://webapp.example/webapp/video-details.html?videoId=${mDomain?.video?.videoId}"
        // The moments share type is added with += to whatever ShareType the new ShareDomain starts
        // with.
        domain.ShareType += ShareDomain.SHARETYPE_PYQ
        if (null != shareWxProgram) {
            domain.wxMiniProgramType = shareWxProgram!!.miniProgramType
        }
        domain.shareModuleType = ShareDomain.ShareModuleType.VIDEO
        domain.shareModuleId = mDomain?.video?.videoId
        // The content type is derived by CodeUtil from the cached shareWay.
        domain.ShareContentType = CodeUtil.getShareContentType(shareWxProgram!!.shareWay)
        // Both dialog buttons report a share, so either choice raises the count.
        ShareTool.share(activity, domain, object : ShareDialog.Callback {
            override fun onLeftClick() {
                addShareCount()
            }

            override fun onRightClick() {
                addShareCount()
            }
        })
    }

    private fun addShareCount() {
        // On success the local count rises by one and the label is redrawn. On failure nothing
        // changes, so the shown count can trail the server's.
        mPresenter!!.disposables.add(CommonApiUtils.executeAddVideoShareCount(videoId, object : CommonApiRequestCallBack<Any?>() {
            override fun onSuccess(t: Any?) {
                shareNum++
                mTvShare?.text = MyViewTool.getLikeNum(shareNum)
            }

            public override fun onFailed(baseHR: BaseHR<Any?>) {}
        }))
    }

    // The single place that draws the like button. It stores the flag, keeps the last non-empty
    // like id, picks the icon, shows mVideoLikeCount and re-enables the button. A toast appears
    // only when liking with isShowToast set.
    private fun changeViewLike(isLike: Boolean, videoLikeId: String, isShowToast: Boolean) {
        this.isLike = isLike
        if (!TextUtils.isEmpty(videoLikeId)) this.videoLikeId = videoLikeId
        if (isLike) {
            //点赞成功
            if (isShowToast) {
                showToast("谢谢亲的支持")
            }
            mTvDianZan!!.setBackgroundResource(R.drawable.zan_s)
        } else {
            //取消点赞 成功
            mTvDianZan!!.setBackgroundResource(R.drawable.zan_d)
        }
        // The count shown here has already been adjusted by resultLikeSuccess before it calls this
        // method.
        mTvDianZan!!.text = MyViewTool.getLikeNum(mVideoLikeCount)
        mTvDianZan?.isClickable = true
    }

    /**
     * 初始化people 信息
     *
     * @param videoDomain
     */
    fun initMemberViewData(videoDomain: VoteDetVideoDomain) {
        // A team takes precedence over the member for the avatar and name; the organization line
        // always comes from the member.
        val member = videoDomain.member
        if (null != videoDomain.team) {
            GlideUtil.displayCircle(mIvHead, videoDomain.team.icon, R.drawable.default_head)
            mTvTeamName!!.text = videoDomain.team.teamName
        } else {
            GlideUtil.displayCircle(mIvHead, member.image, R.drawable.default_head)
            // The nickname is shown when it is set; otherwise the member's name is used.
            mTvTeamName!!.text = if (!TextUtils.isEmpty(member.nickName)) member.nickName else member.name
        }
        //build string for member organization
        val sb = StringBuilder()
        if (!TextUtils.isEmpty(member.organizationName)) {
            sb.append(member.organizationName)
        }
        mTvFansSchool!!.text = sb.toString()
        // mTeamId is filled whenever a team exists; the follow click later sends it for team
        // follows.
        if (null != videoDomain.team && !TextUtils.isEmpty(videoDomain.team.teamId.toString())) {
            mTeamId = videoDomain.team.teamId.toString() + ""
        }
        // A non-empty mMemberFocusId means the account is already followed. The follow click
        // toggles on it, and resultAddFocus and resultRemoveFocus keep it current.
        if (null != videoDomain.memberFocus) {
            //已关注
            val memberFocus = videoDomain.memberFocus
            mMemberFocusId = memberFocus?.memberFocusId.toString()
            videoInfoFollowTv!!.setBackgroundResource(R.drawable.ic_video_info_followed)
        } else {
            //未关注
            mMemberFocusId = ""
            videoInfoFollowTv!!.setBackgroundResource(R.drawable.ic_video_info_follow)
        }
        videoInfoFollowTv!!.click {
            if (isPersonal) {
                if (TextUtils.isEmpty(mMemberFocusId)) {
                    // Following is skipped when the logged-in user's memberId equals this video's
                    // member, so a user cannot follow their own account.
                    if (MyViewTool.getUserDomain().memberId == mMemberId) return@click
                    mPresenter!!.requestAddFou("1", mMemberId)
                } else {
                    mPresenter!!.requestRemoveFou(mMemberFocusId)
                }
            } else {
                if (TextUtils.isEmpty(mMemberFocusId)) {
                    mPresenter!!.requestAddFou("2", mTeamId)
                } else {
                    mPresenter!!.requestRemoveFou(mMemberFocusId)
                }
            }
        }
    }

    override fun onSuccessMember(data: UserDomain) {}
    override fun showProgress() {}

    override fun error() {}
    override fun resultVideo(domain: VoteDetVideoDomain) {}
    override fun resultCommentSuccess() {}
    // On page 1 the list is cleared before appending and the empty message is set. Later pages
    // only append. For example, an empty page 1 shows the empty message with no rows, and hasMore
    // false then turns load-more off.
    override fun resultListRecommendVideo(resultList: List<VideoDomain>, hasMore: Boolean) {
        if (pageNum == 1) {
            dataList.clear()
        }
        if (resultList.size > 0) {
            dataList.addAll(resultList)
        }

        //如果第一次数据为空 提示没找到相关内容
        if (pageNum == 1) {
            setEmptyMessage(dataList.size == 0)
        }
        if (!hasMore) {
            //如果没有了
            refresh_layout!!.setPullLoadEnable(false)
        } else {
            refresh_layout!!.setPullLoadEnable(true)
        }
        // The same list instance is handed back, followed by a full redraw, because rows may have
        // been both cleared and added.
        adapter.dataList = dataList
        adapter.notifyDataSetChanged()
        hideProgress()
    }

    override fun resultComments(datalist: List<VideoCommentsDomain>?) {}

    //取消关注成功
    override fun resultRemoveFocus() {
        showToast("取消关注成功")
        // Clearing the focus id makes the next follow tap send an add-follow request instead of a
        // remove.
        mMemberFocusId = ""
        videoInfoFollowTv!!.setBackgroundResource(R.drawable.ic_video_info_follow)
    }

    //关注成功
    override fun resultAddFocus(focusId: String) {
        showToast("关注成功")
        // The id returned by the server is stored so the next tap can remove this exact follow.
        mMemberFocusId = focusId
        videoInfoFollowTv!!.setBackgroundResource(R.drawable.ic_video_info_followed)
    }

    /**
     * 添加分类和比赛标签
     */
    private fun addTags(mLlTagGroup: LinearLayout, videoCategory: VideoCategory?, matchList: List<MatchList>?) {
        // The tag row is rebuilt from scratch, so calling setVideoInfo again does not duplicate
        // tags. The category tag comes first, followed by one tag per match.
        mLlTagGroup.removeAllViews()
        if (null != videoCategory) {
            val view = View.inflate(ct, R.layout.item_video_tag, null)
            val mTvCategoryName = view.findViewById<TextView>(R.id.mTvCategoryName)
            mTvCategoryName.text = videoCategory.categoryName
            mLlTagGroup.addView(view)
        }
        if (matchList != null && !matchList.isEmpty()) {
            for (match in matchList) {
                val view = View.inflate(ct, R.layout.item_video_tag, null)
                val mTvCategoryName = view.findViewById<TextView>(R.id.mTvCategoryName)
                mTvCategoryName.text = match.name
                mLlTagGroup.addView(view)
            }
        }
    }

    /**
     * 取消点赞否成功
     *
     * @param isFlag
     * @param id
     */
    override fun resultLikeSuccess(isFlag: Boolean, id: String) {
        // The local count moves by one in the direction of the result, then the button is redrawn.
        // For example, 10 becomes 11 on a like and 9 on an unlike.
        if (isFlag) {
            mVideoLikeCount += 1
        } else {
            mVideoLikeCount -= 1
        }
        changeViewLike(isFlag, id, true)
    }

    /**
     * 取消收藏是否成功
     *
     * @param isFlag
     */
    override fun resultCollectSuccess(isFlag: Boolean, id: String) {
        // The flag and the id both come from the result, so the next tap toggles from the
        // server-confirmed state.
        isCollect = isFlag
        this.videoCollectId = id
        if (isFlag) {
            showToast("谢谢亲的支持")
            mIvCollect!!.setImageResource(R.drawable.shoucang_s)
        } else {
            mIvCollect!!.setImageResource(R.drawable.shoucang_d)
        }
    }

    override fun apiError(baseHR: BaseHR<*>?) {
        super.apiError(baseHR)
        // Any API error re-enables the like button, which the like click disables until a result
        // arrives.
        mTvDianZan?.isClickable = true
    }
}
