/*
 * Draws a horizontal sign-up step indicator with either four steps or three steps, where the first
 * step is hidden in the three-step form. The views come from an inflated layout and are bound once
 * in the constructor. Setting `progress` stores the step index and repaints through `refreshUi` or
 * `refreshUi3`, depending on `mLength`. `setLength` also repaints at the stored step, so callers
 * may set the length and the progress in either order and get the same final picture.
 */
package com.pridetro.dance.match.matchcenter.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.pridetro.dance.R

/**
 * Only the constructors, `progress` and `setLength` are public; everything else is view state kept
 * in step with the stored index.
 */
class MatchSignUpProgress : LinearLayout {

	/**
	 * Step icons: the current step and every step before it show the edit drawable, and later
	 * steps show the normal one.
	 */
	private lateinit var mIvChooseObj: ImageView
	private lateinit var mIvUpdateFile: ImageView
	private lateinit var mIvInfo: ImageView
	private lateinit var mIvSubmitSuccess: ImageView

	/**
	 * Step labels: done steps use color99, the current step uses colorMain and later steps use
	 * color22.
	 */
	private lateinit var mTvChooseObj: TextView
	private lateinit var mTvUpdateFile: TextView
	private lateinit var mTvInfo: TextView
	private lateinit var mTvSubmitSuccess: TextView

	/**
	 * Connector segments on each side of a step icon, tinted through backgroundTintList rather
	 * than recolored.
	 */
	private lateinit var mViewChooseObjEnd: View
	private lateinit var mViewUpdateFileStart: View
	private lateinit var mViewUpdateFileEnd: View
	private lateinit var mViewInfoStart: View
	private lateinit var mViewInfoEnd: View
	private lateinit var mViewSubmitSuccessStart: View
	private lateinit var mLlChooseObjBox: LinearLayout

	/**
	 * Any value other than 3 selects the four-step drawing.
	 */
	private var mLength = 4
	var progress: Int
		get() = mCurProgress
		set(value) {
			// The index is stored before drawing, so a later `setLength` call can repaint the same
			// step.
			mCurProgress = value
			// An index with no matching branch in the chosen refresh method changes nothing on
			// screen. That means anything outside 0..2 in three-step mode and outside 0..3 in
			// four-step mode.
			if (mLength == 3) {
				refreshUi3(value)
			} else {
				refreshUi(value)
			}
		}

	/**
	 * Switches the mode and redraws immediately. If the views were already painted for the old
	 * mode, the labels keep their colors until this redraw.
	 */
	fun setLength(length: Int) {
		mLength = length
		if (length == 3) {
			// Three-step mode hides the "choose object" step
			mLlChooseObjBox.visibility = View.GONE
			// Hides the connector that joined the removed first step to the upload step, so the
			// row starts cleanly at that step.
			mViewUpdateFileStart.visibility = View.GONE
			// `refreshUi3` never touches the choose-object views, which are left hidden in this
			// mode.
			refreshUi3(mCurProgress)
		} else {
			refreshUi(mCurProgress)
		}
	}

	constructor(context: Context) : this(context, null)
	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		// The layout must be inflated into this view before `findView` runs, because every lookup
		// searches the children added here.
		inflate(context, R.layout.view_match_sign_up_progress, this)

