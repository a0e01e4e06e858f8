/*
 * Drives the home page RecyclerView, whose flat dataSet mixes three kinds of entries: a list of
 * BannerDomain for the header, VideoDomain items and category entries. getItemViewType picks the
 * kind from each entry's runtime class, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills that holder. The header splits its banners between an auto-playing
 * carousel and a two-column image grid. Taps on banners and grid cells open their route through
 * UrlScheme.actionUrl, and banner taps and page changes are also logged as analytics events. The
 * shared listener goes to video holders at bind time and to category holders at creation, and the
 * last category holder created is kept so callers can reach its child list and release it.
 */
package com.pridetro.dance.ui.adapter.home

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.pridetro.dance.R
import com.pridetro.dance.business.ad.GlideImageLoader
import com.pridetro.dance.business.gilde.GlideUtil
import com.pridetro.dance.comm.util.CodeUtilK
import com.pridetro.dance.comm.util.UrlScheme
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.domain.home.BannerDomain
import com.pridetro.dance.domain.home.CategoryBean
import com.pridetro.dance.domain.home.VideoDomain
import com.pridetro.dance.ui.adapter.home.viewholder.HomeHeadHolder
import com.pridetro.dance.ui.adapter.home.viewholder.HomeVideoHolder
import com.pridetro.dance.ui.adapter.home.viewholder.SimpleCategoryViewHolder
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.widget.home.ChildRecyclerView
import com.pridetro.dance.ui.widget.pullload.DensityUtil
import com.umeng.analytics.MobclickAgent
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer

/**
 * dataSet is read by position but never changed here, so callers that change it must notify the
 * adapter themselves.
 */
