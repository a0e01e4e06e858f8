/*
 * Runs the points shop screen, where a tab switches one RecyclerView between a product grid and a
 * task list. Each load, triggered at startup, by a tab change or by an EVENT_REFRESH event, asks
 * the presenter for the total score plus either products or tasks. The presenter answers through
 * the result callbacks, which rebuild the adapter's list and layout manager. A header view is
 * shared by both modes and holds the score, the tabs, a ViewPager and discount images. Tapping a
 * product, a discount image or the record button opens a web page whose URL carries the token, OS,
 * version and device id.
 */
package com.pridetro.dance.ui.activity.frame.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import butterknife.ButterKnife
import com.example.cj.videoeditor.utils.DensityUtils
import com.google.android.material.tabs.TabLayout
import com.pridetro.dance.R
import com.pridetro.dance.business.gilde.GlideUtil
import com.pridetro.dance.business.net.CommonApiRequestCallBack
import com.pridetro.dance.business.share.ShareDomain
import com.pridetro.dance.business.share.ShareTool
import com.pridetro.dance.comm.Config
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.CodeUtil
import com.pridetro.dance.comm.util.CommonApiUtils
import com.pridetro.dance.comm.util.UrlScheme
import com.pridetro.dance.comm.util.UrlSchemeParams
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.domain.base.BaseHR
import com.pridetro.dance.domain.eventbus.EventMessage
import com.pridetro.dance.domain.home.IntegralShopDomain
import com.pridetro.dance.domain.home.IntegralShopImgDomain
import com.pridetro.dance.domain.home.IntegralShopTaskDomain
import com.pridetro.dance.domain.home.TaskDataDomain
import com.pridetro.dance.ui.activity.web.WebBaseActivity
import com.pridetro.dance.ui.adapter.home.ClassHonorPageAdapter
import com.pridetro.dance.ui.adapter.home.IntegralShopAdapter
import com.pridetro.dance.ui.base.BaseFragmentActivity
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.present.frame.home.integral.IntegralShopListContract
import com.pridetro.dance.ui.present.frame.home.integral.IntegralShopListNetModel
import com.pridetro.dance.ui.present.frame.home.integral.IntegralShopListPresent
import com.pridetro.dance.ui.widget.home.ScaleTransformer
import com.pridetro.dance.ui.widget.pullload.DensityUtil
import kotlinx.android.synthetic.main.activity_integral_shop.*

class IntegralShopActivity : BaseFragmentActivity<IntegralShopListPresent, IntegralShopListNetModel>(), IntegralShopListContract.NetView, IntegralShopAdapter.ClickListener {
    // Drives every mode switch: loadInitData, setLayoutManager and the scroll listener all branch
    // on it, and it is set from the tab position (0 or 1).
    private var nowSelectType = 0 //0-积分商品  1-积分任务
    // Shown by resultProductList and hidden by resultTaskList.
    private var goodsLl: LinearLayout? = null //普通商品才显示
    // Created once in scrollTipAnim and then reused, so cancel and start work on the same
    // instance.
    private var tAnim: TranslateAnimation? = null  //提示滚动动画

    private var gridLayoutManager: GridLayoutManager? = null

    private fun setAdapter() {
    }

    // One adapter serves both modes; only its dataList contents and the recycler's layout manager
    // change between them.
    private val adapter = IntegralShopAdapter(UiUtil.context, true, supportFragmentManager, this)
    private var headerView: View? = null

    override fun intentData(): Boolean {
        return true
    }

    override fun setUI() {
    }

    override fun initView() {
        setContentView(R.layout.activity_integral_shop)
    }

    // Order matters here: the header must exist before loadInitData, because the product result
    // fills views found inside headerView.
    override fun initUI() {
        setMyTitle("参赛好礼")
        setMyRightText("分享")
        adapter.listener = this

        initHeadView()
        setLoadProgressView(true)

        loadInitData()
        scrollTipAnim()
        getInviteCode()

        scrollTipSpaceListener()
    }

