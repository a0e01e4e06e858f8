/*
 * Shows a moment's images in a grid whose cell size and spacing depend on how many images there
 * are. onCreateViewHolder gives each cell a square size based on screen width when there is more
 * than one image. ViewHolder.setData then sets each cell's bottom margin by position, sizes a lone
 * image from its own dimensions, and loads every URL through Glide with rounded corners. When
 * isAdvert is 1, a tap opens the link of whichever bean was set through setMomentBean or
 * setMatchProductBean and records a share. Otherwise it opens a preview of all images, starting at
 * the tapped one.
 */
package com.pridetro.dance.index.lookaround.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.utils.SizeUtils
import com.luck.picture.lib.entity.LocalMedia
import com.pridetro.dance.R
import com.pridetro.dance.bean.req.ReqAddShareDataBean
import com.pridetro.dance.business.gilde.RoundCenterCropTransform
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.MD5Util
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.index.bean.AdvertJsonBean
import com.pridetro.dance.index.bean.resp.MomentBean
import com.pridetro.dance.index.lookaround.bean.MomentImgItemBean
import com.pridetro.dance.match.matchcenter.bean.resp.MatchProductBean
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.ImageUtils
import com.pridetro.dance.utils.SharedHelper
import com.pridetro.dance.utils.UserHelper

