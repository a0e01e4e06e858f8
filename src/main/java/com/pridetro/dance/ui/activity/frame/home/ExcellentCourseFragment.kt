/*
 * Shows either a grid of interest tags for the user to pick or, once tags are chosen, a three-tab
 * pager of course, sort and note fragments. initUI asks the presenter whether this is the first
 * entry, and resultCourseFirstEnter decides which of the two panels is visible. Submitting the tag
 * choice goes through requestCourseSelect, and resultCourseSelect switches to the pager, showing
 * the image-by-image novice guide only after a first-ever selection. The fromUpdateTag flag, set
 * when the course list asks to edit tags, forces the tag grid to reopen and lets "not select"
 * return to the pager without submitting.
 */
package com.pridetro.dance.ui.activity.frame.home

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.google.android.material.tabs.TabLayout
import com.aldelin.framework.utils.Logger
import com.pridetro.dance.R
import com.pridetro.dance.android.application.MyApplication
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.GsonUtil
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.domain.base.BaseHR
import com.pridetro.dance.domain.eventbus.EventMessage
import com.pridetro.dance.domain.home.course.CourseFirstDomain
import com.pridetro.dance.ui.adapter.home.CourseTypeAdapter
import com.pridetro.dance.ui.adapter.home.CourseVideoAdapter
import com.pridetro.dance.ui.base.BaseFragment
import com.pridetro.dance.ui.base.adapter.ViewPagerFragmentAdapter
import com.pridetro.dance.ui.present.frame.home.frame.ExcellentCourseContract
import com.pridetro.dance.ui.present.frame.home.frame.ExcellentCourseNetModel
import com.pridetro.dance.ui.present.frame.home.frame.ExcellentCoursePresent
import kotlinx.android.synthetic.main.fragment_excellent_class.*

