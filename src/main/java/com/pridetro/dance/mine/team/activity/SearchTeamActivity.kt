/*
 * Searches teams by name through the presenter and shows either the stored search history or a
 * paged list of results. A search starts from the keyboard's search action or a history tap. It
 * goes through startSearch, which stores the query and resets paging. The presenter answers in
 * searchTeamListResp, which replaces or extends mTeamList and switches between the list and the
 * empty view. mCurPage and mSearchContent are shared by startSearch, the refresh and load-more
 * listeners and that callback. The history DAO is created in findHistory, so setUpView must run
 * before any history click or saveHistory.
 */
package com.pridetro.dance.mine.team.activity

import android.text.TextUtils
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldelin.framework.activity.BaseSwipeBackActivity
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.listener.SimpleTextWatcher
import com.aldelin.framework.utils.SoftInputUtil
import com.aldelin.framework.views.EmptyView
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.dialog.InputRealNameDialog
import com.pridetro.dance.listener.DefaultOnActionListener
import com.pridetro.dance.mine.listener.KeyboardHeightObserver
import com.pridetro.dance.mine.team.adapter.SearchTeamHistoryAdapter
import com.pridetro.dance.mine.team.adapter.TeamListGeneralAdapter
import com.pridetro.dance.mine.team.bean.resp.SearchTeamListResp
import com.pridetro.dance.mine.team.bean.resp.TeamBean
import com.pridetro.dance.mine.team.db.SearchTeamHistoryDao
import com.pridetro.dance.mine.team.mvp.contract.SearchTeamContract
import com.pridetro.dance.mine.team.mvp.presenters.SearchTeamPresenterImpl
import com.pridetro.dance.utils.UserHelper
import com.pridetro.dance.domain.base.BaseHR

/**
 * Acts as the presenter's view through searchTeamListResp and applyJoinResp, and reacts to
 * keyboard height changes by showing history.
 */
class SearchTeamActivity : BaseSwipeBackActivity<SearchTeamPresenterImpl>(), SearchTeamContract.View, KeyboardHeightObserver {
    private lateinit var mEtSearch: EditText
    private lateinit var mTvCancel: TextView
    private lateinit var mTvClearHistory: TextView
    private lateinit var mIvClearInput: ImageView
    private lateinit var mYRv: YRecyclerView
    private lateinit var mYRvHistory: YRecyclerView
    private lateinit var mLlHistoryBox: LinearLayout
    private lateinit var mEmptyView: EmptyView

    private lateinit var mSearchHistoryDao: SearchTeamHistoryDao
    private lateinit var mHistoryAdapter: SearchTeamHistoryAdapter
    /**
     * The history adapter is built on this exact instance, so it is only changed in place and
     * followed by notifyDataSetChanged.
     */
    private val mHistoryList = ArrayList<String>()
    private lateinit var mTeamAdapter: TeamListGeneralAdapter
    private val mTeamList = ArrayList<TeamBean>()
    /**
     * Page numbers start at 1. Load-more raises it, refresh and startSearch reset it, and a failed
     * response rolls it back.
     */
    private var mCurPage = 1
    private val mPageSize = 10
    /**
     * The last submitted query. Refresh and load-more reuse it, so paging follows the search
     * rather than whatever text is now in the box.
     */
    private var mSearchContent = ""

    /**
     * findView must run first because every later step uses its lateinit views. initYRv must come
     * before initYRvHistory, which may hide mYRv.
     */
    override fun setUpView() {
        findView()
        setClickListener()
        initSearchEditText()
        initYRv()
        initYRvHistory()
    }

    override fun getLayoutResId() = R.layout.activity_search_team

    private fun findView() {
        mEtSearch = findViewById(R.id.et_search)
        mTvCancel = findViewById(R.id.tv_cancel)
        mTvClearHistory = findViewById(R.id.tv_clear_history)
        mIvClearInput = findViewById(R.id.iv_clear_input)
        mYRv = findViewById(R.id.yrv)
        mYRvHistory = findViewById(R.id.yrv_history)
        mLlHistoryBox = findViewById(R.id.ll_history_box)
        mEmptyView = findViewById(R.id.empty_view)
    }

