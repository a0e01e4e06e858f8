/*
 * Handles both share dialog button clicks by doing nothing.
 */
package com.pridetro.dance.ui.activity.frame.course

import com.pridetro.dance.business.share.ShareDialog

internal class CourseDetailShareCallback : ShareDialog.Callback {

    override fun onLeftClick() {}

    override fun onRightClick() {}
}
