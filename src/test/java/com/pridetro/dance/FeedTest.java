package com.pridetro.dance;

import static com.pridetro.dance.AppRun.shows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import backend.BackendServer;
import com.andview.refreshview.XRefreshView;
import com.pridetro.dance.comm.util.SharedPreferencesTool;
import com.pridetro.dance.comm.util.UrlScheme;
import com.pridetro.dance.index.lookaround.fragment.LatestMomentFragment;
import com.pridetro.dance.ui.activity.frame.CommonFrameActivity;
import com.pridetro.dance.ui.activity.frame.FrameActivityMain;
import com.pridetro.dance.ui.activity.frame.home.CourseFragment;
import com.youth.banner.Banner;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home feeds: 逛逛 -> 最新 with its header banner, and the course page a banner leads to. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.backend();
        SharedPreferencesTool.setEditor("SP_TIPS", true);
    }

    /** 逛逛 -> 最新 is the home tab's first page: it lists the server's moments under a banner whose tap opens its route. */
    @Test
    public void latestFeedShowsTheServersMomentsAndItsBannerOpensItsRoute() throws Exception {
        backend.addMoment("13800002001", "周末广场舞一起来");
        backend.addBanner(5, 1, UrlScheme.EXCELLENT_CLASS); // the 最新 slot; openType 1 = an app route

        FrameActivityMain main = AppRun.start(FrameActivityMain.class, new Intent());
        View feed = AppRun.find(main.getSupportFragmentManager(), LatestMomentFragment.class).getView();
        AppRun.await("the moment", () -> shows(feed, "周末广场舞一起来"));
        AppRun.await("the banner", () -> feed.findViewById(R.id.banner_view) != null && feed.findViewById(R.id.banner_view).isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the feed fills its banner half a second after the answer
        ViewPager pages = (ViewPager) ((Banner) feed.findViewById(R.id.banner_view)).getChildAt(0);
        AppRun.tap(pages.getChildAt(0));
        Intent next = AppRun.nextStarted();
        assertEquals(CommonFrameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CommonFrameActivity.TYPE.EXCELLENT_CLASS_TAB.ordinal(), next.getIntExtra("EXTRA_TYPE", -1));
    }

    /** 精品课 (the route of the banner above) lists the courses in an XRefreshView; pulling it down lists them anew. */
    @Test
    public void theCoursePagePullsToRefreshThroughXRefreshView() throws Exception {
        backend.addCourse("基础入门", "零基础学舞蹈", 12);
        UrlScheme.actionUrl(UrlScheme.EXCELLENT_CLASS);
        CommonFrameActivity page = AppRun.start(CommonFrameActivity.class, AppRun.nextStarted());
        AppRun.await("the courses", () -> AppRun.find(page.getSupportFragmentManager(), CourseFragment.class) != null
                && shows(AppRun.find(page.getSupportFragmentManager(), CourseFragment.class).getView(), "零基础学舞蹈"));
        View list = AppRun.find(page.getSupportFragmentManager(), CourseFragment.class).getView();

        backend.addCourse("基础入门", "广场舞进阶", 8);
        XRefreshView refresh = list.findViewById(R.id.refresh_layout);
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 50; y <= 410; y += 40) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 410, 0));
        AppRun.await("the new course", () -> shows(list, "广场舞进阶"));
    }

}
