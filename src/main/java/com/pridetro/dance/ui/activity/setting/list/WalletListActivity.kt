/*
 * Shows the signed-in user's wallet records in a paged RecyclerView, with a header that holds the
 * user's avatar and current balance. Each time the screen resumes, loadInitData asks
 * WalletListPresent for the first page. resultCollectNew stores that list and then requests the
 * balance, and onSuccessBalance writes the balance into the header. Scrolling down appends pages
 * through loadMoreData and resultCollectMore. The cash-out button asks the presenter first, and
 * resultCanCashOut opens CashOutActivity only when the stored balance is above zero.
 */
package com.pridetro.dance.ui.activity.setting.list

import android.content.Intent
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter
import com.pridetro.dance.R
import com.pridetro.dance.business.gilde.GlideUtil
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.db.CommDBDAO
import com.pridetro.dance.domain.eventbus.EventMessage
import com.pridetro.dance.domain.profile.MyWalletDomain
import com.pridetro.dance.domain.profile.UserDomain
import com.pridetro.dance.ui.activity.setting.CashOutActivity
import com.pridetro.dance.ui.base.BaseListFragmentActivity
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.present.frame.profile.wallet.WalletContract
import com.pridetro.dance.ui.present.frame.profile.wallet.WalletListPresent
import com.pridetro.dance.ui.present.frame.profile.wallet.WalletNetModel
import com.pridetro.dance.ui.widget.pullload.NoMoreDataFooterView

import java.math.BigDecimal

class WalletListActivity : BaseListFragmentActivity<WalletListPresent, WalletNetModel>(), WalletContract.NetView {

    /**
     * Stays null until the first resultCollectNew; the adapter counts null as zero rows, and
     * reload uses null to mean nothing has loaded yet.
     */
    internal var dataList: MutableList<MyWalletDomain>? = null

    private var headerView: View? = null

    internal var userDomain: UserDomain? = null

    internal var adapter = SimpleAdapter()
    /**
     * Copy of the last balance received, read by resultCanCashOut; it is 0.0 until
     * onSuccessBalance runs, so cashing out before then shows the insufficient-balance toast.
     */
    private var balance = 0.0

    /**
     * Returns false and closes the screen when MyViewTool has no user, so the rest of setup
     * depends on a signed-in user.
     */
    override fun intentData(): Boolean {
        userDomain = MyViewTool.getUserDomain()
        return if (userDomain == null) {
            finish()
            false
        } else {
            true
        }
    }

    override fun initView() {
        setContentView(R.layout.activity_wallet_list)
    }

    /**
     * Called from onResume and the refresh event; each call fetches the first page again, and
     * resultCollectNew then replaces the current list.
     */
    override fun loadInitData() {
       mPresenter.requestCollectNew()
    }

    override fun initUI() {
        super.initUI()
        setMyTitle("我的钱包")
        // The click only asks the presenter; whether CashOutActivity opens is decided later in
        // resultCanCashOut.
        findViewById<TextView>(R.id.walletCashOut).click {
            mPresenter.requestCanCashOut()
        }
        setHeader()
        setLoadProgressView(true)
    }

    /**
     * Reloads the list and balance every time the activity comes back to the foreground, not only
     * on first start.
     */
    override fun onResume() {
        super.onResume()
        loadInitData()
    }

    private fun setHeader() {
        // The header view is kept in a field so that onSuccessBalance can later find the balance
        // TextView inside it.
        headerView=adapter.setHeaderView(R.layout.header_wallet_detail,recycler)
        val iv =headerView!!.findViewById<ImageView>(R.id.walletDetailIv)
        val userDomain = CommDBDAO.getInstance().userDomain!!
        GlideUtil.displayCircle(iv, userDomain.image)
    }

    override fun setMyAdapter() {
        adapter.setCustomLoadMoreView(NoMoreDataFooterView(this));
        recycler.layoutManager = LinearLayoutManager(ct)
        recycler.adapter = adapter
    }

    override fun setUI() {

    }

    override fun loadMoreData() {
        mPresenter.requestCollectMore()
    }

    /**
     * Appends to the existing list; an empty page adds nothing but still refreshes the footer
     * state, and setLoadComplete(!hasMore) marks the end when the server reports no more data.
     */
    override fun resultCollectMore(resultList: MutableList<MyWalletDomain>, hasMore: Boolean) {
        if(resultList.size>0){
            dataList?.addAll(resultList)
        }
        adapter.notifyDataSetChanged()
        refreshLayout.setLoadComplete(!hasMore)
    }

