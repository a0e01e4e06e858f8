package com.pridetro.dance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import backend.BackendServer;
import com.hyphenate.chat.EMClient;
import com.pridetro.dance.comm.Config;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.comm.util.SharedPreferencesTool;
import com.pridetro.dance.index.lookaround.fragment.LatestMomentFragment;
import com.pridetro.dance.ui.activity.frame.FrameActivityMain;
import com.pridetro.dance.ui.activity.logo.SplashLoginActivity;
import com.pridetro.dance.ui.activity.logo.SplashLogoActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Login from the main frame: a tab that needs a member falls back to the SMS login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String PHONE = "13800001234";
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.backend();
        SharedPreferencesTool.setEditor("SP_TIPS", true);
        // both tests use PHONE: a code left from the other test must not pass for the one this test asks for
        backend.smsCodes.remove(PHONE);
    }

    /** Tab 4 (我的) without a member: one-click login is not available here, so the SMS screen opens. */
    private SplashLoginActivity openLoginFromMineTab() throws Exception {
        FrameActivityMain main = fromTheLauncher();
        AppRun.tap(((android.view.ViewGroup) main.findViewById(R.id.ll_bottom_bar)).getChildAt(4));
        Intent next;
        do {
            next = AppRun.nextStarted();
        } while (next != null && !SplashLoginActivity.class.getName().equals(next.getComponent().getClassName()));
        assertNotNull("the login screen opens", next);
        assertEquals(0, main.getCurrentTabIndex());
        return AppRun.start(SplashLoginActivity.class, next);
    }

    /** The launcher's start runs the SDK chain (the IM among it) before the main frame opens. */
    private static FrameActivityMain fromTheLauncher() throws Exception {
        SplashLogoActivity splash = AppRun.start(SplashLogoActivity.class, AppRun.launchIntent());
        AppRun.await("the main frame", splash::isFinishing);
        Intent next;
        do {
            next = AppRun.nextStarted();
        } while (next != null && !FrameActivityMain.class.getName().equals(next.getComponent().getClassName()));
        return AppRun.start(FrameActivityMain.class, next);
    }

    private void submit(SplashLoginActivity login, String code) {
        ((EditText) login.findViewById(R.id.et_pwd)).setText(code);
        ((CheckBox) login.findViewById(R.id.cbAgree)).setChecked(true);
        AppRun.tap(login.findViewById(R.id.tv_login));
    }

    @Test
    public void smsLoginSignsTheMemberIn() throws Exception {
        SplashLoginActivity login = openLoginFromMineTab();
        // a number with a digit too many is refused, and no code is sent for it
        ((EditText) login.findViewById(R.id.et_username)).setText(PHONE + "5");
        AppRun.tap(login.findViewById(R.id.tv_getcode));
        assertEquals("手机号格式不正确", AppRun.latestToast());
        assertTrue(backend.smsCodes.isEmpty());

        ((EditText) login.findViewById(R.id.et_username)).setText(PHONE);
        AppRun.tap(login.findViewById(R.id.tv_getcode));
        AppRun.await("the SMS code", () -> backend.smsCodes.containsKey(PHONE));

        submit(login, backend.smsCodes.get(PHONE));
        AppRun.await("the member", () -> MyViewTool.getUserDomain() != null);
        BackendServer.Member member = backend.members.get(PHONE);
        assertEquals(member.token, Config.getTOKEN());
        assertEquals(member.memberId, MyViewTool.getUserDomain().memberId);
        AppRun.await("the IM login", () -> member.memberId.equals(EMClient.getInstance().getCurrentUser()));
    }

    /** With a number on the device, tab 4 signs the member in by one-click login, no SMS code asked. */
    @Test
    public void oneClickLoginSignsInTheDevicesNumber() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13800005678");
        FrameActivityMain main = fromTheLauncher();
        // as a user would, 我的 is tapped once the home page has its answers: none may come after the login
        View feed = AppRun.find(main.getSupportFragmentManager(), LatestMomentFragment.class).getView();
        AppRun.await("the home page", () -> feed.findViewById(R.id.empty_view).isShown());
        AppRun.tap(((android.view.ViewGroup) main.findViewById(R.id.ll_bottom_bar)).getChildAt(4));
        AppRun.await("the member", () -> MyViewTool.getUserDomain() != null);
        BackendServer.Member member = backend.members.get("13800005678");
        assertEquals(member.memberId, MyViewTool.getUserDomain().memberId);
        assertEquals(member.token, Config.getTOKEN());
        assertTrue(backend.smsCodes.isEmpty());
    }

    @Test
    public void aWrongCodeShowsTheServersMessage() throws Exception {
        SplashLoginActivity login = openLoginFromMineTab();
        ((EditText) login.findViewById(R.id.et_username)).setText(PHONE);
        AppRun.tap(login.findViewById(R.id.tv_getcode));
        AppRun.await("the SMS code", () -> backend.smsCodes.containsKey(PHONE));
        // the screen's own toast for the sent code must come first, or it takes the message's place
        AppRun.await("the code's answer", () -> "发送成功".equals(AppRun.latestToast()));

        submit(login, "000000".equals(backend.smsCodes.get(PHONE)) ? "111111" : "000000");
        AppRun.await("the message", () -> "验证码错误".equals(AppRun.latestToast()));
        assertNull(MyViewTool.getUserDomain());
    }
}