class MomentImageAdapter(
    private val mContext: Context,
    private val mList: List<MomentImgItemBean>,
    private val isAdvert: Int
) : RecyclerView.Adapter<MomentImageAdapter.ViewHolder>() {

    /**
     * Side of a square cell in pixels, recomputed on each onCreateViewHolder call for lists with
     * more than one image; a single-image list never uses it.
     */
    private var mWidth = 20

    /**
     * Filled only by the setters below; if both are set, one advert tap runs both clickLink
     * overloads.
     */
    private var mMomentBean: MomentBean? = null
    private var mMatchProductBean: MatchProductBean? = null

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val ivImg: ImageView = itemView.findViewById(R.id.iv_media)

        fun setData(position: Int) {
            val bean = mList[position]

            try {

                val layoutParams = ivImg.layoutParams


                // If these params are not GridLayoutManager.LayoutParams, the cast throws, the
                // empty catch swallows it, and the margins stay as they were.
                val layoutParams1 = (layoutParams as GridLayoutManager.LayoutParams)
                val margin = SizeUtils.dp2px(mContext, 12f)

                if (mList.size <= 2) {
                    layoutParams1.bottomMargin = 0
                }

                // Only the last row loses its 12dp bottom margin. For example, with 4 images
                // positions 0 and 1 get the margin and positions 2 and 3 get 0. Since 4 is caught
                // here, the 4..6 branch below only sees 5 and 6, where the first three cells keep
                // the margin. With 7 or more, the first six do.
                if (mList.size == 2 || mList.size == 4) {
                    // 2、4张，2x2
                    when (position) {
                        0, 1 -> {
                            layoutParams1.bottomMargin = margin

                        }
                        2, 3 -> {
                            layoutParams1.bottomMargin = 0
                        }
                        else -> {
                            layoutParams1.bottomMargin = margin
                        }
                    }
                } else if (mList.size == 1) {
                    // 1张，1x1
                    layoutParams1.bottomMargin = 0
                } else if (mList.size <= 3) {
                    // 3张，3x1
                    layoutParams1.bottomMargin = 0
                } else if (mList.size in 4..6) {
                    // 5、6张
                    when (position) {
                        0, 1, 2 -> {
                            layoutParams1.bottomMargin = margin
                        }
                        else -> {
                            layoutParams1.bottomMargin = 0
                        }
                    }
                } else {
                    // 7张及以上
                    when (position) {
                        0, 1, 2, 3, 4, 5 -> {
                            layoutParams1.bottomMargin = margin
                        }
                        else -> {
                            layoutParams1.bottomMargin = 0
                        }
                    }
                }
            } catch (e: Exception) {
            }

            // Every image, single or grid, gets 6dp rounded corners on all four corners.
            val options1 =
                RequestOptions().transform(
                    RoundCenterCropTransform(
                        SizeUtils.dp2px(mContext, 6f),
                        RoundCenterCropTransform.CornerType.ALL
                    )
                )

            if (mList.size == 1) {
                if (isAdvert == 1) {
                    // A single advert image fills the screen width minus 30dp, and its height is
                    // derived from the image's own width and height against that width. FIT_XY
                    // then stretches the bitmap to exactly those bounds.
                    val calcImageHeight = CommonUtils.getVideoHeightByScale(
                        bean.imageWith, bean.imageHeight,
                        SizeUtils.getScreenWidth(mContext).toDouble() - SizeUtils.dp2px(
                            mContext,
                            30f
                        )
                    )
                    itemView.layoutParams.height = calcImageHeight.toInt()
                    itemView.layoutParams.width =
                        SizeUtils.getScreenWidth(mContext) - SizeUtils.dp2px(mContext, 30f)
                    ivImg.scaleType = ImageView.ScaleType.FIT_XY

                } else {
                    // A single non-advert image takes whatever width and height
                    // ImageUtils.calcOneImage returns and keeps the layout's own scale type.
                    val picBean = ImageUtils.calcOneImage(mContext, bean.imageWith, bean.imageHeight)
                    itemView.layoutParams.height = picBean.height.toInt()
                    itemView.layoutParams.width = picBean.width.toInt()
                }
            } else {
                // Grid cells are square, so images of any aspect are cropped around their centre.
                ivImg.scaleType = ImageView.ScaleType.CENTER_CROP
            }

            Glide.with(mContext)
                .load(bean.imageUrl)
                .apply(options1)
                .into(ivImg)

            itemView.click {
                if (isAdvert == 1) {
                    // 广告

                    mMomentBean?.let {
                        clickLink(it)
                    }

                    mMatchProductBean?.let {
                        clickLink(it)
                    }
                } else {
                    // Only the path is set on each LocalMedia. Keeping mList order means position
                    // still points to the tapped image inside the preview.
                    val mediaList = arrayListOf<LocalMedia>()
                    mList.forEach {
                        val item = LocalMedia()
                        item.path = it.imageUrl
                        mediaList.add(item)
                    }
                    // Requires mContext to be an AppCompatActivity; any other Context makes this
                    // cast throw at click time.
                    CommonUtils.openImgPreview(mContext as AppCompatActivity, mediaList, position)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        // Passing parent with attachToRoot false gives the view layout params that calcItemView
        // can then resize.
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_moment_imagew, parent, false)
        if (mList.size != 1) {
            // Roughly three cells per row, or two for 2 or 4 images. For example, on a 1080px
            // screen: 1080 / 7 * 2 = 308px, while for 2 or 4 images 1080 / 6.5 * 2 = 332px.
            var divideNum = 7f
            if (mList.size == 2 || mList.size == 4) {
                divideNum = 6.5f
            }
            mWidth =
                (SizeUtils.getScreenWidth(mContext) / divideNum * 2).toInt()

            calcItemView(mWidth, view)
        }

        return ViewHolder(view)
    }

    /**
     * Shrinks the cell to 80% of the image's own size. For example, a 500x400 image becomes
     * 400x320, and FIT_XY stretches the bitmap to fit. The view must be an ImageView or the cast
     * throws.
     */
    private fun calcItemView(bean: MomentImgItemBean, view: View) {
        if (view.layoutParams != null) {
            view.layoutParams.width = (bean.imageWith * 0.8).toInt()
            view.layoutParams.height = (bean.imageHeight * 0.8).toInt()
        } else {
            val layoutParams = ViewGroup.LayoutParams(
                (bean.imageWith * 0.8).toInt(),
                (bean.imageHeight * 0.8).toInt()
            )
            view.layoutParams = layoutParams
        }
        (view as ImageView).scaleType = ImageView.ScaleType.FIT_XY
    }

    /**
     * Makes the cell a square of the given side, creating params if the view has none yet.
     */
    private fun calcItemView(width: Int, view: View) {
        if (view.layoutParams != null) {
            view.layoutParams.width = width
            view.layoutParams.height = width
        } else {
            val layoutParams = ViewGroup.LayoutParams(width, width)
            view.layoutParams = layoutParams
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun getItemCount(): Int {
        return mList.size
    }


    fun setMomentBean(bean: MomentBean) {
        mMomentBean = bean
    }

    private fun clickLink(bean: MomentBean) {
        try {
            // A malformed or unparsable link is swallowed and navigation is skipped, but the share
            // record below is still sent.
            val linkBean = Gson().fromJson(
                bean.link,
                AdvertJsonBean::class.java
            )
            if (linkBean != null) {
                CommonUtils.dispatchLink(mContext, linkBean)
            }
        } catch (e: java.lang.Exception) {
        }

        val reqAddShareDataBean = ReqAddShareDataBean()
        // Type 0 is reported as "advert_3"; any other type is used as is, so type 2 becomes
        // "advert_2".
        if (bean.type == 0) {
            reqAddShareDataBean.shareType = "advert_3"
        } else {
            reqAddShareDataBean.shareType = "advert_${bean.type}"
        }

        reqAddShareDataBean.shareForm = "app"
        reqAddShareDataBean.shareObjId = bean.productId
        reqAddShareDataBean.memberId = UserHelper.getMemberId()
        // Hashes the member id combined with the current time in milliseconds, so the id changes
        // with each click's timestamp.
        reqAddShareDataBean.memberShareDataId = MD5Util.md5(
            (
                    UserHelper.getMemberId()
                            + System.currentTimeMillis()).toString()
        )
        reqAddShareDataBean.os = MyViewTool.getOS()

        // Only success is handled, and it just writes a log line; a failed upload has no effect on
        // the UI.
        SharedHelper.addShareData(reqAddShareDataBean, object : SharedHelper.UpdateShareListener {
            override fun onSuccess(resp: BaseResp?) {
                Logger.e("LHF", "广告 分享addSharedData成功")
            }

        })
    }

    fun setMatchProductBean(bean: MatchProductBean) {
        mMatchProductBean = bean
    }

    /**
     * Same flow as the MomentBean overload: dispatch the parsed link, then send a share record.
     * The share type comes from productType, with 0 again mapped to "advert_3".
     */
    private fun clickLink(bean: MatchProductBean) {
        try {
            val linkBean = Gson().fromJson(
                bean.link,
                AdvertJsonBean::class.java
            )
            if (linkBean != null) {
                CommonUtils.dispatchLink(mContext, linkBean)
            }
        } catch (e: java.lang.Exception) {
        }

        val reqAddShareDataBean = ReqAddShareDataBean()
        if (bean.productType == 0) {
            reqAddShareDataBean.shareType = "advert_3"
        } else {
            reqAddShareDataBean.shareType = "advert_${bean.productType}"
        }

        reqAddShareDataBean.shareForm = "app"
        reqAddShareDataBean.shareObjId = bean.productId
        reqAddShareDataBean.memberId = UserHelper.getMemberId()
        reqAddShareDataBean.memberShareDataId = MD5Util.md5(
            (
                    UserHelper.getMemberId()
                            + System.currentTimeMillis()).toString()
        )
        reqAddShareDataBean.os = MyViewTool.getOS()

        SharedHelper.addShareData(reqAddShareDataBean, object : SharedHelper.UpdateShareListener {
            override fun onSuccess(resp: BaseResp?) {
                Logger.e("LHF", "广告 分享addSharedData成功")
            }

        })
    }

}
