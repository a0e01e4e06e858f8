/*
 * Hosts a three-tab home screen in a child fragment container: a look-around page, a
 * recommendation page and a course page, with the top bar, background and status bar restyled for
 * each tab. A tab change goes from the radio group listener to showTab, which skips repeats, then
 * to showFragment. showFragment restyles the header through changeTopUi, then shows the chosen
 * child and hides the previous one, tracked in currentFragment. Setup also runs a per-version
 * guide video check, a once-a-day team banner for logged-in users, an H5 popup check and a
 * location-based weather load. Visibility and hidden-state changes are passed on to the current
 * child so its video can pause.
 */
package com.pridetro.dance.index

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.example.cj.videoeditor.utils.LuckDrawUiUtils
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.eventbus.RxBus
import com.aldelin.framework.fragment.BasePermissionFragment
import com.aldelin.framework.mvp.BasePresenter
import com.aldelin.framework.mvp.BaseView
import com.aldelin.framework.utils.DateUtils
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.utils.SharePreferenceUtils
import com.permissionx.guolindev.callback.RequestCallback
import com.pridetro.dance.R
import com.pridetro.dance.bean.DictBean
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.comm.Config
import com.pridetro.dance.comm.util.SharedPreferencesTool
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.dialog.AdvertDialog
import com.pridetro.dance.dialog.AdvertImageDialog
import com.pridetro.dance.dialog.NewVideoGuideDialog
import com.pridetro.dance.dialog.RecommendVideoClassifyPop
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.index.activity.WeatherWebViewActivity
import com.pridetro.dance.index.bean.BottomBarStyleChangeEvent
import com.pridetro.dance.index.bean.resp.ShowH5PopBean
import com.pridetro.dance.index.bean.resp.TeamImproveManagerResp
import com.pridetro.dance.index.bean.resp.WeatherBean
import com.pridetro.dance.index.bean.resp.WeatherResp
import com.pridetro.dance.index.dialog.BannerDialog
import com.pridetro.dance.index.recommend.RecommendFragment
import com.pridetro.dance.listener.OnRespListener
import com.pridetro.dance.ui.activity.frame.home.ExcellentCourseFragment
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.H5Helper
import com.pridetro.dance.utils.LocationUtils
import com.pridetro.dance.utils.PermissionHelper
import com.pridetro.dance.utils.UserHelper
import com.pridetro.dance.utils.WeatherHelper
import com.pridetro.dance.views.WeatherView
import com.pridetro.dance.domain.base.BaseHR
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date

class HomeFragment : BasePermissionFragment<BasePresenter<BaseView>>() {

    companion object {
        const val TAG_LOOKAROUND = "tag_lookaround"
        const val TAG_RECOMMEND = "tag_recommend"
        const val TAG_FIND = "tag_find"
        /**
         * Request code sent with the system location settings intent in openLocationService.
         */
        const val REQ_OPEN_LOCATION_SERVICE = 18

        @JvmStatic
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_home2
    }

    /**
     * No presenter is created; network work goes straight through ApiHelper and the helper
     * objects.
     */
    override fun createPresenter(): BasePresenter<BaseView>? {
        return null
    }

    /**
     * Index of the tab last opened through showTab: 0 look-around, 1 recommend, 2 find. It starts
     * at 0 to match the first showFragment(0) in setUpView, so showTab(0) does nothing until
     * another tab has been opened.
     */
    private var currentTabIndex = 0
    /**
     * Child shown in the content container. It stays uninitialized until the first showFragment
     * call, which is why showFragment and the classify listener check isInitialized.
     */
    lateinit var currentFragment: Fragment
    private var mRootView2: ViewGroup? = null

    private lateinit var mRgBox: RadioGroup
    private lateinit var mRbLookaround: RadioButton
    private lateinit var mRbRecommend: RadioButton
    private lateinit var mRbFind: RadioButton

    private lateinit var mLlClassify: LinearLayout
    lateinit var mTvClassify: TextView
    private lateinit var mIvClassify: ImageView