    private fun setClickListener() {
        mTvCancel.click {
            finish()
        }

        // Empties the stored and shown history but leaves the history box's visibility as it is.
        mTvClearHistory.click {
            mSearchHistoryDao.clearHistory()
            mHistoryList.clear()
            mHistoryAdapter.notifyDataSetChanged()
        }

        // Clearing the input brings history back; the results list is hidden only when stored
        // history is non-empty.
        mIvClearInput.click {
            mEtSearch.setText("")
            showHistory()
            mEmptyView.gone()
        }
    }

    private fun initSearchEditText() {
        mEtSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action is handled. Empty input shows a toast and returns false,
                // so the event is not consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val searchText = getViewText(mEtSearch)
                    if (TextUtils.isEmpty(searchText)) {
                        showToast("请输入团长或团队名称")
                        return false
                    }
                    // saveHistory updates only the DAO; the shown history picks up the new entry
                    // on the next showHistory.
                    startSearch(searchText)
                    saveHistory(searchText)
                    return true
                }
                return false
            }
        })

        mEtSearch.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                // The clear icon is shown only while the box holds text.
                if (TextUtils.isEmpty(charSequence)) {
                    mIvClearInput.gone()
                } else {
                    mIvClearInput.visible()
                }
            }
        })
    }

    private fun initYRv() {
        mYRv.layoutManager = LinearLayoutManager(thisContext)
        mTeamAdapter = TeamListGeneralAdapter(thisContext, mTeamList, true)
        mYRv.adapter = mTeamAdapter


        mYRv.setLoadingListener(object : YRecyclerView.LoadingListener {
            override fun onRefresh() {
                mCurPage = 1
                // Re-enables loading more in case noMoreLoading ended an earlier page run.
                mYRv.hasMore()
                mPresenter.searchTeamList(mSearchContent, mCurPage, mPageSize)
            }

            override fun onLoadMore() {
                // The page is raised before the request. If it fails, searchTeamListResp lowers it
                // again: a failed page 2 returns to 1, and the next load-more asks for page 2
                // again.
                mCurPage++
                mPresenter.searchTeamList(mSearchContent, mCurPage, mPageSize)
            }
        })


        mTeamAdapter.setOnActionListener(
            object : DefaultOnActionListener() {
                override fun onApplyJoinTeam() {
                    // Counts a join application on mDataActionBean, only when it is non-null.
                    mDataActionBean?.let { it.applyJoinTeam = it.applyJoinTeam + 1 }
                }
            }
        )

        mTeamAdapter.setListener(object : TeamListGeneralAdapter.Listener {
            override fun onReqJoinTeam(teamId: String, position: Int) {
                // The request is sent only after the dialog's right button. Position travels
                // through the presenter to applyJoinResp so the same row is updated.
                InputRealNameDialog.newInstance()
                    .setRightClickListener(object : InputRealNameDialog.OnClickListener {
                        override fun onClick(dialog: BaseDialogFragment) {
                            dialog.dismiss()
                            mPresenter.applyJoin(teamId, UserHelper.getMemberId().toString(), position)
                        }
                    }).show(supportFragmentManager)
            }
        })
    }

    private fun initYRvHistory() {
        // findHistory also creates mSearchHistoryDao, which the clear and save handlers rely on
        // later.
        val historyList = findHistory()
        mHistoryList.addAll(historyList)

        mYRvHistory.layoutManager = LinearLayoutManager(thisContext)
        mHistoryAdapter = SearchTeamHistoryAdapter(thisContext, mHistoryList)
        mHistoryAdapter.setListener(object : SearchTeamHistoryAdapter.Listener {
            override fun onClick(teamName: String) {
                mEtSearch.setText(teamName)
                startSearch(teamName)
                saveHistory(teamName)
            }

            override fun onClearAll() {
                mSearchHistoryDao.clearHistory()
                mHistoryList.clear()
                mHistoryAdapter.notifyDataSetChanged()
            }
        })

        // History is a fixed list with no paging or pull-to-refresh.
        mYRvHistory.setLoadingMoreEnabled(false)
        mYRvHistory.setPullRefreshEnabled(false)
        mYRvHistory.adapter = mHistoryAdapter

        // When history exists, the results list is hidden. Otherwise the results list keeps its
        // default visibility.
        if (mHistoryList.isEmpty()) {
            mLlHistoryBox.gone()
        } else {
            mLlHistoryBox.visible()
            mYRv.gone()
        }
    }

    private fun findHistory(): List<String> {
        // Each call builds a new DAO and replaces the field, so showHistory also swaps it.
        mSearchHistoryDao = SearchTeamHistoryDao(thisContext)
        return mSearchHistoryDao.findAllHistory()
    }

    // Keeps at most 30 entries: when full the last one is dropped before adding
    private fun saveHistory(teamName: String) {
        val list = mSearchHistoryDao.findAllHistory()
        val size = list.size
        // A name already stored never triggers eviction. It takes the else branch, so a full list
        // of 30 stays at 30.
        if (size >= 30 && !list.contains(teamName)) {
            mSearchHistoryDao.deleteHistory(list[list.size - 1])
            mSearchHistoryDao.addHistory(teamName)
        } else {
            // Deleting first keeps the name from being stored twice; deleting an absent name just
            // precedes the add.
            mSearchHistoryDao.deleteHistory(teamName)
            mSearchHistoryDao.addHistory(teamName)
        }
    }

    private fun startSearch(teamName: String) {
        mSearchContent = teamName
        // The keyboard is hidden so the results are not covered.
        SoftInputUtil.hideSoftInput(thisContext, mEtSearch)
        mLlHistoryBox.gone()
        mYRv.visible()

        mCurPage = 1
        // A new search re-enables load-more after an earlier search reached its end.
        mYRv.hasMore()
        mPresenter.searchTeamList(teamName, mCurPage, mPageSize)
    }

    override fun onKeyboardHeightChanged(height: Int, orientation: Int) {
        // Reacts only when the keyboard is showing (positive height), putting history over the
        // results.
        if (height <= 0) {
            return
        }
        showHistory()
    }

    private fun showHistory() {
        val list = findHistory()
        // With no stored history nothing changes, so current results stay on screen.
        if (list.isEmpty()) {
            return
        }
        mHistoryList.clear()
        mHistoryList.addAll(list)
        mHistoryAdapter.notifyDataSetChanged()

        if (mHistoryList.isEmpty()) {
            mLlHistoryBox.gone()
        } else {
            mLlHistoryBox.visible()
            mYRv.gone()
        }
    }

    override fun searchTeamListResp(resp: SearchTeamListResp?) {
        // Both indicators are stopped whatever the outcome, so a failed call does not leave a
        // spinner running.
        mYRv.loadMoreComplete()
        mYRv.refreshComplete()

        // Counts as success only with HTTP_OK and non-null data and rows. On page 1 the list is
        // replaced; later pages append.
        if (resp != null && resp.code == BaseHR.HTTP_OK && resp.data != null && resp.data.rows != null) {
            if (mCurPage == 1) {
                mTeamList.clear()
            }
            mTeamList.addAll(resp.data.rows)
            // A short page marks the end: 7 rows with page size 10 stops load-more. Exactly 10
            // rows keeps it on, and the next page may come back empty.
            if (resp.data.rows.size < mPageSize) {
                mYRv.noMoreLoading()
            }
            mTeamAdapter.notifyDataSetChanged()
        } else if (mCurPage > 1) {
            mCurPage--
        }

        // The empty view and the list are mutually exclusive, decided from the accumulated list,
        // not only this response.
        if (mTeamList.isEmpty()) {
            mEmptyView.visible()
            mYRv.gone()
        } else {
            mEmptyView.gone()
            mYRv.visible()
        }
    }

    override fun applyJoinResp(resp: BaseResp?, position: Int) {
        if (resp != null) {
            // The server message is shown whether or not the request succeeded.
            showToast(resp.message)
            if (resp.code == BaseHR.HTTP_OK) {
                // Marks the row at the position passed from onReqJoinTeam with joinStatus 0, then
                // redraws it.
                mTeamList[position].joinStatus = 0
                mTeamAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun createPresenter() = SearchTeamPresenterImpl()
}
