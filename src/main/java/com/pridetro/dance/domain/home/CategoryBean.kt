/*
 * Wraps a mutable list of home video tab entries, which starts empty.
 */
package com.pridetro.dance.domain.home

import java.util.ArrayList

class CategoryBean {
    var tabTitleList: ArrayList<HomeVideoTabDomain> = arrayListOf()
}
