/*
 * Shows a banner image as a dialog fragment with two close controls. convertView wires up the
 * views of dialog_banner. Tapping the image opens team editing for the current mTeamId and then
 * dismisses the dialog. Private helpers can load a team id from the server and gate showing to
 * once per calendar day through shared preferences.
 */
package com.pridetro.dance.index.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.dialog.ViewHolder
import com.aldelin.framework.utils.DateUtils
import com.aldelin.framework.utils.SharePreferenceUtils
import com.pridetro.dance.R
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.index.bean.resp.TeamImproveManagerResp
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.domain.base.BaseHR
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date

class BannerDialog : BaseDialogFragment() {

    /**
     * This is empty until setTeamId or a successful improveTeamData sets it. The image tap uses
     * whatever value it holds at the moment of the tap.
     */
    private var mTeamId = ""

    private lateinit var mIvImg : ImageView
    private lateinit var mIvClose : ImageView
    private lateinit var mTvClose : TextView

    /**
     * It returns this so calls can chain, as in newInstance().setTeamId(id).
     */
    fun setTeamId(teamId: String): BannerDialog {
        mTeamId = teamId
        return this
    }


    override fun intLayoutId(): Int = R.layout.dialog_banner

    override fun convertView(holder: ViewHolder?, dialog: BaseDialogFragment?) {
        // A null holder returns early, which leaves the lateinit views unset.
        if (holder == null){
            return
        }

        mIvImg = holder.getView(R.id.iv_img)
        mIvClose = holder.getView(R.id.iv_close)
        mTvClose =  holder.getView(R.id.tv_close)

        mIvClose.click { close() }
        mTvClose.click { close() }

        // requireActivity throws if the fragment is no longer attached, so the tap relies on the
        // dialog still being shown.
        mIvImg.click {
            CommonUtils.openEditTeamDetailsActivity(requireActivity(),mTeamId)
            close()
        }
    }

    private fun close(){
        dismiss()
    }

    private fun improveTeamData(memberId : Int){
        // The request runs on the IO scheduler and results arrive on the main thread, so mTeamId
        // is written on the main thread.
        ApiHelper.getInstance().improveTeamData(memberId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<TeamImproveManagerResp>() {
                override fun onSuccess(resp: TeamImproveManagerResp) {
                    // Only the first element of data is used, converted with toString. A null or
                    // empty list, or a non-OK code, leaves mTeamId unchanged.
                    if (resp.code == BaseHR.HTTP_OK && resp.data != null && !resp.data.isEmpty()){
                        mTeamId = resp.data[0].toString()
                    }
                }

                // Failures are ignored, and mTeamId keeps its previous value.
                override fun onFailed(errCode: Int, msg: String?) { }

            })
    }

    /**
     * It returns true at most once per day. It compares today's yyyyMMdd string with the one
     * stored under "TeamImprove", which defaults to empty, so the first call ever returns true. On
     * a true result it stores today's string, so the check itself marks the day as used.
     */
    private fun needTeamImprove(context: Context): Boolean{
        val currentDayStr = DateUtils.format(Date(), "yyyyMMdd")
        val lastShownDayStr = SharePreferenceUtils.getString(
            context,
            "TeamImprove",
            ""
        )

        if (currentDayStr.equals(lastShownDayStr,true)) {
            return false
        }

        SharePreferenceUtils.putString(
            context,
            "TeamImprove",
            currentDayStr
        )
        return true
    }

    companion object{
        /**
         * This makes newInstance callable as a static method from Java.
         */
        @JvmStatic
        fun newInstance() = BannerDialog()
    }
}
