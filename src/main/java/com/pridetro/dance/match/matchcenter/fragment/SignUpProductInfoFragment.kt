/*
 * Collects the work details for a match sign-up: team, competition zone, school, author, work
 * name, teacher and remarks. Its state lives in the shared MatchSignUpHelper fields rather than in
 * the fragment, so values entered on other pages show up here, and values chosen here are visible
 * to other pages. setUpView binds the views, attaches listeners and calls refreshUi; refreshUi
 * runs again each time the page becomes visible. refreshUi shows or hides the input boxes by
 * category and join type, fills them from the helper's cached ids through asynchronous name
 * lookups, and finally backfills from an existing work record. The host calls checkUserInput
 * before submitting; it validates only the boxes that refreshUi left visible.
 */
package com.pridetro.dance.match.matchcenter.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.aldelin.framework.fragment.BaseFragment
import com.aldelin.framework.mvp.BasePresenter
import com.aldelin.framework.mvp.BaseView
import com.pridetro.dance.R
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.domain.profile.UserDomain
import com.pridetro.dance.match.matchcenter.dialog.ChooseMatchZoneDialog
import com.pridetro.dance.match.matchcenter.dialog.ChooseSchoolDialog
import com.pridetro.dance.match.matchcenter.dialog.ChooseTeamDialog
import com.pridetro.dance.match.matchcenter.mvp.presenters.MatchSignUpHelper
import com.pridetro.dance.match.matchcenter.mvp.presenters.SignUpProductInfoHelper
import com.pridetro.dance.utils.UserHelper

/**
 * 报名作品详情
 */
class SignUpProductInfoFragment : BaseFragment<BasePresenter<BaseView>>() {

    /**
     * Stays 0 when no argument was supplied; it is passed to ChooseMatchZoneDialog and to the
     * zone-name lookups.
     */
    private var mMatchId: Int = 0
    private lateinit var mEtAuthor: EditText
    private lateinit var mEtProductName: EditText
    private lateinit var mEtRemark: EditText
    /**
     * The fields marked internal instead of private can be reached by other code in the same
     * module, not only by this class.
     */
    internal lateinit var mLlOtherSchoolBox: LinearLayout
    private lateinit var mLlTeamBox: LinearLayout
    private lateinit var mLlLocationBox: LinearLayout
    private lateinit var mLlAuthorBox: LinearLayout
    private lateinit var mLlSchoolBox: LinearLayout

    private lateinit var mLlTeacherBox: LinearLayout
    private lateinit var mEtTeacher: EditText
    internal lateinit var mTvSchoolName: TextView
    private lateinit var mEtSchoolName: EditText
    internal lateinit var mTvTeamName: TextView
    internal lateinit var mTvLocation: TextView

