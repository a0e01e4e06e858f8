/*
 * Shows the signed-in user's message list with paged loading, clears unread marks and routes each
 * message's action button. The presenter answers requests through callbacks: resultCollectNew
 * replaces dataList, resultCollectMore appends to it, and both refresh SimpleAdapter, which reads
 * dataList directly. A button tap either follows routeUrl or switches on buttonType. Type 5 sends
 * a second request and keeps isSingLe until resultMatchVideoId arrives.
 */
package com.pridetro.dance.ui.activity.setting.list

import android.content.Intent
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter
import com.example.cj.videoeditor.utils.LuckDrawUiUtils
import com.pridetro.dance.R
import com.pridetro.dance.business.gilde.GlideUtil
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.UrlScheme
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.domain.base.BaseDataList
import com.pridetro.dance.domain.eventbus.EventMessage
import com.pridetro.dance.domain.msg.MyMsgInfoDomain
import com.pridetro.dance.domain.profile.UserDomain
import com.pridetro.dance.domain.vote.MatchVideoList
import com.pridetro.dance.ui.activity.frame.CommonFrameActivity
import com.pridetro.dance.ui.activity.frame.competition.ApplyCompActivity
import com.pridetro.dance.ui.activity.frame.msg.OnlineServiceActivity
import com.pridetro.dance.ui.activity.setting.SettingActivityAccount
import com.pridetro.dance.ui.base.BaseListFragmentActivity
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.present.frame.msg.MsgContract
import com.pridetro.dance.ui.present.frame.msg.MsgNetModel
import com.pridetro.dance.ui.present.frame.msg.MsgPresent
import com.pridetro.dance.ui.widget.pullload.NoMoreDataFooterView

import org.json.JSONObject

class MsgListActivity : BaseListFragmentActivity<MsgPresent, MsgNetModel>(), MsgContract.NetView {

    /**
     * Stays null until the first page arrives; reload and getAdapterItemCount both treat null as
     * "nothing loaded yet".
     */
    internal var dataList: MutableList<MyMsgInfoDomain>? = null//集合
    internal var userDomain: UserDomain? = null
    internal var adapter = SimpleAdapter()
    /**
     * Written by btnClick case 5 and read later in resultMatchVideoId; if two such taps happen
     * before a reply, the last write is used.
     */
    var isSingLe = true

    /**
     * Without a stored user the screen closes at once and returns false.
     */
    override fun intentData(): Boolean {
        userDomain = MyViewTool.getUserDomain()
        if (userDomain == null) {
            finish()
            return false
        }
        return true
    }

    override fun initView() {
        setContentView(R.layout.msg_list_activity)
    }


    override fun loadInitData() {
        mPresenter.requestCollectNew()
    }

    override fun initUI() {
        super.initUI()
        setMyTitle("我的消息")
        setMyRightText("联系客服")
        tv_rigth.click { OnlineServiceActivity.goActivity() }
        setLoadProgressView(true)
        // The first page is requested only after the progress view is shown, so hideProgress has
        // something to clear.
        loadInitData()
    }

    override fun setUI() {

    }

    override fun setMyAdapter() {
        adapter.setCustomLoadMoreView(NoMoreDataFooterView(this))
        recycler.layoutManager = LinearLayoutManager(ct)
        recycler.adapter = adapter
    }

    override fun loadMoreData() {
        mPresenter.requestCollectMore()
    }

    /**
     * An empty page leaves the list unchanged; if dataList is still null, the safe call skips the
     * append. When hasMore is false, setLoadComplete receives true.
     */
    override fun resultCollectMore(resultList: List<MyMsgInfoDomain>, hasMore: Boolean) {
        if (resultList.isNotEmpty()) {
            dataList?.addAll(resultList)
        }
        adapter.notifyDataSetChanged()
        refreshLayout.setLoadComplete(!hasMore)
    }

