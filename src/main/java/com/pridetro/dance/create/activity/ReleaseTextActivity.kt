/*
 * Builds and publishes a text-only moment, optionally tied to a topic, a location and a team.
 * setUpView reads the launch extras, fetches the user's first page of teams to decide whether the
 * team row is shown, and prefills the topic label. The click handlers open picker screens for
 * topic, location (after a permission request) and team, and onActivityResult copies each pick
 * into its label and into the two request beans. Those beans are the state shared across all
 * callbacks: the publish button checks the input, completes them and passes them to the presenter.
 * publishMomentResp then chooses where to navigate and posts bus events.
 */
package com.pridetro.dance.create.activity

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.Gson
import com.aldelin.framework.activity.BasePermissionActivity
import com.aldelin.framework.eventbus.RxBus
import com.aldelin.framework.listener.PermissionHandler
import com.aldelin.framework.utils.DateUtils
import com.aldelin.framework.utils.Logger
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.create.bean.CreateMomentEvent
import com.pridetro.dance.create.bean.req.ReleaseReqBean
import com.pridetro.dance.create.bean.req.ReqReleaseTextBean
import com.pridetro.dance.create.bean.resp.ChooseTopicResp
import com.pridetro.dance.create.bean.resp.LocationListResp
import com.pridetro.dance.create.bean.resp.ReleaseMomentResp
import com.pridetro.dance.create.mvp.contract.ReleaseTextContract
import com.pridetro.dance.create.mvp.presenters.ReleaseTextPresenterImpl
import com.pridetro.dance.index.bean.LatestMomentEvent
import com.pridetro.dance.mine.team.activity.TeamZoneActivity
import com.pridetro.dance.mine.team.bean.ReleaseTeamZoneEvent
import com.pridetro.dance.mine.team.bean.resp.MyTeamListResp
import com.pridetro.dance.ui.activity.frame.FrameActivityMain
import com.pridetro.dance.utils.TeamHelper
import com.pridetro.dance.domain.base.BaseHR

import io.reactivex.disposables.Disposable


/**
 * 发表文字动态
 */
class ReleaseTextActivity : BasePermissionActivity<ReleaseTextPresenterImpl>(), ReleaseTextContract.View {

    /**
     * Request codes that onActivityResult uses to tell which picker has returned.
     */
    companion object {
        const val REQ_CHOOSE_TOPIC = 10
        const val REQ_CHOOSE_LOCATION = 11
        const val REQ_CHOOSE_TEAM = 12
    }

    private lateinit var mEtContent: EditText
    private lateinit var mTvTopic: TextView
    private lateinit var mTvLocation: TextView
    private lateinit var mTvTeam: TextView
    private lateinit var mRlAddTeam: RelativeLayout
    private lateinit var mViewLine3: View

    /**
     * Start as launch extras and are replaced by the team picker's result; an empty string means
     * no team is chosen.
     */
    private var mTeamId: String? = ""
    private var mTeamName: String? = ""
    private var mShowTeam = false
    private var isFromTeamDetails = false //是否来自团队详情
    /**
     * A value of 1 makes publishing require a team; it comes from the launch extra and is then
     * overwritten by the isTeamTopic of any topic picked later.
     */
    private var isTeamTopic = 0
    /**
     * Sent to the topic picker and updated from its result.
     */
    private var mNotAddTopic = false //是否不添加话题

    /**
     * mReqBean collects topic id, team id, type, time and text across callbacks; mReqTextBean
     * holds content and location and is attached to mReqBean only when publishing.
     */
    private val mReqBean = ReleaseReqBean()
    private val mReqTextBean = ReqReleaseTextBean()

