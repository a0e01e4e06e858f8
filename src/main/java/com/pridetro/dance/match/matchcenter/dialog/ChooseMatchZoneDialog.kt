/*
 * Bottom dialog that loads the match zones of one match and lets the user pick one. newInstance
 * stores the match id in the arguments and onCreate reads it back. convertView builds the list
 * before it starts the request, so the adapter exists when results arrive. A successful response
 * replaces the contents of mList, which the adapter was given, and a tapped row goes to the
 * listener before the dialog closes itself.
 */
package com.pridetro.dance.match.matchcenter.dialog

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.dialog.ViewHolder
import com.aldelin.framework.utils.SizeUtils
import com.pridetro.dance.R
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.match.matchcenter.adapter.ChooseMatchZoneAdapter
import com.pridetro.dance.match.matchcenter.bean.resp.MatchZoneBean
import com.pridetro.dance.match.matchcenter.bean.resp.MatchZoneListResp

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.JvmStatic

class ChooseMatchZoneDialog : BaseDialogFragment() {

    interface Listener {
        fun onClick(bean: MatchZoneBean)
    }

    private var mListener: Listener? = null

    /**
     * Stays 0 if the dialog was created without arguments.
     */
    private var mMatchId = 0

    private var mRv: RecyclerView? = null
    private val mList = mutableListOf<MatchZoneBean>()
    private var mAdapter: ChooseMatchZoneAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { mMatchId = it.getInt(ARG_PARAM_MATCH_ID) }
    }


    override fun intLayoutId(): Int {
        // The height is set before the layout id is returned, at 46% of screen height: a 2000 px
        // screen gives 920 px, and toInt drops any fraction.
        setHeight(calcHeight().toInt())
        return R.layout.dialog_choose_match_zone
    }

    override fun convertView(holder: ViewHolder?, dialog: BaseDialogFragment?) {
        setShowBottom(true)
        holder?.apply {
            val iv = getView<View>(R.id.iv_close)
            iv.click {
                // 关闭dialog
                dismiss()
            }

            mRv = getView(R.id.rv)
            mRv?.apply {
                layoutManager = LinearLayoutManager(activity)
                // activity!! throws if the dialog is no longer attached when the view is built.
                mAdapter = ChooseMatchZoneAdapter(activity!!, mList).apply {
                    setListener(object : ChooseMatchZoneAdapter.Listener {
                        override fun onClick(bean: MatchZoneBean) {
                            mListener?.onClick(bean)
                            // The listener is called first and then the dialog closes; with no
                            // listener set, a tap only closes it.
                            dismiss()
                        }

                    })
                }
                adapter = mAdapter
            }

            // 获取赛区列表
            getMatchZoneList()
        }
    }

    private fun getMatchZoneList() {
        ApiHelper.getInstance().getMatchZoneList(mMatchId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<MatchZoneListResp>() {
                override fun onSuccess(resp: MatchZoneListResp?) {
                    // Rows are replaced only when resp, data and rows are all non-null; otherwise,
                    // and on failure, the list keeps what it had, which is empty on the first
                    // load.
                    if (resp != null) {
                        if (resp.data != null) {
                            if (resp.data.rows != null) {
                                mList.clear()
                                mList.addAll(resp.data.rows)
                                // mAdapter is assigned in convertView before the request starts,
                                // so it is set by the time this main-thread callback runs.
                                mAdapter!!.notifyDataSetChanged()
                            }
                        }
                    }
                }

                override fun onFailed(errCode: Int, msg: String?) {
                }

            })
    }

    private fun calcHeight(): Double {
        return SizeUtils.getScreenHeight(context) * 0.46
    }

    fun setListener(listener: Listener): ChooseMatchZoneDialog {
        // Returns this so the call can be chained after newInstance.
        this.mListener = listener
        return this
    }

    companion object {
        const val ARG_PARAM_MATCH_ID = "MATCH_ID"

        @JvmStatic
        fun newInstance(matchId: Int): ChooseMatchZoneDialog {
            return ChooseMatchZoneDialog().apply {
                arguments = Bundle().apply {
                    putInt(ARG_PARAM_MATCH_ID, matchId)
                }
            }
        }
    }
}