class ExcellentCourseFragment :
    BaseFragment<ExcellentCoursePresent, ExcellentCourseNetModel>(),
    ExcellentCourseContract.NetView,
    CourseVideoAdapter.Listener {
    // Null until resultCourseFirstEnter shows the tag grid; each time the grid is shown it is
    // replaced by a new adapter.
    var adapter: CourseTypeAdapter? = null

    override fun loadInitData() {
        refresh()
    }

    private fun refresh() {
    }

    override fun initView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.fragment_excellent_class, null)
    }

    override fun initUI() {
        mPresenter.requestCourseFirstEnter()
        initClickListener()

    }

    @SuppressLint("WrongConstant")
    private fun initTabLayout() {
        // Everything is cleared first because this runs again after every selection, cancel or
        // refresh, and the titles, fragments and tabs would otherwise pile up.
        listTitle.clear()
        fragments.clear()
        excellentClassTabLayout.getTabLayout()
            .removeAllTabs()
        excellentClassViewPager.removeAllViews()

        listTitle.add("课程")
        listTitle.add("分类")
        listTitle.add("笔记")
        // A fresh CourseFragment gets this fragment as its adapter listener, so its lookMore and
        // updateSelectTag callbacks land here.
        courseFragment = CourseFragment()
        courseFragment.adapter.listener = this
        fragments.add(courseFragment)
        fragments.add(sortFragment)
        fragments.add(CourseNoteFragment())

        excellentClassTabLayout
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    Logger.e("YiBai", "onTabSelected")
                }

                override fun onTabReselected(tab: TabLayout.Tab) {

                }

                override fun onTabUnselected(tab: TabLayout.Tab) {

                }
            })

        for (s in listTitle) {
            excellentClassTabLayout.addTab(s)
        }
        excellentClassTabLayout.setupWithViewPager(excellentClassViewPager)
        viewPagerFragmentAdapter =
            ViewPagerFragmentAdapter(childFragmentManager, fragments, listTitle)
        excellentClassViewPager.setAdapter(viewPagerFragmentAdapter)

        excellentClassViewPager.addOnPageChangeListener(object :
            TabLayout.TabLayoutOnPageChangeListener(excellentClassTabLayout.getTabLayout()) {
            // Position 1 holds sortFragment, so it is told when it becomes visible and when any
            // other page replaces it.
            override fun onPageSelected(i: Int) {
                super.onPageSelected(i)
                if (i == 1) {
                    sortFragment.showToUser()
                } else {
                    sortFragment.hideToUser()
                }
            }

        })

        excellentClassTabLayout.setupWithViewPager(excellentClassViewPager)
    }

    override fun getEventMessage(message: EventMessage<*>) {
        super.getEventMessage(message)
        // A refresh event reruns initUI, which repeats the first-entry request and sets the click
        // handlers again.
        if (message.method == "EVENT_REFRESH") {
            initUI()
        }
    }

    private fun initClickListener() {
        // Submits only when at least one tag is checked; with none checked the click does nothing.
        excellent_class_selected.click {
            val checkedCount = adapter?.checkedIds?.size!!
            if (checkedCount > 0) {
                addCheckedIds()
            }
        }
        excellent_class_not_select.click {
            // When the grid was opened to edit tags, "not select" just goes back to the pager and
            // nothing is sent to the presenter.
            if (fromUpdateTag) {
                excellent_class_ll.visibility = View.VISIBLE
                excellent_class_type_ll.visibility = View.GONE
                initTabLayout()
            } else {
                // On a normal entry, skipping clears every check and submits an empty selection,
                // which still leads to resultCourseSelect.
                adapter?.checkedIds?.clear()
                addCheckedIds()
            }
            fromUpdateTag = false
        }

    }

    override fun resultCourseFirstEnter(domain: CourseFirstDomain) {
        // The pager is shown directly only for a returning user who did not ask to edit tags; a
        // first entry or an edit request shows the tag grid.
        if (!domain.firstGo && !fromUpdateTag) {
            excellent_class_ll.visibility = View.VISIBLE
            excellent_class_type_ll.visibility = View.GONE
            initTabLayout()
        } else {
            // isFirst is only ever set here, so the guide appears only after the selection made on
            // a first entry.
            if (domain.firstGo) {
                isFirst = true
            }
            excellent_class_ll.visibility = View.GONE
            excellent_class_type_ll.visibility = View.VISIBLE
            adapter = CourseTypeAdapter(requireActivity(), excellent_class_selected)
            // Checks are restored before the rows are bound, so the grid draws with the saved tags
            // already checked.
            setSelectedTag(domain)
            excellent_class_type_list.layoutManager =
                GridLayoutManager(activity, 3)
            excellent_class_type_list.adapter = adapter
            adapter?.dataList = domain.rows
            adapter?.notifyDataSetChanged()
        }
    }

    private fun addCheckedIds() {
        // The map's values are the tag ids, not the grid positions used as keys.
        Logger.e("YiBai", GsonUtil.toJson(adapter?.checkedIds?.values))
        mPresenter.requestCourseSelect(adapter?.checkedIds?.values)
    }

    private var isFirst = false


    // The first image is never set here, so the guide view must already be showing it when it
    // becomes visible.
    var noviceGuideImgs = intArrayOf(
        R.drawable.bg_excellent_class_novice_guide,
        R.drawable.bg_excellent_class_novice_guide2,
        R.drawable.bg_excellent_class_novice_guide3,
        R.drawable.bg_excellent_class_novice_guide4
    )

    private var noviceGuideImgIndex = 0

    // Each tap moves to the next image: taps one and two show the second and third images, and the
    // third tap opens the highlight guide and hides the image view.
    private fun showNoviceGuide() {
        excellent_class_novice_guide_iv.visibility = View.VISIBLE
        excellent_class_novice_guide_iv.click {
            noviceGuideImgIndex += 1
            when (noviceGuideImgIndex) {
                3 -> {
                    // Highlights the item at adapter position 2 in the course list; if that holder
                    // is not laid out yet, the highlight target passed is null.
                    NewbieGuide.with(MyApplication.getInstance().activity)//传入activity
                        .setLabel("guide1")//设置引导层标示,区分多个引导层
                        .alwaysShow(true)
                        .addGuidePage(
                            GuidePage.newInstance()
                                .addHighLight(
                                    (courseFragment.view!!
                                        .findViewById<RecyclerView>(R.id.recycler)
                                        .findViewHolderForAdapterPosition(2))?.itemView
                                )
                                .setLayoutRes(R.layout.view_guide_simple)
                        )
                        .show()
                    excellent_class_novice_guide_iv.visibility = View.GONE
                }
                else -> {
                    if (noviceGuideImgIndex < noviceGuideImgs.size) {
                        excellent_class_novice_guide_iv.setImageResource(noviceGuideImgs[noviceGuideImgIndex])
                    }
                }
            }
        }
    }

    // Rows whose dictValue appears in choseTags are checked by their position. For example, rows
    // [a, b, c] with choseTags [c, a] put 0→a and 2→c, and the button reads "选好了(2/3)".
    private fun setSelectedTag(domain: CourseFirstDomain) {
        val choseTags = domain.choseTags
        // With null or empty choseTags the adapter and the button are left untouched.
        if (choseTags != null && choseTags.isNotEmpty()) {
            val rows = domain.rows
            for (i in rows.indices) {
                val id = rows[i].dictValue
                if (choseTags.contains(id)) {
                    adapter?.checkedIds?.put(i, id)
                }
            }
            // The count comes from choseTags, not from how many rows matched.
            val size = choseTags.size
            excellent_class_selected.text = "选好了($size/3)"
            if (size == 0) {
                excellent_class_selected.setTextColor(ContextCompat.getColor(requireActivity(), R.color.black))
                excellent_class_selected.background =
                    ContextCompat.getDrawable(requireActivity(), R.drawable.bg_green_course_default)
                excellent_class_selected.isClickable = false
            } else {
                excellent_class_selected.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
                excellent_class_selected.background =
                    ContextCompat.getDrawable(requireActivity(), R.drawable.bg_green_course_select)
                excellent_class_selected.isClickable = true
            }
        }
    }

    // Clears the edit flag and rebuilds the pager whatever tags were sent, including an empty set.
    override fun resultCourseSelect(baseHr: BaseHR<*>) {
        MyViewTool.showToast("兴趣爱好选择成功")
        fromUpdateTag = false

        excellent_class_ll.visibility = View.VISIBLE
        excellent_class_type_ll.visibility = View.GONE
        initTabLayout()
        // Cleared right after so the guide never shows twice for one first entry.
        if (isFirst) {
            showNoviceGuide()
            isFirst = false
        }
    }

    override fun error() {
    }

    private val listTitle = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()
    private var viewPagerFragmentAdapter: ViewPagerFragmentAdapter? = null

    var showTitle: Boolean? = false
    // One instance is kept across rebuilds, so the page listener always toggles the same fragment
    // that sits at position 1.
    var sortFragment: CourseSortFragment = CourseSortFragment()
    // Replaced on every initTabLayout call; the guide reads the view of whichever instance is
    // current.
    var courseFragment: CourseFragment = CourseFragment()

    override fun lookMore() {
        // Index 1 is the "分类" tab.
        excellentClassViewPager.setCurrentItem(1)
    }

    override fun updateSelectTag() {
        // Set before the request so resultCourseFirstEnter opens the tag grid even for a returning
        // user.
        fromUpdateTag = true
        mPresenter.requestCourseFirstEnter()
    }

    private var fromUpdateTag = false

    override fun hideProgress() {
    }

    override fun showProgress() {
    }
}
