/*
 * A bottom-anchored sheet that lists tappable text rows above a cancel button. Callers queue rows
 * with addSheetItem and set the cancel colour with setCancelColor before the dialog is shown,
 * because both are read only while the view is built. convertView looks up the container and
 * cancel button and styles the cancel button. It then calls init, which turns each queued
 * SheetItem into a 60dp TextView followed by a 0.5dp divider. Tapping a row that has a listener
 * dismisses the sheet and then calls that listener.
 */
package com.pridetro.dance.dialog

import android.graphics.Color
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.dialog.BasePermissionDialogFragment
import com.aldelin.framework.dialog.ViewHolder
import com.aldelin.framework.utils.SizeUtils
import com.pridetro.dance.R
import com.pridetro.dance.android.application.MyApplication
import com.pridetro.dance.comm.util.kt.click
import kotlin.jvm.JvmStatic

class ActionSheetDialog : BasePermissionDialogFragment() {
    private lateinit var mLlBox: LinearLayout
    private lateinit var mTvCancel: TextView
    private var mCancelTextColor = Color.BLACK
    private val mItemList = arrayListOf<SheetItem>()

    override fun intLayoutId(): Int {
        return R.layout.dialog_action_sheet
    }

    override fun convertView(holder: ViewHolder?, dialog: BaseDialogFragment) {
        // This runs before the null check, so the sheet is marked as bottom-shown even when no
        // holder arrives.
        setShowBottom(true)
        if (holder == null) return
        mLlBox = holder.getView(R.id.ll_box) as LinearLayout
        mTvCancel = holder.getView(R.id.tv_cancel) as TextView
        // The colour is copied only here, so calling setCancelColor after the view is built has no
        // effect.
        mTvCancel.setTextColor(mCancelTextColor)
        mTvCancel.click {
            dismiss()
        }
        init()
    }

    fun init() {
        // With no queued items the container stays empty and only the cancel button shows.
        if (mItemList.isEmpty()) return
        mItemList.forEachIndexed { index, sheetItem ->
            var view: TextView
            // A null or zero style means no style. Any other value wraps the context in a
            // ContextThemeWrapper so that resource's theme attributes style the row. Unstyled rows
            // use the application context.
            if (sheetItem.style != null && sheetItem.style != 0) {
                view = TextView(ContextThemeWrapper(context, sheetItem.style!!))
            } else {
                view = TextView(MyApplication.getInstance())
            }
            view.text = sheetItem.itemTitle
            // Full width and 60dp tall.
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(activity, 60f))
            view.layoutParams = params
            // Only the top row gets the shape drawable, and every later row gets a flat colour.
            // For example, with three items only the item added first is drawn with the shape.
            if (index == 0) {
                //代表第一项
                view.background = ContextCompat.getDrawable(requireActivity(), R.drawable.shape_take_photo)
            } else {
                view.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.colorFF))
            }
            view.gravity = Gravity.CENTER
            view.textSize = 20f
            // Both addSheetItem overloads pass a non-null Int, so rows added through them always
            // set this colour.
            sheetItem.titleColor?.let {
                view.setTextColor(it)
            }
            // Rows without a listener get no click handler. The handler dismisses first, so the
            // listener runs while the sheet is closing.
            if (sheetItem.itemClickListener != null) {
                view.click {
                    dismiss()
                    sheetItem.itemClickListener?.onItemClick()
                }
            }
            mLlBox.addView(view)

            // A divider follows every row, including the last, so three items add six children to
            // the container.
            val divider = View(activity)
            divider.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.colorF5))
            val dividerParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(activity, 0.5f))
            divider.layoutParams = dividerParams
            mLlBox.addView(divider)
        }
    }

    /**
     * Returns this for chaining, and must be called before the view is built.
     */
    fun setCancelColor(color: Int): ActionSheetDialog {
        mCancelTextColor = color
        return this
    }

    /**
     * 追加item项
     * @param itemTitle      显示的内容
     * @param titleColor     显示的颜色
     * @param itemClickListener 显示的监听
     */
    fun addSheetItem(itemTitle: CharSequence,
                     titleColor: Int,
                     itemClickListener: ActionSheetDialog.OnItemClickListener): ActionSheetDialog {
        // Items are kept in call order, and that order is the order they are shown.
        val item = SheetItem(itemTitle, titleColor, itemClickListener)
        mItemList.add(item)
        return this
    }

    /**
     * 追加item项
     * @param itemTitle         显示的内容
     * @param titleColor        显示的颜色
     * @param style             样式
     * @param itemClickListener 显示的监听
     */
    fun addSheetItem(itemTitle: CharSequence,
                     titleColor: Int,
                     style: Int,
                     itemClickListener: OnItemClickListener): ActionSheetDialog {
        val item = SheetItem(itemTitle, titleColor, style, itemClickListener)
        mItemList.add(item)
        return this
    }

    /**
     * Holds one row's settings. The two constructors differ only in whether a style is given, and
     * style stays null otherwise.
     */
    inner class SheetItem {
        var itemTitle: CharSequence
        var titleColor: Int? = null
        var itemClickListener: OnItemClickListener? = null
        var style: Int? = null

        constructor(itemTitle: CharSequence, titleColor: Int?, itemClickListener: OnItemClickListener?) {
            this.itemTitle = itemTitle
            this.titleColor = titleColor
            this.itemClickListener = itemClickListener
        }

        constructor(itemTitle: CharSequence, titleColor: Int?, style: Int?, itemClickListener: OnItemClickListener?) {
            this.itemTitle = itemTitle
            this.style = style
            this.titleColor = titleColor
            this.itemClickListener = itemClickListener
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): ActionSheetDialog {
            return ActionSheetDialog()
        }
    }

    /**
     * Declared as a fun interface so callers can pass a Kotlin lambda as the row action.
     */
    fun interface OnItemClickListener {
        fun onItemClick()
    }
}
