/*
 * Shows a bottom dialog where the user picks one prize from a horizontal list and gives it to a
 * match product identified by an id and a type. The count returned by the presenter's
 * getCurrMldGal request is shown above the list. convertView binds the views, creates the
 * presenter and fires two requests, whose answers come back through getCurrMldGalResp and
 * getPrizeByMemberIdResp. Pressing the give button sends a request that answers through
 * givePrizeResp.
 */
package com.pridetro.dance.match.matchcenter.dialog

import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.dialog.ViewHolder
import com.pridetro.dance.R
import com.pridetro.dance.comm.Config
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.match.matchcenter.activity.MatchWelfareWebViewActivity
import com.pridetro.dance.match.matchcenter.adapter.MyMuoLuoDanCoinsAdapter
import com.pridetro.dance.match.matchcenter.bean.PrizeBean
import com.pridetro.dance.match.matchcenter.bean.resp.GivePrizeResp
import com.pridetro.dance.match.matchcenter.bean.resp.MoLuoDanCoinsResp
import com.pridetro.dance.match.matchcenter.bean.resp.ProductPrizeDtoBean
import com.pridetro.dance.match.matchcenter.bean.resp.UserPrizeResp
import com.pridetro.dance.match.matchcenter.mvp.presenters.MyMuoLuoDanCoinsPresenterImpl
import com.pridetro.dance.utils.H5Helper
import com.pridetro.dance.domain.base.BaseHR

class MyMuoLuoDanCoinsDialog : BaseDialogFragment() {
    private lateinit var mTvTitle: TextView
    private lateinit var mTvCoins: TextView
    private lateinit var mTvEarn: TextView
    private lateinit var mTvReceived: TextView
    private lateinit var mRv: RecyclerView

    private val mList: MutableList<PrizeBean> = ArrayList()

    private lateinit var mAdapter: MyMuoLuoDanCoinsAdapter

    private lateinit var mPresenter: MyMuoLuoDanCoinsPresenterImpl

    private var mMatchProductId = 0

    /**
     * The type stays 3 unless setMatchProductType is called.
     */
    private var mMatchProductType = 3

    private var mListener: Listener? = null

    /**
     * This is the current choice, used by startReceived and reported on success. It is set by
     * preselecting the first loaded prize or by a selection in the adapter.
     */
    private var mPrizeBean: PrizeBean? = null

    override fun intLayoutId(): Int {
        return R.layout.dialog_my_muo_luo_dan_coins
    }

    override fun convertView(holder: ViewHolder?, dialog: BaseDialogFragment?) {
        if (holder == null) {
            return
        }
        initDataCollect()
        setShowBottom(true)
        mTvTitle = holder.getView(R.id.tv_title)
        mTvCoins = holder.getView(R.id.tv_coins)
        mTvEarn = holder.getView(R.id.tv_earn)
        mTvReceived = holder.getView(R.id.tv_received)
        mRv = holder.getView(R.id.rv)

        mPresenter = MyMuoLuoDanCoinsPresenterImpl(this)
        val sendGiftTitle = Config.getInit().sendGiftTitle
        mTvTitle.text = sendGiftTitle ?: ""

        click(mTvEarn) {
            // doTask=1 is appended with & when the welfare address already has a query, and
            // otherwise starts a query with ?, so a base ending in /welfare becomes
            // /welfare?doTask=1.
            val url = if (H5Helper.getMatchWelfare().contains("?")) {
                H5Helper.getMatchWelfare() + "&" + "doTask=1"
            } else {
                H5Helper.getMatchWelfare() + "?" + "doTask=1"
            }
            val intent = Intent(getActivity(), MatchWelfareWebViewActivity::class.java)
            intent.putExtra("url", url)
            startActivity(intent)
            dismiss()
        }

        click(mTvReceived){
            startReceived()
        }
        initRv()

        // Both requests run on every convertView, and their answers arrive in getCurrMldGalResp
        // and getPrizeByMemberIdResp.
        mPresenter!!.getCurrMldGal()
        mPresenter!!.getPrizeByMemberId()
    }

    private fun startReceived() {
        // Nothing is sent until a prize is chosen and a nonzero product id has been set; 0 is the
        // default.
        if (mPrizeBean == null) {
            return
        }
        if (mMatchProductId == 0){
            return
        }
        // The counter goes up before the request is sent, so it also counts attempts that later
        // fail.
        mDataActionBean.givingGifts = mDataActionBean.givingGifts + 1
        // A prize with amount 0 goes through redeemGivePrize and any other amount through
        // givePrize. Both pass the same fixed 1 along with the product id and type.
        if (mPrizeBean!!.amount == 0) {
            mPresenter!!.redeemGivePrize(
                mPrizeBean!!.prizeId,
                1,
                mMatchProductId,
                mMatchProductType
            )
        } else {
            mPresenter!!.givePrize(mPrizeBean!!.prizeId, 1, mMatchProductId, mMatchProductType)
        }
    }

    private fun initRv() {
        mRv.layoutManager = LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false)
        mAdapter = MyMuoLuoDanCoinsAdapter(requireActivity(), mList)
        mRv.adapter = mAdapter
        mAdapter.setListener(object : MyMuoLuoDanCoinsAdapter.Listener {
            override fun onChoose(bean: PrizeBean) {
                // Only a selection updates the choice; a deselect event leaves the previous prize
                // in mPrizeBean.
                if (bean.isSelected) {
                    mPrizeBean = bean
                }
            }
        })
    }


    fun getPrizeByMemberIdResp(resp: UserPrizeResp?) {
        if (resp != null && resp.data != null) {
            mList.clear()
            mList.addAll(resp.data)
            // The first prize is preselected so the give button works without a tap. An empty
            // result keeps any earlier choice.
            if (mList.size > 0) {
                mList[0].isSelected = true
                mPrizeBean = mList[0]
            }
            mAdapter.notifyDataSetChanged()
        }
    }

    fun getCurrMldGalResp(resp: MoLuoDanCoinsResp?) {
        if (resp != null) {
            mTvCoins.text = resp.data.toString()
        }
    }

    fun givePrizeResp(resp: GivePrizeResp?) {
        if (resp != null) {
            // On success the listener receives the chosen prize and the response data, and the
            // dialog closes. Any other code keeps the dialog open and shows the server message if
            // there is one.
            if (resp.code == BaseHR.HTTP_OK) {
                if (mListener != null) {
                    mListener!!.onSuccess(mPrizeBean!!, resp.data!!)
                }
                dismiss()
            } else {
                if (!TextUtils.isEmpty(resp.message)) {
                    MyViewTool.showToast(resp.message)
                }
            }
        }
    }

    /**
     * The setters return this, so they can be chained on newInstance() before the dialog is shown.
     */
    fun setMatchProductId(productId: Int): MyMuoLuoDanCoinsDialog {
        mMatchProductId = productId
        return this
    }

    fun setMatchProductType(productType: Int): MyMuoLuoDanCoinsDialog {
        mMatchProductType = productType
        return this
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        addDataCollect()
    }

    fun setListener(l: Listener?): MyMuoLuoDanCoinsDialog {
        mListener = l
        return this
    }

    interface Listener {
        fun onSuccess(bean: PrizeBean, productPrizeDtoBean: ProductPrizeDtoBean)
    }

    companion object {
        @JvmStatic
        fun newInstance(): MyMuoLuoDanCoinsDialog {
            return MyMuoLuoDanCoinsDialog()
        }
    }
}
