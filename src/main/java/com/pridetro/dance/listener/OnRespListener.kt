/*
 * Callback that hands over a BaseResp, which may be null.
 */
package com.pridetro.dance.listener

import com.aldelin.framework.bean.BaseResp

interface OnRespListener {
    fun onResp(resp: BaseResp?)
}
