/*
 * Shows image frames loaded with Glide. A tap selects one frame and clears the frame chosen before
 * it; a second tap on the chosen frame turns it off. Each ImageFrameBean keeps its own state in
 * its isSelected flag. mCurImageFrameBean remembers the bean picked last so that a new pick can
 * clear it, and binding fills this field from any bean already flagged. Every tap redraws the
 * whole list and then reports the tapped bean to OnImageFrameListener. clearImageFrame resets all
 * of this state.
 */
package com.pridetro.dance.create.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.create.bean.resp.ImageFrameBean

class ChooseImageFrameAdapter(
    private val mContext: Context,
    private val mList: List<ImageFrameBean>,
) : RecyclerView.Adapter<ChooseImageFrameAdapter.ViewHolder>() {

    /**
     * This is the bean picked last. After it is toggled off it stays here, so a later tap on
     * another frame only sets its flag to false again.
     */
    internal var mCurImageFrameBean: ImageFrameBean? = null
    internal var mOnImageFrameListener: OnImageFrameListener? = null

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivImageFrame: ImageView = itemView.findViewById(R.id.iv_image_frame)
        private val ivBg: ImageView = itemView.findViewById(R.id.iv_bg)



        fun setData(position: Int) {
            val bean = mList[position]
            Glide.with(mContext).load(bean.imageUrl).into(ivImageFrame)

            // A bean that arrives already selected becomes the current one once its row is bound.
            // The first tap on another frame then clears it.
            if (bean.isSelected) {
                ivBg.visible()
                mCurImageFrameBean = bean
            } else {
                ivBg.gone()
            }

            itemView.click {

                if (mCurImageFrameBean == null) {
                    mCurImageFrameBean = bean
                    bean.isSelected = true
                } else {
                    val curBean = mCurImageFrameBean!!
                    // Frames are matched by imagePhotoFrameId, not by reference. Example: A is
                    // selected and the user taps A, so A turns off but stays current. The user
                    // then taps B, so A is set false again and B turns on and becomes current.
                    if (curBean.imagePhotoFrameId == bean.imagePhotoFrameId) {
                        curBean.isSelected = !curBean.isSelected
                    } else {
                        curBean.isSelected = false
                        mCurImageFrameBean = bean
                        bean.isSelected = true
                    }
                }
                notifyDataSetChanged()
                // The listener fires on every tap, including one that deselects. It can read
                // bean.isSelected to tell which case happened.
                mOnImageFrameListener?.onImageFrameClick(bean)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_choose_image_frame, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun getItemCount(): Int = mList.size


    /**
     * Deselects every frame and forgets the current one. The next tap therefore selects a frame
     * without comparing it to an earlier choice.
     */
    fun clearImageFrame() {
        mList.forEach {
            it.isSelected = false
        }
        mCurImageFrameBean = null
        notifyDataSetChanged()
    }


    fun setOnImageFrameListener(listener: OnImageFrameListener) {
        this.mOnImageFrameListener = listener
    }

    interface OnImageFrameListener{
        fun onImageFrameClick(bean: ImageFrameBean)
    }
}
