/*
 * Shows a match's sign-up page as an H5 page in a bridged WebView, with a tabbed list of signed-up
 * works below it. setUpView reads the match id from the intent, binds the views and configures the
 * WebView. It then registers the "jsToYiabi" handler, loads the page and requests the page
 * parameters. Bridge messages are parsed into SignUpCallbackBean and routed by jumpViewType to
 * rule, story, result or work pages, or to a server join check. The filter row opens
 * MatchFilterActivity with the current filter values, and onActivityResult stores the returned
 * values and passes them to the list fragment.
 */
package com.pridetro.dance.match.matchcenter.activity

import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import cn.jzvd.Jzvd

import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.aldelin.framework.activity.BaseSwipeBackActivity
import com.aldelin.framework.adatper.BaseFragmentPagerAdapter
import com.aldelin.framework.mvp.BasePresenter
import com.aldelin.framework.mvp.BaseView
import com.aldelin.framework.utils.Logger
import com.pridetro.dance.R
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.match.matchcenter.bean.resp.MatchFilterResp
import com.pridetro.dance.match.matchcenter.bean.resp.SignUpProductCategoriesListResp
import com.pridetro.dance.match.matchcenter.bean.resp.VideoCategoryBean
import com.pridetro.dance.match.matchcenter.fragment.MatchSignedUpProductListFragment
import com.pridetro.dance.ui.activity.web.WebBaseActivity
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.DataCollectHelper
import com.pridetro.dance.utils.H5Helper
import com.pridetro.dance.utils.UserHelper
import com.pridetro.dance.views.canDrag

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

/**
 * 赛事个人报名
 */
class MatchSignUpDetailsActivity : BaseSwipeBackActivity<BasePresenter<BaseView>>() {
    /**
     * All lateinit view fields are assigned in findView, so any use of them before findView runs
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mWebView: BridgeWebView
    private lateinit var mTabLayout: TabLayout
    private lateinit var mViewPager: ViewPager
    private lateinit var mAppBarLayout: AppBarLayout
    private lateinit var mLlFilter: LinearLayout
    private lateinit var mTvFilter: TextView
    private lateinit var mTvFilterTitle: TextView
    private lateinit var mIvFilter: ImageView

    private lateinit var mLlRoot: LinearLayout

    /**
     * Parallel to mFragmentList: the title at index i labels the fragment at index i, and initVp
     * always appends to both lists together.
     */
    private val mTitleList = ArrayList<String>()
    private val mFragmentList: MutableList<Fragment> = ArrayList()
    /**
     * Stays 0 when no usable id arrives in the intent, and 0 is then still passed to the URL
     * builder and the API calls.
     */
    private var mMatchId = 0

    /**
     * Current filter state, sent to the filter screen and replaced by its result; it can become
     * null if the result intent lacks an extra.
     */
    private var mMatchTurnsId: String? = ""
    private var mVideoCategoryId: String? = ""
    private var mOrderById: String? = ""
    private val REQ_FILTER = 10

