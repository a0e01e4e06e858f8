package com.pridetro.dance.match.matchcenter.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aldelin.framework.fragment.BaseFragment
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.match.matchcenter.activity.MatchSignUpActivity
import com.pridetro.dance.match.matchcenter.adapter.SignUpChooseObjectAdapter
import com.pridetro.dance.match.matchcenter.bean.resp.ExtraParamBean
import com.pridetro.dance.match.matchcenter.bean.resp.MatchSignUpDetailsResp
import com.pridetro.dance.match.matchcenter.bean.resp.SignUpCategoriesBean
import com.pridetro.dance.match.matchcenter.bean.resp.SignUpProductCategoriesListResp
import com.pridetro.dance.match.matchcenter.mvp.contract.SignUpChooseObjectContract
import com.pridetro.dance.match.matchcenter.mvp.presenters.MatchSignUpHelper
import com.pridetro.dance.match.matchcenter.mvp.presenters.SignUpChooseObjPresenterImpl

/**
 * 报名选择成团
 */
class SignUpChooseObjectFragment : BaseFragment<SignUpChooseObjPresenterImpl>(), SignUpChooseObjectContract.View {
    /**
     * Grid of categories with joinType 2, filled by judgeJoinResp; its box is hidden when the list
     * is empty.
     */
    private lateinit var mRvSimple: RecyclerView
    /**
     * Grid of every category whose joinType is not 2.
     */
    private lateinit var mRvTeam: RecyclerView
    private lateinit var mLlSimpleBox: LinearLayout
    private lateinit var mLlTeamBox: LinearLayout

    /**
     * The adapters are built on these list objects, so judgeJoinResp adds to them in place and
     * then calls notifyDataSetChanged instead of handing new lists over.
     */
    private val mSimpleList = ArrayList<SignUpCategoriesBean>()
    private val mTeamList = ArrayList<SignUpCategoriesBean>()
    private lateinit var mSimpleAdapter: SignUpChooseObjectAdapter
    private lateinit var mTeamAdapter: SignUpChooseObjectAdapter

