package com.pridetro.dance.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.Window
import com.pridetro.dance.R

/**
 * 隐私政策弹窗: the user agreement and privacy policy text (tv_privacy_tips) with the buttons to
 * decline (btn_exit) and agree (btn_enter). The launcher sets the text and the click handlers.
 */
class PrivacyDialog(context: Context) : Dialog(context) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_privacy)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }
}
