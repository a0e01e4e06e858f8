/*
 * Shows a login error dialog chosen by the integer "code" extra and carrying the "msg" extra as
 * its text, then closes itself once that dialog goes away. onCreate picks one of three dialog
 * types: code 600, code 601, or any other value including a missing code. Each dialog finishes the
 * activity through its dismiss listener, so the screen never stays open without a dialog. When the
 * activity stops, it also asks the JVerification SDK to close its login authorization page.
 */
package com.pridetro.dance.login.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.Window

import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.RequestCallback

import com.aldelin.framework.utils.Logger
import com.pridetro.dance.R
import com.pridetro.dance.dialog.CommonAlertDialog4
import com.pridetro.dance.login.dialog.CommonAlertDialog5
import com.pridetro.dance.login.dialog.DoubleUserDeleteAlertDialog
import com.pridetro.dance.ui.activity.logo.SplashLoginActivity
import com.pridetro.dance.utils.CommonUtils

class LoginErrorActivity: Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate with zero animations, so the activity opens without a
        // visible transition.
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
        // Must run before setContentView, because window features cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_login_error)
        // A missing extra gives 0, which matches neither 600 nor 601 and falls through to the else
        // dialog.
        val code = intent.getIntExtra("code", 0)
        // A null message becomes an empty string, so the dialog setters never receive null.
        val msg = intent.getStringExtra("msg") ?: ""

        when(code) {
            600 -> {
                CommonAlertDialog5(this, R.style.FrameworkBaseDialog)
                    .apply {
                    // Closing the dialog in any way, including the left "取消" button with its null
                    // handler, ends the activity here.
                    setOnDismissListener {
                        this@LoginErrorActivity.finish()
                    }
                }
                    .setContentTextViewGravity(Gravity.START)
                    .setTitle2(msg)
                    .setLeft("取消", null)
                    .setRight("联系客服") { dialog ->
                        CommonUtils.openCall(this@LoginErrorActivity, "400-000-0000")
                        // Dismissing also fires the dismiss listener above, which calls finish as
                        // well.
                        dialog.dismiss()
                        this@LoginErrorActivity.finish()
                    }.show()
            }
            601 -> {
                DoubleUserDeleteAlertDialog(this, R.style.FrameworkBaseDialog)
                    .apply {
                        setOnDismissListener {
                            this@LoginErrorActivity.finish()
                        }
                    }
                    .setMsg(msg)
                    .setNewTelListener {
                        // Here this is the activity, not the dialog; it is the dialog passed in.
                        val intent = Intent(this, SplashLoginActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                        it.dismiss()
                        finish()
                    }
                    .setOpenServiceListener {
                        // This path does not dismiss the dialog first; the activity finishes right
                        // after the call is started.
                        CommonUtils.openCall(this, "400-000-0000")
                        finish()
                    }
                    .show()
            }
            else -> {
                CommonAlertDialog4(this, R.style.FrameworkBaseDialog)
                    .apply {
                        setOnDismissListener {
                            this@LoginErrorActivity.finish()
                        }
                    }
                    .setContentTextViewGravity(Gravity.START)
                    .setTitleText(msg)
                    .setLeft("取消", null)
                    .setRight("联系客服") { dialog ->
                        CommonUtils.openCall(this@LoginErrorActivity, "400-000-0000")
                        dialog.dismiss()
                        finish()
                    }.show()
            }
        }

    }

    override fun onStop() {
        super.onStop()
        // Runs every time the activity stops, not only when it finishes.
        JVerificationInterface.dismissLoginAuthActivity(true, object: RequestCallback<String> {
            override fun onResult(code: Int, desc: String?) {
                // The result is only logged; a failure code leaves the flow unchanged.
                Logger.e("LoginUtil", "[dismissLoginAuthActivity] code = $code desc = $desc")
            }
        })
    }
}
