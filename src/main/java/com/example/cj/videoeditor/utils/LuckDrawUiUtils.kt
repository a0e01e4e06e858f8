/*
 * Keeps one shared instance that asks the server for a draw chance and, depending on the returned
 * type code, opens the lucky-draw screen or shows a dialog. Each request method starts its own
 * call through CommonApiUtils.requestLuckDraw and returns its Disposable so the caller can cancel
 * it. Dialogs read the stored context, so setValue should run before results arrive; failures are
 * ignored.
 */
package com.example.cj.videoeditor.utils

import android.content.Context
import com.pridetro.dance.business.net.CommonLuckDrawCallBack
import com.pridetro.dance.comm.util.CommonApiUtils
import com.pridetro.dance.domain.base.BaseHR
import com.pridetro.dance.domain.home.DrawChanceDomain
import com.pridetro.dance.ui.activity.setting.LuckDrawActivity
import com.pridetro.dance.ui.dialog.DialogHelperK
import io.reactivex.disposables.Disposable

/**
 * The private constructor means the only instance is the one getInstance returns.
 */
class LuckDrawUiUtils private constructor() {
    var activity: LuckDrawActivity? = null
    /**
     * Both fields live on the shared instance, so each setValue call replaces what an earlier
     * caller stored.
     */
    var context: Context? = null


    fun setValue(activity: LuckDrawActivity, context: Context) {
        this.activity = activity
        this.context = context
    }

    /**
     * Leaves any previously stored activity in place.
     */
    fun setValue(context: Context) {
        this.context = context
    }

    /**
     * The holder is initialised on first access to getInstance.
     */
    private object SingletonHolder {
        val holder = LuckDrawUiUtils()
    }

    fun checkDraw(): Disposable {
        return CommonApiUtils.requestLuckDraw(object : CommonLuckDrawCallBack {
            override fun resultDrawChance(chanceDomain: DrawChanceDomain) {
                // Only type 1 opens the screen; any other type does nothing.
                if (chanceDomain.type == 1) {
                    LuckDrawActivity.goActivity(chanceDomain)
                }
            }

            override fun onFailed(baseHR: BaseHR<DrawChanceDomain>) {
            }
        })
    }

    fun personalDraw(callback: DialogHelperK.Callback?): Disposable {
        return CommonApiUtils.requestLuckDraw(object : CommonLuckDrawCallBack {
            override fun resultDrawChance(chanceDomain: DrawChanceDomain) {
                // Type 3 opens the screen and type 4 shows the dialog with the caller's callback;
                // other types do nothing.
                when (chanceDomain.type) {
                    3 -> LuckDrawActivity.goActivity(chanceDomain)
                    4 -> DialogHelperK.showLuckDrawDialog(context, DialogHelperK.getDialogHelpLuckDrew(), callback)
                }
            }

            override fun onFailed(baseHR: BaseHR<DrawChanceDomain>) {
            }
        })
    }

    fun homeDraw(): Disposable {
        return CommonApiUtils.requestLuckDraw(object : CommonLuckDrawCallBack {
            override fun resultDrawChance(chanceDomain: DrawChanceDomain) {
                if (chanceDomain.type == 3) {
                    LuckDrawActivity.goActivity(chanceDomain)
                }
            }

            override fun onFailed(baseHR: BaseHR<DrawChanceDomain>) {
            }
        })
    }

    fun enroll(fromType: String): Disposable {
        return CommonApiUtils.requestLuckDraw(object : CommonLuckDrawCallBack {
            override fun resultDrawChance(chanceDomain: DrawChanceDomain) {
                when (chanceDomain.type) {
                    // Type 2 with fromType "apply_comp" shows the dialog, while type 2 with any
                    // other fromType does nothing; every other type opens the screen.
                    2 -> if ("apply_comp" == fromType) {
                        DialogHelperK.showVideoNoVerifyDialog(context)
                    }
                    else -> LuckDrawActivity.goActivity(chanceDomain)
                }
            }

            override fun onFailed(baseHR: BaseHR<DrawChanceDomain>) {
            }
        })
    }

    companion object {

        fun getInstance(): LuckDrawUiUtils = SingletonHolder.holder
    }
}
