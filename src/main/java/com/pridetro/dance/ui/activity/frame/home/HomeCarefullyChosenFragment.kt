/*
 * The fragment shows a home-screen list made of three parts: a banner carousel inside the
 * RecyclerView header, an optional floating image button, and a paged list of course groups. The
 * presenter delivers the data. resultBanner takes the floating item out of the banner rows and
 * passes the rest to the carousel, while resultList flattens each non-empty group into a label row
 * followed by its items. Pulling down resets pageIndex to 1 and loading more increments it. If a
 * load-more request fails, error() rolls the page back so the same page is requested again, and
 * hideProgress ends both refresh and load-more animations.
 */
package com.pridetro.dance.ui.activity.frame.home

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.andview.refreshview.XRefreshView
import com.pridetro.dance.R
import com.pridetro.dance.business.ad.GlideImageLoader
import com.pridetro.dance.business.gilde.GlideUtil
import com.pridetro.dance.comm.util.CodeUtilK
import com.pridetro.dance.comm.util.UrlScheme
import com.pridetro.dance.comm.util.UrlSchemeParams
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.domain.base.BaseHR
import com.pridetro.dance.domain.eventbus.EventMessage
import com.pridetro.dance.domain.home.BannerDomain
import com.pridetro.dance.domain.home.activity.HomeCarefullyChosenDomain
import com.pridetro.dance.domain.home.course.CourseTypeDomain
import com.pridetro.dance.ui.adapter.home.HomeCarefullyChosenAdapter
import com.pridetro.dance.ui.base.BaseFragment
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.present.frame.home.activity.CarefullyChosenContract
import com.pridetro.dance.ui.present.frame.home.activity.CarefullyChosenNetModel
import com.pridetro.dance.ui.present.frame.home.activity.CarefullyChosenPresent
import com.pridetro.dance.ui.widget.pullload.DensityUtil
import com.pridetro.dance.ui.widget.pullload.NoMoreDataFooterView
import com.umeng.analytics.MobclickAgent
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener

class HomeCarefullyChosenFragment : BaseFragment<CarefullyChosenPresent, CarefullyChosenNetModel>(), CarefullyChosenContract.NetView {

