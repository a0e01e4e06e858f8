/*
 * Shows honor certificates, each row with its name, its image and share and save buttons. Tapping
 * the image opens it alone in ShowImagesDialog. Sharing needs a logged-in user: it builds share
 * data from the certificate, shows HonorShareDialog and then notifies the OnActionListener. Saving
 * only passes the image URL to the Listener, which does the actual download.
 */
package com.pridetro.dance.mine.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.pridetro.dance.R
import com.pridetro.dance.bean.req.ReqAddShareDataBean
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.dialog.img.ShowImagesDialog
import com.pridetro.dance.index.bean.ShareBean
import com.pridetro.dance.listener.OnActionListener
import com.pridetro.dance.mine.bean.resp.HonorBean
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.UserHelper

/**
 * 荣誉证书 适配器
 */
class HonorAdapter(val mContext: Context, private val mList: List<HonorBean>) :
    RecyclerView.Adapter<HonorAdapter.ViewHolder>() {

    /**
     * Both listeners are optional; a null one just skips its callback.
     */
    private var mListener: Listener? = null
    private var mOnActionListener: OnActionListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate =
            LayoutInflater.from(mContext).inflate(R.layout.item_honor, parent, false)
        return ViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun getItemCount(): Int = mList.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTopic: TextView = itemView.findViewById(R.id.tv_topic)
        private val ivHonorImg: ImageView = itemView.findViewById(R.id.iv_honor_img)
        private val ivShare: ImageView = itemView.findViewById(R.id.iv_share)
        private val ivDownload: ImageView = itemView.findViewById(R.id.iv_download)

        fun setData(position: Int) {
            val bean = mList[position]
            tvTopic.text = bean.ceritificateName

            Glide.with(mContext)
                .load(bean.imageUrl)
                .into(ivHonorImg)

            ivHonorImg.click {
                // This local list shadows the adapter's mList and holds only this certificate's
                // image.
                val mList = ArrayList<String>()
                mList.add(bean.imageUrl)
                ShowImagesDialog(mContext, mList).show()
            }

            //分享
            ivShare.click {
                // Without a login, the login screen opens instead, and neither the dialog nor the
                // onSharedHonor call follows.
                if (!UserHelper.isLogin()) {
                    CommonUtils.openLoginActivity(mContext, true)
                    return@click
                }
                val shareBean = ShareBean()
                shareBean.url = bean.imageUrl

                val reqBean = ReqAddShareDataBean()
                if (!TextUtils.isEmpty(bean.ceritificateId)) {
                    val ceritificateId = bean.ceritificateId
                    // ceritificateId is split on underscores: "abc_12" gives shareType
                    // "ceritificate_abc" and shareObjId 12. An id with no underscore sets neither
                    // field, and with more than two parts only the first two are used.
                    val list = ceritificateId.split("_")
                    if (list != null && list.size >= 2) {
                        reqBean.shareType = "ceritificate_" + list[0]
                        // If the second part is not an integer, as in "abc_x", the exception is
                        // ignored. shareType is kept and shareObjId stays at its default.
                        try {
                            reqBean.shareObjId = list[1].toInt()
                        } catch (e: Exception) {

                        }
                    }
                }
                // The context must be an AppCompatActivity, since the dialog is shown through its
                // supportFragmentManager.
                HonorShareDialog.newInstance()
                    .setAddShareDataBean(reqBean)
                    .setShareBean(shareBean)
                    .show((mContext as AppCompatActivity).supportFragmentManager)
                // Called once the dialog is shown, not when a share finishes.
                mOnActionListener?.onSharedHonor()
            }
            //保存
            ivDownload.click {
                // A null or empty URL makes the button do nothing. Otherwise the action listener
                // is told first, and then the Listener gets the URL.
                if (!bean.imageUrl.isNullOrEmpty()) {
                    mOnActionListener?.onDownloadHonor()
                    mListener?.onDownload(bean.imageUrl)
                }
            }
        }
    }

    /**
     * 设置下载
     */
    fun setListener(listener: Listener?) {
        mListener = listener
    }

    /**
     * 设置页面交互监听
     */
    fun setOnActionListener(listener: OnActionListener?) {
        this.mOnActionListener = listener
    }


    /**
     * Receives the image URL to save; the adapter itself downloads nothing.
     */
    interface Listener {

        /**
         * 下载图片
         * @param imageUrl 图片路径
         */
        fun onDownload(imageUrl: String)
    }
}
