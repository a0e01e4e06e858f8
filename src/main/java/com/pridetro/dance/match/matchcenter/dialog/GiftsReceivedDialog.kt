/*
 * Shows a bottom sheet listing the gifts received by one match product, with pull-to-refresh and
 * load-more paging. The request parameters come from setMatchProductId and setMatchProductType,
 * and mCurPage tracks the page most recently asked for. Each response replaces the list on page 1
 * and appends to it on later pages. A failed load-more moves the page counter back so the next
 * attempt asks for the same page. initDataCollect runs when the view is built and addDataCollect
 * runs on dismiss.
 */
package com.pridetro.dance.match.matchcenter.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.dialog.ViewHolder
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.utils.SizeUtils
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.match.matchcenter.adapter.GiftsReceivedAdapter
import com.pridetro.dance.match.matchcenter.bean.resp.ProductReceiveGiftsListResp
import com.pridetro.dance.match.matchcenter.bean.resp.ReceiveGiftsBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.JvmStatic

/**
 * 描述：接收到的礼物弹窗
 */
class GiftsReceivedDialog : BaseDialogFragment() {

    private lateinit var mIvClose: ImageView
    private lateinit var mTvReceived: TextView
    private lateinit var mYRv: YRecyclerView
    private lateinit var mAdapter: GiftsReceivedAdapter
    private var mListener: Listener? = null
    private val mList = arrayListOf<ReceiveGiftsBean>()
    /**
     * 0 means no product was set, and then the initial request is skipped.
     */
    private var mMatchProductId = 0
    /**
     * Sent unchanged as the type argument of every request unless setMatchProductType overrides
     * it.
     */
    private var mMatchProductType = 3
    /**
     * It is changed before a request is sent and read again in the response handlers to decide
     * between clearing and appending.
     */
    private var mCurPage = 1
    private val mPageSize = 10

    override fun intLayoutId(): Int {
        setShowBottom(true)
        // For example, a 2000 px screen gives 2000 * 0.661 = 1322 px.
        setHeight((SizeUtils.getScreenHeight(context) * 0.661).toInt())
        return R.layout.dialog_gifts_received
    }

    override fun convertView(holder: ViewHolder?, dialog: BaseDialogFragment?) {
        if (holder == null) {
            return
        }

        // This is paired with addDataCollect in onDismiss.
        initDataCollect() //初始化数据采集

        mIvClose = holder.getView(R.id.iv_close)
        mTvReceived = holder.getView(R.id.tv_received)
        mYRv = holder.getView(R.id.yrv)

        mIvClose.click { dismiss() }
        // onOpen is delivered before the sheet closes.
        mTvReceived.click {
            mListener?.onOpen()
            dismiss()
        }

        initRv()
        // setMatchProductId must be called before the dialog is shown, or no first page is
        // requested.
        if (mMatchProductId != 0) {
            productReceiveGifts(mCurPage, mPageSize, mMatchProductId, mMatchProductType)
        }
    }

    /**
     * 初始化adapter
     */
    private fun initRv(){
        mYRv.layoutManager = LinearLayoutManager(activity)
        mAdapter = GiftsReceivedAdapter(requireActivity(), mList)
        mYRv.adapter = mAdapter
        mYRv.setLoadingListener(object : YRecyclerView.LoadingListener{
            override fun onRefresh() {
                // A refresh restarts from page 1, so its response clears the list.
                mCurPage = 1
                productReceiveGifts(mCurPage, mPageSize, mMatchProductId, mMatchProductType)
            }

            override fun onLoadMore() {
                // The counter moves forward before the request; onFailed moves it back.
                mCurPage++
                productReceiveGifts(mCurPage, mPageSize, mMatchProductId, mMatchProductType)
            }
        })
    }

    /**
     * 查询接收的礼物列表
     */
    private fun productReceiveGifts(pageNum: Int, pageSize: Int, productId: Int, type: Int) {
        ApiHelper.getInstance().productReceiveGifts(pageNum, pageSize, productId, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<ProductReceiveGiftsListResp>() {

                @SuppressLint("NotifyDataSetChanged")
                override fun onSuccess(resp: ProductReceiveGiftsListResp) {
                    // Both indicators are stopped whichever gesture started the request, so
                    // neither keeps spinning.
                    mYRv.loadMoreComplete()
                    mYRv.refreshComplete()
                    resp.data?.let {
                        // When mCurPage is 1 the list is replaced; for example, page 2 appends up
                        // to 10 more items after the first 10. A null data field leaves the list
                        // as it was.
                        if (mCurPage == 1) {
                            mList.clear()
                        }
                        mList.addAll(it)
                        mAdapter.notifyDataSetChanged()
                    }


                }

                override fun onFailed(errCode: Int, msg: String?) {
                    mYRv.loadMoreComplete()
                    mYRv.refreshComplete()
                    // For example, a failed load-more of page 3 sets the counter back to 2, so the
                    // next load-more asks for 3 again; page 1 is never decremented.
                    if (mCurPage > 1) mCurPage--
                    Logger.e("debugmessage", "$errCode,$msg")
                }
            })
    }

    /**
     * The value is read in convertView, so it must be set before the view is built.
     */
    fun setMatchProductId(productId: Int): GiftsReceivedDialog {
        mMatchProductId = productId
        return this
    }

    fun setMatchProductType(productType: Int): GiftsReceivedDialog{
        mMatchProductType = productType
        return this
    }

    /**
     * super runs first, then addDataCollect, on every dismissal path.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        addDataCollect()
    }

    fun setListener(l: Listener?): GiftsReceivedDialog {
        mListener = l
        return this
    }

    interface Listener {
        fun onOpen()
    }

    companion object {
        @JvmStatic
        fun newInstance(): GiftsReceivedDialog {
            return GiftsReceivedDialog()
        }
    }
}