class HomeAdapter(private val context: Context, private val dataSet: ArrayList<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only the most recently created category holder is kept; creating another replaces it, and it
     * stays null until the first category row is created.
     */
    private var mCategoryViewHolder: SimpleCategoryViewHolder? = null

    /**
     * Any MutableList entry is the header and any VideoDomain a video; every other entry falls to
     * TYPE_CATEGORY, so onBindViewHolder later casts it to CategoryBean.
     */
    override fun getItemViewType(position: Int): Int {
        return if (dataSet[position] is MutableList<*>) TYPE_HEAD else if (dataSet[position] is VideoDomain) TYPE_VIDEO else TYPE_CATEGORY
    }

    /**
     * Read when a category holder is created and each time a video is bound, so a listener set
     * after a category holder exists does not reach that holder.
     */
    var listener: ClickListener? = null

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HEAD -> {
                val headVu = LayoutInflater.from(viewGroup.context).inflate(R.layout.layout_item_home_head, viewGroup, false)
                HomeHeadHolder(headVu)
            }
            TYPE_VIDEO -> {
                val videoVu = LayoutInflater.from(viewGroup.context).inflate(R.layout.adapter_item_home_video, viewGroup, false)
                HomeVideoHolder(context, videoVu)
            }
            else -> {
                val categoryVu = LayoutInflater.from(viewGroup.context).inflate(R.layout.layout_item_category, viewGroup, false)
                SimpleCategoryViewHolder(categoryVu, listener).apply {
                    mCategoryViewHolder = this
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        when (holder) {
            is HomeHeadHolder -> {
                // The cast is unchecked: the element type of the list is not verified, only that
                // the entry is a MutableList.
                val homeHeadBean = (dataSet[pos] as MutableList<BannerDomain>).toMutableList()
                val auadrangle = ArrayList<BannerDomain>()
                // Iterating a reversed copy lets entries be removed from homeHeadBean without
                // disturbing the loop. Entries with bannerId 3 move from the carousel into the
                // grid below it; homeHeadBean is a copy, so the list held in dataSet stays whole.
                homeHeadBean.reversed().forEach {
                    if (it.bannerId == 3) {
                        auadrangle.add(it)
                        homeHeadBean.remove(it)
                    }
                }
                setBannerView(holder.mBanner, homeHeadBean)
                if (auadrangle.size > 0) {
                    // auadrangle was filled while walking backwards, so asReversed restores the
                    // order the entries had in dataSet; banners 1, 3a, 3b give auadrangle [3b,
                    // 3a], shown as 3a then 3b.
                    setQuadrangle(holder.mLlAuadrangle, auadrangle.asReversed())
                } else {
                    // A recycled header holder may still carry the grid from an earlier bind, so
                    // it is cleared when no bannerId 3 entries are present.
                    holder.mLlAuadrangle.removeAllViews()
                }

            }
            is HomeVideoHolder -> {
                val videoDomain = dataSet[pos] as VideoDomain
                holder.bindData(videoDomain, listener)
            }
            is SimpleCategoryViewHolder -> {
                val categoryBean = dataSet[pos] as CategoryBean
                holder.bindData(categoryBean)
            }
        }

    }

    /**
     * Rebuilds the grid from scratch as rows of two images, each row a horizontal LinearLayout and
     * each image a 50dp-high cell with 6dp top and right margins that opens its entry's route on
     * tap.
     */
    private fun setQuadrangle(auadrangleLl: LinearLayout, auadrangle: MutableList<BannerDomain>) {
        auadrangleLl.removeAllViews()
        // Two cells share the width less 30dp; for a width of 1080px with 30dp at 90px that is
        // (1080 - 90) / 2 = 495px each.
        val imgWid = (UiUtil.getWidth() - DensityUtil.dip2px(context, 30f)) / 2
        // The row count is size / 2 rounded up: 5 entries give 3 rows, 4 give 2, 1 gives 1, and an
        // empty list gives 0.
        val count = if (auadrangle.size >= 2 || auadrangle.size <= 0) {
            if (auadrangle.size % 2 == 0) auadrangle.size / 2 else auadrangle.size / 2 + 1
        } else {
            1
        }
        for (i in 0 until count) {
            val ln = LinearLayout(context)
            ln.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            ln.orientation = LinearLayout.HORIZONTAL
            for (k in 0 until 2) {
                val index = i * 2 + k
                // With an odd number of entries the last row holds a single image.
                if (index >= auadrangle.size) {
                    break
                }
                val iv = ImageView(context)
                val imgParams = LinearLayout.LayoutParams(imgWid, DensityUtil.dip2px(context, 50f))
                imgParams.topMargin = DensityUtil.dip2px(context, 6f)
                imgParams.rightMargin = DensityUtil.dip2px(context, 6f)
                iv.layoutParams = imgParams
                GlideUtil.display(iv, auadrangle[index].image)
                // index is a fresh val on each pass, so each click handler keeps its own entry.
                iv.click {
                    UrlScheme.actionUrl(auadrangle[index].route)
                }
                ln.addView(iv)
            }
            auadrangleLl.addView(ln)
        }

    }

    /**
     * Returns null until a category holder has been created; otherwise delegates to the latest
     * one.
     */
    fun getCurrentChildRecyclerView(): ChildRecyclerView? {
        return mCategoryViewHolder?.getCurrentChildRecyclerView()
    }

    /**
     * Only the latest category holder is destroyed; no other holder is touched here.
     */
    fun destroy() {
        mCategoryViewHolder?.destroy()
    }

    private fun setBannerView(mBannerView: Banner, bannerList: List<BannerDomain>?) {
        // Height keeps a 2.54:1 ratio to the width less 24dp: 1080px with 24dp at 72px gives (1008
        // / 2.54).toInt() = 396px. It is set before the empty check, so a hidden carousel still
        // gets it.
        val imgHei = ((UiUtil.getWidth() - DensityUtil.dip2px(context, 24f)) / 2.54).toInt()
        val params = mBannerView.layoutParams
        params.height = imgHei
        mBannerView.layoutParams = params

        // With no banners the carousel is hidden instead of left showing images from an earlier
        // bind.
        if (bannerList == null || bannerList.isEmpty()) {
            mBannerView.visible(false)
        } else {
            // Both lists are built in bannerList order, so a carousel position indexes straight
            // into bannerList in the two listeners below.
            val list = mutableListOf<String>()
            val bannerTitleList = mutableListOf<String>()
            for (bannerDomain in bannerList) {
                list.add(bannerDomain.image)
                if (TextUtils.isEmpty(bannerDomain.bannerImageTitle)) {
                    bannerTitleList.add("")
                } else {
                    bannerTitleList.add("")
                }
            }
            mBannerView.visible(true)
            mBannerView.update(list, bannerTitleList)
            mBannerView.setBannerStyle(BannerConfig.CIRCLE_INDICATOR_TITLE_INSIDE)
            mBannerView.setImageLoader(GlideImageLoader())
            mBannerView.setImages(list).setBannerTitles(bannerTitleList)
            mBannerView.setBannerAnimation(Transformer.DepthPage)
            mBannerView.isAutoPlay(true)
            mBannerView.setDelayTime(5000)
            mBannerView.setIndicatorGravity(BannerConfig.CENTER)
            // it is the tapped page's position; the tap opens that banner's route and logs a
            // home_banner_click event with its parameters.
            mBannerView.setOnBannerListener {
                val bannerDomain = bannerList[it]
                UrlScheme.actionUrl(bannerDomain.route)
                MobclickAgent.onEventObject(context, "home_banner_click", CodeUtilK.getUMEventParamsMap(bannerDomain))
            }
            mBannerView.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageSelected(position: Int) {
                    // Each newly selected page logs an exposure event for its banner; the other
                    // two callbacks are required by the interface and do nothing.
                    MobclickAgent.onEventObject(context, "home_banner_exposure", CodeUtilK.getUMEventParamsMap(bannerList!![position]))
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }
            })
            // start comes last, after images, loader, timing and listeners are all set.
            mBannerView.start()
        }
    }

    /**
     * Callbacks from video rows and the category section; the last two have empty default bodies,
     * so implementers override them only when needed.
     */
    interface ClickListener {
        fun onVideoItemLikesClick(domain: VideoDomain, iv: ImageView, tv: TextView)
        fun onVideoItemFollowClick(domain: VideoDomain, iv: ImageView)
        fun onVideoItemCommentClick(domain: VideoDomain)
        fun onVideoItemShareClick(domain: VideoDomain, mTvShare: TextView)
        fun onPageChangeListener(position: Int)
        fun onVideoPlayingListener(position: Int) {}
        fun onVideoAddPlayTimes(videoId: String?, enterTime: Long, exitTime: Long, duration: Int?, playDuration: Int?) {}
    }


    /**
     * View type codes; RecyclerView only needs them to differ from one another.
     */
    companion object {
        private const val TYPE_HEAD = 2
        private const val TYPE_VIDEO = 3
        private const val TYPE_CATEGORY = 1
    }
}
