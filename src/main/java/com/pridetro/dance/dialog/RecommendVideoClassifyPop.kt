/*
 * Pops up a narrow list of video tags loaded from the server and reports the one the user taps.
 * The constructor inflates the layout, sizes the window and starts the request at once, so the
 * list stays empty until the response arrives. The adapter holds mList itself, so refilling that
 * list and notifying the adapter is all it takes to update the rows. A tap goes from the adapter's
 * callback to the caller's Listener, and then the popup closes.
 */
package com.pridetro.dance.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aldelin.framework.utils.SizeUtils
import com.pridetro.dance.R
import com.pridetro.dance.bean.DictBean
import com.pridetro.dance.bean.resp.DictListResp
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.create.bean.resp.ChooseTopicResp
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.index.adapter.RecommendVideoClassifyAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RecommendVideoClassifyPop(context: Context) : PopupWindow() {
    /**
     * The same list object is passed to the adapter, so it must be changed in place and never
     * reassigned.
     */
    private val mList = ArrayList<DictBean>()
    private lateinit var mContext: Context
    private lateinit var mRv: RecyclerView
    private lateinit var mAdapter: RecommendVideoClassifyAdapter
    private var mListener: Listener? = null

    init {
        mContext = context
        val view = LayoutInflater.from(context).inflate(R.layout.pop_recommend_video_classify, null)
        contentView = view
        // The width is one third of the screen width, truncated: on a 1080 px screen, 0.33 * 1080
        // = 356.4 gives 356.
        width = (0.33 * SizeUtils.getScreenWidth(mContext)).toInt()
        height = WindowManager.LayoutParams.WRAP_CONTENT
        // Together with isOutsideTouchable, this lets the popup take focus and makes a touch
        // outside it dismiss it.
        isFocusable = true
        isOutsideTouchable = true
        initView(view)
        // The request starts after initView because onSuccess uses mAdapter, which initView
        // creates.
        getVideoLabelByDictType()
    }

    private fun initView(view: View) {
        mRv = view.findViewById(R.id.rv)
        mRv.layoutManager = LinearLayoutManager(mContext)
        mAdapter = RecommendVideoClassifyAdapter(mContext, mList)
        mRv.adapter = mAdapter
        mAdapter.setListener(object : RecommendVideoClassifyAdapter.Listener {
            override fun onClick(bean: DictBean) {
                // mListener is read at tap time, so setListener can be called after construction;
                // if it is null, the tap only closes the popup.
                mListener?.onClick(bean)
                dismiss()
            }
        })

    }

    private fun getVideoLabelByDictType() {
        ApiHelper.getInstance().getVideoLabelByDictType("ALL_TAGS_RECOM_SHOW")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<DictListResp>() {
                override fun onSuccess(resp: DictListResp?) {
                    // If the response or its data is null, the method returns and the rows already
                    // shown stay as they are.
                    resp?.data?: return
                    // Clearing first makes each response replace the previous items rather than
                    // add to them.
                    mList.clear()
                    mList.addAll(resp.data)
                    mAdapter.notifyDataSetChanged()
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    val resp = ChooseTopicResp()
                    resp.code = errCode
                    resp.message = msg
                }
            })
    }

    /**
     * Only one listener is kept; each call replaces the one before.
     */
    fun setListener(listener: Listener) {
        mListener = listener
    }

    interface Listener {
        fun onClick(bean: DictBean)
    }
}
