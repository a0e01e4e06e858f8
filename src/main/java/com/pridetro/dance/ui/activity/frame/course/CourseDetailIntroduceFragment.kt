/*
 * Shows a course's HTML introduction in a WebView, with buttons to open a group dialog and to
 * share. initView inflates the layout and wires both buttons. initUI stores the host activity,
 * reads the htmlContent argument and sets up the WebView. Nothing is shown until the host calls
 * loadHtmlData. The group image URL from setGroupImgUrl is read when the group button is tapped,
 * so it can be set at any time before that.
 */
package com.pridetro.dance.ui.activity.frame.course

import android.view.LayoutInflater
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView

import com.pridetro.dance.R
import com.pridetro.dance.business.net.NetTaskModel
import com.pridetro.dance.live.dialog.LiveEnterGroupDialog
import com.pridetro.dance.ui.base.BaseFragment
import com.pridetro.dance.ui.base.BasePresenter

/**
 * @Description  课程详情-介绍
 */
class CourseDetailIntroduceFragment : BaseFragment<BasePresenter<*>, NetTaskModel>() {
    private lateinit var mWebView: WebView
    private var htmlContent: String? = ""
    private var mGroupImgUrl: String = ""

    // Getter renamed so it does not clash with Fragment.getActivity()
    @get:JvmName("getCourseDetailActivity")
    var activity: CourseDetailActivity? = null

    override fun initView(inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.fragment_course_profile, null)
        mWebView = view.findViewById(R.id.web_view)
        setClickListener(view)
        return view
    }

    private fun setClickListener(view: View?) {
        if (view == null) return
        val ivEnterGroup = view.findViewById<ImageView>(R.id.iv_enter_group)
        ivEnterGroup.setOnClickListener {
            LiveEnterGroupDialog
                    .newInstance()
                    .setGroupImgUrl(mGroupImgUrl)
                    .show(childFragmentManager)
        }
        val ivShare = view.findViewById<ImageView>(R.id.iv_share)
        ivShare.setOnClickListener {
            // Sharing only works when the host is CourseDetailActivity; in any other host the tap
            // does nothing.
            val activity = requireActivity()
            if (activity is CourseDetailActivity) {
                activity.startShare()
            }
        }
    }

    override fun initUI() {
        // The cast throws if the fragment is attached to any other activity.
        activity = getActivity() as CourseDetailActivity

        htmlContent = arguments?.getString("htmlContent")

        loadInitData()
    }

    override fun loadInitData() {
        val webSettings = mWebView.settings
        webSettings.javaScriptEnabled = true // 设置支持 Java 脚本
        webSettings.blockNetworkImage = false // 图片不做拦截
        // Lets images loaded over http show inside the page content.
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW // html 与 http 图片 混合 不做处理
    }

    /**
     * 加载 html 内容
     */
    fun loadHtmlData(html: String?) {
        html?.let {
            // A null html does nothing. With no base URL, relative links in the content are not
            // resolved against a site.
            mWebView.loadDataWithBaseURL(null, it, "text/html", "utf-8", null)
        }
    }

    fun setGroupImgUrl(groupImgUrl: String?) {
        // A null URL is stored as an empty string, so the dialog never gets null.
        mGroupImgUrl = groupImgUrl ?: ""
    }
}