    private lateinit var mIvSearch: ImageView
    private lateinit var mIvGuide: ImageView
    private lateinit var mIvNewVersionTip: ImageView

    lateinit var mWeatherView: WeatherView

    override fun setUpView(rootView: View?) {
        mRootView = rootView
        // Views must be bound before listeners are attached and before the radio check, because
        // both read the lateinit fields.
        findView(rootView)
        setClickListener(rootView)
        // Checking this button can fire the checked-change listener, which maps it to index 0;
        // that equals currentTabIndex, so showTab returns early and showFragment(0) below does the
        // first display.
        mRgBox.check(mRbLookaround.id)
        showFragment(0)
        checkNewVersionGuide()

        // The lucky-draw check and the team banner request only run for logged-in users.
        if (UserHelper.isLogin()) {
            LuckDrawUiUtils.getInstance().checkDraw()
            improveTeamData(UserHelper.getMemberId())
        }

        H5Helper.getPopupStatus(object : H5Helper.OnGetPopStatusListener {
            override fun onGetPopStatus(bean: ShowH5PopBean) {
                // A popup appears only when popUpStatus is 1. Type 0 opens an HTML dialog by URL;
                // any other type opens an image dialog carrying its router and popup id.
                if (bean.popUpStatus == 1) {
                    if (bean.type == 0) {
                        AdvertDialog.newInstance(bean.htmlUrl).show(childFragmentManager)
                    } else {
                        AdvertImageDialog.newInstance().setImageUrl(bean.image)
                            .setRouter(bean.jumpUrl).setHtmlPopupsId(bean.htmlPopupsId)
                            .show(childFragmentManager)
                    }
                }
            }
        })

        initWeather()
    }

    /**
     * 获取当前位置
     */
    internal fun initWeather(openWeatherDetails: Boolean = false) {
        // Gets the device location, fetches the current weather for that longitude and latitude,
        // and shows it in the weather view. When openWeatherDetails is true, a successful response
        // also opens the weather web page, and a disabled location service brings up the enable
        // prompt; the default false call from setUpView does neither.
        LocationUtils.getLocation(requireActivity(), object : LocationUtils.OnLocationListener {
            override fun onLocationSuccess(location: Location?) {
                // A null location leaves the weather view unchanged.
                if (location != null) {
                    WeatherHelper.currentWeather(
                        location.longitude,
                        location.latitude,
                        object : OnRespListener {
                            override fun onResp(resp: BaseResp?) {
                                // Only a WeatherResp whose code is HTTP_OK updates the view; every
                                // other response is dropped without feedback.
                                if (resp == null) return
                                if (resp is WeatherResp) {
                                    if (resp.code == BaseHR.HTTP_OK) {
                                        mWeatherView.setData(resp.data)
                                        if (openWeatherDetails) {
                                            val intent = Intent(thisContext, WeatherWebViewActivity::class.java)
                                            // The detail URL is the weather URL with the city id
                                            // added as a query, e.g. weatherUrl "w/page" and city
                                            // id 42 give "w/page?cityId=42".
                                            intent.putExtra("urlStr", resp.data.weatherUrl + "?cityId=" + resp.data.weatherCity.weatherCityId)
                                            intent.putExtra("jsMethod", resp.data.hideAdStream)
                                            Logger.e("LHF", "待传递的：" + intent.getStringExtra("jsMethod"))
                                            startActivity(intent)
                                        }
                                    }
                                }
                            }
                        }
                    )
                }
            }

            override fun onLocationDisable() {
                if (openWeatherDetails) {
                    openLocationService()
                }
            }
        })
    }

