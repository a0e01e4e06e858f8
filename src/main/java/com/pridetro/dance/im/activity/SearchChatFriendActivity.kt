/*
 * Provides a screen for searching members by nickname and showing the matches as a paged list,
 * with a list of earlier search terms shown instead while the user is typing. Submitted terms go
 * through startSearch, which stores the query and asks the presenter for page 1. The results come
 * back in searchMemberResp, which either replaces the list or appends to it, depending on
 * mCurPage. Search terms are stored through SearchFriendHistoryDao, whose instance is created
 * inside findHistory. The optional "map" intent extra switches the screen into forward mode and is
 * passed on when a chat is opened.
 */
package com.pridetro.dance.im.activity

import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.aldelin.framework.activity.BaseSwipeBackActivity
import com.aldelin.framework.eventbus.RxBus
import com.aldelin.framework.listener.OnInitDataCollectListener
import com.aldelin.framework.listener.SimpleTextWatcher
import com.aldelin.framework.utils.SoftInputUtil
import com.aldelin.framework.views.EmptyView
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.bean.MemberEvent
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.domain.home.apply.MemberBean
import com.pridetro.dance.domain.home.apply.MemberListResp
import com.pridetro.dance.im.adapter.SearchChatMemberAdapter
import com.pridetro.dance.im.db.SearchFriendHistoryDao
import com.pridetro.dance.index.search.mvp.contract.SearchMemberContract
import com.pridetro.dance.index.search.mvp.presenters.SearchMemberPresenterImpl
import com.pridetro.dance.listener.DefaultOnActionListener
import com.pridetro.dance.listener.OnClickSendMessageListener
import com.pridetro.dance.mine.listener.KeyboardHeightObserver
import com.pridetro.dance.mine.team.adapter.SearchTeamHistoryAdapter
import com.pridetro.dance.utils.CommonUtils

import io.reactivex.functions.Consumer

/**
 * Acts as the view for the member-search presenter and watches keyboard height so the history list
 * can return when the keyboard opens.
 */
class SearchChatFriendActivity : BaseSwipeBackActivity<SearchMemberPresenterImpl>(), SearchMemberContract.View, KeyboardHeightObserver {

    private lateinit var mEtSearch: EditText
    private lateinit var mTvCancel: TextView
    private lateinit var mTvClearHistory: TextView
    private lateinit var mYRv: YRecyclerView
    private lateinit var mYRvHistory: YRecyclerView
    private lateinit var mIvClearInput: ImageView
    private lateinit var mLlHistoryBox: LinearLayout
    private lateinit var mEmptyView: EmptyView

    private val mHistoryList = ArrayList<String>()
    private val mMemberList = ArrayList<MemberBean>()

    private lateinit var mMemberAdapter: SearchChatMemberAdapter
    private lateinit var mHistoryAdapter: SearchTeamHistoryAdapter
    private lateinit var mSearchHistoryDao: SearchFriendHistoryDao

    /**
     * Page index starting at 1; paging callbacks change it, and searchMemberResp reads it to
     * decide between replacing and appending.
     */
    private var mCurPage = 1
    private val mPageSize = 10

    /**
     * The last submitted term, reused by refresh and load-more so paging keeps the same query even
     * after the input text is edited.
     */
    private var mSearchContent = ""

    /**
     * Null means plain friend search; non-null means forward mode, and the map is handed to the
     * chat screen.
     */
    private var map: HashMap<String, String>? = null

