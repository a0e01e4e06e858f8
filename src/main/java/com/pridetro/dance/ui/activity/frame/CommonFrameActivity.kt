/*
 * Hosts a single fragment chosen by the integer "EXTRA_TYPE" extra, inside common_fl_frame under a
 * shared title bar. The goActivity helpers build the intent, and initUI matches the value against
 * TYPE ordinals, adds the matching fragment and sets the title text. All additions go into one
 * transaction that is committed once at the end. A value that matches no branch, including the
 * default -1, adds no fragment and leaves the title empty.
 */
package com.pridetro.dance.ui.activity.frame

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.ButterKnife

import com.pridetro.dance.R
import com.pridetro.dance.business.net.NetTaskModel
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.match.NewMatchFragment
import com.pridetro.dance.ui.activity.frame.competition.MatchFragment
import com.pridetro.dance.ui.activity.frame.fourth.FrameVideoFragment
import com.pridetro.dance.ui.activity.frame.home.ExcellentCourseFragment
import com.pridetro.dance.ui.activity.frame.home.HomeVideoFragment
import com.pridetro.dance.ui.activity.frame.msg.FrameMsgFragment
import com.pridetro.dance.ui.activity.frame.msg.OnlineServiceActivity
import com.pridetro.dance.ui.activity.frame.profile.FrameProfileFragment
import com.pridetro.dance.ui.base.BaseFragmentActivity
import com.pridetro.dance.ui.base.BaseNetView
import com.pridetro.dance.ui.base.BasePresenter
import com.pridetro.dance.ui.base.UiUtil

@Deprecated("")
class CommonFrameActivity : BaseFragmentActivity<BasePresenter<BaseNetView>, NetTaskModel>() {

    /**
     * Returns true without reading extras; the type is read later in initUI.
     */
    override fun intentData(): Boolean { return true }

    var exitTime: Long = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ButterKnife.bind(this)
    }

    override fun onResume() {
        super.onResume()
    }
    override fun loadInitData() {
    }

    override fun initView() {
        // The layout must contain iv_left, tv_title, common_fl_frame, titleRightOnlineServiceLl
        // and comment_title_rl, since initUI looks them up and uses them without null checks.
        setContentView(R.layout.frame_activity_common)

    }
    override fun setUI() {

    }
    override fun initUI() {
        val mFragmentManager = supportFragmentManager
        val mFragmentTransaction = mFragmentManager.beginTransaction()

        // The default of -1 matches no ordinal, so a launch without the extra falls through every
        // branch.
        val typeInt:Int = this.intent.getIntExtra("EXTRA_TYPE",-1)

        // Stays empty unless a branch sets it, and is written to tv_title after the chain.
        var typeStr = ""

        val ivLeft = findViewById<ImageView>(R.id.iv_left)
        ivLeft.visibility = View.VISIBLE
        // The back arrow is shown and wired for every type.
        ivLeft.click {
            finish()
        }
        // VOTE only sets the title and adds no fragment.
        if(typeInt == TYPE.VOTE.ordinal){
            typeStr = "投票"
        }
        else if(typeInt == TYPE.VIDEO_CREATE.ordinal){
            mFragmentTransaction.add(R.id.common_fl_frame, FrameVideoFragment())
            typeStr = "我的创作"
        }
        else if(typeInt == TYPE.MATCH_DETAIL.ordinal){
            // The "matchId" extra is forwarded as a fragment argument. It is null when the
            // activity was started through the one-argument goActivity.
            val mMatchFragment = MatchFragment()
            var bundle = Bundle()
            bundle.putString("matchId",intent.getStringExtra("matchId"))
            mMatchFragment.arguments = bundle
            mFragmentTransaction.add(R.id.common_fl_frame, mMatchFragment)
            typeStr = "赛事详情"
        }
        else if(typeInt == TYPE.MSG_TAB.ordinal){
            // Only the message tab shows the online-service entry in the title bar.
            val titleRightOnlineServiceLl = findViewById<LinearLayout>(R.id.titleRightOnlineServiceLl)
            titleRightOnlineServiceLl.visibility = View.VISIBLE
            titleRightOnlineServiceLl.click {
                OnlineServiceActivity.goActivity()
            }
            mFragmentTransaction.add(R.id.common_fl_frame, FrameMsgFragment())
            typeStr = "消息"
        }
        else  if(typeInt == TYPE.MINE_TAB.ordinal){
            mFragmentTransaction.add(R.id.common_fl_frame, FrameProfileFragment())
            typeStr = "我的"
        }
        else if(typeInt == TYPE.HOME_TAB.ordinal){
            mFragmentTransaction.add(R.id.common_fl_frame, HomeVideoFragment())
            typeStr = "首页"
        }
        else if(typeInt == TYPE.EXCELLENT_CLASS_TAB.ordinal){
            // The shared title bar is hidden here, and the fragment is told through "showTitle" to
            // draw its own.
            findViewById<RelativeLayout>(R.id.comment_title_rl).visibility = View.GONE
            var mExcellentCourseFragment = ExcellentCourseFragment()
            var  bundle = Bundle()
            bundle.putBoolean("showTitle",true)
            mExcellentCourseFragment.arguments = bundle
            mFragmentTransaction.add(R.id.common_fl_frame, mExcellentCourseFragment)

            typeStr = "精品课"
        }
        else if(typeInt == TYPE.ACTIVITY_LIST.ordinal){
            mFragmentTransaction.add(R.id.common_fl_frame, NewMatchFragment())
            typeStr = "活动列表"
        }
        findViewById<TextView>(R.id.tv_title).text = typeStr
        // Committed once after the branch, so an unmatched type commits an empty transaction.
        mFragmentTransaction.commit()
    }
    /**
     * The new intent's extras are not read, so a reused instance keeps the fragment chosen when it
     * was first created.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)


    }

    /**
     * Callers pass ordinal values, so the constant order defines the mapping; for example
     * MATCH_DETAIL is 2 and ACTIVITY_LIST is 7. Reordering or inserting constants changes which
     * screen any given int opens.
     */
    enum class TYPE{
        VOTE,
        VIDEO_CREATE,
        MATCH_DETAIL,//比赛详情
        MSG_TAB,
        MINE_TAB,
        HOME_TAB,
        EXCELLENT_CLASS_TAB,
        ACTIVITY_LIST,
    }

    companion object {
        fun goActivity(type:Int){
            val intent = Intent(UiUtil.getContext(), CommonFrameActivity::class.java)
            intent.putExtra("EXTRA_TYPE", type)
            UiUtil.startActivity(intent)
        }

        /**
         * Needed for MATCH_DETAIL, whose branch reads "matchId".
         */
        fun goActivity(type:Int,matchId:String){
            val intent = Intent(UiUtil.getContext(), CommonFrameActivity::class.java)
            intent.putExtra("EXTRA_TYPE", type)
            intent.putExtra("matchId", matchId)
            UiUtil.startActivity(intent)
        }
    }

}
