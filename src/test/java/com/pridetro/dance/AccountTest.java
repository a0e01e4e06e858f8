/*
 * Robolectric tests of the account flows, run against the BackendServer from AppRun.backend().
 * setUp starts SplashLogoActivity once so that Config holds the init answer, then drains its
 * started intents. Each test starts screens with AppRun, taps views, and polls with AppRun.await
 * for a backend map or a UI state to change. The helpers fill the SMS login form with the code the
 * backend recorded, skip started intents until one of a given class appears, find a shown fragment
 * by type, and replay WeChat's auth response through its SDK channel so the app's WXEntryActivity
 * receives it.
 */
package com.pridetro.dance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import backend.BackendServer;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.hyphenate.chat.EMClient;
import com.pridetro.dance.comm.Config;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.comm.util.SharedPreferencesTool;
import com.pridetro.dance.dialog.CommonDialog3;
import com.pridetro.dance.dialog.CommonDialog4;
import com.pridetro.dance.login.activity.LoginErrorActivity;
import com.pridetro.dance.mine.activity.SettingActivity;
import com.pridetro.dance.mine.activity.UserDeleteActivity;
import com.pridetro.dance.mine.activity.UserDeleteNoticeActivity;
import com.pridetro.dance.ui.activity.frame.FrameActivityMain;
import com.pridetro.dance.ui.activity.logo.SplashLoginActivity;
import com.pridetro.dance.ui.activity.logo.SplashLogoActivity;
import com.pridetro.dance.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The account jobs beyond SMS login: WeChat with phone binding, blocked accounts, invites, log out, delete. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The backend double whose maps (smsCodes, members, blocked, inviteBindings) the tests seed
     * before acting and read afterwards.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.backend();
        SharedPreferencesTool.setEditor("SP_TIPS", true);
        // the app has started once: its init answer is kept for the screens that read it
        SplashLogoActivity splash = AppRun.start(SplashLogoActivity.class, AppRun.launchIntent());
        // Both conditions are needed: the init answer has arrived and the splash has moved on, so
        // no splash work overlaps the test.
        AppRun.await("the init answer", () -> Config.getInit() != null && splash.isFinishing());
        // Drains every intent the splash started, so the started() calls in a test see only what
        // that test caused.
        while (AppRun.nextStarted() != null) { }
    }

    /** Fills in the phone, asks for the code the server "sends", ticks the agreement and logs in. */
    private void smsLogin(SplashLoginActivity login, String phone) throws Exception {
        ((EditText) login.findViewById(R.id.et_username)).setText(phone);
        // The get-code tap makes the app ask the backend for a code, which the backend records in
        // smsCodes under the phone; the test reads the code from there.
        AppRun.tap(login.findViewById(R.id.tv_getcode));
        AppRun.await("the SMS code", () -> backend.smsCodes.containsKey(phone));
        ((EditText) login.findViewById(R.id.et_pwd)).setText(backend.smsCodes.get(phone));
        ((CheckBox) login.findViewById(R.id.cbAgree)).setChecked(true);
        AppRun.tap(login.findViewById(R.id.tv_login));
    }

    /**
     * Logs in a fresh member through SMS and waits until the app holds the member.
     */
    private void loggedIn(String phone) throws Exception {
        smsLogin(AppRun.start(SplashLoginActivity.class, new Intent()), phone);
        AppRun.await("the member", () -> MyViewTool.getUserDomain() != null);
        // Consumes the main-frame start that follows login, so later started() calls look only
        // past it.
        started(FrameActivityMain.class);
    }

    /** The next started activity of that class, passing over the others the app started meanwhile. */
    private static Intent started(Class<?> cls) {
        // Returns null when the queue runs out. An intent without a component compares as null, so
        // it never matches and is skipped.
        Intent next;
        do {
            next = AppRun.nextStarted();
        } while (next != null && !cls.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName()));
        return next;
    }

    /**
     * Looks only at the support manager's top-level fragments and returns the first instance of
     * the type, or null.
     */
    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        return null;
    }

    /** WeChat answering the app's SendAuth.Req: its SDK channel starts the app's wxapi.WXEntryActivity. */
    private void weChatAnswers(String code) {
        // The response is serialized into a Bundle the way the SDK's channel delivers it to the
        // receiving app.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The test's own application stands in for WeChat; the target package is the app's own, so
        // the channel addresses the app under test.
        Application weChat = RuntimeEnvironment.getApplication();
        args.targetPkgName = weChat.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(weChat, args);
        // Robolectric only records the start made by MMessageActV2.send, so the recorded intent is
        // taken and the activity is started by hand.
        AppRun.start(WXEntryActivity.class, started(WXEntryActivity.class));
    }

    @Test
    public void weChatLoginOfANewUserBindsThePhoneLoggedInWith() throws Exception {
        SplashLoginActivity login = AppRun.start(SplashLoginActivity.class, new Intent());
        weChatAnswers("wx-code-bind");
        TextView button = login.findViewById(R.id.tv_login);
        // The login button's label switching to the bind text, together with the toast, shows that
        // the WeChat code found no member.
        AppRun.await("bind mode", () -> "立即绑定".contentEquals(button.getText()));
        assertEquals("请先绑定手机号", AppRun.latestToast());

        smsLogin(login, "13800002001");
        AppRun.await("the member", () -> MyViewTool.getUserDomain() != null);
        // The backend is expected to store the WeChat code as the new member's openId once the
        // phone binds.
        assertEquals("wx-code-bind", backend.members.get("13800002001").openId);
        assertNotNull(started(FrameActivityMain.class));
    }

    /** A blocked member's WeChat login shows the server's reason, as the phone login does. */
    @Test
    public void aBlockedWeChatLoginSeesTheServersReason() throws Exception {
        // The member's openId equals the code WeChat will send, so the WeChat login resolves to
        // this blocked member.
        backend.register("13800002010").openId = "wx-code-blocked";
        // blocked maps a phone to the code the backend answers with; the one-click test shows such
        // a code reaching the app as the error screen's "code" extra.
        backend.blocked.put("13800002010", 600);
        SplashLoginActivity login = AppRun.start(SplashLoginActivity.class, new Intent());
        weChatAnswers("wx-code-blocked");
        AppRun.await("the dialog", () -> shown(login, CommonDialog4.class) != null);
        assertEquals("该账号已被限制登录", ((TextView) shown(login, CommonDialog4.class).getView().findViewById(R.id.tv_title)).getText().toString());
        // No member is stored after a blocked login.
        assertNull(MyViewTool.getUserDomain());
    }

    @Test
    public void aBannedPhoneSeesTheServersReasonWithACallOption() throws Exception {
        backend.blocked.put("13800002002", 600);
        SplashLoginActivity login = AppRun.start(SplashLoginActivity.class, new Intent());
        smsLogin(login, "13800002002");
        AppRun.await("the dialog", () -> shown(login, CommonDialog4.class) != null);

        CommonDialog4 dialog = shown(login, CommonDialog4.class);
        assertEquals("该账号已被限制登录", ((TextView) dialog.getView().findViewById(R.id.tv_title)).getText().toString());
        assertEquals("联系客服", ((TextView) dialog.getView().findViewById(R.id.tv_right)).getText().toString());
        assertNull(MyViewTool.getUserDomain());
    }

    /** One-click login: a cancelled account's dialog offers 联系客服, which opens the dialer with the service number. */
    @Test
    public void aBlockedOneClickLoginCallsCustomerService() throws Exception {
        backend.blocked.put("13800002006", 603);
        Application app = RuntimeEnvironment.getApplication();
        // The granted permissions and the line1 number let the one-click login read this device
        // number without prompts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13800002006");
        FrameActivityMain main = AppRun.start(FrameActivityMain.class, new Intent());
        // The fifth bottom-bar entry; for a member who is not logged in, the test expects it to
        // lead into the one-click login.
        AppRun.tap(((ViewGroup) main.findViewById(R.id.ll_bottom_bar)).getChildAt(4));
        // A one-slot array, because the await lambda can only capture effectively final locals but
        // must hand back the intent it found.
        Intent[] error = {null};
        AppRun.await("the error screen", () -> (error[0] = started(LoginErrorActivity.class)) != null);
        assertEquals(603, error[0].getIntExtra("code", 0));
        LoginErrorActivity screen = AppRun.start(LoginErrorActivity.class, error[0]);
        // The latest dialog is the one LoginErrorActivity shows for the blocked account.
        TextView call = ShadowDialog.getLatestDialog().findViewById(R.id.tv_right);
        assertEquals("联系客服", call.getText().toString());
        AppRun.tap(call);
        // The call button starts a dial intent and, as the later assertion shows, finishes the
        // error screen.
        Intent dial = AppRun.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
        assertTrue(screen.isFinishing());
        assertNull(MyViewTool.getUserDomain());
    }

    @Test
    public void anInviteLinkBindsTheNewMemberToTheInviter() throws Exception {
        // the magic link opens the login screen, which hands the link to JMLink
        Uri link = Uri.parse("https://dance.jmlink.example/AbCd?u_id=9001");
        // The link arrives as a VIEW intent, as a tapped link would start the login screen.
        SplashLoginActivity login = AppRun.start(SplashLoginActivity.class, new Intent(Intent.ACTION_VIEW, link));
        // the app's start-up from the launcher reads JMLink's params and keeps the inviter
        AppRun.start(SplashLogoActivity.class, AppRun.launchIntent());
        AppRun.await("the inviter kept", () -> "9001".equals(Config.getJMLinkValue()));

        smsLogin(login, "13800002003");
        // The await passes only when the new member exists and inviteBindings maps its memberId to
        // the inviter's id.
        AppRun.await("the binding", () -> backend.members.containsKey("13800002003")
                && "9001".equals(backend.inviteBindings.get(backend.members.get("13800002003").memberId)));
    }

    @Test
    public void logOutClearsTheMemberAndRestartsTheMainFrame() throws Exception {
        loggedIn("13800002004");
        // The token is kept before logout so the backend can be checked afterwards for that
        // session.
        String token = Config.getTOKEN();
        SettingActivity setting = AppRun.start(SettingActivity.class, new Intent());
        AppRun.tap(setting.findViewById(R.id.btn_logout));
        // Logout asks for confirmation; this taps the confirming button of that dialog.
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_red));
        AppRun.await("the member cleared", () -> MyViewTool.getUserDomain() == null);
        // byToken returning null shows that the backend dropped the session.
        assertNull("the server ended the session", backend.byToken(token));
        assertFalse("IM logged out", EMClient.getInstance().isLoggedInBefore());
        assertNotNull(started(FrameActivityMain.class));
        assertTrue(setting.isFinishing());
    }

    /** The page's script navigating its hidden frame to a bridge URL: the WebView asks the screen's client. */
    private static void pageNavigates(WebView web, String url) {
        // A Proxy implements the interface: getUrl returns the bridge URL, and every other method
        // returns null.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (p, m, a) -> "getUrl".equals(m.getName()) ? Uri.parse(url) : null);
        // Calls the screen's WebViewClient directly, as the WebView would when the page navigates.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request);
    }

    @Test
    public void deletingTheAccountRemovesItOnTheServerAndLogsOut() throws Exception {
        loggedIn("13800002005");
        UserDeleteNoticeActivity notice = AppRun.start(UserDeleteNoticeActivity.class, new Intent());
        WebView web = notice.findViewById(R.id.web_view);
        // the page calls callHandler('jsToYiabi', ...): its script signals a message, then hands over the queue
        pageNavigates(web, "yy://__QUEUE_MESSAGE__/");
        pageNavigates(web, "yy://return/_fetchQueue/" + Uri.encode("[{\"handlerName\":\"jsToYiabi\",\"data\":\"notice\",\"callbackId\":\"cb_1\"}]"));
        // the handler keeps the page's callback: answering it reaches the page's cb_1
        Field kept = UserDeleteNoticeActivity.class.getDeclaredField("mCallBackFunction");
        kept.setAccessible(true);
        ((CallBackFunction) kept.get(notice)).onCallBack("ok");
        // The answer is loaded into the WebView as script carrying responseId cb_1, which matches
        // the callbackId sent above.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"responseId\":\"cb_1\""));

        // The next button stays disabled until the checkbox is ticked.
        assertFalse("下一步 waits for the box", notice.findViewById(R.id.tv_next).isEnabled());
        ((CheckBox) notice.findViewById(R.id.cb_granted)).setChecked(true);
        AppRun.tap(notice.findViewById(R.id.tv_next));
        UserDeleteActivity delete = AppRun.start(UserDeleteActivity.class, started(UserDeleteActivity.class));
        TextView getCode = delete.findViewById(R.id.tv_get_tel_code);
        AppRun.tap(getCode);
        // A text of digits followed by S is the countdown, which the view shows only after the
        // presenter got a success answer.
        AppRun.await("the presenter's answer on the view", () -> getCode.getText().toString().matches("\\d+S"));
        assertEquals("发送成功", AppRun.latestToast());

        // a wrong code: the server refuses it, and the chat session stays with the member
        AppRun.await("the IM login", () -> EMClient.getInstance().isLoggedInBefore());
        ((EditText) delete.findViewById(R.id.et_check_code)).setText("000000".equals(backend.smsCodes.get("13800002005")) ? "111111" : "000000");
        AppRun.tap(delete.findViewById(R.id.tv_ok));
        AppRun.await("the confirm dialog", () -> shown(delete, CommonDialog3.class) != null);
        AppRun.tap(shown(delete, CommonDialog3.class).getView().findViewById(R.id.tv_finish));
        AppRun.await("the refusal", () -> "验证码错误".equals(AppRun.latestToast()));
        assertTrue("IM still logged in", EMClient.getInstance().isLoggedInBefore());
        // Waits for the dialog to close before the retry, so the next shown() finds the new dialog
        // and not the old one.
        AppRun.await("the dialog gone", () -> shown(delete, CommonDialog3.class) == null);

        ((EditText) delete.findViewById(R.id.et_check_code)).setText(backend.smsCodes.get("13800002005"));
        AppRun.tap(delete.findViewById(R.id.tv_ok));
        AppRun.await("the confirm dialog", () -> shown(delete, CommonDialog3.class) != null);
        AppRun.tap(shown(delete, CommonDialog3.class).getView().findViewById(R.id.tv_finish));
        // The account's removal is checked on the backend first, then the app clearing its member.
        AppRun.await("the account gone", () -> !backend.members.containsKey("13800002005"));
        AppRun.await("the member cleared", () -> MyViewTool.getUserDomain() == null);
        assertNotNull(started(FrameActivityMain.class));
    }
}
