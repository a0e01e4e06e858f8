/*
 * Robolectric tests that drive the app's web screen and its JS bridge, the push receivers of each
 * channel, the WeChat entry screens, the analytics service and the URL router against a backend
 * server prepared for each test. setUp registers one member and stores it before any screen
 * starts, so the token checked in the page cookie and the memberId checked in the analytics and
 * Xiaomi cases are this member's. The helpers share a queue of started intents: started() consumes
 * it up to the first intent of a given class, and the tests drain it before a step whose intents
 * they want alone. call() feeds a bridge message through the web view client's URL interception
 * and reads the page callback back from the last loaded script. openPage() reaches a page only
 * through the router, as a user would.
 */
package com.pridetro.dance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import backend.HomeRoutes;
import backend.VideoRoutes;
import backend.WalletRoutes;
import cn.sharesdk.wechat.moments.WechatMoments;
import com.pridetro.dance.ui.activity.frame.home.EnrollActivityActivity;
import com.pridetro.dance.ui.activity.frame.home.VideoDetailActivity;
import com.pridetro.dance.ui.activity.frame.third.VoteInfoActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebView;
import backend.BackendServer;
import cn.jpush.android.service.JPushMessageReceiver;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pridetro.dance.collection.DataCollectionService;
import com.pridetro.dance.comm.util.SharedPreferencesTool;
import com.pridetro.dance.comm.util.UrlScheme;
import com.heytap.msp.push.service.DataMessageCallbackService;
import com.huawei.hms.push.HmsMessageService;
import com.hyphenate.chat.EMClient;
import com.pridetro.dance.im.MiReceiver;
import com.pridetro.dance.im.receiver.VivoPushReceiver;
import com.pridetro.dance.im.service.HMSPushService;
import com.pridetro.dance.im.service.OppoDataMessageCallbackService;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.pridetro.dance.jpush.MyNewReceiver;
import com.pridetro.dance.mine.activity.SettingActivity;
import com.pridetro.dance.push.activity.PushDispatchActivity;
import com.pridetro.dance.ui.activity.frame.FrameActivityMain;
import com.pridetro.dance.ui.activity.frame.CommonFrameActivity;
import com.pridetro.dance.ui.activity.logo.SplashLoginActivity;
import com.pridetro.dance.ui.activity.logo.SplashLogoActivity;
import com.pridetro.dance.ui.activity.web.WebBaseActivity;
import com.pridetro.dance.wxapi.WXEntryActivity;
import com.pridetro.dance.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import java.lang.reflect.Field;
import java.util.TimerTask;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Web pages with the JS bridge, push taps, WeChat entries, the analytics upload and the internal router. */
@RunWith(RobolectricTestRunner.class)
public class WebPushTest {
    /**
     * Each test takes the server from AppRun.backend(); every route call the app makes in that
     * test answers from its state.
     */
    private BackendServer backend;
    /**
     * The logged-in member: the page cookie must carry its token, and server-side records are
     * matched against its memberId.
     */
    private BackendServer.Member me;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.backend();
        SharedPreferencesTool.setEditor("SP_TIPS", true);
        me = backend.register("13800008201");
        AppRun.storeMember(me);
    }

    /** The activity the app started next, of that class (earlier ones of other classes are passed over). */
    private static Intent started(Class<?> cls) {
        // Every intent the loop passes is consumed, so a later started() cannot find it. For
        // example, with [SplashLogo, Setting] queued, started(Setting.class) returns the second
        // and leaves the queue empty; with no match it drains everything and returns null.
        for (Intent next = AppRun.nextStarted(); next != null; next = AppRun.nextStarted()) {
            // Intents without a component, that is implicit ones, are skipped and never match.
            if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) return next;
        }
        return null;
    }

    /** The page calls jsToYiabi with the function and its params; the answer the page's callback gets (or null). */
    private static JsonObject call(WebView web, String funname, String params) throws Exception {
        // The message has the shape the native side reads from a fetched queue. The callbackId
        // cb_<funname> is how the answer is found again. The params text is spliced in raw, so it
        // must already be valid JSON.
        String message = new JSONObject().put("handlerName", "jsToYiabi").put("callbackId", "cb_" + funname)
                .put("data", "{\"funname\":\"" + funname + "\",\"params\":" + params + "}").toString();
        // Two navigations, in this order: the first announces that a message is queued, and the
        // second hands the URL-encoded queue over as a one-element JSON array.
        navigate(web, "yy://__QUEUE_MESSAGE__/");
        navigate(web, "yy://return/_fetchQueue/" + Uri.encode("[" + message + "]"));
        // The answer is the last URL loaded into the web view, the script that invokes the page
        // callback. If no script was loaded, or the script names another callback, the call got no
        // answer and null is returned.
        String script = shadowOf(web).getLastLoadedUrl();
        if (script == null || !script.contains("cb_" + funname)) return null;
        // The JSON sits between the first "('" and the last "')". The \' and \\ escapes are
        // undone, and responseData is itself a JSON string, so it is parsed a second time.
        String json = script.substring(script.indexOf("('") + 2, script.lastIndexOf("')"))
                .replace("\\'", "'").replace("\\\\", "\\");
        return JsonParser.parseString(new JSONObject(json).getString("responseData")).getAsJsonObject();
    }

    private static void navigate(WebView web, String url) {
        // Calling the client's shouldOverrideUrlLoading directly stands in for the page
        // navigating; nothing is actually loaded.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    /** A web page opened by its route loads from the server with the app's cookies, and its bridge calls work; only the server's pages get data decrypted. */
    @Test
    public void aWebPageLoadsWithCookiesAndItsBridgeCallsWork() throws Exception {
        String page = backend.url() + "h5/index.html";
        WebBaseActivity screen = openPage(page);
        WebView web = screen.findViewById(R.id.web_view);
        // The route's urlparams JSON {"from":"app"} arrives as the query ?from=app on the loaded
        // page.
        assertEquals(page + "?from=app", shadowOf(web).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(page).contains("token=" + me.token));

        // ShareFriend shares to WeChat friends; the record checked is the newest one ShareSDK
        // kept.
        call(web, "ShareFriend", "{\"shareTitle\":\"舞蹈大赛\",\"shareLink\":\"" + page + "\"}");
        ShareSDK.SharedRecord shared = ShareSDK.getSharedRecords().get(ShareSDK.getSharedRecords().size() - 1);
        assertEquals(Wechat.NAME, shared.platform);
        assertEquals("舞蹈大赛", shared.params.getTitle());

        // encode returns the sealed text in params.key, and decode of that text must give back the
        // exact JSON string that was sealed.
        JsonObject sealed = call(web, "encode", "{\"score\":\"98\"}").getAsJsonObject("params");
        JsonObject opened = call(web, "decode", "{\"decodeStr\":\"" + sealed.get("key").getAsString() + "\"}");
        assertEquals("{\"score\":\"98\"}", opened.get("params").getAsString());

        call(web, "goState", "{\"routeUrl\":\"lafengdance://MySetter\"}");
        assertNotNull(started(SettingActivity.class));
        // goBack closes the web screen itself.
        call(web, "goBack", "{}");
        assertTrue(screen.isFinishing());
        // a page off the app's server has nothing decrypted
        WebView other = openPage("http://pages.example/offer.html").findViewById(R.id.web_view);
        // For a page off the server, no callback script for cb_decode is loaded, so call() returns
        // null.
        assertNull(call(other, "decode", "{\"decodeStr\":\"" + sealed.get("key").getAsString() + "\"}"));
    }

    /** The page opened by its route, as a user reaches it. */
    private static WebBaseActivity openPage(String page) {
        // The page URL is placed in the route unencoded, and urlparams is passed as literal JSON.
        UrlScheme.actionUrl("lafengdance://selfWebCommon?urlStr=" + page + "&urlparams={\"from\":\"app\"}");
        // The intent the router started is then run as the real activity.
        return AppRun.start(WebBaseActivity.class, started(WebBaseActivity.class));
    }

    private static ShareSDK.SharedRecord lastShared() {
        // Throws IndexOutOfBoundsException if nothing has been shared yet, because get(-1) is out
        // of range.
        return ShareSDK.getSharedRecords().get(ShareSDK.getSharedRecords().size() - 1);
    }

    /** The page shares to Moments and as a mini-program card, opens a mini-program and enters a work in its activity. */
    @Test
    public void thePageSharesToMomentsAndEntersAWorkInItsActivity() throws Exception {
        BackendServer.Match match = backend.addMatch("街舞大赛", 1);
        String page = backend.url() + "h5/index.html";
        WebView web = openPage(page).findViewById(R.id.web_view);
        call(web, "ShareLine", "{\"shareTitle\":\"街舞大赛\",\"shareLink\":\"" + page + "\"}");
        assertEquals(WechatMoments.NAME, lastShared().platform);
        // A mini-program card is shared through the WeChat friends platform and carries the
        // mini-program's user name and path.
        call(web, "ShareSmallProgram", "{\"title\":\"为我投票\",\"userName\":\"gh_vote\",\"path\":\"pages/vote\",\"miniProgramType\":0}");
        assertEquals(Wechat.NAME, lastShared().platform);
        assertEquals("gh_vote", lastShared().params.getWxUserName());
        assertEquals("pages/vote", lastShared().params.getWxPath());
        call(web, "jumpToSmallProgram", "{\"miniProgramGh\":\"gh_vote\",\"path\":\"pages/index\"}"); // WeChat's SDK: no WeChat here

        // The permissions are granted before uploadWork, so the entry screen and the gallery it
        // starts meet no permission request in this test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // An empty voteId with PRODUCT_IMAGE asks for an image entry. The topic 街舞 comes back in
        // the text box as #街舞#.
        call(web, "uploadWork", "{\"match\":\"" + match.matchId
                + "\",\"voteId\":\"\",\"productType\":\"PRODUCT_IMAGE\",\"topic\":\"街舞\",\"videomaxDuration\":60}");
        EnrollActivityActivity enroll = AppRun.start(EnrollActivityActivity.class, started(EnrollActivityActivity.class));
        EditText words = enroll.findViewById(R.id.enrollActivityEdt);
        assertEquals("#街舞#", words.getText().toString());
        // Submitting with only the prefilled topic is refused with 请输入文字, so the topic tag does
        // not count as text.
        AppRun.tap(enroll.findViewById(R.id.tv_right));
        assertEquals("请输入文字", AppRun.latestToast());
        // A one-element array lets the polling lambda store the request it finds while the
        // variable stays effectively final.
        ShadowActivity.IntentForResult[] gallery = new ShadowActivity.IntentForResult[1];
        AppRun.await("the gallery", () -> (gallery[0] = shadowOf(enroll).getNextStartedActivityForResult()) != null);
        // A real 64×48 PNG is written to the cache directory, and its file Uri is returned as the
        // gallery's result.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "entry.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(enroll).receiveResult(gallery[0].intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The private imgFile field is read by reflection and polled until the screen has taken up
        // the picked image.
        Field picture = EnrollActivityActivity.class.getDeclaredField("imgFile");
        picture.setAccessible(true);
        AppRun.await("the picture taken", () -> {
            try {
                return picture.get(enroll) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // The text box now reads #街舞#我的街舞. The server must store only 我的街舞, so the topic tag is
        // stripped before sending.
        words.append("我的街舞");
        AppRun.tap(enroll.findViewById(R.id.tv_right));
        // The page is told through the cb_uploadWork callback. Only after that are the server's
        // entry, the toast and the finished screen checked.
        AppRun.await("the page told", () -> shadowOf(web).getLastLoadedUrl().contains("cb_uploadWork"));
        assertEquals("我的街舞", match.entries.get(0).title);
        assertTrue(match.entries.get(0).imageJson.contains("activity_image"));
        assertEquals("参赛成功", AppRun.latestToast());
        assertTrue(enroll.isFinishing());
    }

    /** The splash advert of the older kinds (no route) opens by its type: a web page, a video, a match, a vote. */
    @Test
    public void anOlderSplashAdvertOpensByItsType() throws Exception {
        BackendServer.Match match = backend.addMatch("爵士舞大赛", 1);
        BackendServer.Vote vote = backend.addVote(match, "人气投票", 3);
        int video = VideoRoutes.addVideo(backend, "13800008203", "爵士舞教学", "爵士").moment.momentId;
        // Each row gives the advert type, its link and the screen a tap must start. Type 1 links a
        // web URL; types 2, 3 and 4 link videoId=, matchId= and voteId= params.
        Object[][] kinds = {{1, backend.url() + "h5/index.html", WebBaseActivity.class},
                {2, "videoId=" + video, VideoDetailActivity.class},
                {3, "matchId=" + match.matchId, CommonFrameActivity.class},
                {4, "voteId=" + vote.voteId, VoteInfoActivity.class}};
        // The advert map is kept and changed in place, so each later start reads the new type and
        // link.
        Map<String, Object> advert = HomeRoutes.addAdvert(backend, "", 3);
        // One start runs to its finish before the loop, so none of the starts inside the loop is
        // the app's first.
        SplashLogoActivity first = AppRun.start(SplashLogoActivity.class, AppRun.launchIntent());
        AppRun.await("the first start", first::isFinishing);
        for (int i = 0; i < kinds.length; i++) {
            advert.put("type", kinds[i][0]); // the start shows the advert of its own init answer
            advert.put("link", kinds[i][1]);
            // Drained so that started(screen) can only find what this start's tap opened.
            while (AppRun.nextStarted() != null) { }
            SplashLogoActivity splash = AppRun.start(SplashLogoActivity.class, AppRun.launchIntent());
            View button = splash.findViewById(R.id.ivAdvertButton);
            // Tapping before the button is both shown and clickable would test nothing.
            AppRun.await("the advert's button", () -> button.isShown() && button.isClickable());
            AppRun.tap(button);
            // asSubclass throws ClassCastException if a row names a class that is not an Activity.
            Class<? extends Activity> screen = ((Class<?>) kinds[i][2]).asSubclass(Activity.class);
            Intent opened = started(screen);
            assertNotNull("type " + kinds[i][0], opened);
            Activity shown = AppRun.start(screen, opened);
            // Running the started screen to a shown decor view proves the advert's params were
            // enough to open it.
            assertTrue(shown.getWindow().getDecorView().isShown());
        }
    }

    /** A tapped notification opens its route; a vendor channel's tap goes through PushDispatchActivity. */
    @Test
    public void aTappedPushOpensItsRoute() throws Exception {
        // Built the way JPush hands a tapped notification to the receiver: the opened type plus
        // the extras JSON carrying the route.
        Intent tap = new Intent(JPushMessageReceiver.ACTION_RECEIVER_MESSAGE)
                .putExtra(JPushMessageReceiver.EXTRA_TYPE, JPushMessageReceiver.TYPE_NOTIFY_OPENED)
                .putExtra(JPushMessageReceiver.EXTRA_EXTRAS, "{\"routeUrl\":\"lafengdance://MySetter\"}");
        new MyNewReceiver().onReceive(RuntimeEnvironment.getApplication(), tap);
        Intent opened = started(SettingActivity.class);
        // The receiver starts the screen from the application context, and Android requires
        // FLAG_ACTIVITY_NEW_TASK for that.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Vendor taps carry the JPush payload in JMessageExtra, with the route under
        // n_extras.routeUrl. The dispatch screen finishes itself after routing.
        Intent vendor = new Intent().putExtra("JMessageExtra", "{\"n_extras\":{\"routeUrl\":\"lafengdance://MySetter\"}}");
        assertTrue(AppRun.start(PushDispatchActivity.class, vendor).isFinishing());
        assertNotNull(started(SettingActivity.class));
        // With no payload at all, the dispatch screen falls back to the main frame.
        AppRun.start(PushDispatchActivity.class, new Intent());
        assertNotNull(started(FrameActivityMain.class));
    }

    /** The vendor channels: a Huawei token reaches the IM, a vivo tap opens the app, a Xiaomi tap its 消息 tab. */
    @Test
    public void vendorPushesReachTheAppAndTheXiaomiTapOpensTheMessageTab() throws Exception {
        // The token travels in the start intent. It is read back from EMClient's private pushToken
        // field to see that it reached the IM.
        Robolectric.buildService(HMSPushService.class, new Intent().putExtra(HmsMessageService.EXTRA_TOKEN, "hms-token-1"))
                .create().startCommand(0, 1);
        Field token = EMClient.class.getDeclaredField("pushToken");
        token.setAccessible(true);
        assertEquals("hms-token-1", token.get(EMClient.getInstance()));
        // An Oppo data message with empty JSON content is only required to be handled without
        // failing.
        Robolectric.buildService(OppoDataMessageCallbackService.class, new Intent().putExtra(DataMessageCallbackService.EXTRA_CONTENT, "{}"))
                .create().startCommand(0, 1);
        new VivoPushReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent().putExtra(OpenClientPushMessageReceiver.EXTRA_TYPE, OpenClientPushMessageReceiver.TYPE_CLICKED));
        assertNotNull(started(SplashLogoActivity.class));

        // The Xiaomi click names the member in t. It leads through the splash to the main frame,
        // on tab index 3.
        Intent click = new Intent().putExtra(PushMessageReceiver.EXTRA_TYPE, PushMessageReceiver.TYPE_CLICKED)
                .putExtra(PushMessageReceiver.EXTRA_CONTENT, "{\"t\":\"" + me.memberId + "\"}");
        new MiReceiver().onReceive(RuntimeEnvironment.getApplication(), click);
        // Runs whatever the receiver posted to the main thread before the started splash is looked
        // for.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        SplashLogoActivity splash = AppRun.start(SplashLogoActivity.class, started(SplashLogoActivity.class));
        AppRun.await("the main frame", splash::isFinishing);
        FrameActivityMain main = AppRun.start(FrameActivityMain.class, started(FrameActivityMain.class));
        AppRun.await("the 消息 tab", () -> main.getCurrentTabIndex() == 3);
    }

    /** A mini-program's launch opens the route it names; WeChat's pay answer closes the pay entry. */
    @Test
    public void aMiniProgramLaunchOpensItsRoute() {
        // The launch extra is JSON whose route field is handed to the router.
        Intent launch = new Intent().putExtra("_wxappextendobject_extInfo", "{\"route\":\"lafengdance://MySetter\"}");
        Robolectric.buildActivity(WXEntryActivity.class, launch).create();
        assertNotNull(started(SettingActivity.class));

        // The pay answer is built as WeChat's SDK delivers one: a PayResp bundle with errCode 0,
        // the token key, and the target WXPayEntryActivity of this package.
        PayResp pay = new PayResp();
        pay.errCode = 0;
        Bundle bundle = new Bundle();
        pay.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = args.targetPkgName + ".wxapi.WXPayEntryActivity";
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // MMessageActV2.send starts the named entry activity with the bundle. The pay entry must
        // then finish itself.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        assertTrue(AppRun.start(WXPayEntryActivity.class, started(WXPayEntryActivity.class)).isFinishing());
    }

    /** The pages a member opens are sent in a batch by the analytics service. */
    @Test
    public void openedPagesReachTheServerInABatch() throws Exception {
        // The settings screen is set up and then paused; the record the server must receive names
        // it MySetter.
        ActivityController<SettingActivity> setting = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup();
        setting.pause();
        // The private timer task is taken by reflection and run at once, so the test does not wait
        // for the timer.
        DataCollectionService service = Robolectric.buildService(DataCollectionService.class, new Intent()).create().startCommand(0, 1).get();
        Field task = DataCollectionService.class.getDeclaredField("task");
        task.setAccessible(true);
        ((TimerTask) task.get(service)).run(); // the minute's upload
        // Polled because the upload completes asynchronously. It matches on both the page name and
        // this member's id.
        AppRun.await("the records", () -> backend.browseRecords.stream().anyMatch(
                r -> "MySetter".equals(r.get("pageName").getAsString()) && me.memberId.equals(r.get("memberId").getAsString())));
    }

    /** Every route in the router's map opens its screen, a manifest activity, with the params a route gives it. */
    @Test
    public void everyRouteOpensItsScreen() throws Exception {
        SplashLogoActivity splash = AppRun.start(SplashLogoActivity.class, AppRun.launchIntent());
        AppRun.await("the init answer", splash::isFinishing); // screens read the init answer the start keeps
        while (AppRun.nextStarted() != null) { }
        // hashMap is a static field, hence get(null). It is filled by initUrlSchemeMap before
        // being read.
        UrlScheme.initUrlSchemeMap();
        Field field = UrlScheme.class.getDeclaredField("hashMap");
        field.setAccessible(true);
        java.util.Map<String, String> params = new java.util.HashMap<>();
        // Only routes whose screens need a param get one; every other route is opened bare.
        params.put("lafengdance://AlbumDetails", "?boutiqueModuleId=1");
        params.put("lafengdance://Chat", "?conversationId=" + backend.register("13800008202").memberId);
        WalletRoutes.addGoods(2, "舞蹈鞋", 200, 3); // the points shop's head pager divides by the number of its goods
        // The IM login lets the Chat route's screen open.
        EMClient.getInstance().loginWithToken(me.memberId, me.imToken, null);
        java.util.List<String> broken = new java.util.ArrayList<>();
        // A TreeSet sorts the routes, so the report lists them in a stable alphabetical order.
        for (String route : new java.util.TreeSet<>(((java.util.Map<String, Intent>) field.get(null)).keySet())) {
            UrlScheme.actionUrl(route + params.getOrDefault(route, ""));
            // The first started intent is taken as the route's screen. Anything the route started
            // after it is drained on the next line.
            Intent intent = AppRun.nextStarted();
            while (AppRun.nextStarted() != null) { } // what a screen started before it, passed over
            // resolveActivity returns null for a component that is not declared in the manifest.
            if (intent == null || RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0) == null) {
                broken.add(route + ": no manifest activity started");
                continue;
            }
            // Failures are collected instead of thrown, so one run reports every broken route.
            // Throwable also catches Errors raised while a screen starts.
            try {
                Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Activity.class), intent).setup();
                // Idling the main looper runs the screen's posted work, so a crash there is caught
                // for this route and not a later one.
                shadowOf(android.os.Looper.getMainLooper()).idle();
            } catch (Throwable e) {
                broken.add(route + ": " + e);
            }
            while (AppRun.nextStarted() != null) { }
        }
        assertTrue(String.join("\n", broken), broken.isEmpty());
    }

    /** A page's goState to lafengdance://Home?tabIndex=1 brings back one main frame, on the 活动 tab. */
    @Test
    public void theHomeRouteOpensTheTabItNames() throws Exception {
        SplashLogoActivity splash = AppRun.start(SplashLogoActivity.class, AppRun.launchIntent());
        AppRun.await("the main frame", splash::isFinishing);
        // A main frame is already running when the page sends the Home route.
        FrameActivityMain first = AppRun.start(FrameActivityMain.class, started(FrameActivityMain.class));
        call(openPage(backend.url() + "h5/index.html").findViewById(R.id.web_view), "goState", "{\"routeUrl\":\"lafengdance://Home?tabIndex=1\"}");
        // The first frame must finish, so that only the new one remains.
        assertTrue(first.isFinishing());
        FrameActivityMain main = AppRun.start(FrameActivityMain.class, started(FrameActivityMain.class));
        // The tab index alone is not enough; the content area must also show the 活动福利 page.
        AppRun.await("the 活动 tab", () -> main.getCurrentTabIndex() == 1 && AppRun.shows(main.findViewById(R.id.fl_main_content), "活动福利"));
        // A null here proves the route started exactly one main frame.
        assertEquals(null, started(FrameActivityMain.class));
    }

    /** The routes the router sends elsewhere: the main frame, the older tab pages, the login when one is needed. */
    @Test
    public void theRouterSendsTabsUnknownHostsAndLoginsWhereTheCodeSays() throws Exception {
        UrlScheme.actionUrl("lafengdance://Home?tabIndex=0");
        assertNotNull(started(FrameActivityMain.class));
        // An unknown host also lands on the main frame.
        UrlScheme.actionUrl("lafengdance://NoSuchScreen");
        assertNotNull(started(FrameActivityMain.class));
        String[][] tabs = {{"lafengdance://Msg", "MSG_TAB"}, {"lafengdance://Mine", "MINE_TAB"},
                {"lafengdance://ActivitionList", "ACTIVITY_LIST"}, {"lafengdance://coursesHome", "EXCELLENT_CLASS_TAB"}};
        for (String[] tab : tabs) {
            UrlScheme.actionUrl(tab[0]);
            Intent intent = started(CommonFrameActivity.class);
            assertEquals(tab[0], CommonFrameActivity.TYPE.valueOf(tab[1]).ordinal(), intent.getIntExtra("EXTRA_TYPE", -1));
        }
        // Both the stored user and Config.USERDOMAIN are cleared so the app sees no login.
        // isNeedLogin=1 must then send the route to SplashLoginActivity.
        com.pridetro.dance.db.CommDBDAO.getInstance().delUser();
        com.pridetro.dance.comm.Config.USERDOMAIN = null;
        UrlScheme.actionUrl("lafengdance://MySetter?isNeedLogin=1");
        assertNotNull(started(SplashLoginActivity.class));
    }
}
