/*
 * Bottom dialog that loads the schools of one match zone and lets the user pick one, following the
 * same flow as the zone picker. The zone id travels through the arguments, and convertView builds
 * the list and then starts the request. A successful response replaces the contents of mList and
 * refreshes the adapter, and a tapped row goes to the listener before the dialog closes.
 */
package com.pridetro.dance.match.matchcenter.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.dialog.ViewHolder
import com.aldelin.framework.utils.SizeUtils
import com.pridetro.dance.R
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.match.matchcenter.adapter.ChooseMatchSchoolAdapter
import com.pridetro.dance.match.matchcenter.bean.resp.MatchSchoolBean
import com.pridetro.dance.match.matchcenter.bean.resp.MatchSchoolListResp

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.JvmStatic

class ChooseSchoolDialog : BaseDialogFragment() {

    interface Listener {
        fun onClick(bean: MatchSchoolBean)
    }

    private var mListener: Listener? = null

    /**
     * Stays 0 if the dialog was created without arguments; newInstance always sets it.
     */
    private var mMatchZoneId = 0

    private var mTvTitle: TextView? = null
    private var mRv: RecyclerView? = null
    private val mList = mutableListOf<MatchSchoolBean>()
    private var mAdapter: ChooseMatchSchoolAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { mMatchZoneId = it.getInt(ARG_PARAM_MATCH_ZONE_ID) }
    }


    override fun intLayoutId(): Int {
        // Height is fixed at 46% of screen height before the layout is returned; for example, 1600
        // px gives 736 px.
        setHeight(calcHeight().toInt())
        // Uses the same layout as the zone dialog, so the title view is given this dialog's own
        // text in convertView.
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

            mTvTitle = getView<TextView>(R.id.tv_title)
            mRv = getView(R.id.rv)

            // Replaces the title text that comes with the shared layout.
            mTvTitle?.text = "选择学校"

            mRv?.apply {
                layoutManager = LinearLayoutManager(activity)
                // requireActivity throws IllegalStateException if the fragment is not attached to
                // an activity.
                mAdapter = ChooseMatchSchoolAdapter(requireActivity(), mList).apply {
                    setListener(object : ChooseMatchSchoolAdapter.Listener {
                        override fun onClick(bean: MatchSchoolBean) {
                            mListener?.onClick(bean)
                            // The listener is called first and then the dialog closes; with no
                            // listener set, a tap just closes the dialog.
                            dismiss()
                        }

                    })
                }
                adapter = mAdapter
            }

            // 获取学校列表
            getOrganizationList()
        }
    }

    private fun getOrganizationList() {
        // Sent with the zone id from the arguments and the fixed values 1 and 10000; the work runs
        // on the io scheduler and results are delivered on the main thread.
        ApiHelper.getInstance().getOrganizationList(mMatchZoneId, 1, 10000)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<MatchSchoolListResp>() {
                override fun onSuccess(resp: MatchSchoolListResp?) {
                    if (resp != null) {
                        if (resp.data != null) {
                            // Only a response with non-null resp, data and rows replaces the list;
                            // otherwise, as on failure, the previous rows stay.
                            if (resp.data.rows != null) {
                                mList.clear()
                                mList.addAll(resp.data.rows)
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

    fun setListener(listener: Listener): ChooseSchoolDialog {
        // Returns this for chaining after newInstance.
        this.mListener = listener
        return this
    }

    companion object {
        const val ARG_PARAM_MATCH_ZONE_ID = "MATCH_ZONE_ID"

        @JvmStatic
        fun newInstance(matchZoneId: Int): ChooseSchoolDialog {
            return ChooseSchoolDialog().apply {
                arguments = Bundle().apply {
                    putInt(ARG_PARAM_MATCH_ZONE_ID, matchZoneId)
                }
            }
        }
    }
}
