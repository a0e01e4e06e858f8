/*
 * Callback fired when a match tab changes, passing that tab's DictBean.
 */
package com.pridetro.dance.listener

import com.pridetro.dance.bean.DictBean

interface MatchListener {
    fun onTabChange(bean: DictBean)
}
