/*
 * Provides a team management screen with two actions: editing the team, which opens
 * CreateTeamActivity in edit mode, and dissolving it after a confirmation dialog. Both ids come
 * from the launching intent in setUpView. A successful dissolution posts a refresh event on RxBus,
 * closes this screen and removes TeamDetailsActivity as well.
 */
package com.pridetro.dance.mine.team.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.aldelin.framework.ActivityManager
import com.aldelin.framework.activity.BaseSwipeBackActivity
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.eventbus.RxBus
import com.aldelin.framework.mvp.BasePresenter
import com.aldelin.framework.mvp.BaseView
import com.pridetro.dance.R
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.dialog.CommonDialog3
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.mine.team.bean.RefreshAllTeamListEvent
import com.pridetro.dance.domain.base.BaseHR
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TeamManagerActivity :BaseSwipeBackActivity<BasePresenter<BaseView>>() {
    /**
     * Set from the "teamId" extra, and a missing extra becomes an empty string.
     */
    private var mTeamId: String? = "";
    private var mTeamMemberId: String? =null;

    override fun getLayoutResId(): Int {
        return R.layout.activity_team_manager;
    }

    override fun setUpView() {
        setLeft(true,"返回")
        tvToolbarTitle.text = "团队管理"
        mTeamId = intent.getStringExtra("teamId") ?: "";
        // A missing member id also becomes "", so the initial null only lasts until setUpView
        // runs.
        mTeamMemberId = intent.getStringExtra("teamMemberId") ?: "";
        setClickListener();
    }


    private fun setClickListener() {
        findViewById<View>(R.id.ll_edit_info_box).click { //编辑资料
            val intent = Intent(thisContext,CreateTeamActivity::class.java)
            intent.putExtra("isEdit",true);
            intent.putExtra("teamId",mTeamId);
            startActivity(intent)
        }
        findViewById<View>(R.id.ll_collapse).click {
            // Stops only when both ids are empty; if just one is empty, the dialog still opens and
            // the request sends that empty value.
            if (TextUtils.isEmpty(mTeamMemberId) && TextUtils.isEmpty(mTeamId)){
                return@click
            }
            CommonDialog3.newInstance()
                    .setTitle("确定要解散该团队吗？")
                    .setCanCel("解散", object : CommonDialog3.OnClickListener {
                        override fun onClick(dialog: BaseDialogFragment) {
                            // The non-null assertions rely on setUpView having replaced any null
                            // with "".
                            dissolution(mTeamMemberId!!,mTeamId!!)
                        }
                    })
                    .setFinish("取消",null)
                    .show(supportFragmentManager)

        }

    }

    fun dissolution(teamMemberId:String,teamId:String){
        // The request runs on the IO scheduler and its reply is handled on the main thread, where
        // the toasts and finish() run.
        addDisposable(ApiHelper.getInstance().dissolution(teamMemberId,teamId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<BaseResp>() {
                    override fun onSuccess(resp: BaseResp) {
                        // The server message is shown for every code, but only HTTP_OK leads to
                        // the steps below.
                        showToast(resp.message)
                        if (resp.code == BaseHR.HTTP_OK) {
                            // Listeners receive the team id as an Int, and a null id posts 0.
                            RxBus.getInstance().post(RefreshAllTeamListEvent(mTeamId?.toInt() ?: 0))
                            finish();
                            // Also drops the details screen, so closing here does not return to
                            // the dissolved team.
                            ActivityManager.getInstance().removeActivity(TeamDetailsActivity::class.java)
                        }
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        showToast(msg)
                    }
                }))
    }

    override fun createPresenter(): BasePresenter<BaseView>? {
        // No presenter is used, so the network call is made directly from this activity.
        return null;
    }



}