    override fun setUpView() {
        initTitle()
        findView()
        setClickListener()
        mTeamId = intent.getStringExtra("teamId")
        mTeamName = intent.getStringExtra("teamName")
        mShowTeam = intent.getBooleanExtra("showTeam", false)
        isFromTeamDetails = intent.getBooleanExtra("isFromTeamDetails", false)

        isTeamTopic = intent.getIntExtra("isTeamTopic", 0)
        Logger.e("LHF", "isTeamTopic = ${isTeamTopic}")

        // Requests page 1 with 10 rows of the user's teams. Only a successful reply with at least
        // one row shows or hides the team row and copies the launched teamId into mReqBean. If the
        // user has no teams or the call fails, mReqBean.teamId stays unset even when a teamId
        // extra was passed.
        TeamHelper.getMyTeamList(1, 10, object : TeamHelper.GetMyTeamListListener {
            override fun onDisposableCreate(disposable: Disposable) {
                addDisposable(disposable)
            }

            override fun getMyTeamListResp(resp: MyTeamListResp) {
                if (resp.code == BaseHR.HTTP_OK && resp.data != null && resp.data!!.rows != null && resp.data!!.rows.isNotEmpty()) {
                    //加入了团队
                    if (mShowTeam) {
                        visible(mRlAddTeam)
                        visible(mViewLine3)
                    } else {
                        gone(mRlAddTeam)
                        gone(mViewLine3)
                    }
                    if (!TextUtils.isEmpty(mTeamId)) {
                        mReqBean.teamId = mTeamId
                    }
                    if (!TextUtils.isEmpty(mTeamName)) {
                        mTvTeam.text = mTeamName
                        mTvTeam.setTextColor(getCompatColor(R.color.color_choose_topic_text))
                    }
                }
            }
        })


        // A missing extra gives 0, which the rest of the class treats as no topic chosen.
        val topicId = intent.getIntExtra("topicId", 0)
        mReqBean.topicId = topicId
        val topicContent = intent.getStringExtra("topicTitle")
        if (!topicContent.isNullOrEmpty()) {
            mTvTopic.text = topicContent
            mTvTopic.setTextColor(getCompatColor(R.color.color_choose_topic_text))
        }
    }

    private fun initTitle() {
        // Sets a text-only cancel button on the left with the back icon hidden, and a publish menu
        // on the right.
        setLeft(false, "取消")
        tvToolbarTitle.text = "发表文字"
        ivLeftBack.visibility = View.GONE

        tvRightMenu.text = "发布"
        tvRightMenu.visibility = View.VISIBLE
        tvRightMenu.setTextColor(getCompatColor(R.color.color66))
    }

    override fun createPresenter(): ReleaseTextPresenterImpl {
        return ReleaseTextPresenterImpl()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_release_text
    }

    private fun findView() {
        mEtContent = findViewById(R.id.et_content)
        mTvTopic = findViewById(R.id.tv_add_topic)
        mTvLocation = findViewById(R.id.tv_add_location)
        mTvTeam = findViewById(R.id.tv_add_team)
        mRlAddTeam = findViewById(R.id.rl_add_team)
        mViewLine3 = findViewById(R.id.viewLine3)
    }