    private var mVideoCategoryBean: VideoCategoryBean? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_match_sign_up_details
    }

    /**
     * When the video player consumes the back press, for example to leave fullscreen, the activity
     * stays open.
     */
    override fun onBackPressed() {
        if (Jzvd.backPress()) {
            return
        }

        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        Jzvd.releaseAllVideos()
    }

    /**
     * No presenter is used; network calls go straight through ApiHelper.
     */
    override fun createPresenter(): BasePresenter<BaseView>? {
        return null
    }

    override fun setUpView() {
        tvToolbarTitle.text = intent.getStringExtra("title")

        // The id may arrive as an Int or as a String extra; a String extra makes getIntExtra
        // return the default 0, so the string is parsed instead, e.g. "42" gives 42, while "abc"
        // throws and is swallowed, leaving 0.
        mMatchId = intent.getIntExtra("matchId", 0)
        if (mMatchId == 0) {
            val string = intent.getStringExtra("matchId")
            if (!TextUtils.isEmpty(string)) {
                try {
                    mMatchId = string?.toInt() ?: 0
                } catch (e: Exception) {
                }
            }
        }

        setLeft(true, "返回")


        // Must run before setClickListener, canDrag and initWebSetting, which all read the
        // lateinit views.
        findView()
        setClickListener()

        canDrag(mAppBarLayout)
        initWebSetting()
        // The name must match what the page's JavaScript calls; the CallBackFunction is never
        // invoked, so the page gets no reply.
        mWebView.registerHandler("jsToYiabi", object : BridgeHandler {
            override fun handler(data: String, function: CallBackFunction) {
                Logger.e("TAG", "jsToYiabi = $data")
                handlerJsCallback(data)
            }
        })
        // The page load and soleActPageParam run in parallel; the list tab appears only when the
        // parameter request succeeds.
        val url = H5Helper.getMatchSignUpDetailsById(mMatchId)
        mWebView.loadUrl(url)
        soleActPageParam()

    }

    private fun findView() {

        mWebView = findViewById(R.id.web_view)
        mTabLayout = findViewById(R.id.tab_layout)
        mViewPager = findViewById(R.id.view_pager)
        mAppBarLayout = findViewById(R.id.app_bar_layout)

        mLlFilter = findViewById(R.id.ll_filter_box)
        mTvFilter = findViewById(R.id.tv_filter)
        mTvFilterTitle = findViewById(R.id.tv_filter_titile)
        mIvFilter = findViewById(R.id.iv_filter)

        mLlRoot = findViewById(R.id.ll_root)
    }


    private fun setClickListener() {

        // Launches the filter screen with the current filter values; the answer comes back in
        // onActivityResult under REQ_FILTER.
        mLlFilter?.click {
            var intent = Intent(getThisContext(), MatchFilterActivity::class.java)
            intent?.apply {
                putExtra("matchId", mMatchId)
                putExtra("turnsId", mMatchTurnsId)
                putExtra("videoCategoryId", mVideoCategoryId)
                putExtra("orderById", mOrderById)
                startActivityForResult(this, REQ_FILTER)
            }
        }
    }

    /**
     * 处理jsbridge 回调逻辑
     */
    private fun handlerJsCallback(data: String?) {
        // Empty messages are ignored; a logged-out user is sent to login and the message is
        // dropped, so the user must tap again after logging in.
        if (TextUtils.isEmpty(data)) return
        if (!UserHelper.isLogin()) {
            CommonUtils.openLoginActivity(getThisContext(), true)
            return
        }
        // Fields missing from the JSON stay null, and a jumpViewType matching no branch below does
        // nothing.
        val bean: SignUpCallbackBean? = Gson().fromJson(data, SignUpCallbackBean::class.java)
        if (bean?.params?.jumpViewType != null) {
            val jumpViewType = bean?.params?.jumpViewType
            when (jumpViewType) {
                "RULE" -> {//规则说明
                    WebBaseActivity.goActivity(H5Helper.getMatchRulesById(mMatchId))
                    DataCollectHelper.addDataCollect("MatchRule")
                }
                "PPGS" -> { //品牌故事
                    WebBaseActivity.goActivity(H5Helper.getMatchBrandStoryById(mMatchId))
                    DataCollectHelper.addDataCollect("BrandStory")
                }
                "PSJG" -> {
                    // A result message without appUrl opens nothing.
                    if (!TextUtils.isEmpty(bean?.params?.appUrl)) {
                        WebBaseActivity.goActivity(bean?.params?.appUrl)
                        DataCollectHelper.addDataCollect("PSJG")
                    }
                }
                "LJBM" -> { //立即报名
                    // Signing up passes through the server join check first instead of opening the
                    // sign-up screen directly.
                    judgeJoin(mMatchId)
                }
                "WDZP" -> {
                    startActivity(Intent(getThisContext(), MySignedUpProductActivity::class.java))
                }
            }
        }
    }

    /**
     * 添加以赛事别名命名的作品列表页签
     */
    private fun initVp(tabName: String) {
        // Falls back to the alias as the toolbar title when no "title" extra was given.
        if (TextUtils.isEmpty(getViewText(tvToolbarTitle))) {
            tvToolbarTitle.text = tabName
        }
        // Each call appends one tab and one fragment, then rebuilds the adapter over the whole
        // lists; soleActPageParam makes one call per successful response.
        mTitleList.add(tabName)
        mFragmentList.add(MatchSignedUpProductListFragment.newInstance(mMatchId))
        val baseFragmentPagerAdapter = BaseFragmentPagerAdapter(supportFragmentManager, mFragmentList, mTitleList)
        mViewPager.adapter = baseFragmentPagerAdapter
        // Keeps up to three pages on each side of the current one alive.
        mViewPager.offscreenPageLimit = 3
        mTabLayout.setupWithViewPager(mViewPager)
    }

    private fun initWebSetting() {
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示

        mWebView.setHorizontalScrollbarOverlay(true)
        val webSettings: WebSettings = mWebView.settings!!
        webSettings.setSupportZoom(false)
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        // JavaScript must be on for the bridge to work; LOAD_NO_CACHE makes every load fetch from
        // the network.
        webSettings.javaScriptEnabled = true
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.allowFileAccess = true
        webSettings.defaultTextEncodingName = "utf-8"
        webSettings.allowContentAccess = true
        webSettings.setPluginState(WebSettings.PluginState.ON)
        webSettings.javaScriptCanOpenWindowsAutomatically = true

        //设置WebView是否使用预览模式加载界面。和setUseWideViewPort 配合使用
        webSettings.loadWithOverviewMode = true
        //设置是否使用viewport
        webSettings.useWideViewPort = true

        webSettings.textZoom = 100
        webSettings.domStorageEnabled = true

        webSettings.setGeolocationEnabled(true)
        val currentVersion = Build.VERSION.SDK_INT
        // Images load automatically only on KitKat (API 19) and later.
        webSettings.loadsImagesAutomatically = currentVersion >= Build.VERSION_CODES.KITKAT
        webSettings.blockNetworkLoads = false

    }

    /**
     * Asks the server whether the user may join the match; the subscription is registered through
     * addDisposable.
     */
    private fun judgeJoin(matchId: Int) {
        addDisposable(
                ApiHelper.getInstance()!!.judgeJoin(matchId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : SimpleObserver<SignUpProductCategoriesListResp?>() {

                            override fun onSuccess(response: SignUpProductCategoriesListResp?) {
                                // A null response opens nothing; otherwise the sign-up screen
                                // receives the activity's own mMatchId.
                                if (response != null) {
                                    val intent = Intent(getThisContext(), MatchSignUpActivity::class.java)
                                    intent.putExtra("matchId", mMatchId)
                                    startActivity(intent)
                                }
                            }

                            override fun onFailed(errCode: Int, msg: String?) {
                                // Shows the server's message as a toast on failure.
                                showToast(msg)
                            }

                        })
        )
    }

    private fun soleActPageParam() {
        addDisposable(ApiHelper.getInstance()
                .soleActPageParam(mMatchId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<MatchFilterResp?>() {

                    override fun onSuccess(response: MatchFilterResp?) {
                        // The works tab is created only when the response carries a non-empty
                        // aliasName; failures are ignored, so the page then has the WebView but no
                        // list.
                        if (response != null && response?.data != null && !TextUtils.isEmpty(response?.data?.aliasName)) {
                            val aliasName = response.data.aliasName
                            initVp(aliasName)
                        }
                    }

                    override fun onFailed(errCode: Int, msg: String?) {

                    }

                }))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is not checked; a null result intent, such as after backing out, leaves
        // the filters unchanged.
        if (requestCode == REQ_FILTER) {
            if (data != null) {
                mMatchTurnsId = data.getStringExtra("turnsId")
                mVideoCategoryId = data.getStringExtra("videoCategoryId")
                mOrderById = data.getStringExtra("orderById")

                // The label shows the returned name and is hidden when that name is empty.
                mTvFilter.text = data.getStringExtra("name")
                if (TextUtils.isEmpty(data.getStringExtra("name"))) {
                    gone(mTvFilter)
                } else {
                    visible(mTvFilter)
                }

                // The filter reaches the list only if initVp has already added the fragment;
                // otherwise the values are kept and sent with the next filter launch.
                if (mFragmentList.size > 0) {
                    val listFragment = mFragmentList[0] as MatchSignedUpProductListFragment
                    listFragment.setOrderByInfo(mMatchTurnsId, mOrderById, mVideoCategoryId)
                }
            }

        }
    }

    /**
     * Matches bridge JSON shaped like {"params":{"jumpViewType":"RULE","appUrl":"..."}}.
     */
    inner class SignUpCallbackBean {
        var params: SignUpCallbackParamsBean? = null
    }

    inner class SignUpCallbackParamsBean {
        //LJBM 立即报名  PPGS品牌故事 PSJG 赛事结果 RULE 规则说明  WDZP 我的作品
        var jumpViewType: String? = null

        //路由
        var router: String? = null

        /**
         * Read only by the PSJG branch, which opens it in WebBaseActivity.
         */
        var appUrl: String? = null
    }

}