    companion object {
        const val ARG_PARAM_MATCH_ID = "MATCH_ID"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param matchId The match id of the specific match.
         * @return A new instance of fragment SignUpProductInfoFragment.
         */
        @JvmStatic
        fun newInstance(matchId: Int) =
            SignUpProductInfoFragment().apply {
                // The match id goes through the arguments Bundle so that onCreate can read it back
                // under the same key.
                arguments = Bundle().apply {
                    putInt(ARG_PARAM_MATCH_ID, matchId)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If there are no arguments, mMatchId keeps its default of 0.
        arguments?.let {
            mMatchId = it.getInt(ARG_PARAM_MATCH_ID)
        }
    }

    /**
     * findView must run before the listeners and refreshUi, because all of them use the lateinit
     * view fields it assigns.
     */
    override fun setUpView(rootView: View?) {
        if (rootView != null) {
            findView(rootView)
            setClickListener()
            setInputListener()
        }
        refreshUi()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This hint can arrive before the view exists. mEtTeacher is the last field findView
        // assigns, so once it is initialized every view field is bound and refreshUi can run
        // safely.
        if (isVisibleToUser && view != null && ::mEtTeacher.isInitialized) {
            refreshUi()
        }
    }

    private fun findView(rootView: View) {
        mLlTeamBox = rootView.findViewById<LinearLayout>(R.id.ll_choose_team)
        mLlLocationBox = rootView.findViewById<LinearLayout>(R.id.ll_location_box)
        mLlAuthorBox = rootView.findViewById<LinearLayout>(R.id.ll_author_box)
        mLlSchoolBox = rootView.findViewById<LinearLayout>(R.id.ll_school_box)
        mTvTeamName = rootView.findViewById<TextView>(R.id.tv_team_name)
        mTvLocation = rootView.findViewById<TextView>(R.id.tv_location)
        mEtSchoolName = rootView.findViewById<EditText>(R.id.et_school_name)
        mEtAuthor = rootView.findViewById<EditText>(R.id.et_author)
        mEtProductName = rootView.findViewById<EditText>(R.id.et_product_name)
        mEtRemark = rootView.findViewById<EditText>(R.id.et_remark)
        mTvSchoolName = rootView.findViewById<TextView>(R.id.tv_school_name)
        mLlOtherSchoolBox = rootView.findViewById<LinearLayout>(R.id.ll_other_school_box)
        mLlTeacherBox = rootView.findViewById<LinearLayout>(R.id.ll_teacher_box)
        mEtTeacher = rootView.findViewById<EditText>(R.id.et_teacher)
    }

    private fun setClickListener() {
        // These three boxes share a lock: if the category already has a productInfoVO, a toast is
        // shown and no dialog opens. If categoriesBean is set but productInfoVO is null, the run
        // block is skipped and the dialog opens as normal.
        mLlTeamBox.click {
            // 已有作品资料时不可更改
            if (MatchSignUpHelper.categoriesBean != null) {
                MatchSignUpHelper.categoriesBean?.productInfoVO?.run {
                    showToast("当前内容不可更改")
                    return@click
                }
            }
            ChooseTeamDialog.newInstance()
                .setListener(ChooseTeamListener(this@SignUpProductInfoFragment))
                .show(childFragmentManager)
        }
        mLlLocationBox.click {
            // 已有作品资料时不可更改
            if (MatchSignUpHelper.categoriesBean != null) {
                MatchSignUpHelper.categoriesBean?.productInfoVO?.run {
                    showToast("当前内容不可更改")
                    return@click
                }
            }
            ChooseMatchZoneDialog.newInstance(mMatchId)
                .setListener(MatchZoneChooseListener(this@SignUpProductInfoFragment))
                .show(childFragmentManager)
        }
        mLlSchoolBox.click {
            // 已有作品资料时不可更改
            if (MatchSignUpHelper.categoriesBean != null) {
                MatchSignUpHelper.categoriesBean?.productInfoVO?.run {
                    showToast("当前内容不可更改")
                    return@click
                }
            }
            // A school can only be chosen inside a zone. The zone id is stored as a String and
            // converted to Int for the dialog.
            if (MatchSignUpHelper.matchZoneId.isEmpty()) {
                MyViewTool.showCustomToast("请选择所在区域")
                return@click
            }
            ChooseSchoolDialog.newInstance(MatchSignUpHelper.matchZoneId.toInt())
                .setListener(SchoolChooseListener(this@SignUpProductInfoFragment))
                .show(childFragmentManager)
        }
    }

    /**
     * Each editable field gets its own watcher. Because EditText.setText also fires these
     * watchers, the setText calls in refreshUi trigger them as well.
     */
    private fun setInputListener() {
        mEtAuthor.addTextChangedListener(AuthorTextWatcher())
        mEtProductName.addTextChangedListener(ProductNameTextWatcher())
        mEtTeacher.addTextChangedListener(TeacherTextWatcher())
        mEtRemark.addTextChangedListener(RemarkTextWatcher())
        mEtSchoolName.addTextChangedListener(SchoolNameTextWatcher())
    }

    private fun refreshUi() {
        // 如果有上一页操作的缓存，就显示输入框的上一次的值
        if (MatchSignUpHelper.matchZoneId.isEmpty()) {
            mTvLocation.text = "请选择参赛区域"
        }
        if (MatchSignUpHelper.organizationId.isEmpty()) {
            mTvSchoolName.text = "请选择学校"
        }
        if (MatchSignUpHelper.teamId.isEmpty()) {
            mTvTeamName.text = "请选择团队"
        }
        // With videoCategoryId -1, only the author box is shown. Otherwise, a categoriesBean with
        // joinType 1 shows team and location and hides author, and any other joinType shows
        // location and author. When categoriesBean is null, team and location keep whatever
        // visibility they had before.
        if (MatchSignUpHelper.videoCategoryId == -1) {
            mLlTeamBox.gone()
            mLlLocationBox.gone()
            mLlAuthorBox.visible()
            mLlTeacherBox.gone()
        } else {
            mLlTeacherBox.visible()
            mLlAuthorBox.visible()
            if (MatchSignUpHelper.categoriesBean != null) {
                if (MatchSignUpHelper.categoriesBean!!.joinType == 1) {
                    mLlTeamBox.visible()
                    mLlLocationBox.visible()
                    mLlAuthorBox.gone()
                } else {
                    mLlTeamBox.gone()
                    mLlLocationBox.visible()
                    mLlAuthorBox.visible()
                }
            }
        }
        // The author field is always reset to the member name from UserHelper, not to a cached
        // author value.
        mEtAuthor.setText(UserHelper.getMemberName())
        mEtProductName.setText(MatchSignUpHelper.productName)
        mEtRemark.setText(MatchSignUpHelper.productRemarks)
        mEtTeacher.setText(MatchSignUpHelper.teacher)
        if (MatchSignUpHelper.teamId.isNotEmpty()) {
            // The team name is resolved from the cached team id, and the callback writes it into
            // the label.
            SignUpProductInfoHelper.getOwnTeamList(MatchSignUpHelper.teamId.toInt(),
                object : SignUpProductInfoHelper.Listener {
                    override fun onCallback(id: Int, name: String) {
                        mTvTeamName.text = name
                    }
                })
        }
        // When there is no cached zone, the zone is taken from the current member's organization.
        // It is stored in MatchSignUpHelper first, and then its name is looked up with
        // MatchZoneListListener.
        if (MatchSignUpHelper.videoCategoryId != -1) {
            // 如果有参赛区域的缓存，显示参赛区域缓存内容
            if (MatchSignUpHelper.matchZoneId.isNotEmpty()) {
                SignUpProductInfoHelper.getMatchZoneList(mMatchId,
                    MatchSignUpHelper.matchZoneId.toInt(),
                    object : SignUpProductInfoHelper.Listener {
                        override fun onCallback(id: Int, name: String) {
                            mTvLocation.text = name
                        }

                    })
            } else {
                // 如果是没有，那么就请求当前个人信息区域返回
                UserHelper.getWholeCurrentMember(object : UserHelper.GetWholeCurrentMemberListener {
                    override fun onSuccess(userDomain: UserDomain?) {
                        // 判断返回的获取个人最原始信息中的区域Id是不是为空
                        if (userDomain?.organization != null) {
                            if (TextUtils.isEmpty(userDomain.organization!!.matchZoneId)) {
                                return
                            }
                            // 如果不是空，就根据个人信息中的区域Id进行区域的查找
                            MatchSignUpHelper.matchZoneId =
                                userDomain.organization!!.matchZoneId.toString()
                            // The value is checked again after toString, and the lookup is skipped
                            // when the result is empty.
                            if (TextUtils.isEmpty(MatchSignUpHelper.matchZoneId)) {
                                return
                            }
                            SignUpProductInfoHelper.getMatchZoneList(
                                mMatchId,
                                Integer.parseInt(MatchSignUpHelper.matchZoneId),
                                MatchZoneListListener(
                                    this@SignUpProductInfoFragment,
                                    userDomain
                                )
                            )
                        }
                    }
                })


            }

            // This block runs right after the zone step, without waiting for the member request
            // above. If matchZoneId is still empty here, the return leaves refreshUi entirely, so
            // the work-record backfill at the end is skipped too.
            if (MatchSignUpHelper.organizationId.isNotEmpty()) {
                if (TextUtils.isEmpty(MatchSignUpHelper.matchZoneId)) {
                    return
                }
                SignUpProductInfoHelper.getOrganizationList(MatchSignUpHelper.matchZoneId.toInt(),
                    MatchSignUpHelper.organizationId.toInt(),
                    object : SignUpProductInfoHelper.Listener {
                        override fun onCallback(id: Int, name: String) {
                            // A school name containing "其他" means "other school", which shows the
                            // box where the school name is typed by hand.
                            if (name.contains("其他")) {
                                mLlOtherSchoolBox.visible()
                            } else {
                                mLlOtherSchoolBox.gone()
                            }
                            mTvSchoolName.text = name
                        }
                    })
            } else {
                // The zone id is read when the callback runs, not when the request is made. The
                // school comes from the member's organizationId and is looked up inside that zone.
                UserHelper.getWholeCurrentMember(object : UserHelper.GetWholeCurrentMemberListener {
                    override fun onSuccess(userDomain: UserDomain?) {
                        // 判断返回的获取个人最原始信息中的学校Id是不是为空
                        if (TextUtils.isEmpty(MatchSignUpHelper.matchZoneId)) {
                            return
                        }
                        userDomain?.run {
                            if (this.organization != null) {
                                if (TextUtils.isEmpty(this.organization!!.organizationId)) {
                                    return
                                }
                                // 如果不是空，就根据个人信息中的学校Id进行学校的查找
                                MatchSignUpHelper.organizationId =
                                    this.organization!!.organizationId.toString()
                                if (TextUtils.isEmpty(MatchSignUpHelper.organizationId)) {
                                    return
                                }
                                SignUpProductInfoHelper.getOrganizationList(
                                    MatchSignUpHelper.matchZoneId.toInt(),
                                    MatchSignUpHelper.organizationId.toInt(),
                                    SchoolListListener(this@SignUpProductInfoFragment)
                                )
                            }
                        }
                    }
                })
            }
            // 已有作品资料时，用其中的内容回填界面
            if (MatchSignUpHelper.categoriesBean != null) {
                // An existing work record overrides the cached zone, school and team ids and their
                // labels. A non-empty schoolRemark means the school was entered by hand: the label
                // shows a fixed "other" name, and the remark is written into the school-name box,
                // which is then disabled.
                MatchSignUpHelper.categoriesBean?.productInfoVO?.run {
                    MatchSignUpHelper.matchZoneId = this.matchZoneId.toString()
                    mTvLocation.text = this.matchZoneName
                    if (TextUtils.isEmpty(this.schoolRemark)) {
                        mTvSchoolName.text = this.organizationName
                    } else {
                        MatchSignUpHelper.schoolName = this.schoolRemark.toString()
                        mTvSchoolName.text = "其他老年大学"
                        mEtSchoolName.setText(this.schoolRemark)
                        mEtSchoolName.isEnabled = false
                        mLlOtherSchoolBox.visible()
                    }
                    MatchSignUpHelper.organizationId = this.organizationId.toString()
                    MatchSignUpHelper.teamId = this.teamId.toString()
                    mTvTeamName.text = this.teamName
                }
            }
        }
    }

    /**
     * The fragment has no presenter; all data access goes through the helper objects.
     */
    override fun createPresenter(): BasePresenter<BaseView>? {
        return null
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_sign_up_product_info
    }

    /**
     * The checks run in order, and the first one that fails shows a toast and returns false.
     * Values are read from MatchSignUpHelper, not from the EditTexts. For example, with joinType 1
     * (team and location visible, author hidden), the check needs teamId, matchZoneId,
     * organizationId and productName, but not authorName.
     */
    fun checkUserInput(): Boolean {
        if (mLlTeamBox.visibility == View.VISIBLE && MatchSignUpHelper.teamId.isEmpty()) {
            MyViewTool.showCustomToast("请选择团队")
            return false
        }
        if (mLlLocationBox.visibility == View.VISIBLE) {
            if (MatchSignUpHelper.matchZoneId.isEmpty()) {
                MyViewTool.showCustomToast("请选择参赛区域")
                return false
            }
            if (MatchSignUpHelper.organizationId.isEmpty()) {
                MyViewTool.showCustomToast("请选择学校")
                return false
            }
            // The school label decides whether a hand-typed school name is required. This works
            // for both a looked-up name and the "其他老年大学" label set during backfill.
            val schoolName = getViewText(mTvSchoolName)
            // 只有当学校是其他的时候，学校名称才需要输入
            if (schoolName.contains("其他") && MatchSignUpHelper.schoolName.isEmpty()) {
                MyViewTool.showCustomToast("请输入学校名称")
                return false
            }
        }
        if (mLlAuthorBox.visibility == View.VISIBLE && MatchSignUpHelper.authorName.isEmpty()) {
            MyViewTool.showCustomToast("请输入作者姓名")
            return false
        }
        if (MatchSignUpHelper.productName.isEmpty()) {
            MyViewTool.showCustomToast("请输入作品名称")
            return false
        }
        // This step is a side effect of passing validation: when the author box is visible, the
        // member's name is updated to the entered author name. checkUserInput is therefore only
        // suited to the moment of submission.
        if (mLlAuthorBox.visibility == View.VISIBLE && !TextUtils.isEmpty(MatchSignUpHelper.authorName)) {
            UserHelper.updateUserInfo(MatchSignUpHelper.authorName)
        }
        return true
    }
}
