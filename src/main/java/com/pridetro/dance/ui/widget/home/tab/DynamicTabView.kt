package com.pridetro.dance.ui.widget.home.tab

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

/**
 * One tab of DynamicTabLayout: the title, and a small red dot at its top-right corner that tells
 * the user new videos arrived under this tab (hidden by default).
 */
class DynamicTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val titleView: TextView = TextView(context)
    private val remindView: View = View(context)

    init {
        val padH = dp(12f)
        setPadding(padH, dp(6f), padH, dp(6f))
        titleView.gravity = Gravity.CENTER
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        titleView.setSingleLine()
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))

        val dot = GradientDrawable()
        dot.shape = GradientDrawable.OVAL
        dot.setColor(Color.parseColor("#FF3B30"))
        remindView.background = dot
        remindView.visibility = View.GONE
        val dotSize = dp(6f)
        val dotParams = LayoutParams(dotSize, dotSize, Gravity.TOP or Gravity.END)
        dotParams.topMargin = -dp(2f)
        dotParams.rightMargin = -dp(6f)
        addView(remindView, dotParams)
        clipChildren = false
        clipToPadding = false
        setTabSelected(false)
    }

    fun bind(bean: DynamicTabBean) {
        titleView.text = bean.title
    }

    /**
     * Selected tabs are dark, bold and a little larger; the others grey.
     */
    fun setTabSelected(selected: Boolean) {
        isSelected = selected
        titleView.setTextColor(if (selected) Color.parseColor("#222222") else Color.parseColor("#888888"))
        titleView.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (selected) 17f else 15f)
    }

    /**
     * View.VISIBLE shows the new-video dot, View.GONE / View.INVISIBLE hide it.
     */
    fun setVisibilityNewVideoRemind(visibility: Int) {
        remindView.visibility = visibility
    }

    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()
}