    /**
     * Set by setHeader from the inflated header, so it stays null until initUI has run; every use
     * goes through safe calls.
     */
    var carefully_chosen_bannerView: Banner? = null
    /**
     * Chosen by resultBanner and read again by the float button's click handler at click time.
     */
    var floatBtn: BannerDomain? = null
    private var pageIndex = 1
    /**
     * True only between onLoadMore and its response or error; error() uses it to decide whether to
     * undo the page increment.
     */
    private var loadingMore = false
    internal var adapter =  HomeCarefullyChosenAdapter(UiUtil.getContext())
    /**
     * Holds a mix of CourseTypeDomain label rows and each group's items, and this same instance is
     * handed to the adapter.
     */
    var dataList: MutableList<Any> = ArrayList<Any>()
    override fun initView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.fragment_home_carefully_chosen_list, null)
    }

    @SuppressLint("WrongConstant")
    override fun initUI() {
        // initRefresh ends by calling loadInitData, so the first requests start before the adapter
        // and the header view are attached.
        initRefresh()
        view!!.findViewById<RecyclerView>(R.id.recycler).setHasFixedSize(true)
        view!!.findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(activity);
        view!!.findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        adapter.setCustomLoadMoreView(NoMoreDataFooterView(activity))
        // The header must exist before setBannerData, because that method reaches the banner
        // through carefully_chosen_bannerView.
        setHeader()
    }

    private fun initRefresh() {
        view!!.findViewById<XRefreshView>(R.id.refresh_layout).setPullLoadEnable(true)
        view!!.findViewById<XRefreshView>(R.id.refresh_layout).setAutoLoadMore(true)
        view!!.findViewById<XRefreshView>(R.id.refresh_layout).setPinnedTime(1000)
        view!!.findViewById<XRefreshView>(R.id.refresh_layout).setMoveForHorizontal(true)
        view!!.findViewById<XRefreshView>(R.id.refresh_layout).enableReleaseToLoadMore(false)
        view!!.findViewById<XRefreshView>(R.id.refresh_layout).enableRecyclerViewPullUp(true)
        view!!.findViewById<XRefreshView>(R.id.refresh_layout).enablePullUpWhenLoadCompleted(true)
        view!!.findViewById<XRefreshView>(R.id.refresh_layout).setXRefreshViewListener(
                object : XRefreshView.SimpleXRefreshListener() {
                    override fun onRefresh(isPullDown: Boolean) {
                        // Resetting to page 1 makes resultList clear dataList instead of appending
                        // to it.
                        pageIndex = 1
                        loadingMore = false
                        loadInitData()
                    }

                    @SuppressLint("WrongConstant")
                    override fun onLoadMore(isSilence: Boolean) {
                        // The page is incremented before the request is made, and error() takes it
                        // back if the request fails.
                        pageIndex++
                        loadingMore = true
                        mPresenter.requestCarefullyChosenList(pageIndex)
                    }
                })
        loadInitData()
    }

    private fun setHeader() {
        // The adapter inflates the header layout; the non-null assertion requires setHeaderView to
        // return the view.
        var  headerView =adapter.setHeaderView(R.layout.layout_home_carefully_chosen_headview, view!!.findViewById<RecyclerView>(R.id.recycler))!!
        carefully_chosen_bannerView = headerView.findViewById(R.id.carefully_chosen_bannerView)
    }

    fun setBannerData(bannerList: List<BannerDomain>, delayTime : Int) {
        // The height follows from the width: width is the screen width minus 24dp, and height is
        // width divided by 2.54. For example, a 1080px screen at 3x density gives 1080 minus 72,
        // which is 1008, and 1008 divided by 2.54 is about 396.9, truncated to 396.
        val width = UiUtil.getWidth() - DensityUtil.dip2px(context, 24F)
        var bannerHeight = width / 2.54
        // The height is applied before the empty check, so the size is set even when the banner
        // ends up hidden.
        var layoutParams = carefully_chosen_bannerView?.layoutParams
        layoutParams?.height = bannerHeight.toInt()
        carefully_chosen_bannerView?.layoutParams = layoutParams

        if (bannerList.size == 0) {
            carefully_chosen_bannerView?.visible(false)
            return
        }
        val images = ArrayList<String>()
        val titles = ArrayList<String>()
        for (item: BannerDomain in bannerList) {
            images.add(item.image)
            // An empty title per image keeps the titles list the same length as the images list.
            titles.add("")
        }
        carefully_chosen_bannerView?.visible(true)
        carefully_chosen_bannerView?.update(images,titles)
        carefully_chosen_bannerView?.setBannerStyle(BannerConfig.CIRCLE_INDICATOR_TITLE_INSIDE)
        carefully_chosen_bannerView?.setImageLoader(GlideImageLoader())
        carefully_chosen_bannerView?.setImages(images)?.setBannerTitles(titles)
        carefully_chosen_bannerView?.setBannerAnimation(Transformer.DepthPage)
        carefully_chosen_bannerView?.isAutoPlay(true)
        carefully_chosen_bannerView?.setDelayTime(delayTime)
        carefully_chosen_bannerView?.setIndicatorGravity(BannerConfig.CENTER)
        carefully_chosen_bannerView?.setOnBannerListener(object: OnBannerListener{
            override fun OnBannerClick(position: Int) {
                // Position indexes bannerList directly, so it relies on the carousel pages
                // following the list order given to update.
                val bannerDomain = bannerList[position]
                if (TextUtils.isEmpty(bannerDomain.route)) {
                    return
                }
                val route = bannerDomain.route
                // Routes of this form carry a dictValue query parameter, which is cast to String
                // and posted for HomeVideoFragment.
                if (route.startsWith("homeTabChoice")) {
                    // A tab-choice route switches the home tab instead of opening a page
                    val dict = UrlSchemeParams.splitStringQuery(route)["dictValue"] as String
                    sendEventBus(EventMessage<HomeVideoFragment>(HomeVideoFragment::class.java, "EVENT_HOME_SELECT_TAB", dict))
                } else {
                    UrlScheme.actionUrl(bannerDomain.route)
                    MobclickAgent.onEventObject(context, "course_banner_click", CodeUtilK.getUMEventParamsMap(bannerDomain))
                }
            }
        })
        carefully_chosen_bannerView?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // The exposure event fires on every page selection, including auto-play turns.
                MobclickAgent.onEventObject(context, "course_banner_exposure", CodeUtilK.getUMEventParamsMap(bannerList[position]))
            }
        })
        carefully_chosen_bannerView?.start()

    }


    /**
     * Both requests use the current pageIndex, which is 1 on first load and after a pull-down.
     */
    override fun loadInitData() {
        mPresenter.requestCarefullyChosenBanner()
        mPresenter.requestCarefullyChosenList(pageIndex)
    }

    override fun error() {
        // Only a failed load-more rolls the page back; a failed refresh leaves pageIndex at 1.
        if (loadingMore) {
            pageIndex--
            loadingMore = false
        }
    }

    override fun apiError(baseHR: BaseHR<*>?) {
        super.apiError(baseHR)
        error()
    }

    @SuppressLint("WrongConstant")
    override fun resultList(domain: MutableList<HomeCarefullyChosenDomain>) {
        loadingMore = false
        // Page 1 replaces the list and later pages append to it.
        if (pageIndex == 1) {
            dataList.clear()
        }
        for (item: HomeCarefullyChosenDomain in domain) {
            // Groups whose module is null or empty are dropped, so no label row appears without
            // items under it.
            if (item.boutiqueModule != null && !item.boutiqueModule.isEmpty()) {
                val courseTypeDomain = CourseTypeDomain()
                courseTypeDomain.dictLabel = item.dictLabel
                dataList.add(courseTypeDomain)
                dataList.addAll(item.boutiqueModule)
            }
        }
        // The adapter receives the same list reference, and then the whole list is redrawn.
        adapter!!.dataList = dataList
        adapter!!.notifyDataSetChanged();
    }

    override fun resultBanner(rows: MutableList<BannerDomain>) {
        // The delay defaults to 5000 ms when there are no rows; otherwise it is the first row's
        // showTime times 1000, so showTime 3 gives 3000 ms. The first row is read before the float
        // item is removed, so if the float item comes first, its showTime sets the delay.
        var delay = 5000
        if (rows.isNotEmpty()) {
            delay = rows[0].showTime * 1000
        }
        // The banner with id 4 is shown as the floating button, not in the carousel
        floatBtn = null
        for (item: BannerDomain in rows) {
            // Only the first banner with id 4 is taken. Breaking right after remove stops the
            // for-each loop from iterating a list it has just changed. Because rows is changed in
            // place, that banner never reaches the carousel.
            if (item.bannerId == 4) {
                floatBtn = item
                rows.remove(item)
                break
            }
        }
        setFloatBtn()
        setBannerData(rows, delay)
    }

    private fun setFloatBtn() {
        if (floatBtn != null) {
            GlideUtil.displayBasic(view!!.findViewById<ImageView>(R.id.homeFloatIv), floatBtn?.image, R.drawable.default_img)
            // The click handler reads floatBtn when clicked, so it follows whichever banner
            // resultBanner chose most recently.
            view!!.findViewById<ImageView>(R.id.homeFloatIv).click {
                UrlScheme.actionUrl(floatBtn?.route)
            }
            view!!.findViewById<ImageView>(R.id.homeFloatIv).visibility = View.VISIBLE
        } else {
            // The button is hidden whenever the latest banner response held no banner with id 4.
            view!!.findViewById<ImageView>(R.id.homeFloatIv).visibility = View.GONE
        }
    }

    override fun showProgress() {

    }

    /**
     * Both stop calls run so that whichever gesture started the request is ended.
     */
    override fun hideProgress() {
        dismissProgressDialog()
        view!!.findViewById<XRefreshView>(R.id.refresh_layout)?.stopRefresh()
        view!!.findViewById<XRefreshView>(R.id.refresh_layout)?.stopLoadMore()
    }


}