    /**
     * Order matters: views must be bound before listeners use them, and initYRvHistory creates
     * mSearchHistoryDao through findHistory, which the clear-history and save paths need.
     * registerRxBus comes after initYRv because its consumer uses mMemberAdapter.
     */
    override fun setUpView() {
        // Yields null when the extra is absent.
        map = intent.getSerializableExtra("map") as HashMap<String, String>?
        findView()
        setClickListener()
        initSearchEditText()
        initYRv()
        initYRvHistory()
        registerRxBus()
        //数据采集
        setOnInitDataCollectListener(object : OnInitDataCollectListener{
            override fun onInitDataCollect() {
                // friendSearch ：好友发起聊天搜索页面
                // reSendSearch ：转发页面
                if (map == null){
                    mDataCollectBean.pageName = "friendSearch"
                }else{
                    mDataCollectBean.pageName = "reSendSearch"
                }
            }
        })
    }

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
        //取消
        mTvCancel.click {
            finish()
        }
        //清空历史
        mTvClearHistory.click {
            mSearchHistoryDao.clearHistory()
            mHistoryList.clear()
            mHistoryAdapter.notifyDataSetChanged()
        }
        //清空输入框
        mIvClearInput.click {
            mEtSearch.setText("")
            showHistory()
            gone(mEmptyView)
        }
    }

    /**
     * 初始化搜索框
     */
    private fun initSearchEditText() {

        mEtSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                var handled = false
                // Only the keyboard search action is handled; returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val searchKey = getViewText(mEtSearch)
                    // An empty term shows a toast and returns false without searching or storing
                    // anything.
                    if (TextUtils.isEmpty(searchKey)) {
                        showToast("请输入好友昵称")
                        return handled
                    }
                    // The search runs first, then the term is stored, so it moves to the history.
                    startSearch(searchKey)
                    saveHistory(searchKey)
                    handled = true
                }
                return handled
            }
        })

        mEtSearch.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged( charSequence: CharSequence?,  start: Int, before: Int, count: Int) {
                // The clear icon is shown only while the field holds text.
                if (TextUtils.isEmpty(charSequence)) {
                    gone(mIvClearInput)
                } else {
                    visible(mIvClearInput)
                }
            }
        })
    }

    private fun initYRv() {
        mYRv.layoutManager = LinearLayoutManager(getThisContext())
        //1转发 0 搜索
        var type = SearchChatMemberAdapter.TYPE_FRIEND_SEARCH
        // Forward mode is chosen only by the presence of the map extra.
        if (map != null){
            type = SearchChatMemberAdapter.TYPE_FORWARD_SEARCH
        }
        mMemberAdapter = SearchChatMemberAdapter(getThisContext(), mMemberList,type)
        mYRv.adapter = mMemberAdapter
        mMemberAdapter.setOnClickSendMessageListener(object : OnClickSendMessageListener {
            override fun onClickSendMessage(memberId: String) {
               // The chat opens with the same map, so forward mode carries over, and this screen
               // then closes.
               CommonUtils.openChatActivity(getThisContext(),memberId,map)
                finish()
            }
        })
        mMemberAdapter.setOnActionListener(object: DefaultOnActionListener() {
            override fun onAddFocus() {
                // Counts the follow actions in mDataActionBean when that bean exists.
                mDataActionBean?.let{
                    it.addFocus += 1
                }
            };
         })

        mYRv.setLoadingListener(object : YRecyclerView.LoadingListener {
            override fun onRefresh() {
                // A refresh resets to page 1, and hasMore re-enables load-more in case an earlier
                // short page turned it off.
                mCurPage = 1
                mYRv.hasMore()
                mPresenter.searchMember(mCurPage, mPageSize, mSearchContent)
            }

            override fun onLoadMore() {
                // The page is increased before the request; searchMemberResp steps it back if the
                // response is null.
                ++mCurPage
                mPresenter.searchMember(mCurPage, mPageSize, mSearchContent)
            }
        })
    }

    private fun registerRxBus() {
        addDisposable(RxBus.getInstance().register(
            MemberEvent::class.java,
            Consumer { event ->
                for (bean in mMemberList) {
                    try {
                        // Members are matched by comparing their memberId string with the event's
                        // id converted to a string. Matching members get the new follow state,
                        // then the whole list is redrawn.
                        if (bean.memberId == event.memberId.toString()) {
                            bean?.isFocus = event.isFocus
                        }
                    } catch (e: Exception) {
                    }
                }
                mMemberAdapter.notifyDataSetChanged()
            }))
    }

    private fun initYRvHistory() {
        // Fills the history from storage once at startup; the history box is shown instead of
        // results only if terms exist.
        val list = findHistory()
        mHistoryList.addAll(list)
        mYRvHistory.layoutManager = LinearLayoutManager(getThisContext())
        mHistoryAdapter = SearchTeamHistoryAdapter(getThisContext(), mHistoryList)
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
        // The history list has no pull-to-refresh or paging.
        mYRvHistory.setLoadingMoreEnabled(false)
        mYRvHistory.setPullRefreshEnabled(false)
        mYRvHistory.adapter = mHistoryAdapter

        if (mHistoryList.isEmpty()) {
            gone(mLlHistoryBox)
            visible(mYRv)
        } else {
            visible(mLlHistoryBox)
            gone(mYRv)
        }
    }

    private fun findHistory(): List<String> {
        // Creates a new DAO each time and replaces the field, so the field is only set once this
        // has run.
        mSearchHistoryDao = SearchFriendHistoryDao(getThisContext())
        return mSearchHistoryDao.findAllHistory()
    }

    private fun saveHistory(searchKey: String?) {
        val list = mSearchHistoryDao.findAllHistory()
        // The stored history is capped at 30. When full and the term is not stored yet, the last
        // entry of the stored list is deleted before the new term is added. Otherwise, the term is
        // deleted first, so re-searching it stores it once more rather than twice.
        if (list.size >= 30 && !list.contains(searchKey)) {
            // For example, with 30 stored terms and a new term, list[29] is deleted and the new
            // term is added.
            mSearchHistoryDao.deleteHistory(list[list.size - 1])
            mSearchHistoryDao.addHistory(searchKey)
        } else {
            mSearchHistoryDao.deleteHistory(searchKey)
            mSearchHistoryDao.addHistory(searchKey)
        }
    }

    private fun startSearch(name: String) {
        mSearchContent = name
        // The keyboard is hidden so the results area is not covered.
        SoftInputUtil.hideSoftInput(getThisContext(), mEtSearch)

        // Results replace the history box as soon as a search starts.
        gone(mLlHistoryBox)
        visible(mYRv)

        // A new search always starts from page 1, so searchMemberResp clears the old results.
        mCurPage = 1
        mYRv.hasMore()
        mPresenter.searchMember(mCurPage, mPageSize, name)
    }

    override fun onKeyboardHeightChanged(height: Int, orientation: Int) {
        // A positive height means the keyboard is showing, so stored terms are reloaded and shown
        // again.
        if (height > 0) {
            //软键盘显示
            showHistory()
        }
    }

    private fun showHistory() {
        val list = findHistory()
        // With no stored terms, the current views are left as they are.
        if (list.isEmpty()) {
            return
        }
        mHistoryList.clear()
        mHistoryList.addAll(list)
        mHistoryAdapter.notifyDataSetChanged()

        if (mHistoryList.isEmpty()) {
            gone(mLlHistoryBox)
            visible(mYRv)
        } else {
            visible(mLlHistoryBox)
            gone(mYRv)
        }
    }

    override fun searchMemberResp(resp: MemberListResp?) {
        mYRv.loadMoreComplete()
        mYRv.refreshComplete()

        if (resp != null) {
            if (null != resp.data && null != resp.data.rows) {
                // Page 1 replaces the list; later pages append.
                if (mCurPage == 1) {
                    mMemberList.clear()
                }
                mMemberList.addAll(resp.data.rows)
                // A short page ends paging; for example, 7 rows with a page size of 10 turns off
                // load-more.
                if (resp.data.rows.size < mPageSize) {
                    mYRv.noMoreLoading()
                }
                mMemberAdapter.notifyDataSetChanged()
            } else {
                // A response without data or rows hides the results list.
                mYRv.visibility = View.GONE
            }
        } else if (mCurPage > 1) {
            mCurPage--
        }
        // The empty view depends only on whether any members are held, whatever the response was.
        if (mMemberList.isNullOrEmpty()) {
            visible(mEmptyView)
        } else {
            gone(mEmptyView)
        }


    }

    override fun createPresenter(): SearchMemberPresenterImpl {
        return SearchMemberPresenterImpl()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_search_chat_friend
    }

}
