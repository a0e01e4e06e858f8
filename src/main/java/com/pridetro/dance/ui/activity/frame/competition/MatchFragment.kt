/*
 * Shows one competition as a row of round items and, beneath it, the viewer's entry for the
 * selected round, with buttons that open the related screens. Each time the fragment resumes or is
 * unhidden, it clears the round list, the selection and the per-round entry cache, then asks the
 * presenter for the match and its rounds. resultMatchTurnsAndInfo stores them, and initTurnsView
 * builds one item per round, selects the first round whose status is above zero and fetches that
 * round's entry. getJoinMatchInfo serves entries from matchInfoTurns, keyed by round index, or
 * requests them; resultIsJoinMatch fills that cache and setVideoLayout redraws the entry area.
 */
package com.pridetro.dance.ui.activity.frame.competition

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.aldelin.framework.utils.Logger
import com.pridetro.dance.R
import com.pridetro.dance.business.gilde.GlideUtil
import com.pridetro.dance.comm.util.CodeUtil
import com.pridetro.dance.comm.util.TimeTool
import com.pridetro.dance.comm.util.UrlScheme
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.domain.base.BaseHR
import com.pridetro.dance.domain.match.MatchSecond
import com.pridetro.dance.domain.match.MatchTurnsAndInfo
import com.pridetro.dance.domain.match.MatchTurnsDomain
import com.pridetro.dance.domain.match.MyMatchTurnsInfo
import com.pridetro.dance.ui.base.BaseFragment
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.dialog.DialogHelperK
import com.pridetro.dance.ui.present.frame.home.match.detail.MatchSecondContract
import com.pridetro.dance.ui.present.frame.home.match.detail.MatchSecondNetModel
import com.pridetro.dance.ui.present.frame.home.match.detail.MatchSecondPresent
import com.pridetro.dance.ui.widget.pullload.DensityUtil
import kotlinx.android.synthetic.main.activity_match_second.*

/**
 * Description: 竞赛
 */

class MatchFragment : BaseFragment<MatchSecondPresent, MatchSecondNetModel>(),MatchSecondContract.NetView {

    // Last value passed to onHiddenChanged; onResume reloads only while this is false, so a hidden
    // fragment does not refetch.
    var mHidden: Boolean = false
    var matchId: String = ""//报名的id
    var matchInfo: MatchSecond? = null
    // Rounds in server order; positions in this list are the indices used by currentIndex,
    // inProgressIndex, joinInfoIndex and the keys of matchInfoTurns. Reloads replace the list
    // instead of clearing it.
    var turns: MutableList<MatchTurnsDomain> = mutableListOf()
    private var inProgressIndex = -1 //赛事轮次，默认进度
    // -1 means no round is selected; setTurnsViewUI finds no child at -1, so restyling a previous
    // round is skipped when nothing was selected.
    var currentIndex: Int = -1 //当前选中项（从服务器获取的）
    // Set just before each entry request so the reply can be filed under the round that asked for
    // it, even if the selection has moved since.
    private var joinInfoIndex = -1 //正在请求报名信息的轮次
    // Pixel width of an unselected round item, recomputed in initTurnsView from the screen width;
    // 50 only applies before the first layout.
    var itemWidth: Int = 50
    val verticalSpac = 7 //竖直间隙
    val moreWidth = 10f //多余的宽度值
    // Entry replies per round index; emptied on every reload so entries are fetched again.
    var matchInfoTurns = HashMap<Int, MyMatchTurnsInfo>() //赛事轮次状态
    var currentMatchTurns: MatchTurnsDomain? = null//当前轮次
    var currentMyMatchTurns: MyMatchTurnsInfo? = null //当前轮次的报名信息
    var currentTurnsName: String? = null //当前轮次名称