    private fun setClickListener() {
        findViewById<LinearLayout>(R.id.ll_add_topic).click {
            val startChooseTopicActivity = Intent(getThisContext(), ChooseTopicActivity::class.java)
            // The picker receives the current no-topic choice so it can reflect it.
            startChooseTopicActivity.putExtra("notAddTopic", mNotAddTopic)
            startActivityForResult(startChooseTopicActivity, REQ_CHOOSE_TOPIC)
        }
        findViewById<LinearLayout>(R.id.ll_add_location).click {
            val permissions = arrayOf("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
            // The location picker opens only once both location permissions are granted. On
            // denial, a guide dialog is shown instead.
            requestPermission(permissions, object : PermissionHandler() {
                override fun onGranted() {
                    startActivityForResult(Intent(getThisContext(), ChooseLocationActivity::class.java), REQ_CHOOSE_LOCATION)
                }

                override fun onDenied(
                    activity: Activity,
                    permissions: Array<String>
                ) {
                    showPermissionGuideDialog(permissions)
                }
            })
        }

        findViewById<RelativeLayout>(R.id.rl_add_team).click {
            // Passes the current selection so the picker can show it.
            val intent = Intent(getThisContext(), ChooseTeamActivity::class.java)
            intent.putExtra("teamId", mTeamId)
            intent.putExtra("teamName", mTeamName)
            startActivityForResult(intent, REQ_CHOOSE_TEAM)
        }

        tvRightMenu.click {
            // Input is trimmed first, so content made only of spaces is rejected as empty.
            var content = getViewText(mEtContent).trim()
            if (TextUtils.isEmpty(content)) {
                showToast("请输入内容")
                return@click
            }

            // The check reads mReqBean.teamId rather than mTeamId, so a team counts only once it
            // has been written into the request bean.
            if (isTeamTopic == 1 && TextUtils.isEmpty(mReqBean.teamId)) {
                showToast("请添加团队")
                return@click
            }
            // Every publish from this screen sets type to 1 and takes two separate timestamps, one
            // for each bean.
            mReqBean.type = 1
            mReqTextBean.textCont = content
            mReqBean.text = mReqTextBean
            mReqBean.createTime = DateUtils.getDateYMDHMS()
            mReqTextBean.createTime = DateUtils.getDateYMDHMS()
            // The beans are not cleared after this call, so another tap sends the same selections
            // with new timestamps. The presenter's answer arrives in publishMomentResp.
            mPresenter.publishMoment(mReqBean)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is never checked. Each picker counts as cancelled only when data is null.
        when (requestCode) {
            REQ_CHOOSE_TOPIC -> {
                if (data != null) {
                    // A missing flag defaults to true, so a result that lacks it clears the topic.
                    mNotAddTopic = data.getBooleanExtra("notAddTopic", true)
                    if (mNotAddTopic) {
                        topicTextViewReset()
                    } else {
                        val topicBean = data.getSerializableExtra("bean") as ChooseTopicResp.DataBean
                        mTvTopic.setTextColor(getCompatColor(R.color.color_choose_topic_text))
                        mTvTopic.text = topicBean.topicTitle
                        mReqBean.topicId = topicBean.topicId
                        isTeamTopic = topicBean.isTeamTopic
                    }
                } else if (mReqBean.topicId == 0) {
                    topicTextViewReset()
                }
            }
            REQ_CHOOSE_LOCATION -> { //选择地址
                if (data != null) {
                    val locationBean = data.getSerializableExtra("bean") as LocationListResp.DataBean
                    mTvLocation.setTextColor(getCompatColor(R.color.color_choose_topic_text))
                    mTvLocation.text = locationBean.title
                    // Stores the whole picked location bean as a JSON string in the text bean.
                    mReqTextBean.location = Gson().toJson(locationBean)
                } else {
                    mTvLocation.setTextColor(getCompatColor(R.color.color22))
                    mTvLocation.text = "添加位置"
                    mReqTextBean.location = ""
                }
            }
            REQ_CHOOSE_TEAM -> { //添加团队
                if (data != null) {
                    mTeamId = data.getStringExtra("teamId")
                    mTeamName = data.getStringExtra("teamName")
                    mTvTeam.setTextColor(getCompatColor(R.color.color_choose_topic_text))
                    mTvTeam.text = mTeamName
                    mReqBean.teamId = mTeamId
                } else {
                    mTvTeam.setTextColor(getCompatColor(R.color.color22))
                    mTvTeam.text = "添加团队"
                    mTeamId = ""
                    mTeamName = ""
                    mReqBean.teamId = ""
                }
            }
        }
    }

    /**
     * Puts the topic label back to its placeholder text and grey color, and sets topicId to 0 (no
     * topic).
     */
    private fun topicTextViewReset() {
        mTvTopic.setTextColor(getCompatColor(R.color.color22))
        mTvTopic.text = "添加话题"
        mReqBean.topicId = 0
    }

    override fun publishMomentResp(resp: ReleaseMomentResp?) {
        // Increments the release counter on mDataActionBean, if present, before the response is
        // checked, so failed publishes are counted too.
        mDataActionBean?.let { it.release = it.release + 1 }
        if (resp != null && resp.code == BaseHR.HTTP_OK) {
            /**
             * 发布成功
             */
            if (isFromTeamDetails) {
                val intent = Intent(getThisContext(), TeamZoneActivity::class.java)
                intent.putExtra("teamId", mTeamId ?: "")
                intent.putExtra("teamName", mTeamName ?: "")
                intent.putExtra("isFromTeamDetails", isFromTeamDetails)

                intent.putExtra(
                    "momentBean",
                    resp.data
                )
                startActivity(intent)
                finish()

            } else {
                // With no team, a LatestMomentEvent is posted and the home tab is opened. With a
                // team, a ReleaseTeamZoneEvent is posted and the screen just closes.
                if (TextUtils.isEmpty(mTeamId)) {
                    //刷新最新动态
                    Handler(Looper.myLooper()!!).postDelayed(Runnable {
                        RxBus.getInstance().post(LatestMomentEvent())
                    }, 1000)
                    //跳转首页
                    val intent = Intent(getThisContext(), FrameActivityMain::class.java)
                    intent.putExtra("action", "HOME")
                    startActivity(intent)
                    finish()
                } else {
                    //刷新自已加入的团队圈
                    Handler(Looper.myLooper()!!).postDelayed(Runnable {
                        RxBus.getInstance().post(ReleaseTeamZoneEvent())
                    }, 1000)
                    finish()
                }
            }
            // Posted on every success path, after the navigation calls. Its second argument is
            // true when the screen was launched without showTeam.
            RxBus.getInstance().post(CreateMomentEvent(resp.data, !mShowTeam))

        }
    }


}
