package com.pridetro.dance.views

import com.google.android.material.appbar.AppBarLayout

/**
 * Call form used by MineFragment and MatchSignUpDetailsActivity (`canDrag(mAppBarLayout)`) for the
 * AppBarLayout.canDrag() extension in AppBarLayout.kt.
 */
fun canDrag(appBarLayout: AppBarLayout) = appBarLayout.canDrag()