    override fun initView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.activity_match_second, null)
    }

    override fun initUI() {
        // An empty or absent "matchId" argument falls back to the id held by CodeUtil.
        matchId = if (!TextUtils.isEmpty(arguments?.getString("matchId")))
            arguments?.getString("matchId")!!
        else CodeUtil.getMatchId()
        //查看所有
        matchSecondLookTv.click {
            // The round id and name are null while no round is selected; this list passes mode 1,
            // the enrolment button below passes 3.
            MatchVideoListActivity.goActivity(matchId,currentMatchTurns?.matchTurnsId,1,currentTurnsName)

        }

        //规则
        matchSecondRuleTv.click {

            DialogHelperK.showMatchRuleDialog(
                ct,
                matchInfo?.matchRule,
                matchInfo?.trophy,
                null
            )
        }

        //更新视频
        matchSecondUpdateVideoTv.click {
            // The button label doubles as the mode: setVideoLayout writes this view-work label
            // when the selected round is not in progress (status other than 1), so the click opens
            // the results screen instead of editing.
            if ("查看作品" == matchSecondUpdateVideoTv.text) {
                currentMatchTurns?.let {
                    CompetitionResultActivity.goActivity(matchId, "competition_detail", it.status,false)
                }
                return@click
            }

            // A turnsId of "1" marks the first round, edited through ApplyCompActivity with the
            // video id from the cached entry for the selected index; later rounds use
            // ApplyCompSecondActivity with the round's ids.
            if ("1" == currentMatchTurns?.turnsId) {
                val matchVideoId = matchInfoTurns[currentIndex]?.matchVideoInfo?.matchVideoId
                matchVideoId?.let {
                    ApplyCompActivity.goActivityEdit(
                        it,
                        matchInfo?.type == 2
                    )
                }
                return@click
            }
            // When no entry or no video id is known, the click does nothing.
            val matchVideoId = currentMyMatchTurns?.matchVideoInfo?.matchVideoId
            matchVideoId?.let {
                ApplyCompSecondActivity.goActivityEdit(
                    matchId,
                    it,
                    matchInfo?.type == 2,
                    currentMatchTurns?.matchTurnsId,
                    currentMatchTurns?.matchTurnsName
                )
            }

        }

        //添加视频
        matchSecondVideoAddIv.click {
            //已报名点击添加可进行跳转
            currentMyMatchTurns?.let {
                // Only an explicit true allows uploading; false or null falls through to the
                // messages below, and nothing happens at all until the round's entry has arrived.
                if (it.isJoinTurnsFlag == true) {

                    //首轮
                    if ("1" == currentMatchTurns?.turnsId) {
                        ApplyCompActivity.goActivity(matchId,matchInfo?.type == 2)
                        return@click
                    }

                    ApplyCompSecondActivity.goActivity(
                        matchId,
                        matchInfo?.type == 2,
                        currentMatchTurns?.matchTurnsId,
                        currentMatchTurns?.matchTurnsName
                    )
                    return@click
                }

                // The refusal reason wins over the popup text; when both are empty no message is
                // shown.
                if (!TextUtils.isEmpty(it.unableJoin)){
                    showToastCustom(it.unableJoin)
                }else if (!TextUtils.isEmpty(it.popupWindowInfo)){
                    showToastCustom(it.popupWindowInfo)
                }

            }
        }

        //去投票
        matchSecondVoteTv.click {
            // Link of the selected round; the button is only visible when that link is non-empty.
            UrlScheme.actionUrl(currentMatchTurns?.matchVoteLink)
        }

        //查看报名人数
        matchSecondLookEnrollTv.click {

            // Lists enrolment for the selected round; this button is shown only for rounds with
            // status -1.
            MatchVideoListActivity.goActivity(matchId,currentMatchTurns?.matchTurnsId,3,currentTurnsName)

        }

    }

    /**
     * 初始化轮次控件
     */
    private fun initTurnsView(turnsList: List<MatchTurnsDomain>) {
        // Returns without building items when the match has no rounds. Otherwise the screen width,
        // minus the end space (moreWidth) and the gaps between rounds (verticalSpac twice per
        // gap), is shared equally: a width of 1080, end space 30 and gap space 126 for four rounds
        // give itemWidth (1080 - 30 - 126) / 4 = 231. Callers pass this.turns, so turnsList and
        // turns are the same list.
        if (turns.isEmpty()) return

        //结束距离 宽，先计算一共多余的宽度
        val endWidth = DensityUtil.dip2px(ct, moreWidth)

        //竖直间隙，计算一共多余的宽度
        val verticalSpacWidth = DensityUtil.dip2px(ct, verticalSpac * 2 * (turns.size - 1))

        //计算item的平均分布宽度
        itemWidth = (UiUtil.width - endWidth - verticalSpacWidth) / turns.size

        //清除布局
        matchSecondTurnsLl.removeAllViews()

        //创建轮次布局
        for (index in turns.indices) {

            val mTurn = turnsList[index]
            val itemView = LayoutInflater.from(ct)
                .inflate(R.layout.layout_item_match_second_turns, null)

            val itemMatchSecondTurnsTv =
                itemView.findViewById<TextView>(R.id.itemMatchSecondTurnsTv) //名称
            val itemMatchSecondTurnsBtn =
                itemView.findViewById<TextView>(R.id.itemMatchSecondTurnsBtn) //按钮

            //名字
            itemMatchSecondTurnsTv.text = mTurn.matchTurnsName
            //按钮名字
            itemMatchSecondTurnsBtn.text = mTurn.matchTurnsStatusName

            // The first round with status above zero becomes both the selection and the
            // in-progress round; later rounds leave it alone. With statuses -1, 1, 0 index 1 is
            // chosen. If none is chosen, the code after the loop falls back to changeTurnsView(0),
            // which only shows the not-started message when the first round has status 0.
            if (currentIndex == -1 && mTurn.status > 0){
                currentIndex = index
                currentMatchTurns = turnsList[index]
                currentTurnsName = currentMatchTurns?.matchTurnsName
                inProgressIndex = currentIndex
            }

            //进行中的轮次
            if (index == inProgressIndex) {
                itemMatchSecondTurnsBtn.background =
                    ContextCompat.getDrawable(ct, R.drawable.bg_match_second_turns_btn_select)
                itemMatchSecondTurnsBtn.setTextColor(
                    ContextCompat.getColor(
                        ct,
                        R.color.color_match_second_turns_btn_txt
                    )
                )
                getJoinMatchInfo(index)
            } else {
                itemMatchSecondTurnsBtn.background =
                    ContextCompat.getDrawable(ct, R.drawable.bg_match_second_turns_btn_default)
                itemMatchSecondTurnsBtn.setTextColor(
                    ContextCompat.getColor(
                        ct,
                        R.color.white
                    )
                )
            }

            //选中处理
            itemView.click {
                // index is captured per item, so each item selects its own round.
                changeTurnsView(index)
            }

            //设置去投票
            if (!TextUtils.isEmpty(
                    currentMatchTurns?.matchVoteLink
                )
            ) {
                // This and the enrolment button below are set on every pass, but they depend only
                // on currentMatchTurns, so after the loop they reflect the selected round, or are
                // hidden when none is selected.
                matchSecondVoteTv.visibility = View.VISIBLE
            } else {
                matchSecondVoteTv.visibility = View.GONE
            }

            if (currentMatchTurns?.status == -1){
                matchSecondLookEnrollTv.text = "查看${currentTurnsName}各学校报名人数排名"
                matchSecondLookEnrollTv.visibility = View.VISIBLE
            }else{
                matchSecondLookEnrollTv.visibility = View.GONE
            }



            matchSecondTurnsLl.addView(itemView)
            // With itemView given, the index argument is not used for the lookup.
            setTurnsViewUI(index == currentIndex, itemView, currentIndex)
        }

        //设置默认选中
        if (currentIndex == -1) changeTurnsView(0)

    }

    /**
     * 改变选中或默认状态
     */
    private fun setTurnsViewUI(isSelect: Boolean, itemView: View?, index: Int) {

        // Returns quietly while the fragment's layout has no round container.
        if (requireView().findViewById<LinearLayout>( R.id.matchSecondTurnsLl) == null)return

        // This returns while the container has no children. In initTurnsView each item is
        // added before it is styled, so the container is never empty here.
        if (requireView().findViewById<LinearLayout>( R.id.matchSecondTurnsLl).childCount == 0)return

        try {
            // With no view given, the item is looked up by position; getChildAt returns null for
            // -1 or an index past the last child, and the method then returns.
            val v =
                if (itemView == null) requireView().findViewById<LinearLayout>( R.id.matchSecondTurnsLl)?.getChildAt(
                    index
                ) else itemView
            if (v == null) return
            val itemMatchSecondTurnsLl =
                v.findViewById<LinearLayout>(R.id.itemMatchSecondTurnsLl)
            val itemMatchSecondTurnsArrowIv =
                v.findViewById<ImageView>(R.id.itemMatchSecondTurnsArrowIv)

            // Selected: itemWidth plus moreWidth wide and 107dp tall, no margins. Unselected:
            // itemWidth wide and 67dp tall, with verticalSpac margins on left, right and bottom
            // and 6dp more on top.
            val lp =
                if (isSelect) {
                    //新增加框背景
                    itemMatchSecondTurnsLl?.background =
                        ContextCompat.getDrawable(ct, R.drawable.bg_match_second_turns_select)
                    //显示箭头
                    itemMatchSecondTurnsArrowIv?.visibility = View.VISIBLE
                    LinearLayout.LayoutParams(
                        itemWidth + DensityUtil.dip2px(ct, moreWidth),
                        DensityUtil.dip2px(ct, 107f)
                    )
                } else {
                    //新增默认背景
                    itemMatchSecondTurnsLl?.background =
                        ContextCompat.getDrawable(ct, R.drawable.bg_match_second_turns_default)
                    //隐藏箭头
                    itemMatchSecondTurnsArrowIv?.visibility = View.GONE

                    //默认值
                    val mLP = LinearLayout.LayoutParams(itemWidth, DensityUtil.dip2px(ct, 67f))

                    //计算y轴上下间隙
                    val pT = DensityUtil.dip2px(ct, verticalSpac + 6f)
                    val pTB = DensityUtil.dip2px(ct, verticalSpac)
                    mLP.setMargins(pTB, pT, pTB, pTB)
                    mLP
                }

            v.layoutParams = lp
        }catch (e: Exception){

        }


    }

    /**
     * 改变当前的状态
     */
    private fun changeTurnsView(index: Int) {
        // Tapping the already selected round does nothing, so no repeated entry lookup happens.
        if (currentIndex == index) return

        // Status 0 means not yet started: a message with the start date is shown and the selection
        // stays where it was.
        if (turns!![index].status == 0){
            //未开始，提示敬请期待
            showToastCustom("${turns!![index].matchTurnsName}将于${TimeTool.getYMDStrTxt(turns!![index].startTime)}开始，敬请期待")
            return
        }


        //先改变当前容器的UI
        setTurnsViewUI(true, null, index)
        //再改变上一个容器的UI
        setTurnsViewUI(false, null, currentIndex)

        // The old item is restyled above using currentIndex before this assignment, so these steps
        // must keep their order; assigning first would restyle the new item as unselected.
        currentIndex = index //改变当前选中项
        currentMatchTurns = turns!![currentIndex]
        currentTurnsName = currentMatchTurns?.matchTurnsName

        // Resets the see-all label on every round change.
        matchSecondLookTv.text = "查看全部的参赛作品"

        // Same visibility rules as in initTurnsView, applied to the newly selected round.
        if (!TextUtils.isEmpty(currentMatchTurns?.matchVoteLink)){
            matchSecondVoteTv.visibility = View.VISIBLE
        }else{
            matchSecondVoteTv.visibility = View.GONE
        }

        if (currentMatchTurns?.status == -1){
            matchSecondLookEnrollTv.text = "查看${currentTurnsName}各学校报名人数排名"
            matchSecondLookEnrollTv.visibility = View.VISIBLE
        }else{
            matchSecondLookEnrollTv.visibility = View.GONE
        }

        //获取报名信息
        getJoinMatchInfo(index)
    }

    /**
     * 设置布局
     */
    fun setVideoLayout(info: MyMatchTurnsInfo?) {

        // With a video, the area shows cover, work id, an edit or view button and score text;
        // without one, it shows an add button or a not-entered message, depending on whether the
        // round is in progress (status 1).
        val name = currentMatchTurns?.matchTurnsName

        //显示成绩文本
        matchSecondVideoScoreTv.visibility = View.VISIBLE

        if (info?.matchVideoInfo != null) {
            //是参赛

            matchSecondVideoUpdateIdTv.text =
                "您的${currentMatchTurns?.matchTurnsName}作品编号：${info?.matchVideoInfo?.videoId}"

            //视频可以点击修改
            if (currentMatchTurns != null && currentMatchTurns!!.status == 1) {
                // Both branches show the edit row; only the label differs, and that label is what
                // the update button's click checks.
                matchSecondVideoUpdateLl.visibility = View.VISIBLE
                matchSecondUpdateVideoTv.text = "更改作品"
            } else {
                matchSecondVideoUpdateLl.visibility = View.VISIBLE
                matchSecondUpdateVideoTv.text = "查看作品"
            }

            // The cover comes from CodeUtil using the two cover fields; when it is empty the
            // default image is shown.
            var cover: String? = CodeUtil.getVideCover(
                info?.matchVideoInfo?.videoCoverUrl,
                info?.matchVideoInfo?.coverUrl
            )

            //如果封面为空，则显示默认的
            if (TextUtils.isEmpty(cover)) {
                // The add icon is hidden in both branches because a video already exists.
                GlideUtil.display(matchSecondVideoCoverIv, R.drawable.default_img)
                matchSecondVideoAddIv.visibility = View.GONE
            } else {
                GlideUtil.display(matchSecondVideoCoverIv, cover)
                matchSecondVideoAddIv.visibility = View.GONE
            }

            //如果有成绩显示成绩
            if (info?.matchVideoInfo?.score!! > 0) {
                //有晋级资格
                if (currentMyMatchTurns?.judgeThisTurnsQualification != null &&
                    currentMyMatchTurns?.judgeThisTurnsQualification!!
                ) {
                    //显示晋级
                    val nextTurnsName = if (currentIndex + 1 < turns.size && turns[currentIndex + 1] != null)
                        // A score above zero with qualification true gives the promotion text;
                        // when the selected round is the last, no next name exists and the text
                        // ends after the congratulation.
                        turns[currentIndex + 1].matchTurnsName
                    else ""
                    matchSecondVideoScoreTv.text =
                        "${name}作品得分:${info?.matchVideoInfo?.score}分 恭喜您晋级$nextTurnsName"
                } else {
                    matchSecondVideoScoreTv.text =
                        "${name}作品得分:${info?.matchVideoInfo?.score}分 感谢参与 再接再厉"
                }

            } else {

                // With no score yet, a round with status -1 shows no score line; other rounds show
                // the date from showingStartTime when results are published.
                if (currentMatchTurns != null && currentMatchTurns?.status == -1) {
                    matchSecondVideoScoreTv.text = ""
                    matchSecondVideoScoreTv.visibility = View.GONE
                } else {
                    matchSecondVideoScoreTv.text =
                        "作品上传成功，评审成绩将于${TimeTool.getMDStrTxt(currentMatchTurns?.showingStartTime)}公布"
                }

            }

        } else {
            matchSecondVideoUpdateLl.visibility = View.GONE

            //轮次正在进行，可以添加作品
            if (currentMatchTurns != null && currentMatchTurns!!.status == 1) {
                // Only a round in progress (status 1) offers the add icon; tapping it still
                // depends on isJoinTurnsFlag in the click handler.
                GlideUtil.display(matchSecondVideoCoverIv, R.drawable.default_img)
                matchSecondVideoAddIv.visibility = View.VISIBLE
                matchSecondVideoScoreTv.text = "点击下方“+”上传${currentTurnsName}的参赛作品"
            } else {
                GlideUtil.display(
                    matchSecondVideoCoverIv,
                    R.drawable.ic_default_img_no_match_video
                )
                matchSecondVideoAddIv.visibility = View.GONE
                // Any other status without a video shows the not-entered text with the no-video
                // image.
                matchSecondVideoScoreTv.text = "您未报名${name},感谢您的关注"
            }
        }
    }

    /**
     * 获取报名信息 接口
     */
    private fun getJoinMatchInfo(index: Int) {
        // A cached entry is shown at once, without a request or progress dialog.
        if (matchInfoTurns!![index] != null) {
            currentMyMatchTurns = matchInfoTurns!![index]
            setVideoLayout(currentMyMatchTurns)
            return
        }
        showProgressDialog(false)
        // Stored before the request so the reply handler knows which round it answers.
        joinInfoIndex = index
        mPresenter.requestIsJoinMatch(
            matchId,
            turns!![index].matchTurnsId,
            turns!![index].turnsId,
            matchInfo?.type.toString()
        )
    }

    override fun resultIsJoinMatch(matchTurnsInfo: MyMatchTurnsInfo) {
        // The reply is cached under the turn it was asked for. The presenter keeps only the
        // latest request, and a turn left meanwhile is not shown.
        matchInfoTurns[joinInfoIndex] = matchTurnsInfo
        // A reply for a round no longer selected stays cached and is shown when that round is
        // selected again.
        if (joinInfoIndex != currentIndex) return
        currentMyMatchTurns = matchTurnsInfo
        setVideoLayout(matchTurnsInfo)

        //判断是否需要显示弹框
        if (matchTurnsInfo?.popupWindowFlag == true){
            // The result dialog appears only when popupWindowFlag is true, and only for the round
            // currently selected.
            DialogHelperK.showMatchResultDialog(
                ct,
                matchTurnsInfo?.popupWindowInfo,
                matchInfo?.trophy,
                null
            )
        }
    }

    // Nothing is cached on failure, so selecting this round again sends a new request.
    override fun failIsJoinMatch(baseHR: BaseHR<*>?) {
        matchSecondVideoScoreTv.text = ""
        matchSecondVideoUpdateLl.visibility = View.GONE
        GlideUtil.display(matchSecondVideoCoverIv, R.drawable.default_img)
    }

    // onResume and onHiddenChanged replace turns with an empty list before each request, so the
    // addAll below does not duplicate rounds.
    override fun resultMatchTurnsAndInfo(matchTurnsAndInfo: MatchTurnsAndInfo) {
        hideProgress()
        this.matchInfo = matchTurnsAndInfo.match
        //背景大图
        GlideUtil.displayNoCrop(matchSecondRootIv,
            this.matchInfo?.matchBackImage, R.drawable.bg_match_second
        )
        //设置轮次和赛程
        this.turns.addAll(matchTurnsAndInfo.matchTurnsList)
        //设置轮次
        initTurnsView(this.turns)
    }

    override fun error() {
    }

    override fun showProgress() {
    }

    // Closes the dialog opened by showProgressDialog before the reload and entry requests.
    override fun hideProgress() {
        dismissProgressDialog()
    }

    override fun loadInitData() {
    }

    // Becoming visible starts the same reload as onResume.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        mHidden = hidden
        Logger.e("ZhangSan","$hidden=======onHiddenChanged=======")
        if (!mHidden){
            showProgressDialog(false)
            // Clearing the selection lets initTurnsView pick the started round again; clearing the
            // cache forces entries to be fetched anew.
            currentIndex = -1
            this.turns = mutableListOf()
            matchInfoTurns = HashMap<Int, MyMatchTurnsInfo>()
            mPresenter.requestMatchTurnsAndInfo(matchId)
        }
    }

    override fun onResume() {
        super.onResume()
        Logger.e("ZhangSan","=======onResume=======onHiddenChanged-Hidden："+mHidden)
        // Skipped while hidden; onHiddenChanged reloads when the fragment is shown again.
        if (!mHidden){
            showProgressDialog(false)
            currentIndex = -1
            this.turns = mutableListOf()
            matchInfoTurns = HashMap<Int, MyMatchTurnsInfo>()
            mPresenter.requestMatchTurnsAndInfo(matchId)
        }
    }

}
