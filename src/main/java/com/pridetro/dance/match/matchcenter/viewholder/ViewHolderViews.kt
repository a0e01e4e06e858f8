package com.pridetro.dance.match.matchcenter.viewholder

import android.view.View
import com.pridetro.dance.comm.util.kt.click as clickExt
import com.pridetro.dance.comm.util.kt.gone as goneExt
import com.pridetro.dance.comm.util.kt.invisible as invisibleExt
import com.pridetro.dance.comm.util.kt.visible as visibleExt

/*
 * The match product view holders call the view helpers in plain-argument form, e.g.
 * gone(ivWay) and click(ivWay) { ... }. These forward to the View extensions in comm.util.kt.
 */

internal fun visible(view: View) = view.visibleExt()

internal fun gone(view: View) = view.goneExt()

internal fun invisible(view: View) = view.invisibleExt()

internal fun click(view: View, method: () -> Unit) = view.clickExt(method)