    /**
     * The reload view appears only when the first page never arrived; once a list exists, later
     * failures keep it on screen.
     */
    override fun reload() {
        if (dataList == null) {
            setLoadProgressViewReload()
        }
    }

    override fun showProgress() {

    }

    /**
     * Both stopRefresh and stopLoadMore are called because the same callback ends first-page and
     * next-page requests.
     */
    override fun hideProgress() {
        setLoadProgressView(false)
        setLoadProgressView(false)
        refreshLayout.stopRefresh()
        refreshLayout.stopLoadMore()
    }

    override fun error() {

    }

    /**
     * Replaces the whole list instead of merging, so a refresh restarts paging; the !! requires
     * the presenter to pass a non-null list.
     */
    override fun resultCollectNew(dataList: MutableList<MyMsgInfoDomain>?, hasMore: Boolean) {
        this.dataList = dataList
        setEmptyMessage(dataList!!.isEmpty())
        setAdapter()
        refreshLayout.setLoadComplete(!hasMore)
    }

    override fun getEventMessage(message: EventMessage<*>?) {
        super.getEventMessage(message)
        // Only "EVENT_REFRESH" reloads the first page; any other event is left to the superclass.
        // The !! requires a non-null message.
        if ("EVENT_REFRESH" == message!!.method) {
            loadInitData()
        }
    }

    private fun setAdapter() {
        adapter.notifyDataSetChanged()
    }


    /**
     * Setting readed to 1 before the request means a second tap sends nothing, and a later rebind
     * keeps the tag hidden. The !! requires the row to be laid out at that position.
     */
    fun itemClick(position: Int, bean: MyMsgInfoDomain) {
        if (bean.readed != 1) {
            val holder = recycler.findViewHolderForLayoutPosition(position)
            (holder!!.itemView.findViewById<ImageView>(R.id.msgNoReadTag)).visibility = View.GONE//移除未读标志
            bean.readed = 1
            mPresenter.requestSignReadMsg(bean.sumId.toString(), bean.sysMessageId.toString())
        }
    }

    /**
     * A non-empty routeUrl takes precedence, so buttonType is ignored whenever a route is present.
     */
    fun btnClick(domain: MyMsgInfoDomain) {
        if (!TextUtils.isEmpty(domain.routeUrl)){
            UrlScheme.actionUrl(domain.routeUrl)
            return
        }

        when (domain.buttonType) {
            1 -> CommonFrameActivity.goActivity(CommonFrameActivity.TYPE.VIDEO_CREATE.ordinal)
            2 -> CommonFrameActivity.goActivity(CommonFrameActivity.TYPE.MATCH_DETAIL.ordinal)
            3 -> CommonFrameActivity.goActivity(CommonFrameActivity.TYPE.VOTE.ordinal)
            4 -> {
                SettingActivityAccount.goActivity()
            }
             // Hands the current activity to LuckDrawUiUtils, then adds the disposable from
             // checkDraw to the presenter's disposables.
             6 -> {
                activity?.let {
                    LuckDrawUiUtils.getInstance().setValue(it)
                }
                mPresenter.disposables.add(LuckDrawUiUtils.getInstance().checkDraw())
            }
            5 -> {//参加比赛回复
                // exterior must be JSON holding a string matchId and an int isSingle, or
                // JSONObject/getString/getInt throw. For {"matchId":"12","isSingle":1}, isSingLe
                // becomes true and match "12" is requested.
                val json = JSONObject(domain.exterior)
                val matchId = json.getString("matchId")
                isSingLe = json.getInt("isSingle") == 1
                mPresenter.requestMatchVideoId(matchId)
            }
            else -> {
            }
        }

    }
    /**
     * Uses only the first row's matchVideoId, so data must be non-null with at least one row.
     */
    override fun resultMatchVideoId(data: BaseDataList<MatchVideoList>?) {
        ApplyCompActivity.goActivityEdit(data!!.rows[0].matchVideoId.toString(),isSingLe)
    }