		findView()
	}

	/**
	 * Its initializer runs before the secondary constructor body, so the stored index is already 0
	 * when the views are bound.
	 */
	private var mCurProgress = 0

	private fun findView() {
		mIvChooseObj = this.findViewById(R.id.iv_choose_obj)
		mIvUpdateFile = this.findViewById(R.id.iv_update_file)
		mIvInfo = this.findViewById(R.id.iv_info)
		mIvSubmitSuccess = this.findViewById(R.id.iv_submit_success)

		mTvChooseObj = this.findViewById(R.id.tv_choose_obj)
		mTvUpdateFile = this.findViewById(R.id.tv_update_file)
		mTvInfo = this.findViewById(R.id.tv_info)
		mTvSubmitSuccess = this.findViewById(R.id.tv_submit_success)

		mViewChooseObjEnd = this.findViewById(R.id.view_choose_obj_end)
		mViewUpdateFileStart = this.findViewById(R.id.view_update_file_start)
		mViewUpdateFileEnd = this.findViewById(R.id.view_update_file_end)
		mViewInfoStart = this.findViewById(R.id.view_info_start)
		mViewInfoEnd = this.findViewById(R.id.view_info_end)
		mViewSubmitSuccessStart = this.findViewById(R.id.view_submit_success_start)

		mLlChooseObjBox = this.findViewById(R.id.ll_choose_obj_box)
	}

	/**
	 * Four-step painting for indices 0..3. Each branch sets every icon, label and connector, so
	 * the result does not depend on what was drawn before. For example, at index 2 the first three
	 * icons use the edit drawable, the third label uses colorMain, and the four connectors up to
	 * the info step turn colorMain.
	 */
	private fun refreshUi(progress: Int) {
		when (progress) {
			// First step is current: nothing is done yet, so all connectors stay color99.
			0 -> {
				mIvChooseObj.setImageDrawable(context.getDrawable(R.drawable.img_match_progress_cur_edit))
				mIvUpdateFile.setImageDrawable(context.getDrawable(R.drawable.img_match_sign_up_normal))
				mIvInfo.setImageDrawable(context.getDrawable(R.drawable.img_match_sign_up_normal))
				mIvSubmitSuccess.setImageDrawable(context.getDrawable(R.drawable.img_match_sign_up_normal))

				mTvChooseObj.setTextColor(getCompatColor(R.color.colorMain))
				mTvUpdateFile.setTextColor(getCompatColor(R.color.color22))
				mTvInfo.setTextColor(getCompatColor(R.color.color22))
				mTvSubmitSuccess.setTextColor(getCompatColor(R.color.color22))

				mViewChooseObjEnd.backgroundTintList = getCompatColorStateList(R.color.color99)
				mViewUpdateFileStart.backgroundTintList = getCompatColorStateList(R.color.color99)
				mViewUpdateFileEnd.backgroundTintList = getCompatColorStateList(R.color.color99)
				mViewInfoStart.backgroundTintList = getCompatColorStateList(R.color.color99)
				mViewInfoEnd.backgroundTintList = getCompatColorStateList(R.color.color99)
				mViewSubmitSuccessStart.backgroundTintList = getCompatColorStateList(R.color.color99)
			}
			// Second step is current: the first label turns color99 as done. Both segments between
			// the first and second icons turn colorMain.
			1 -> {
				mIvChooseObj.setImageDrawable(context.getDrawable(R.drawable.img_match_progress_cur_edit))
				mIvUpdateFile.setImageDrawable(context.getDrawable(R.drawable.img_match_progress_cur_edit))
				mIvInfo.setImageDrawable(context.getDrawable(R.drawable.img_match_sign_up_normal))
				mIvSubmitSuccess.setImageDrawable(context.getDrawable(R.drawable.img_match_sign_up_normal))

				mTvChooseObj.setTextColor(getCompatColor(R.color.color99))
				mTvUpdateFile.setTextColor(getCompatColor(R.color.colorMain))
				mTvInfo.setTextColor(getCompatColor(R.color.color22))
				mTvSubmitSuccess.setTextColor(getCompatColor(R.color.color22))

				mViewChooseObjEnd.backgroundTintList = getCompatColorStateList(R.color.colorMain)
				mViewUpdateFileStart.backgroundTintList = getCompatColorStateList(R.color.colorMain)
				mViewUpdateFileEnd.backgroundTintList = getCompatColorStateList(R.color.color99)
				mViewInfoStart.backgroundTintList = getCompatColorStateList(R.color.color99)
				mViewInfoEnd.backgroundTintList = getCompatColorStateList(R.color.color99)
				mViewSubmitSuccessStart.backgroundTintList = getCompatColorStateList(R.color.color99)
			}
			2 -> {
				mIvChooseObj.setImageDrawable(context.getDrawable(R.drawable.img_match_progress_cur_edit))
				mIvUpdateFile.setImageDrawable(context.getDrawable(R.drawable.img_match_progress_cur_edit))
				mIvInfo.setImageDrawable(context.getDrawable(R.drawable.img_match_progress_cur_edit))
				mIvSubmitSuccess.setImageDrawable(context.getDrawable(R.drawable.img_match_sign_up_normal))

				mTvChooseObj.setTextColor(getCompatColor(R.color.color99))
				mTvUpdateFile.setTextColor(getCompatColor(R.color.color99))
				mTvInfo.setTextColor(getCompatColor(R.color.colorMain))
				mTvSubmitSuccess.setTextColor(getCompatColor(R.color.color22))

				mViewChooseObjEnd.backgroundTintList = getCompatColorStateList(R.color.colorMain)
				mViewUpdateFileStart.backgroundTintList = getCompatColorStateList(R.color.colorMain)
				mViewUpdateFileEnd.backgroundTintList = getCompatColorStateList(R.color.colorMain)
				mViewInfoStart.backgroundTintList = getCompatColorStateList(R.color.colorMain)
				mViewInfoEnd.backgroundTintList = getCompatColorStateList(R.color.color99)
				mViewSubmitSuccessStart.backgroundTintList = getCompatColorStateList(R.color.color99)
			}
			// Last step is current: every connector is colorMain and only the last label is
			// highlighted.
			3 -> {
				mIvChooseObj.setImageDrawable(context.getDrawable(R.drawable.img_match_progress_cur_edit))
				mIvUpdateFile.setImageDrawable(context.getDrawable(R.drawable.img_match_progress_cur_edit))
				mIvInfo.setImageDrawable(context.getDrawable(R.drawable.img_match_progress_cur_edit))
				mIvSubmitSuccess.setImageDrawable(context.getDrawable(R.drawable.img_match_progress_cur_edit))

				mTvChooseObj.setTextColor(getCompatColor(R.color.color99))
				mTvUpdateFile.setTextColor(getCompatColor(R.color.color99))
				mTvInfo.setTextColor(getCompatColor(R.color.color99))
				mTvSubmitSuccess.setTextColor(getCompatColor(R.color.colorMain))

				mViewChooseObjEnd.backgroundTintList = getCompatColorStateList(R.color.colorMain)
				mViewUpdateFileStart.backgroundTintList = getCompatColorStateList(R.color.colorMain)
				mViewUpdateFileEnd.backgroundTintList = getCompatColorStateList(R.color.colorMain)
				mViewInfoStart.backgroundTintList = getCompatColorStateList(R.color.colorMain)
				mViewInfoEnd.backgroundTintList = getCompatColorStateList(R.color.colorMain)
				mViewSubmitSuccessStart.backgroundTintList = getCompatColorStateList(R.color.colorMain)
			}
		}
	}

	/**
	 * Three-step painting for indices 0..2, shifted by one against `refreshUi`. Index 0 here draws
	 * the upload step the way index 1 draws it in four-step mode, but without the segments leading
	 * into it. Only the views still visible in this mode are set.
	 */
	private fun refreshUi3(progress: Int) {
		when (progress) {
			// Upload step is current: its incoming connector is hidden, so only the remaining
			// segments are set, all to color99.
			0 -> {
				mIvUpdateFile.setImageDrawable(context.getDrawable(R.drawable.img_match_progress_cur_edit))
				mIvInfo.setImageDrawable(context.getDrawable(R.drawable.img_match_sign_up_normal))
				mIvSubmitSuccess.setImageDrawable(context.getDrawable(R.drawable.img_match_sign_up_normal))

				mTvUpdateFile.setTextColor(getCompatColor(R.color.colorMain))
				mTvInfo.setTextColor(getCompatColor(R.color.color22))
				mTvSubmitSuccess.setTextColor(getCompatColor(R.color.color22))

				mViewUpdateFileEnd.backgroundTintList = getCompatColorStateList(R.color.color99)
				mViewInfoStart.backgroundTintList = getCompatColorStateList(R.color.color99)
				mViewInfoEnd.backgroundTintList = getCompatColorStateList(R.color.color99)
				mViewSubmitSuccessStart.backgroundTintList = getCompatColorStateList(R.color.color99)
			}
			// Info step is current: the two segments around the upload-to-info link turn
			// colorMain.
			1 -> {
				mIvUpdateFile.setImageDrawable(context.getDrawable(R.drawable.img_match_progress_cur_edit))
				mIvInfo.setImageDrawable(context.getDrawable(R.drawable.img_match_progress_cur_edit))
				mIvSubmitSuccess.setImageDrawable(context.getDrawable(R.drawable.img_match_sign_up_normal))

				mTvUpdateFile.setTextColor(getCompatColor(R.color.color99))
				mTvInfo.setTextColor(getCompatColor(R.color.colorMain))
				mTvSubmitSuccess.setTextColor(getCompatColor(R.color.color22))

				mViewUpdateFileEnd.backgroundTintList = getCompatColorStateList(R.color.colorMain)
				mViewInfoStart.backgroundTintList = getCompatColorStateList(R.color.colorMain)
				mViewInfoEnd.backgroundTintList = getCompatColorStateList(R.color.color99)
				mViewSubmitSuccessStart.backgroundTintList = getCompatColorStateList(R.color.color99)
			}
			// Submit step is current: every remaining connector is colorMain.
			2 -> {
				mIvUpdateFile.setImageDrawable(context.getDrawable(R.drawable.img_match_progress_cur_edit))
				mIvInfo.setImageDrawable(context.getDrawable(R.drawable.img_match_progress_cur_edit))
				mIvSubmitSuccess.setImageDrawable(context.getDrawable(R.drawable.img_match_progress_cur_edit))

				mTvUpdateFile.setTextColor(getCompatColor(R.color.color99))
				mTvInfo.setTextColor(getCompatColor(R.color.color99))
				mTvSubmitSuccess.setTextColor(getCompatColor(R.color.colorMain))

				mViewUpdateFileEnd.backgroundTintList = getCompatColorStateList(R.color.colorMain)
				mViewInfoStart.backgroundTintList = getCompatColorStateList(R.color.colorMain)
				mViewInfoEnd.backgroundTintList = getCompatColorStateList(R.color.colorMain)
				mViewSubmitSuccessStart.backgroundTintList = getCompatColorStateList(R.color.colorMain)
			}
		}
	}

	/**
	 * Resolves a color resource through ContextCompat against this view's context.
	 */
	private fun getCompatColor(id: Int): Int {
		return ContextCompat.getColor(context, id)
	}

	/**
	 * Resolves a color resource as a state list for the connector tints. The result is nullable
	 * and is assigned to backgroundTintList as returned.
	 */
	private fun getCompatColorStateList(id: Int): ColorStateList? {
		return ContextCompat.getColorStateList(context, id)
	}
}