    /**
     * Stays 0 when the fragment was created without arguments; it is passed to judgeJoin and
     * registered.
     */
    private var mMatchId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the id that newInstance put in the bundle.
        arguments?.let {
            mMatchId = it.getInt(ARG_PARAM_MATCH_ID)
        }
    }

    /**
     * Views and adapters are set up only when rootView is non-null, but judgeJoin runs either way;
     * its answer comes back through judgeJoinResp, which uses the adapters built here.
     */
    override fun setUpView(rootView: View?) {
        rootView?.let {
            mRvSimple = rootView.findViewById(R.id.rv_simple)
            mRvTeam = rootView.findViewById(R.id.rv_team)
            mLlSimpleBox = rootView.findViewById(R.id.ll_simple_box)
            mLlTeamBox = rootView.findViewById(R.id.ll_team_box)

            initRvSimple()
            initRvTeam()
        }
        mPresenter.judgeJoin(mMatchId)
    }

    /**
     * Clears every isSelected flag in one grid and redraws it, so a click in the other grid leaves
     * only one category selected across both grids.
     */
    private fun resetList(
        list: java.util.ArrayList<SignUpCategoriesBean>,
        adapter: SignUpChooseObjectAdapter
    ) {
        list.forEach {
            it.isSelected = false
        }
        adapter.notifyDataSetChanged()
    }

    private fun initRvSimple() {
        // Two columns per row.
        mRvSimple.layoutManager = GridLayoutManager(getThisContext(),2)
        mSimpleAdapter = SignUpChooseObjectAdapter(getThisContext(),mSimpleList)
        mRvSimple.adapter = mSimpleAdapter
        // The callback reads bean.isSelected as it stands when the adapter calls back and keeps
        // MatchSignUpHelper in step with it.
        mSimpleAdapter.setListener(object : SignUpChooseObjectAdapter.Listener {
            override fun onClick(
                bean: SignUpCategoriesBean,
                extraParamBean: ExtraParamBean?
            ) {
                // Deselects the group grid first, so the helper reflects only the category clicked
                // here.
                resetList(mTeamList, mTeamAdapter)
                //清除选择bean
                MatchSignUpHelper.clear()
                // For a selected bean, its fields are copied into the helper; otherwise the helper
                // is cleared and categoriesBean is nulled.
                if (bean.isSelected) {
                    MatchSignUpHelper.categoriesBean = bean
                    MatchSignUpHelper.productType = bean.productType
                    MatchSignUpHelper.videoCategoryId = bean.videoCategoryId
                    // With a null extraParamBean only the bean fields are stored, and the Next
                    // button and isEditor are not touched here.
                    extraParamBean?.let {
                        MatchSignUpHelper.templateGroupId = it.templateGroupId
                        MatchSignUpHelper.videoDuration = it.uploadLimitDuration
                        val activity = requireActivity() as MatchSignUpActivity
                        activity.mTvNext.isEnabled = true
                        //可编辑作品数 0表示不可编辑，1可编辑
                        if (extraParamBean.limitWorkNum == 0) {//不可编辑
                            MatchSignUpHelper.isEditor = false
                        } else if (extraParamBean.limitWorkNum == 1) {//可编辑
                            // mark 1 or 2 both set isEditor and request the existing entry through
                            // registered; any other mark sets isEditor to false.
                            if (bean.mark == 1) {
                                MatchSignUpHelper.isEditor = true
                                // The answer arrives in registeredResp, which copies the entry
                                // into the helper.
                                mPresenter.registered(
                                    mMatchId,
                                    MatchSignUpHelper.matchTurnsId,
                                    bean.videoCategoryId
                                )
                            } else if (bean.mark == 2) {
                                // Same request as mark 1, but Next is disabled after the earlier
                                // enable, so it stays off here.
                                activity.mTvNext.isEnabled = false
                                MatchSignUpHelper.isEditor = true
                                mPresenter.registered(
                                    mMatchId,
                                    MatchSignUpHelper.matchTurnsId,
                                    bean.videoCategoryId
                                )
                            } else {
                                MatchSignUpHelper.isEditor = false
                            }
                        }
                    }
                } else {
                    MatchSignUpHelper.clear()
                    MatchSignUpHelper.categoriesBean = null
                }
            }

        })
    }

    private fun initRvTeam() {
        mRvTeam.layoutManager = GridLayoutManager(getThisContext(),2)
        mTeamAdapter = SignUpChooseObjectAdapter(getThisContext(),mTeamList)
        mRvTeam.adapter = mTeamAdapter
        mTeamAdapter.setListener(object : SignUpChooseObjectAdapter.Listener {
            override fun onClick(
                bean: SignUpCategoriesBean,
                extraParamBean: ExtraParamBean?
            ) {
                // Mirror of the solo-grid callback; it deselects the solo grid instead.
                resetList(mSimpleList,mSimpleAdapter)
                //清除选择bean
                MatchSignUpHelper.clear()
                if (bean.isSelected) {
                    MatchSignUpHelper.categoriesBean = bean
                    MatchSignUpHelper.productType = bean.productType
                    MatchSignUpHelper.videoCategoryId = bean.videoCategoryId
                    extraParamBean?.let {
                        MatchSignUpHelper.templateGroupId = it.templateGroupId
                        MatchSignUpHelper.videoDuration = it.uploadLimitDuration
                        (requireActivity() as MatchSignUpActivity).mTvNext.isEnabled = true
                        // Unlike the solo grid, any non-zero limitWorkNum is handled by comparing
                        // it with mark.
                        if (extraParamBean.limitWorkNum == 0) {//不允许上传
                            MatchSignUpHelper.isEditor = false
                        } else {
                            // For example, limitWorkNum 2 with mark 2 sets isEditor and calls
                            // registered, while mark 1 sets isEditor to false.
                            if (bean.mark == extraParamBean.limitWorkNum) {
                                MatchSignUpHelper.isEditor = true
                                mPresenter.registered(
                                    mMatchId,
                                    MatchSignUpHelper.matchTurnsId,
                                    bean.videoCategoryId
                                )
                            } else {
                                MatchSignUpHelper.isEditor = false
                            }
                        }
                    }
                } else {
                    MatchSignUpHelper.clear()
                    MatchSignUpHelper.categoriesBean = null
                }
            }
        })
    }

    /**
     * Does nothing when resp, data or categories is null; otherwise matchTurnsId is stored before
     * the list check, so it is set even for an empty list.
     */
    override fun judgeJoinResp(resp: SignUpProductCategoriesListResp?) {
        if (resp?.data?.categories != null) {
            MatchSignUpHelper.matchTurnsId = resp.data.matchTurnsId
            // The lists are filled only if the first category's videoCategoryId is not -1; that
            // one value decides for the whole list.
            if (resp.data.categories.isNotEmpty() && resp.data.categories[0].videoCategoryId != -1) {
                resp.data.categories.forEach {
                    // For example, categories with joinType 2, 1 and 3 give one solo entry and two
                    // group entries.
                    if (it.joinType == 2) {//单人项目
                        mSimpleList.add(it)
                    } else {//群舞
                        mTeamList.add(it)
                    }
                }
                // Each box is shown only when its grid has at least one entry.
                if (mSimpleList.isEmpty()) {
                    gone(mLlSimpleBox)
                } else {
                    visible(mLlSimpleBox)
                }
                if (mTeamList.isEmpty()) {
                    gone(mLlTeamBox)
                } else {
                    visible(mLlTeamBox)
                }
                // Both adapters are refreshed because each list may have gained entries.
                mSimpleAdapter.notifyDataSetChanged()
                mTeamAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Only a non-null nested data object is stored; it is kept as matchProductBean and also passed
     * to setData.
     */
    override fun registeredResp(resp: MatchSignUpDetailsResp?) {
        resp?.data?.data?.let {
            MatchSignUpHelper.matchProductBean = it
            MatchSignUpHelper.setData(it)
        }
    }

    /**
     * BaseFragment calls this to get the presenter that mPresenter refers to.
     */
    override fun createPresenter(): SignUpChooseObjPresenterImpl =  SignUpChooseObjPresenterImpl()

    /**
     * Layout that must contain rv_simple, rv_team, ll_simple_box and ll_team_box for setUpView.
     */
    override fun getLayoutResId(): Int = R.layout.fragment_sign_up_choose_object

    companion object {
        /**
         * Bundle key written by newInstance and read in onCreate.
         */
        const val ARG_PARAM_MATCH_ID = "MATCH_ID"

        /**
         * Creates the fragment with the match id in its arguments, so onCreate can read it back.
         */
        @JvmStatic
        fun newInstance(matchId: Int) =
            SignUpChooseObjectFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_PARAM_MATCH_ID, matchId)
                }
            }
    }
}