    /**
     * 列表滚动提示
     */
    private fun scrollTipSpaceListener() {
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            // Only in task mode: hides the hint arrow and stops its bounce once the last item is
            // fully visible, and shows it again otherwise. With the header at position 0, a list
            // of 5 tasks ends at position 5, so the check is size == last completely visible
            // position.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (nowSelectType == 1) {
                    // This cast holds in both modes, since GridLayoutManager extends
                    // LinearLayoutManager.
                    val layoutManager = recycler.layoutManager as LinearLayoutManager
                    val lastCompletelyVisiable = layoutManager.findLastCompletelyVisibleItemPosition()
                    if (adapter.dataList.size == lastCompletelyVisiable) {
                        integral_shop_tip_glide_iv.visibility = View.GONE

                        tAnim?.cancel()
                    } else {
                        integral_shop_tip_glide_iv.visibility = View.VISIBLE

                        scrollTipAnim()
                    }
                }
            }
        })
    }

    /**
     * 获取邀请码
     */
    private fun getInviteCode() {
        val params = HashMap<String, String>()
        // Sends an empty parameter map.
        CommonApiUtils.executeGetInviteCode(
            params,
            object : CommonApiRequestCallBack<String>() {
                override fun onFailed(baseHR: BaseHR<String>?) {

                }

                override fun onSuccess(code: String?) {

                }
            }
        )
    }

    /**
     * 绑定邀请码
     */
    fun goBindInviteCode(inviteCode: String) {
        val params = HashMap<String, String>()
        // The code passed in is sent under the key invitationCode.
        params["invitationCode"] = inviteCode
        CommonApiUtils.executeBindInviteCode(
            params,
            object : CommonApiRequestCallBack<String>() {
                override fun onFailed(baseHR: BaseHR<String>) {

                }

                override fun onSuccess(bindCode: String) {

                }
            }
        )
    }

    /**
     * 初始化头部
     */
    private fun initHeadView() {
        // The returned header view is kept so that later callbacks (score, pager, discount goods,
        // background) can look up their views in it.
        headerView = adapter.setHeaderView(R.layout.item_integral_shop_top, recycler)
        mScoreTv = headerView?.findViewById(R.id.integral_shop_head_look_coin_all_tv)

        getHeadViewImag()

        val tabLayout = headerView!!.findViewById<TabLayout>(R.id.integral_shop_head_tablayout)
        goodsLl = headerView?.findViewById(R.id.integral_shop_head_goods)
        // Tab order sets nowSelectType: the first tab gives 0 (products) and the second gives 1
        // (tasks).
        tabLayout.addTab(tabLayout.newTab().setText("摩罗丹好礼商城"))
        tabLayout.addTab(tabLayout.newTab().setText("获取摩罗丹币"))
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Selecting a tab reloads from the server rather than reusing earlier data.
            override fun onTabSelected(tab: TabLayout.Tab) {
                nowSelectType = tab.position
                loadInitData()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })

        headerView?.findViewById<ImageView>(R.id.integral_shop_head_rule_iv)?.click {
            WebBaseActivity.goActivity(Config.INTEGRAL_SHOP_RULE, false, "积分规则")
        }
    }

    /**
     * 获取头部背景图片
     */
    private fun getHeadViewImag() {
        // The request is added to the presenter's disposables, so it is tracked with the
        // presenter's other work.
        mPresenter.disposables.add(CommonApiUtils.reuqestIntegralShopImg(object:CommonApiUtils.RequestCallBackWeather<IntegralShopImgDomain>(){
            override fun onSuccess(domain: IntegralShopImgDomain) {
                val ivBg: ImageView? = headerView?.findViewById(R.id.integral_shop_head_look_record_iv)

                // Attached only after the image request succeeds, so the record button does
                // nothing if the request fails.
                ivBg?.click {
                    //兑换记录
                    val params = HashMap<String, Any>()
                    params["isOpen"] = Config.getTOKEN_CIPHERTEXT()
                    params["os"] = MyViewTool.getOS()
                    params["versionApp"] = UiUtil.getVersionName()
                    params["terminalId"] = CodeUtil.getDeviceId()
                    // The map is turned into a parameter string and appended straight onto the
                    // record page URL.
                    val url = UrlSchemeParams.getUrlParamsByMap(params)

                    WebBaseActivity.goActivity(Config.INTEGRAL_SHOP_CONVERT_RECORD+url, false, "兑换记录")
                }

                GlideUtil.displayBasic(ivBg, domain.backIamgeUrl, R.drawable.bg_integral_shop_head)
                // The title bar's right text ("分享") is made clickable only here, with share fields
                // copied from the same response; a null share block leaves them null.
                tv_rigth.click {
                    val data = ShareDomain()
                    data.ShareTitle = domain.share?.title
                    data.ShareDesc = domain.share?.desc
                    data.ShareImgUrl = domain.share?.imageUrl
                    data.pyqLink = domain.share?.urlString
                    data.ShareLink = domain.share?.urlString
                    // Adds the moments share type to whatever ShareType already holds instead of
                    // replacing it.
                    data.ShareType += ShareDomain.SHARETYPE_PYQ
                    data.ShareContentType = 4
                    ShareTool.share(ct, data)
                }
            }

            override fun onFailed(baseHR: BaseHR<*>?) {

            }
        }))
    }

    private var mScore = 0
    private var mScoreTv: TextView? = null
    // Called at the start of both result callbacks, so each load installs a fresh manager that
    // matches the current mode.
    fun setLayoutManager() {
        if (nowSelectType == 0) {
            //积分商品
            gridLayoutManager = GridLayoutManager(ct, SPAN_COUNT)
            gridLayoutManager?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Position 0 (the header) takes all SPAN_COUNT columns; every other product
                    // takes one. With SPAN_COUNT 2, products sit two per row below a full-width
                    // header.
                    return if (position == 0) {
                        SPAN_COUNT
                    } else {
                        1
                    }
                }
            }
            recycler.layoutManager = gridLayoutManager
        } else {
            //积分任务
            val layoutManager = LinearLayoutManager(ct)
            recycler.layoutManager = layoutManager
        }
    }

    override fun getEventMessage(message: EventMessage<*>?) {
        super.getEventMessage(message)

        if (message?.method == "EVENT_REFRESH") {
            loadInitData()
        }
    }

    // The score is requested in both modes. The tip arrow is hidden in product mode and shown and
    // animated in task mode.
    override fun loadInitData() {
        mPresenter.requestAllScore()

        if (nowSelectType == 0) {
            //积分商品
            integral_shop_tip_glide_iv.visibility = View.GONE
            tAnim?.cancel()

            mPresenter.requestProductList()
        } else {
            //积分任务
            integral_shop_tip_glide_iv.visibility = View.VISIBLE
            scrollTipAnim()

            mPresenter.requestTaskList()
        }
    }

    override fun error() {

    }

    override fun showProgress() {
    }

    // Clears both the progress dialog and the page loading view turned on in initUI.
    override fun hideProgress() {
        dismissProgressDialog()
        setLoadProgressView(false)
    }

    // The map keys split the response: "1" holds discount goods for the header, "2" the pager
    // items and "3" the grid items. A missing "3" leaves the grid empty.
    override fun resultProductList(data: Map<String, List<IntegralShopDomain>>) {
        setLayoutManager()

        setHeadViewData(data["1"], data["2"])

        (adapter.dataList as MutableList).clear()
        if (data["3"] != null) {
            (adapter.dataList as MutableList).addAll(data["3"]!!)
        }
        // The adapter is set again each time, along with the layout manager just replaced.
        recycler.adapter = adapter
        goodsLl?.visibility = View.VISIBLE
        adapter.notifyDataSetChanged()
    }

    // Builds the list as daily tasks, then one title row (itemType 1), then activity tasks. The
    // title row is added only when activity tasks exist. For example, 2 daily and 3 activity tasks
    // give 6 rows, with the title at index 2.
    override fun resultTaskList(data: TaskDataDomain?) {
        setLayoutManager()

        goodsLl?.visibility = View.GONE

        (adapter.dataList as MutableList).clear()
        if (!data?.everyDayTask.isNullOrEmpty()) {
            (adapter.dataList as MutableList).addAll(data?.everyDayTask!!)
        }
        if (!data?.activityTask.isNullOrEmpty()) {
            val itemTitle = IntegralShopTaskDomain()
            itemTitle.itemType = 1
            (adapter.dataList as MutableList).add(itemTitle)

            (adapter.dataList as MutableList).addAll(data?.activityTask!!)
        }
        recycler.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    override fun resultAllScore(score: Int) {
        mScore = score
        mScoreTv?.text = score.toString()
    }

    // Adds the claimed coins to the local total and shows it at once, then reloads the task list
    // so the task states update.
    override fun resultTaskReceiveCoins(result: Int) {
        MyViewTool.showCustomToastIntegral(ct, "+$result")
        mScore += result
        mScoreTv?.text = mScore.toString()

        mPresenter.requestTaskList()
    }

    /**
     * 设置头部广告数据
     */
    private fun setHeadViewData(discountShop: List<IntegralShopDomain>?, electricShops: List<IntegralShopDomain>?) {
        // The pager is narrower than the screen by 180dp and 140dp tall. With clipToPadding off,
        // an 80px page margin and a scale transformer, neighbouring pages can show at the sides.
        val pager = headerView?.findViewById<ViewPager>(R.id.integral_shop_top_viewpager)

        pager?.clipToPadding = false
        val pagerAdapter = ClassHonorPageAdapter(supportFragmentManager, activity, electricShops)
        val lp = LinearLayout.LayoutParams(
            DensityUtils.getScreenWidth(ct) - DensityUtil.dip2px(ct, 180f),
            DensityUtil.dip2px(ct, 140f)
        )
        pager?.layoutParams = lp
        pager?.pageMargin = 80
        // Keeps up to 3 pages on each side of the current one alive.
        pager?.offscreenPageLimit = 3
        pager?.setPageTransformer(false, ScaleTransformer())

        setDiscountGoods(headerView?.findViewById(R.id.item_integral_shop_head_discount_ll), discountShop)

        pager?.adapter = pagerAdapter
        // Opens at index size * 2, so 3 items start on page 6. The pager adapter decides how that
        // index maps to an item.
        pager?.currentItem = electricShops!!.size * 2
    }

    /**
     * 节日商品
     */
    private fun setDiscountGoods(discountLl: LinearLayout?, discountGoods: List<IntegralShopDomain>?) {
        // A null or empty list returns early, before removeAllViews, so images from a previous
        // load stay in place.
        if (discountGoods.isNullOrEmpty()) {
            return
        }
        discountLl?.removeAllViews()

        // Each image is half of the screen width minus 30dp, so two fit in one row.
        val imgWidth = (UiUtil.width - DensityUtil.dip2px(ct, 30f)) / 2
        // Rows are size / 2 rounded up: 1 item gives 1 row, 4 give 2, 5 give 3.
        val rowCount = if (discountGoods.size in 1..1) {
            1
        } else {
            if (discountGoods.size % 2 == 0) {
                discountGoods.size / 2
            } else {
                discountGoods.size / 2 + 1
            }
        }
        for (i in 0 until rowCount) {
            val ll = LinearLayout(ct)
            ll.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            ll.orientation = LinearLayout.HORIZONTAL

            for (j in 0 until 2) {
                // Index i * 2 + j walks the items in pairs. The bounds check leaves the last row
                // with one image when the count is odd.
                if (i * 2 + j < discountGoods.size) {
                    val shopDomain = discountGoods[i * 2 + j]

                    val imgView = ImageView(ct)
                    // Each image is fixed at 258dp tall with a 10dp right and 9dp bottom margin,
                    // and FIT_XY stretches it to that box.
                    val layoutParams = LinearLayout.LayoutParams(imgWidth, DensityUtil.dip2px(ct, 258f))
                    layoutParams.setMargins(0,0, DensityUtil.dip2px(ct,10f),DensityUtil.dip2px(ct,9f))
                    GlideUtil.displayBasic(imgView, shopDomain.primaryImg)
                    imgView.scaleType = ImageView.ScaleType.FIT_XY
                    imgView.layoutParams = layoutParams

                    imgView.click {
                        //去商品详情
                        goProductDetail(shopDomain.productId)
                    }

                    ll.addView(imgView)
                }
            }

            discountLl?.addView(ll)
        }
    }

    /**
     * 去商品详情
     */
    private fun goProductDetail(productId: Int) {
        // Uses the same parameters as the record link plus productId, turned into a string
        // appended to the detail page URL.
        val params = HashMap<String, Any>()
        params["isOpen"] = Config.getTOKEN_CIPHERTEXT()
        params["os"] = MyViewTool.getOS()
        params["versionApp"] = UiUtil.getVersionName()
        params["productId"] = productId
        params["terminalId"] = CodeUtil.getDeviceId()

        val url = UrlSchemeParams.getUrlParamsByMap(params)

        WebBaseActivity.goActivity(Config.INTEGRAL_SHOP_PRODUCT_DETAIL+url, false, "商品详情")
    }

    /**
     * 滚动提示动画
     */
    fun scrollTipAnim() {
        // Reads the arrow's on-screen position. It is used only when the animation is first
        // created, so later calls reuse the coordinates from that first call.
        val location = intArrayOf(0, 0)
        integral_shop_tip_glide_iv.getLocationOnScreen(location)

        val fromX = location[0].toFloat()  //开始移动时X坐标
        val fromY = location[1].toFloat()  //开始移动时Y坐标

        if (tAnim == null) {
            // Moves 15px down and back each second, forever, because of REVERSE mode with INFINITE
            // repeats.
            tAnim = TranslateAnimation(fromX, fromX, fromY, fromY + 15) //Y坐标逐渐增加，从上到下移动
            tAnim?.duration = 1000    //时间
            tAnim?.repeatCount = Animation.INFINITE   //循环次数
            tAnim?.repeatMode = TranslateAnimation.REVERSE //逆向播放动画
        }
        // Reattaches and restarts the shared animation on every call, including each scroll event
        // in task mode while the list bottom is not reached.
        integral_shop_tip_glide_iv.animation = tAnim
        tAnim?.start()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        butterknife.ButterKnife.bind(this)
    }

    // Grid items open the same detail page as the discount images.
    override fun itemGoodsClGick(position: Int, shopDomain: IntegralShopDomain) {
        //去商品详情
        goProductDetail(shopDomain.productId)
    }

    private var taskReceiveTv: TextView? = null
    override fun taskReceive(position: Int, taskDomain: IntegralShopTaskDomain, btn: TextView) {
        // Keeps the tapped claim button for later use, then requests the coins for that task's
        // mldTaskId.
        taskReceiveTv = btn

        //领取任务的积分
        mPresenter.requestTaskReceiveCoins("${taskDomain.mldTaskId}")
    }

    override fun taskOpenActivity(position: Int, taskDomain: IntegralShopTaskDomain) {
        // The task's route string is handed to UrlScheme to decide where to navigate.
        UrlScheme.actionUrl(taskDomain.route)
    }

    companion object{
        /**
         * Starts the screen from UiUtil's context, so the caller does not need an Activity.
         */
        fun goActivity(){
            val intent = Intent(UiUtil.context, IntegralShopActivity::class.java)
            UiUtil.startActivity(intent)
        }

        /**
         * Column count of the product grid, also used as the header's span size.
         */
        var SPAN_COUNT = 2
    }
}
