/*
 * Only afterTextChanged does any work: it overwrites MatchSignUpHelper.productName with the full
 * current text after every edit. A null Editable becomes an empty string, so the shared value is
 * never null from this watcher.
 */
package com.pridetro.dance.match.matchcenter.fragment

import android.text.Editable
import android.text.TextWatcher
import com.pridetro.dance.match.matchcenter.mvp.presenters.MatchSignUpHelper

/**
 * 输入监听：作品名称，输入内容实时写入 MatchSignUpHelper.productName
 */
class ProductNameTextWatcher : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        MatchSignUpHelper.productName = s?.toString() ?: ""
    }
}