    private fun setClickListener(rootView: View?) {
        // Picking a classify entry updates the label. The dict value is passed on as the video
        // classify filter only when the recommend page is the current child.
        mLlClassify.click {
            val pop = RecommendVideoClassifyPop(thisContext)
            pop.setListener(object : RecommendVideoClassifyPop.Listener {
                override fun onClick(bean: DictBean) {
                    mTvClassify.text = bean.getDictLabel()
                    if (this@HomeFragment::currentFragment.isInitialized) {
                        if (currentFragment is RecommendFragment) {
                            (currentFragment as RecommendFragment).setVideoClassify(bean.getDictValue())
                        }
                    }
                }
            })
            pop.showAsDropDown(mLlClassify)
        }

        // Search needs a login; a logged-out user is sent to the login screen instead.
        rootView!!.findViewById<ImageView>(R.id.iv_search).click {
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(thisContext, true)
            } else {
                CommonUtils.openSearchActivity(thisContext)
            }
        }

        // A weather tap first needs the location service on, then location permission. With
        // weather data already loaded, a grant reloads the weather and opens the detail page;
        // without data it only reloads. A denial shows the permission guide with the denied
        // permissions.
        mWeatherView.setOnWeatherClickListener(object : WeatherView.OnWeatherClickListener {
            override fun onWeatherClick(weatherBean: WeatherBean?) {
                if (!LocationUtils.isLocServiceEnable(requireActivity())) {
                    openLocationService()
                    return
                }

                if (weatherBean != null) {
                    PermissionHelper.checkLocationPermission(
                        requireActivity(),
                        object : RequestCallback {
                            override fun onResult(allGranted: Boolean, grantedList: MutableList<String>, deniedList: MutableList<String>) {
                                if (allGranted) {
                                    initWeather(true)
                                } else {
                                    showPermissionGuideDialog(deniedList.toTypedArray())
                                }
                            }
                        }
                    )
                } else {
                    PermissionHelper.checkLocationPermission(
                        requireActivity(),
                        object : RequestCallback {
                            override fun onResult(allGranted: Boolean, grantedList: MutableList<String>, deniedList: MutableList<String>) {
                                if (allGranted) {
                                    initWeather()
                                } else {
                                    showPermissionGuideDialog(deniedList.toTypedArray())
                                }
                            }
                        }
                    )
                }
            }
        })
    }

    private fun findView(rootView: View?) {
        // A null rootView returns without binding, so every lateinit view field stays unset.
        rootView ?: return
        mRgBox = rootView.findViewById(R.id.rg_box)
        mRbLookaround = rootView.findViewById(R.id.rb_lookaround)
        mRbRecommend = rootView.findViewById(R.id.rb_recommend)
        mRbFind = rootView.findViewById(R.id.rb_find)
        mLlClassify = rootView.findViewById(R.id.ll_classify_box)
        mTvClassify = rootView.findViewById(R.id.tv_classify)
        mIvClassify = rootView.findViewById(R.id.iv_classify)
        mIvSearch = rootView.findViewById(R.id.iv_search)
        mIvGuide = rootView.findViewById(R.id.iv_guide)
        mIvNewVersionTip = rootView.findViewById(R.id.iv_newversion_tip)
        mWeatherView = rootView.findViewById(R.id.weather_view)

        // Maps the checked radio id to a tab index. Choosing find while logged out opens login and
        // returns before showTab, so the find button is checked while the previous page stays
        // shown and currentTabIndex is unchanged.
        mRgBox.setOnCheckedChangeListener { _, checkedId ->
            val index: Int = when (checkedId) {
                R.id.rb_lookaround -> {
                    0
                }

                R.id.rb_recommend -> {
                    1
                }

                R.id.rb_find -> {
                    if (!UserHelper.isLogin()) {
                        CommonUtils.openLoginActivity(thisContext, true)
                        return@setOnCheckedChangeListener
                    }
                    2
                }

                else -> {
                    0
                }
            }
            showTab(index)
        }
    }

    /**
     * Stores showTitle in a new Bundle, replacing any existing arguments, and returns the same
     * fragment so the call can be used inline.
     */
    fun setFragmentArguments(fragment: Fragment, showTitle: Boolean): Fragment {
        val bundle = Bundle()
        bundle.putBoolean("showTitle", showTitle)
        fragment.arguments = bundle
        return fragment
    }

    private fun showTab(index: Int) {
        // Reselecting the current tab does nothing; currentTabIndex is only updated after
        // showFragment has run.
        if (index == currentTabIndex) {
            return
        }
        showFragment(index)
        currentTabIndex = index
    }

    /**
     * Restyles the header first, then looks up the child by tag so a fragment already in the
     * container is reused instead of added twice; a new instance is made only when the lookup
     * finds none.
     */
    private fun showFragment(index: Int) {
        changeTopUi(index)
        val fragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()
        val tag: String
        val fragment: Fragment = when (index) {
            0 -> {
                tag = TAG_LOOKAROUND
                val lookAround = fragmentManager.findFragmentByTag(TAG_LOOKAROUND)
                    ?: LookAroundFragment.newInstance()
                // The weather view is visible only on the look-around tab; the other two tabs hide
                // it.
                mWeatherView.visible()
                lookAround
            }

            1 -> {
                tag = TAG_RECOMMEND
                val recommend = fragmentManager.findFragmentByTag(TAG_RECOMMEND) ?: RecommendFragment.newInstance()
                mWeatherView.gone()
                recommend
            }

            2 -> {
                tag = TAG_FIND
                val find = fragmentManager.findFragmentByTag(TAG_FIND) ?: setFragmentArguments(
                    ExcellentCourseFragment(), true
                )
                mWeatherView.gone()
                find
            }

            else -> {
                // An index outside 0..2 leaves before the transaction is used, so nothing is
                // committed and currentFragment keeps its value.
                return
            }
        }

        // A child is added only on first use; later switches just toggle show and hide, so each
        // child keeps its state.
        if (!fragment.isAdded) {
            transaction.add(R.id.fl_main_content, fragment, tag)
        }
        transaction.show(fragment)
        // Hides the previous child; on the very first call there is none to hide.
        if (::currentFragment.isInitialized) {
            transaction.hide(currentFragment)
        }
        currentFragment = fragment
        // commit is asynchronous, so the add, show and hide take effect later on the main thread,
        // while currentFragment already points at the new child.
        transaction.commit()
    }

    /**
     * Tab 1 uses a dark background, a light tint on the search icon, the recommend text colors and
     * shows the classify selector. Tabs 0 and 2 use a light background and an untinted search
     * icon. The bottom bar color goes out over RxBus as a BottomBarStyleChangeEvent. Tabs 1 and 2
     * hide the guide icon; tab 0 leaves it as it is.
     */
    private fun changeTopUi(index: Int) {
        when (index) {
            0 -> {
                RxBus.getInstance().post(BottomBarStyleChangeEvent(R.color.colorFF))
                mRootView.setBackgroundColor(getCompatColor(R.color.colorFF))
                mLlClassify.visibility = View.GONE
                mIvSearch.imageTintList = null
                setIndexStatusBar()
                mRbLookaround.setTextColor(getCompatColorStateList(R.color.color_home_tab))
                mRbRecommend.setTextColor(getCompatColorStateList(R.color.color_home_tab))
                mRbFind.setTextColor(getCompatColorStateList(R.color.color_home_tab))
            }

            1 -> {
                RxBus.getInstance().post(BottomBarStyleChangeEvent(R.color.color22))
                mRootView.setBackgroundColor(getCompatColor(R.color.color00))
                mLlClassify.visibility = View.VISIBLE
                mIvGuide.visibility = View.GONE
                mIvSearch.imageTintList = ColorStateList.valueOf(getCompatColor(R.color.colorFF))
                setIndexStatusBar()
                mRbLookaround.setTextColor(getCompatColorStateList(R.color.color_home_tab_recommend))
                mRbRecommend.setTextColor(getCompatColorStateList(R.color.color_home_tab_recommend))
                mRbFind.setTextColor(getCompatColorStateList(R.color.color_home_tab_recommend))
            }

            2 -> {
                RxBus.getInstance().post(BottomBarStyleChangeEvent(R.color.colorFF))
                mRootView.setBackgroundColor(getCompatColor(R.color.colorFF))
                mLlClassify.visibility = View.GONE
                mIvGuide.visibility = View.GONE
                mIvSearch.imageTintList = null
                setIndexStatusBar()
                mRbLookaround.setTextColor(getCompatColorStateList(R.color.color_home_tab))
                mRbRecommend.setTextColor(getCompatColorStateList(R.color.color_home_tab))
                mRbFind.setTextColor(getCompatColorStateList(R.color.color_home_tab))
            }
        }
    }

    //检查是否显示视频指引
    private fun changeNewVersionView() {
        // The guide icon is shown only when the init config has an update entry with a non-empty
        // guide video URL; in every other case it is hidden.
        if (Config.getInit() != null && Config.getInit().updateVersionApp != null) {
            if (Config.getInit().updateVersionApp.guideVideoUrl.isNullOrEmpty()) {
                mIvGuide.gone()
            } else {
                mIvGuide.visible()
            }
        } else {
            mIvGuide.gone()
        }
    }

    /**
     * Lays content out behind a transparent status bar with dark status icons; every tab applies
     * the same flags.
     */
    private fun setIndexStatusBar() {
        val decorView = thisContext.window.decorView
        val option =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        decorView.systemUiVisibility = option
        thisContext.window.statusBarColor = Color.TRANSPARENT
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Logger.e("LHF", "Home setUserVisibleHint = $isVisibleToUser")
        // When the host marks this page invisible, the look-around video is paused; the value
        // passed in this branch is always true.
        if (!isVisibleToUser) {
            if (currentFragment is LookAroundFragment) {
                (currentFragment as LookAroundFragment).pauseVideo(!isVisibleToUser)
            }
        }
    }

    /**
     * Passes the hide or show on to the current child. The recommend or look-around child gets its
     * video pause call first, then its own onHiddenChanged. Any exception from the onHiddenChanged
     * calls is swallowed.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (currentFragment is RecommendFragment) {
            (currentFragment as RecommendFragment).pauseVideo(hidden)
        } else if (currentFragment is LookAroundFragment) {
            (currentFragment as LookAroundFragment).pauseVideo(hidden)
        }

        try {
            if (currentFragment is LookAroundFragment) {
                (currentFragment as LookAroundFragment).onHiddenChanged(hidden)
            }
            if (currentFragment is RecommendFragment) {
                (currentFragment as RecommendFragment).onHiddenChanged(hidden)
            }
            if (currentFragment is ExcellentCourseFragment) {
                (currentFragment as ExcellentCourseFragment).onHiddenChanged(hidden)
            }
        } catch (e: Exception) {
        }
    }

    fun getCurPosition(): Int {
        return currentTabIndex
    }

    /**
     * Entry point for callers outside this fragment. It follows the same rules as a radio-driven
     * switch but does not change which radio button is checked.
     */
    fun show(position: Int) {
        showTab(position)
    }

    fun showLatestMomentFragment(position: Int) {
        // Clearing and then checking look-around fires the listener twice, with -1 and then the
        // look-around id. Both map to tab 0, so any switch happens through showTab.
        mRgBox.clearCheck()
        mRbLookaround.isChecked = true
        if (currentFragment is LookAroundFragment) {
            (currentFragment as LookAroundFragment).showLatestMomentFragment()
        }
    }

    /**
     * Splits the path on "/" and joins the segments back together. It acts only when there are at
     * least two segments and the first is "moment", e.g. "moment/detail" is passed whole to the
     * look-around page, and that tab is then shown.
     */
    fun router(path: String, parameters: HashMap<String, String>) {
        if (TextUtils.isEmpty(path)) {
            return
        }
        val list = path.split("/")
        if (list.isEmpty()) {
            return
        }
        //切割出来的字符串
        val sb = StringBuilder()
        var i = 0
        for (item in list) {
            if (i != list.size - 1) {
                sb.append(item).append("/")
            } else {
                sb.append(item)
            }
            i++
        }
        // A path with no slash gives one segment and is ignored.
        if (list.size == 1) {
            return
        }
        // The route reaches the look-around page only if it is already the current child;
        // showTab(0) then brings that tab forward.
        if (list[0] == "moment") {
            //打开发现-看周边页面
            if (currentFragment is LookAroundFragment) {
                (currentFragment as LookAroundFragment).router(sb.toString(), parameters)
            }
            showTab(0)
        }
    }

    /**
     * Semicolon-joined version names for which the guide has been shown, saved under
     * NEWVERSIONGUIDE.
     */
    private var newVersionGuideValue = ""

    /**
     * Shows the guide once per version, when the saved list lacks the current version name and the
     * config has a guide URL. A missing init config or update entry throws here, and the exception
     * is caught and logged.
     */
    private fun checkNewVersionGuide() {
        newVersionGuideValue = SharedPreferencesTool.getSharedPreferences("NEWVERSIONGUIDE", "")
        if (!newVersionGuideValue.contains(UiUtil.getVersionName())) {
            try {
                if (!TextUtils.isEmpty(Config.getInit().updateVersionApp.guideVideoUrl)) {
                    showNewVersionGuide()
                }
            } catch (e: Exception) {
                Logger.e("LHF", "错误：引导视频 = " + e.message)
            }
        }
    }

    /**
     * When the dialog closes, the new-version tip icon is hidden two seconds later. The version is
     * saved right after the dialog is shown, e.g. a saved "" becomes ";1.1" for version 1.1.
     */
    private fun showNewVersionGuide() {
        NewVideoGuideDialog.newInstance().setListener(object : NewVideoGuideDialog.Listener {
            override fun onDismiss() {
                val handler = Handler()
                handler.postDelayed({ mIvNewVersionTip.visibility = View.GONE }, (2 * 1000).toLong())
            }
        }).show(childFragmentManager)

        if (!newVersionGuideValue.contains(UiUtil.getVersionName())) {
            newVersionGuideValue = newVersionGuideValue + ";" + UiUtil.getVersionName()
            SharedPreferencesTool.setEditor("NEWVERSIONGUIDE", newVersionGuideValue)
        }
    }

    /**
     * 检查是否有提升团队的活动
     */
    private fun improveTeamData(memberId: Int) {
        // Runs the request on the IO scheduler, handles the result on the main thread and
        // registers the subscription with addDisposable. A banner for the first returned team id
        // is shown only for an OK, non-empty response not yet shown today; failures do nothing.
        addDisposable(ApiHelper.getInstance().improveTeamData(memberId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<TeamImproveManagerResp>() {
                override fun onSuccess(resp: TeamImproveManagerResp) {
                    val data = resp.data
                    if (resp.code == BaseHR.HTTP_OK && data != null) {
                        if (data.isNotEmpty() && thisContext != null) {
                            // needTeamImprove records today as shown before the dialog appears.
                            if (!needTeamImprove(thisContext)) return
                            BannerDialog.newInstance().setTeamId(data[0].toString())
                                .show(childFragmentManager)
                        }
                    }
                }

                override fun onFailed(errCode: Int, msg: String?) {
                }
            })
        )
    }

    /**
     * Returns true at most once per calendar day. It compares today's yyyyMMdd string with the
     * saved one: if they differ, it saves today and returns true, and a second call the same day
     * finds them equal and returns false.
     */
    private fun needTeamImprove(context: Context): Boolean {
        val currentDayStr = DateUtils.format(Date(), "yyyyMMdd")
        val lastShownDayStr = SharePreferenceUtils.getString(context, "TeamImprove", "")
        if (currentDayStr.equals(lastShownDayStr, true)) {
            return false
        }
        SharePreferenceUtils.putString(context, "TeamImprove", currentDayStr)
        return true
    }

    /**
     * 引导用户打开定位服务
     */
    private fun openLocationService() {
        // Asks the user to turn on the system location switch. The positive button opens the
        // location source settings with the request code; the negative button only closes the
        // dialog.
        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle("提示:")
        builder.setMessage("需要您打开系统定位开关才能使用该功能")
        builder.setPositiveButton("去设置") { _, _ ->
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivityForResult(intent, REQ_OPEN_LOCATION_SERVICE)
        }
        builder.setNegativeButton("取消", null)
        builder.create().show()
    }

}
