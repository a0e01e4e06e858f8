/*
 * Shows a bottom sheet of the user's own teams and returns the tapped team through Listener. The
 * adapter and getOwnTeamList share mList: each successful load rebuilds it with a synthetic create
 * entry first and the server rows after it. Tapping the create entry opens CreateTeamDialog, and
 * its success callback reloads the list. Tapping a real team calls mListener and then dismisses
 * the sheet.
 */
package com.pridetro.dance.match.matchcenter.dialog

import android.annotation.SuppressLint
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
import com.pridetro.dance.match.matchcenter.adapter.ChooseTeamAdapter
import com.pridetro.dance.match.matchcenter.bean.resp.TeamListResp
import com.pridetro.dance.mine.team.bean.resp.TeamBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.JvmStatic

/**
 * 描述：选择团队的弹窗
 */
class ChooseTeamDialog : BaseDialogFragment() {

    /**
     * Receives the picked team; when it is null, a tap only closes the sheet.
     */
    private var mListener: Listener? = null
    private lateinit var mRv: RecyclerView
    private lateinit var mAdapter: ChooseTeamAdapter
    /**
     * The same instance is handed to the adapter, so it is changed in place and never reassigned.
     */
    private val mList = arrayListOf<TeamBean>()

    override fun intLayoutId(): Int {
        // For example, a 1920 px screen gives 1920 * 0.46 = 883.2, which toInt truncates to 883.
        setHeight(calcHeight().toInt())
        return R.layout.dialog_choose_team
    }

    override fun convertView(holder: ViewHolder?, dialog: BaseDialogFragment?) {
        setShowBottom(true)
        holder?.let {
            it.getView<View>(R.id.iv_close).click { dismiss() }
            mRv = it.getView(R.id.rv)
            mRv.layoutManager = LinearLayoutManager(activity)
            mAdapter = ChooseTeamAdapter(requireActivity(), mList)
            mRv.adapter = mAdapter

            mAdapter.setListener(object : ChooseTeamAdapter.Listener {
                override fun onCreate() {
                    CreateTeamDialog.newInstance()
                        .setListener(object : CreateTeamDialog.Listener {
                            override fun onCreateSuccess() {
                                getOwnTeamList()
                            }
                        })
                        .show(childFragmentManager)
                }

                // The listener runs before dismiss, so it gets the bean while the dialog is still
                // attached.
                override fun onClick(bean: TeamBean) {
                    mListener?.onClick(bean)
                    dismiss()
                }
            })

            // The first load happens only here, after mAdapter exists, because onSuccess calls
            // mAdapter without a check.
            getOwnTeamList()
        }
    }

    /**
     * This must not run before convertView, because mAdapter is lateinit and would throw when the
     * response arrives.
     */
    internal fun getOwnTeamList(){
        // The request runs on the IO scheduler and the result comes back on the main thread, so
        // mList and the adapter are only touched there.
        ApiHelper.getInstance().getOwnTeamList(1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<TeamListResp>() {

                @SuppressLint("NotifyDataSetChanged")
                override fun onSuccess(resp: TeamListResp?) {
                    resp?.let {
                        // The list is cleared before the rebuild, so reloading after a team is
                        // created does not duplicate entries; three rows give a list of four.
                        mList.clear()
                        val createTeamBean = TeamBean()
                        createTeamBean.setCreate(true)
                        createTeamBean.setTeamName("+创建团队")
                        mList.add(createTeamBean)
                        // If data or rows is null, the list holds only the create entry.
                        if (it.getData() != null && it.getData().rows != null) {
                            mList.addAll(it.getData().rows)
                        }
                        mAdapter.notifyDataSetChanged()
                    }

                }

                // On failure the list and adapter keep whatever they last showed.
                override fun onFailed(errCode: Int, msg: String?) {

                }
            })
    }

    /**
     * 计算弹窗高度
     */
    private fun calcHeight(): Double {
        return SizeUtils.getScreenHeight(context) * 0.46
    }

    /**
     * It returns this so it can be chained after newInstance.
     */
    fun setListener(listener: Listener): ChooseTeamDialog {
        mListener = listener
        return this
    }

    interface Listener {
        fun onClick(bean: TeamBean)
    }

    companion object {
        @JvmStatic
        fun  newInstance(): ChooseTeamDialog {
            return ChooseTeamDialog()
        }
    }
}
