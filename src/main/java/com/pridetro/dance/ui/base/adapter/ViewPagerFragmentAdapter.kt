package com.pridetro.dance.ui.base.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pager adapter over a list of fragments with one title per page; page i shows fragments[i]
 * under titles[i].
 */
class ViewPagerFragmentAdapter(
    fm: FragmentManager?,
    private val fragments: List<Fragment>,
    private val titles: List<String>
) : FragmentPagerAdapter(fm!!) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? =
        if (position < titles.size) titles[position] else null
}