    override fun onSuccessRead(data: String?) {

    }

    inner class SimpleAdapter : BaseRecyclerAdapter<SimpleAdapter.SimpleAdapterViewHolder>() {

        inner class SimpleAdapterViewHolder(val myItemView: View, isItem: Boolean) : RecyclerView.ViewHolder(myItemView) {

            // Caches child views in a SparseArray kept as the view's tag
            fun <T : View> View.findViewOften(viewId: Int): T {
                // Reuses a SparseArray already stored as the view's tag, or else starts a new one.
                val viewHolder = tag
                var childrenViews: SparseArray<View>? = null
                if (viewHolder is SparseArray<*>) {
                    childrenViews = viewHolder as SparseArray<View>?
                }
                if (childrenViews == null) {
                    childrenViews = SparseArray()
                }
                // Writing the cache back as the tag replaces any other tag value on that view.
                tag = childrenViews
                // A miss falls back to findViewById and caches the result, so each id is searched
                // at most once per view.
                var childView: View? = childrenViews.get(viewId)
                if (childView == null) {
                    childView = findViewById<View>(viewId)
                    childrenViews.put(viewId, childView)
                }
                return childView as T
            }

            fun <T : View> findView(viewId: Int): T {
                return myItemView.findViewOften(viewId)
            }
        }

        override fun getViewHolder(view: View): SimpleAdapterViewHolder {
            return SimpleAdapterViewHolder(view, false)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, isItem: Boolean): SimpleAdapterViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_item_msg, parent, false)
            return SimpleAdapterViewHolder(view, true)
        }

        override fun onBindViewHolder(holder: SimpleAdapterViewHolder, position: Int, isItem: Boolean) {
            // position stays within range because the row count comes from dataList.size.
            val domain = dataList!![position]
            (holder.itemView.findViewById<TextView>(R.id.mMyMsgTitle)).text = domain.messageTitle
            (holder.itemView.findViewById<TextView>(R.id.mMyMsgContent)).text = domain.message
            (holder.itemView.findViewById<TextView>(R.id.mMyMsgTime)).text = domain.createTime
            GlideUtil.display(holder.itemView.findViewById<ImageView>(R.id.mMyMsgIv), domain.picUrl, R.drawable.icon_item_msg_official)
            val readed = domain.readed
            // Only readed == 1 hides the unread tag; any other value shows it.
            if (readed == 1) {
                (holder.itemView.findViewById<ImageView>(R.id.msgNoReadTag)).visibility = View.GONE// 已读
            } else {
                (holder.itemView.findViewById<ImageView>(R.id.msgNoReadTag)).visibility = View.VISIBLE// 未读
            }
            val btnTxt = holder.itemView.findViewById<TextView>(R.id.mMyMsgBtn)
            // A null or empty buttonTitle hides the button.
            if (domain.buttonTitle?.isNotEmpty() == true) {
                btnTxt.visibility = View.VISIBLE
                btnTxt.text = domain.buttonTitle
            } else {//为空
                btnTxt.visibility = View.GONE
            }

            // Listeners are set again on every bind, so a recycled row always captures its current
            // domain and position.
            btnTxt.click {
                btnClick(domain)
            }
            holder.itemView.click {
                itemClick(position, domain)
            }
        }

        /**
         * All rows share one layout, so the view type is always 0.
         */
        override fun getAdapterItemViewType(position: Int): Int {
            return 0
        }

        /**
         * Reports zero rows while dataList is null.
         */
        override fun getAdapterItemCount(): Int {
            return dataList?.size ?: 0
        }
    }

    companion object {
        /**
         * Starts the activity from UiUtil's context instead of from a calling activity.
         */
        fun goActivity() {
            UiUtil.startActivity(Intent(UiUtil.getContext(), MsgListActivity::class.java))
        }
    }
}
