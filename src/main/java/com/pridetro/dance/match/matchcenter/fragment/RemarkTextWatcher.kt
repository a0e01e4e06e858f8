/*
 * Only afterTextChanged does any work: after every edit, MatchSignUpHelper.productRemarks is
 * replaced with the complete current text. A null Editable is stored as an empty string, so this
 * watcher never leaves a null behind.
 */
package com.pridetro.dance.match.matchcenter.fragment

import android.text.Editable
import android.text.TextWatcher
import com.pridetro.dance.match.matchcenter.mvp.presenters.MatchSignUpHelper

/**
 * 输入监听：参赛作品简介，输入内容实时写入 MatchSignUpHelper.productRemarks
 */
class RemarkTextWatcher : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        MatchSignUpHelper.productRemarks = s?.toString() ?: ""
    }
}
