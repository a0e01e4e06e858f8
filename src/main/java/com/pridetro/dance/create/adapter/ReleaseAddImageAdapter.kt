/*
 * Adapter for a publish screen's image picker: it shows each AddImgBean in a caller-owned list as
 * a square cell. Entries where isImg() is true show a rounded thumbnail with a delete icon, and
 * other entries show an "add" tile. Tapping a thumbnail opens a viewer of all images, and tapping
 * the add tile calls Listener.chooseImg(). Deleting changes the shared list in place, reports the
 * removed index through Listener.onChange(), then redraws every cell.
 */
package com.pridetro.dance.create.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.utils.SizeUtils
import com.pridetro.dance.R
import com.pridetro.dance.business.gilde.RoundCenterCropTransform
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.create.bean.AddImgBean
import com.pridetro.dance.dialog.img.ShowImagesDialog

/**
 * 发布页面的图片选择
 */
class ReleaseAddImageAdapter(private val mContext: Context, private val mList: ArrayList<AddImgBean>) :
    RecyclerView.Adapter<ReleaseAddImageAdapter.ViewHolder>() {

    private var mListener: Listener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.item_release_add_image, parent, false)
        //计算itemView大小
        val itemViewWidth = (SizeUtils.getScreenWidth(mContext) / 7.0 * 2).toInt()
        // Two sevenths of the screen width, used for both sides; on a 1080px-wide screen, 1080 /
        // 7.0 * 2 = 308.57, truncated to 308px.
        calcItemView(itemViewWidth, view)
        return ViewHolder(view)
    }

    /**
     * 计算itemView的宽高（正方形）
     */
    private fun calcItemView(width: Int, view: View) {
        Logger.e("XYZ", "width = $width")
        // Keeps any layout params already on the inflated view and only sets their size; a fresh
        // ViewGroup.LayoutParams is made only when none exist.
        if (view.layoutParams != null) {
            view.layoutParams?.width = width
            view.layoutParams?.height = width
        } else {
            view.layoutParams = ViewGroup.LayoutParams(width, width)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    fun setListener(listener: Listener) {
        this.mListener = listener
    }

    /**
     * Cells are recycled, so setData resets visibility, scale type, image and every click handler
     * on each bind.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val ivImg = itemView.findViewById<ImageView>(R.id.iv_img)
        private val ivDelete = itemView.findViewById<ImageView>(R.id.iv_delete)

        fun setData(position: Int) {
            val bean = mList[position]
            if (bean.isImg()) {
                //显示逻辑
                ivDelete.visibility = View.VISIBLE
                ivImg.scaleType = ImageView.ScaleType.CENTER_CROP
                //设置圆角
                val options = RequestOptions()
                    .transform(
                        RoundCenterCropTransform(SizeUtils.dp2px(mContext, 8f), RoundCenterCropTransform.CornerType.ALL)
                    )
                    .override(300, 300) //重新设置大小
                // The 300x300 override limits the decoded bitmap size.
                Glide.with(mContext)
                    .load(bean.getImgPath())
                    .apply(options)
                    .into(ivImg)
                click(ivImg){
                    //点击查看大图
                    val list = ArrayList<String>()
                    // Collects paths from image entries only, in list order, so the add tile never
                    // appears in the viewer.
                    mList.forEach {
                        if(it.isImg()) list.add(it.getImgPath())
                    }
                    ShowImagesDialog(mContext, list).show()
                }
            } else {
                //添加逻辑
                ivDelete.visibility = View.GONE
                ivImg.scaleType = ImageView.ScaleType.FIT_XY
                ivImg.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.img_add_img))
                click(ivImg){
                    //点击进入选择图片页面
                    mListener?.chooseImg()
                }
            }

            // The handler is set in both branches, but the icon is GONE on the add tile. It
            // removes the entry at the position captured at bind time; notifyDataSetChanged() then
            // rebinds all cells so their captured positions match the shortened list.
            click(ivDelete){
                //点击删除
                mList.removeAt(position)
                mListener?.onChange(position)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * onChange receives the index of an entry already removed from the list.
     */
    interface Listener{
        fun chooseImg()
        fun onChange(position: Int)
    }
}
