/*
 * Part of the backend stand-in (see BackendServer): a member's wallet (purse), the luck draw that
 * pays into it, the withdrawal to WeChat after a WeChat authorisation, and the points shop with its
 * coins, tasks and invite codes. Every answer is computed from the state below.
 */
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class WalletRoutes {
    private WalletRoutes() {}

    /** The lowest amount one withdrawal may take. */
    static final BigDecimal LIMIT = new BigDecimal("1");

    /** One member's purse: its records (newest last), WeChat authorisation and draw chances. */
    public static final class Purse {
        public final List<Map<String, Object>> records = Collections.synchronizedList(new ArrayList<>());
        /** The WeChat code the member authorised withdrawals with (null: not yet). */
        public volatile String wxCode;
        public volatile int drawChances;
        public volatile int draws;

        public synchronized BigDecimal balance() {
            BigDecimal sum = BigDecimal.ZERO;
            for (Map<String, Object> r : records) sum = sum.add((BigDecimal) r.get("money"));
            return sum;
        }
    }

    /** Purses by member id. */
    public static final Map<String, Purse> purses = new ConcurrentHashMap<>();
    /** The amounts the luck draw draws from. */
    public static final List<BigDecimal> prizes = Collections.synchronizedList(new ArrayList<>());
    /** The current draw activity's id. */
    static final int ACTIVE_INFO_ID = 7;

    /** Goods of the points shop: IntegralShopDomain fields; type 1 discount, 2 the header pager, 3 the list. */
    public static final List<Map<String, Object>> goods = Collections.synchronizedList(new ArrayList<>());
    /** Tasks that earn coins: IntegralShopTaskDomain fields (mldTaskId, desc, taskAward, taskNorm). */
    public static final List<Map<String, Object>> tasks = Collections.synchronizedList(new ArrayList<>());
    /** How often each member did each task (member id -> task id -> count), and the awards received. */
    public static final Map<String, Map<Integer, Integer>> taskDone = new ConcurrentHashMap<>();
    public static final Map<String, java.util.Set<Integer>> awarded = new ConcurrentHashMap<>();

    public static Map<String, Object> addGoods(int type, String caption, int value, int amount) {
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("productId", goods.size() + 1);
        g.put("primaryImg", "");
        g.put("caption", caption);
        g.put("amount", amount);
        g.put("limitedCount", 1);
        g.put("status", amount > 0 ? 1 : 0);
        g.put("value", value);
        g.put("type", type);
        goods.add(g);
        return g;
    }

    public static Map<String, Object> addTask(String desc, int award, int norm) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("mldTaskId", tasks.size() + 1);
        t.put("taskType", "activity");
        t.put("taskSort", tasks.size() + 1);
        t.put("taskAward", award);
        t.put("description", desc);
        t.put("desc", desc);
        t.put("taskNorm", norm);
        t.put("route", "");
        t.put("icon", "");
        tasks.add(t);
        return t;
    }

    /** The member did the task once more. */
    public static void didTask(BackendServer.Member m, int taskId) {
        taskDone.computeIfAbsent(m.memberId, k -> new ConcurrentHashMap<>()).merge(taskId, 1, Integer::sum);
    }

    public static Purse purse(BackendServer.Member m) {
        return purses.computeIfAbsent(m.memberId, k -> new Purse());
    }

    /** A record in the member's purse (a prize is positive, a withdrawal negative). */
    public static Map<String, Object> record(BackendServer.Member m, BigDecimal money, int whereFrom, String note) {
        Purse purse = purse(m);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("purseMemberId", purse.records.size() + 1);
        r.put("memberId", BackendServer.parseInt(m.memberId));
        r.put("whereFrom", whereFrom);
        r.put("money", money);
        r.put("noteInfo", note);
        r.put("status", "1");
        r.put("createTime", java.time.LocalDateTime.now().format(BackendServer.TIME));
        r.put("updateTime", r.get("createTime"));
        r.put("remark", money.signum() < 0 ? "已到账微信" : "已入账");
        purse.records.add(r);
        return r;
    }

    static void register(BackendServer s) {
        // a fresh server starts with none of the last one's records
        purses.clear();
        prizes.clear();
        goods.clear();
        tasks.clear();
        taskDone.clear();
        awarded.clear();
        registerShop(s);
        // the guide of the withdrawal page, on the files host
        s.routes.put("images/app_json/moneyGuide.json", r -> {
            Map<String, Object> guide = new LinkedHashMap<>();
            guide.put("guide_image01", s.url() + "files/guide/wx-auth.png");
            guide.put("guide_image02", s.url() + "files/guide/wx-account.png");
            guide.put("title01", "第一步：微信授权");
            guide.put("title02", "第二步：关注公众号");
            guide.put("title03", "第三步：输入金额提现，最低" + LIMIT + "元");
            return guide;
        });
        s.routes.put("catalog/draw_ac/findPruseAllMoney", r -> s.withMember(r, m -> s.ok(purse(m).balance())));
        s.routes.put("catalog/draw_ac/findPruseMoneyList", r -> s.withMember(r, m -> {
            List<Map<String, Object>> rows = new ArrayList<>(purse(m).records);
            Collections.reverse(rows);
            return s.ok(BackendServer.paged(rows, r));
        }));
        s.routes.put("catalog/draw_ac/onDeposit", r -> s.withMember(r, m ->
                purse(m).balance().signum() > 0 ? s.ok("") : s.fail(5000, "余额不足无法提现")));
        // the withdrawal's state: 1 not authorised, 3 authorised with what may be withdrawn
        s.routes.put("catalog/draw_ac/wxAuthor", r -> s.withMember(r, m -> {
            Purse purse = purse(m);
            String code = r.param("code");
            if (code != null && !code.isEmpty()) purse.wxCode = code;
            return s.ok(authState(purse, purse.wxCode == null ? 1 : 3, ""));
        }));
        s.routes.put("catalog/draw_ac/drawMoney", r -> s.withMember(r, m -> {
            Purse purse = purse(m);
            if (purse.wxCode == null) return s.ok(authState(purse, 1, "请先微信授权"));
            BigDecimal money;
            try {
                money = new BigDecimal(r.param("money"));
            } catch (Exception e) {
                return s.ok(authState(purse, 5, "请输入正确的金额"));
            }
            if (money.compareTo(LIMIT) < 0) return s.ok(authState(purse, 5, "最低提现金额为" + LIMIT + "元"));
            synchronized (purse) {
                if (money.compareTo(purse.balance()) > 0) return s.ok(authState(purse, 5, "余额不足"));
                record(m, money.negate(), 2, "提现到微信");
            }
            return s.ok(authState(purse, 100, "提现成功，已到账微信"));
        }));
        // the luck draw: 1 a chance to draw, 0 a prize drawn and no chance left, -1 nothing
        s.routes.put("catalog/draw_ac/findDrawChance", r -> s.withMember(r, m -> s.ok(chance(m))));
        s.routes.put("catalog/draw_ac/drawStart", r -> s.withMember(r, m -> {
            Purse purse = purse(m);
            if (!String.valueOf(ACTIVE_INFO_ID).equals(r.param("activeInfoId"))) return s.fail(5000, "活动不存在");
            BigDecimal prize;
            synchronized (purse) {
                if (purse.drawChances <= 0 || prizes.isEmpty()) return s.fail(5000, "没有抽奖机会了");
                purse.drawChances--;
                purse.draws++;
                prize = prizes.get(s.random.nextInt(prizes.size()));
                record(m, prize, 1, "抽奖奖励");
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("type", 1);
            result.put("drawResult", prize);
            result.put("message", "恭喜获得" + prize + "元");
            return s.ok(result);
        }));
    }

    /** The points shop's routes: goods, the member's coins, tasks and their awards, the invite code. */
    static void registerShop(BackendServer s) {
        s.routes.put("prod/mMarket/mMarket.json", r -> {
            Map<String, Object> share = new LinkedHashMap<>();
            share.put("title", "参赛好礼");
            share.put("desc", "完成任务赚摩罗丹币，兑换好礼");
            share.put("imageUrl", "");
            share.put("urlString", s.url() + "files/mMarket/index.html");
            Map<String, Object> market = new LinkedHashMap<>();
            market.put("backIamgeUrl", s.url() + "files/mMarket/head.png");
            market.put("share", share);
            return market;
        });
        s.routes.put("thirdMall/homePage/product", r -> {
            Map<String, List<Map<String, Object>>> byType = new LinkedHashMap<>();
            for (String type : new String[] {"1", "2", "3"}) byType.put(type, new ArrayList<>());
            synchronized (goods) {
                for (Map<String, Object> g : goods) byType.get(String.valueOf(g.get("type"))).add(g);
            }
            return s.ok(byType);
        });
        s.routes.put("thirdMall/mldIntegral/getCurrMldGal", r -> s.withMember(r, m -> s.ok(m.coins)));
        s.routes.put("thirdMall/homePage/getCurrentMemberTask", r -> s.withMember(r, m -> {
            List<Map<String, Object>> activity = new ArrayList<>();
            synchronized (tasks) {
                for (Map<String, Object> t : tasks) {
                    int id = (Integer) t.get("mldTaskId");
                    int done = taskDone.getOrDefault(m.memberId, Collections.emptyMap()).getOrDefault(id, 0);
                    Map<String, Object> row = new LinkedHashMap<>(t);
                    row.put("finishCount", Math.min(done, (Integer) t.get("taskNorm")));
                    row.put("button", awarded.getOrDefault(m.memberId, Collections.emptySet()).contains(id) ? "已完成"
                            : done >= (Integer) t.get("taskNorm") ? "领取" : "去完成");
                    activity.add(row);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("activityTask", activity);
            data.put("everyDayTask", new ArrayList<>());
            return s.ok(data);
        }));
        s.routes.put("thirdMall/mldTask/receiveAward", r -> s.withMember(r, m -> {
            int id = BackendServer.parseInt(r.param("mldTaskId"));
            synchronized (tasks) {
                for (Map<String, Object> t : tasks) {
                    if ((Integer) t.get("mldTaskId") != id) continue;
                    int done = taskDone.getOrDefault(m.memberId, Collections.emptyMap()).getOrDefault(id, 0);
                    if (done < (Integer) t.get("taskNorm")) return s.fail(5000, "任务还未完成");
                    if (!awarded.computeIfAbsent(m.memberId, k -> ConcurrentHashMap.newKeySet()).add(id)) return s.fail(5000, "奖励已领取");
                    int award = (Integer) t.get("taskAward");
                    synchronized (m) {
                        m.coins += award;
                    }
                    return s.ok(award);
                }
            }
            return s.fail(5000, "任务不存在");
        }));
        // a member's own invite code, the same on every ask
        s.routes.put("catalog/member/getInvitationCode", r -> s.withMember(r, m ->
                s.ok(Integer.toString(Integer.parseInt(m.memberId) * 7 + 100000, 36).toUpperCase())));
    }

    static Map<String, Object> chance(BackendServer.Member m) {
        Purse purse = purse(m);
        int type = purse.drawChances > 0 ? 1 : purse.draws > 0 ? 0 : -1;
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("drawUserId", BackendServer.parseInt(m.memberId));
        info.put("memberId", BackendServer.parseInt(m.memberId));
        info.put("activeInfoId", ACTIVE_INFO_ID);
        info.put("userDrawNum", purse.drawChances);
        info.put("whereFrom", 1);
        info.put("status", type);
        info.put("drawPicUrl", "");
        info.put("getPrizePicUrl", "");
        info.put("continuePicUrl", "");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("type", type);
        data.put("message", type == 1 ? "您有" + purse.drawChances + "次抽奖机会" : "暂无抽奖机会");
        data.put("drawUserInfo", info);
        return data;
    }

    /** CashOutAuthDomain: the state, and what may be withdrawn (the balance) when authorised. */
    static Map<String, Object> authState(Purse purse, int type, String message) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("type", type);
        d.put("msg", message);
        d.put("message", message);
        d.put("headerImage", "");
        d.put("max", purse.balance().toPlainString());
        d.put("limit", LIMIT.toPlainString());
        d.put("falg", purse.wxCode == null ? "0" : "1");
        return d;
    }
}
