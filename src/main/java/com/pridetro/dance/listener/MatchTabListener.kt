/*
 * Same tab-change callback shape as MatchListener, passing the chosen DictBean.
 */
package com.pridetro.dance.listener

import com.pridetro.dance.bean.DictBean

interface MatchTabListener {

    fun onTabChange(bean: DictBean)

}