    override fun error() {

    }

    override fun onSuccessBalance(data: BigDecimal?) {
        headerView!!.findViewById<TextView>(R.id.walletDetailMoneyTv).apply {
            // Stored as a double only for the greater-than-zero check; the label uses the
            // BigDecimal's own text, so 12.50 is shown as "¥ 12.50".
            balance=data?.toDouble()!!
            text = "¥ $data"
        }
    }

    override fun showProgress() {
    }

    override fun reload() {
        // The reload view appears only if no list has arrived yet; after a first load, rows
        // already on screen stay visible.
        if(dataList==null) {
            setLoadProgressViewReload()
        }
    }

    override fun resultCanCashOut() {
        // For example, a balance of 0.0 shows the toast, while 0.01 opens CashOutActivity.
        if(balance>0.0){
            CashOutActivity.goActivity()
        }else{
            showToast("余额不足无法提现")
        }
    }

    override fun hideProgress() {
        dismissProgressDialog()
        setLoadProgressView(false)
        refreshLayout.stopRefresh()
        refreshLayout.stopLoadMore()
    }

    override fun resultCollectNew(dataList: MutableList<MyWalletDomain>, hasMore: Boolean) {
        this.dataList = dataList
        // The balance request is chained after each first-page result, so the header balance is
        // fetched again on every refresh.
        mPresenter.requestWalletBalance()
        setEmptyMessage(false)
        recycler.adapter = adapter
        adapter.notifyDataSetChanged()
        hideProgress()
        refreshLayout.setLoadComplete(!hasMore)
    }

    override fun getEventMessage(message: EventMessage<*>?) {
        super.getEventMessage(message)

        // Only the "EVENT_REFRESH" method triggers a reload; any other message is handled by the
        // superclass call alone.
        if ("EVENT_REFRESH" == message!!.method) {
            loadInitData()
        }
    }

    inner class SimpleAdapter : BaseRecyclerAdapter<SimpleAdapter.SimpleAdapterViewHolder>() {

        override fun getAdapterItemCount(): Int {
            return if (dataList == null) 0 else dataList!!.size
        }

        override fun getViewHolder(view: View): SimpleAdapterViewHolder =
            SimpleAdapterViewHolder(view, false)

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
            isItem: Boolean
        ): SimpleAdapterViewHolder {
            val itemView =
                LayoutInflater.from(parent.context).inflate(R.layout.adapter_item_wallet, parent, false)
            return SimpleAdapterViewHolder(itemView, true)
        }

        override fun getAdapterItemViewType(position: Int): Int {
            return 0
        }

        override fun onBindViewHolder(holder: SimpleAdapterViewHolder, position: Int, isItem: Boolean) {
            // Each row maps four fields of the record directly; the amount gets a "¥" prefix with
            // no space, unlike the header.
            val domain = dataList!![position]
            holder.itemView.findViewById<TextView>(R.id.walletItemTitleTv).text=domain.noteInfo
            holder.itemView.findViewById<TextView>(R.id.walletItemMoneyTv).text="¥" + domain.money
            holder.itemView.findViewById<TextView>(R.id.walletItemTimeTv).text = domain.createTime
            holder.itemView.findViewById<TextView>(R.id.walletItemStateTv).text = domain.remark
        }

        inner class SimpleAdapterViewHolder(val myItemView: View, isItem: Boolean) : RecyclerView.ViewHolder(myItemView) {

            // Caches looked-up child views in a SparseArray kept in the view's tag
            @Suppress("UNCHECKED_CAST")
            fun <T : View> View.findViewOften(viewId: Int): T {
                // If the tag holds something other than a SparseArray, it is replaced, so later
                // lookups on the same view hit the cache.
                val array = tag as? SparseArray<View> ?: SparseArray<View>()
                tag = array
                var view = array.get(viewId)
                if (view == null) {
                    view = findViewById(viewId)
                    array.put(viewId, view)
                }
                return view as T
            }

            /**
             * Runs lookups on the item's root view, so repeated calls for the same id return the
             * cached child.
             */
            fun <T : View> findView(viewId: Int): T {
                return myItemView.findViewOften(viewId)
            }
        }
    }


    companion object{
        /**
         * Starts the activity through UiUtil's context rather than a caller's, so no Activity
         * reference is needed.
         */
        fun goActivity(){
            UiUtil.startActivity(Intent(UiUtil.context,WalletListActivity::class.java))
        }
    }
}
