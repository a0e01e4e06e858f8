/*
 * Tests the wallet, the withdrawal to WeChat, the luck draw and the points shop against the
 * BackendServer, seeding balances, prizes, goods and tasks through WalletRoutes. There is no
 * @Before. Each test calls signIn, which creates the backend on first use, registers the member
 * into the shared me field, runs the splash and starts the main frame. The draw test sets the
 * backend, the prize and the member's chance before signIn, so the chance is in place before Home
 * asks the server for it. started() walks the started-activity queue to the wanted class, and
 * tap() climbs to a clickable parent, so a list row can be tapped through its text.
 */
package com.pridetro.dance;

import static com.pridetro.dance.AppRun.shows;
import static com.pridetro.dance.AppRun.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import backend.BackendServer;
import backend.WalletRoutes;
import cn.jpush.android.service.JPushMessageReceiver;
import com.pridetro.dance.comm.util.SharedPreferencesTool;
import com.pridetro.dance.comm.util.UrlScheme;
import com.google.android.material.tabs.TabLayout;
import com.pridetro.dance.mine.MineFragment;
import com.pridetro.dance.ui.activity.frame.home.IntegralShopActivity;
import com.pridetro.dance.ui.activity.web.WebBaseActivity;
import com.pridetro.dance.ui.activity.frame.FrameActivityMain;
import com.pridetro.dance.ui.activity.logo.SplashLogoActivity;
import com.pridetro.dance.ui.activity.setting.CashOutActivity;
import com.pridetro.dance.ui.activity.setting.LuckDrawActivity;
import com.pridetro.dance.ui.activity.setting.list.WalletListActivity;
import com.pridetro.dance.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import java.math.BigDecimal;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The wallet (服务 -> 钱包), the withdrawal to WeChat, and the luck draw that pays into the wallet. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * Created lazily by signIn, or set up front by the draw test.
     */
    private BackendServer backend;
    /**
     * The member that signIn last registered. The tests use it for purse and coin checks.
     */
    private BackendServer.Member me;

    /** 服务 -> 钱包 shows the balance; 提现 after WeChat's authorisation takes the amount off it. */
    @Test
    public void withdrawingToWeChatTakesTheAmountOffTheBalance() throws Exception {
        FrameActivityMain main = signIn("13800008101");
        // Seeds a 20.00 wallet entry labelled 抽奖奖励, which the wallet list must show along with the
        // balance.
        WalletRoutes.record(me, new BigDecimal("20.00"), 1, "抽奖奖励");
        tap(find(serviceTab(main), "钱包"));
        // The wallet is built with a controller rather than AppRun.start, and kept, so that
        // pause().resume() below can make it show the new balance.
        ActivityController<WalletListActivity> wallet = Robolectric.buildActivity(WalletListActivity.class, started(WalletListActivity.class)).setup();
        View root = wallet.get().getWindow().getDecorView();
        AppRun.await("the balance", () -> shows(root, "¥ 20.00") && shows(root, "抽奖奖励"));

        AppRun.tap(root.findViewById(R.id.walletCashOut));
        CashOutActivity cashOut = AppRun.start(CashOutActivity.class, started(CashOutActivity.class));
        AppRun.await("the authorisation asked with the guide", () -> cashOut.findViewById(R.id.cashOutGoWxBind).isShown()
                && ((ImageView) cashOut.findViewById(R.id.cashOutWxStatus)).getDrawable() != null // the state's answer taken
                && shows(cashOut.getWindow().getDecorView(), "第一步：微信授权"));
        weChatAnswers("wx-cash-code");
        AppRun.await("the amount form", () -> cashOut.findViewById(R.id.cashOutMoneyLl).isShown());
        // The server must have stored the code from WeChat's answer.
        assertEquals("wx-cash-code", WalletRoutes.purse(me).wxCode);

        EditText amount = cashOut.findViewById(R.id.cash_out_money_edt);
        // 25 is more than the 20.00 balance and is refused with a toast. The 12.5 below is
        // accepted and leaves 20.00 − 12.5 = 7.50.
        amount.setText("25");
        AppRun.tap(cashOut.findViewById(R.id.cashOutSubmitTv));
        assertEquals("提现金额超限", AppRun.latestToast());
        amount.setText("12.5");
        AppRun.tap(cashOut.findViewById(R.id.cashOutSubmitTv));
        AppRun.await("the withdrawal", cashOut::isFinishing);
        assertEquals("提现成功，已到账微信", AppRun.latestToast());
        assertEquals(new BigDecimal("7.50"), WalletRoutes.purse(me).balance());
        // Leaving and returning to the wallet shows the reduced balance and the withdrawal entry.
        wallet.pause().resume();
        AppRun.await("the new balance", () -> shows(root, "¥ 7.50") && shows(root, "提现到微信"));
    }

    /** A member with a chance sees the draw on Home; the drawn prize goes into the wallet. */
    @Test
    public void aDrawChanceOnHomeDrawsAPrizeIntoTheWallet() throws Exception {
        backend = AppRun.backend();
        // Only one prize is available, so the draw pays 8.88.
        WalletRoutes.prizes.clear();
        WalletRoutes.prizes.add(new BigDecimal("8.88"));
        me = backend.register("13800008001");
        // One chance. The draw uses it up, leaving 0 as asserted below.
        WalletRoutes.purse(me).drawChances = 1;
        signIn("13800008001");
        Intent[] next = new Intent[1]; // Home opens the draw on the chance's answer
        // started() consumes the queue on each poll, so the found intent is kept in next[0] for
        // the start that follows.
        AppRun.await("the draw", () -> (next[0] = started(LuckDrawActivity.class)) != null);
        LuckDrawActivity draw = AppRun.start(LuckDrawActivity.class, next[0]);
        AppRun.tap(draw.findViewById(R.id.luckDrawGoDrawTv));
        AppRun.await("the prize", () -> "8.88".equals(text(draw, R.id.luckDrawDrawSuccessMoneyTv)));
        assertEquals(0, WalletRoutes.purse(me).drawChances);
        AppRun.tap(draw.findViewById(R.id.luckDrawOpenWalletTv));
        View wallet = AppRun.start(WalletListActivity.class, started(WalletListActivity.class)).getWindow().getDecorView();
        AppRun.await("the prize in the wallet", () -> shows(wallet, "¥ 8.88"));
    }

    /** With no chance Home opens nothing; a JPush draw message after a chance is given opens the draw. */
    @Test
    public void aPushedDrawOpensTheDrawOnlyWithAChance() throws Exception {
        signIn("13800008002");
        AppRun.await("the chance asked", () -> backend.calls.contains("catalog/draw_ac/findDrawChance"));
        Thread.sleep(300); // the answer: nothing to draw
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(started(LuckDrawActivity.class));

        // The server gets chances only after Home's first check found none. The pushed message is
        // therefore what opens the draw.
        WalletRoutes.purse(me).drawChances = 2;
        Application app = RuntimeEnvironment.getApplication();
        // A JPush message broadcast sent to the app's own package, with a body of type draw.
        app.sendBroadcast(new Intent(JPushMessageReceiver.ACTION_RECEIVER_MESSAGE).setPackage(app.getPackageName())
                .putExtra(JPushMessageReceiver.EXTRA_TYPE, JPushMessageReceiver.TYPE_MESSAGE)
                .putExtra(JPushMessageReceiver.EXTRA_MESSAGE, "{\"msgType\":\"draw\"}"));
        Intent[] next = new Intent[1];
        AppRun.await("the draw", () -> (next[0] = started(LuckDrawActivity.class)) != null);
        LuckDrawActivity draw = AppRun.start(LuckDrawActivity.class, next[0]);
        // A draw opened with chances left shows its draw button.
        assertEquals(View.VISIBLE, draw.findViewById(R.id.luckDrawGoDrawTv).getVisibility());
    }

    /** The points shop (lafengdance://IntegralShop) shows goods and coins; a done task's award adds coins. */
    @Test
    public void thePointsShopShowsGoodsAndPaysATasksAward() throws Exception {
        signIn("13800007901");
        WalletRoutes.addGoods(2, "舞蹈鞋", 200, 3); // the header's pager
        WalletRoutes.addGoods(3, "舞蹈练功服", 300, 5);
        // addTask returns a map whose mldTaskId is the id that didTask takes. The task is done
        // three times before the shop opens.
        int task = (Integer) WalletRoutes.addTask("分享作品3次", 50, 3).get("mldTaskId");
        for (int i = 0; i < 3; i++) WalletRoutes.didTask(me, task);
        // The coin count starts at 120, and claiming the task's 50 makes it 170, as checked below.
        me.coins = 120;
        UrlScheme.actionUrl(UrlScheme.IntegralShop);
        IntegralShopActivity shop = AppRun.start(IntegralShopActivity.class, started(IntegralShopActivity.class));
        View root = shop.getWindow().getDecorView();
        AppRun.await("the goods and coins", () -> shows(root, "舞蹈练功服") && shows(root, "120"));
        // The shop asks the server for the member's invitation code as it opens.
        AppRun.await("the invite code", () -> backend.calls.contains("catalog/member/getInvitationCode"));
        tap(find(root, "舞蹈练功服"));
        // The tapped goods open in the web page, and its urlStr extra carries the product id.
        Intent goods = started(WebBaseActivity.class);
        assertTrue(goods.getStringExtra("urlStr").contains("productId=2"));

        ((TabLayout) root.findViewById(R.id.integral_shop_head_tablayout)).getTabAt(1).select();
        AppRun.await("the task", () -> shows(root, "分享作品3次") && shows(root, "领取"));
        tap(find(root, "领取"));
        AppRun.await("the award", () -> shows(root, "170") && shows(root, "已领取"));
        assertEquals(170, me.coins);
    }

    /** With no goods for the header's pager, the shop still opens on its goods. */
    @Test
    public void thePointsShopOpensWithoutHeaderGoods() throws Exception {
        signIn("13800007902");
        WalletRoutes.addGoods(3, "舞蹈练功服", 300, 5);
        UrlScheme.actionUrl(UrlScheme.IntegralShop);
        IntegralShopActivity shop = AppRun.start(IntegralShopActivity.class, started(IntegralShopActivity.class));
        View root = shop.getWindow().getDecorView();
        AppRun.await("the goods", () -> shows(root, "舞蹈练功服"));
    }

    /** A member from an earlier run, in the main frame (Home). */
    private FrameActivityMain signIn(String phone) throws Exception {
        // The backend is created on first use, and kept if a test already set it.
        if (backend == null) backend = AppRun.backend();
        me = backend.register(phone);
        // Stores SP_TIPS as true before the splash starts, as setUp does in the video tests.
        SharedPreferencesTool.setEditor("SP_TIPS", true);
        AppRun.storeMember(me);
        SplashLogoActivity splash = AppRun.start(SplashLogoActivity.class, AppRun.launchIntent());
        AppRun.await("the main frame", splash::isFinishing);
        // The splash's follow-up is the main frame, so the test starts that intent itself.
        return AppRun.start(FrameActivityMain.class, started(FrameActivityMain.class));
    }

    /** 我的 -> 服务. */
    static View serviceTab(FrameActivityMain main) throws Exception {
        ((ViewGroup) main.findViewById(R.id.ll_bottom_bar)).getChildAt(4).performClick();
        // Clicking the fifth bottom-bar item creates MineFragment. Its pager then needs an adapter
        // before the code jumps, without animation, to the last page, which holds 钱包.
        AppRun.await("the 我的 tab", () -> AppRun.find(main.getSupportFragmentManager(), MineFragment.class) != null
                && AppRun.find(main.getSupportFragmentManager(), MineFragment.class).getView() != null);
        View mine = AppRun.find(main.getSupportFragmentManager(), MineFragment.class).getView();
        ViewPager pages = mine.findViewById(R.id.viewPager_mine);
        AppRun.await("the 我的 pages", () -> pages.getAdapter() != null);
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        AppRun.await("the 服务 page", () -> find(mine, "钱包") != null);
        return mine;
    }

    /** WeChat answering the app's SendAuth.Req: its SDK channel starts the app's wxapi.WXEntryActivity. */
    private static void weChatAnswers(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        AppRun.start(WXEntryActivity.class, started(WXEntryActivity.class));
    }

    /** The next started activity of that class, passing over the others the app started meanwhile. */
    static Intent started(Class<?> cls) {
        // Each call consumes intents from the queue, so the ones it skips are lost to later calls.
        // An intent with no component is skipped too, and null is returned once the queue is
        // empty.
        Intent next;
        do {
            next = AppRun.nextStarted();
        } while (next != null && !cls.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName()));
        return next;
    }

    /** Taps the view, or the nearest parent that takes taps (a list row). */
    static void tap(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        AppRun.tap(view);
    }

    /**
     * Reads the text of the TextView with this id as a plain string.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

}
