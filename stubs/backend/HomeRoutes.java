/*
 * Stand-in for the app's backend server (see BackendServer): the home tab's endpoints. Team
 * moments and the team banner, activity highlights, the rest of a moment's actions (delete,
 * collect, unfollow, remove a work from a team), the weather of the city nearest the location
 * the app sends, pop-ups and the guide video named by the init answer. Teams and their moments are
 * TeamRoutes' records, collects MineRoutes'. State is kept here, in memory, for the one server of
 * the process; every answer is computed from it and the request.
 */
package backend;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public final class HomeRoutes {
    private HomeRoutes() {}

    /** Cities the weather service knows, with their current weather. */
    public static final List<City> cities = Collections.synchronizedList(new ArrayList<>());
    /** Pop-ups by the operator, newest last (ShowH5PopBean fields). */
    public static final List<Map<String, Object>> popups = Collections.synchronizedList(new ArrayList<>());
    /** Image pop-ups a member has been shown (addHtmlPopupsRecord): "memberId/htmlPopupsId". */
    public static final Set<String> popupRecords = ConcurrentHashMap.newKeySet();
    /** The activities the operator shows under 活动风采 (match ids), in the order they were put there. */
    public static final List<Integer> highlights = Collections.synchronizedList(new ArrayList<>());
    /** The new-version guide video that the init answer names ("" for none). */
    public static volatile String guideVideoUrl = "";
    /** Viewings the players reported (updateVideoPlayTimesVtpt): video id -> seconds watched, one entry a viewing. */
    public static final Map<Integer, List<Long>> videoViewings = new ConcurrentHashMap<>();

    public static final class City {
        public int weatherCityId;
        public String name;
        public double lon;
        public double lat;
        public int temp;
    }

    /** A splash advert (BannerDomain) of the init answer: shown for showTime seconds, a tap opens route. */
    public static Map<String, Object> addAdvert(BackendServer s, String route, int showTime) {
        Map<String, Object> advert = new LinkedHashMap<>();
        advert.put("bannerImageId", s.adverts.size() + 1);
        advert.put("advertImage", png(0xFF2D55));
        advert.put("buttonImage", png(0xFFFFFF));
        advert.put("route", route);
        advert.put("openType", 1);
        advert.put("showTime", showTime);
        s.adverts.add(advert);
        return advert;
    }

    /** An image the app can load without a file server: a small PNG of one colour, as a data URL. */
    static String png(int rgb) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) image.setRGB(x, y, rgb);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return "data:image/png;base64," + java.util.Base64.getEncoder().encodeToString(out.toByteArray());
    }

    public static synchronized City addCity(String name, double lon, double lat, int temp) {
        City c = new City();
        c.weatherCityId = 101000 + cities.size() + 1;
        c.name = name;
        c.lon = lon;
        c.lat = lat;
        c.temp = temp;
        cities.add(c);
        return c;
    }

    /** An operator pop-up: type 0 an H5 page at htmlUrl, else an image whose tap opens jumpUrl. */
    public static synchronized Map<String, Object> addPopup(int type, String htmlUrl, String jumpUrl) {
        Map<String, Object> pop = new LinkedHashMap<>();
        pop.put("htmlPopupsId", popups.size() + 1);
        pop.put("type", type);
        pop.put("htmlUrl", htmlUrl);
        pop.put("image", type == 0 ? "" : png(0x2D55FF));
        pop.put("jumpUrl", jumpUrl);
        popups.add(pop);
        return pop;
    }

    static void register(BackendServer s) {
        cities.clear();
        popups.clear();
        popupRecords.clear();
        highlights.clear();
        videoViewings.clear();
        guideVideoUrl = "";
        // a viewing of a video moment: counted on the moment with the player's watched seconds
        s.routes.put("catalog/video/updateVideoPlayTimesVtpt", r -> s.withMember(r, m -> {
            BackendServer.Moment moment = s.momentById(BackendServer.parseInt(r.param("videoId")));
            if (moment == null) return s.fail(5000, "视频不存在");
            if (!m.memberId.equals(r.param("memberId"))) return s.fail(5000, "观看人不符");
            videoViewings.computeIfAbsent(moment.momentId, k -> Collections.synchronizedList(new ArrayList<>()))
                    .add((long) BackendServer.parseInt(r.param("playDuration")));
            moment.playTimes++;
            return s.ok("");
        }));
        Function<BackendServer.Request, Object> feeds = s.routes.get("catalog/moment/momentList");
        // pageType 4: the 团队 page, the moments posted to the viewer's teams
        s.routes.put("catalog/moment/momentList", r -> "4".equals(r.param("pageType"))
                ? s.withMember(r, m -> teamMomentList(s, r, m)) : decorateRows(s, r, feeds.apply(r)));
        Function<BackendServer.Request, Object> detail = s.routes.get("catalog/moment/getMomentByProId");
        s.routes.put("catalog/moment/getMomentByProId", r -> decorate(s, r, detail.apply(r)));
        // teams the member leads whose details are not filled in yet
        s.routes.put("catalog/team/improveTeamData", r -> {
            List<Integer> ids = new ArrayList<>();
            synchronized (TeamRoutes.teams) {
                for (TeamRoutes.Team t : TeamRoutes.teams) {
                    if (t.leader.memberId.equals(r.param("memberId")) && t.introduce.isEmpty()) ids.add(t.teamId);
                }
            }
            return s.ok(ids);
        });
        s.routes.put("catalog/team_member/removeWork", r -> s.withMember(r, m -> {
            TeamRoutes.Team t = TeamRoutes.zoneMoments.get(BackendServer.parseInt(r.param("momentId")));
            if (t == null || !String.valueOf(t.teamId).equals(r.param("teamId"))) return s.fail(5000, "作品不在该团队");
            if (t.leader != m) return s.fail(5000, "只有团长可以移除作品");
            TeamRoutes.zoneMoments.remove(BackendServer.parseInt(r.param("momentId")));
            return s.ok("");
        }));
        // 活动风采: one tab per activity the operator shows there, newest first, its value the match id
        Function<BackendServer.Request, Object> labels = s.routes.get("catalog/video_category/getVideoLabelByDictType");
        s.routes.put("catalog/video_category/getVideoLabelByDictType", r -> {
            if (!"ACTIVITY_SHOW".equals(r.param("dictType"))) return labels.apply(r);
            List<Map<String, Object>> dicts = new ArrayList<>();
            synchronized (s.matches) {
                for (BackendServer.Match m : s.matches) {
                    if (!highlights.contains(m.matchId)) continue;
                    Map<String, Object> dict = new LinkedHashMap<>();
                    dict.put("dictLabel", m.name);
                    dict.put("dictValue", String.valueOf(m.matchId));
                    dicts.add(0, dict);
                }
            }
            return s.ok(dicts);
        });
        s.routes.put("catalog/weather/currentWeather", r -> {
            if (r.param("lon") == null || r.param("lat") == null) return s.fail(5000, "无法获取位置");
            City city = nearest(Double.parseDouble(r.param("lon")), Double.parseDouble(r.param("lat")));
            if (city == null) return s.fail(5000, "暂无该城市天气");
            Map<String, Object> place = new LinkedHashMap<>();
            place.put("weatherCityId", city.weatherCityId);
            Map<String, Object> weather = new LinkedHashMap<>();
            weather.put("temp", city.temp);
            weather.put("iconUrl", "");
            weather.put("weatherUrl", s.url() + "weather/" + city.name);
            weather.put("hideAdStream", "");
            weather.put("weatherCity", place);
            return s.ok(weather);
        });
        // the newest pop-up this member has not been shown yet (an H5 page records nothing)
        s.routes.put("catalog/htmlPopups/getPopupStatus", r -> {
            BackendServer.Member m = s.byToken(r.token);
            Map<String, Object> status = new LinkedHashMap<>();
            status.put("popUpStatus", 0);
            synchronized (popups) {
                for (int i = popups.size() - 1; i >= 0; i--) {
                    Map<String, Object> pop = popups.get(i);
                    if (popupRecords.contains(viewer(m) + "/" + pop.get("htmlPopupsId"))) continue;
                    status.putAll(pop);
                    status.put("popUpStatus", 1);
                    break;
                }
            }
            return s.ok(status);
        });
        s.routes.put("catalog/htmlPopups/addHtmlPopupsRecord", r -> {
            JsonElement id = r.json.get("htmlPopupsId");
            if (id == null) return s.fail(5000, "缺少弹窗");
            popupRecords.add(viewer(s.byToken(r.token)) + "/" + id.getAsInt());
            return s.ok(popupRecords.size());
        });
        Function<BackendServer.Request, Object> init = s.routes.get("catalog/banner/init");
        s.routes.put("catalog/banner/init", r -> {
            @SuppressWarnings("unchecked") Map<String, Object> hr = (Map<String, Object>) init.apply(r);
            @SuppressWarnings("unchecked") Map<String, Object> data = (Map<String, Object>) hr.get("data");
            @SuppressWarnings("unchecked") Map<String, Object> update = (Map<String, Object>) data.get("updateVersionApp");
            update.put("guideVideoUrl", guideVideoUrl);
            return hr;
        });
    }

    static String viewer(BackendServer.Member m) {
        return m == null ? "guest" : m.memberId;
    }

    static City nearest(double lon, double lat) {
        City best = null;
        synchronized (cities) {
            for (City c : cities) {
                double d = Math.hypot(c.lon - lon, c.lat - lat);
                if (d < 1.0 && (best == null || d < Math.hypot(best.lon - lon, best.lat - lat))) best = c;
            }
        }
        return best;
    }

    static Object teamMomentList(BackendServer s, BackendServer.Request r, BackendServer.Member viewer) {
        List<BackendServer.Moment> all = s.momentsUntil(r.param("createTime"), false);
        all.removeIf(m -> {
            TeamRoutes.Team t = TeamRoutes.zoneMoments.get(m.momentId);
            TeamRoutes.TeamMember tm = t == null ? null : TeamRoutes.memberOf(t, viewer);
            return tm == null || tm.status != 1;
        });
        int size = Math.max(1, BackendServer.parseInt(r.param("pageSize")));
        int from = Math.max(0, BackendServer.parseInt(r.param("pageNum")) - 1) * size;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (BackendServer.Moment m : all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))) {
            rows.add(momentBean(s, m, viewer));
        }
        return s.ok(BackendServer.page(rows, all.size()));
    }

    /** MomentBean as the other feeds give it, with the viewer's collect and the team it was posted to. */
    static Map<String, Object> momentBean(BackendServer s, BackendServer.Moment m, BackendServer.Member viewer) {
        Map<String, Object> bean = s.momentBean(m, viewer);
        @SuppressWarnings("unchecked") Map<String, Object> text = (Map<String, Object>) bean.get("text");
        text.put("isCollect", viewer != null && MineRoutes.collectOf(viewer.memberId, m.momentId) != null ? 1 : 0);
        TeamRoutes.Team t = TeamRoutes.zoneMoments.get(m.momentId);
        if (t != null) bean.put("teamDetailVO", TeamRoutes.teamBean(t, viewer));
        return bean;
    }

    /** The rows of a feed page as momentBean above gives them. */
    static Object decorateRows(BackendServer s, BackendServer.Request r, Object answer) {
        @SuppressWarnings("unchecked") Map<String, Object> hr = (Map<String, Object>) answer;
        if (!(hr.get("data") instanceof Map)) return hr;
        @SuppressWarnings("unchecked") List<Map<String, Object>> rows = (List<Map<String, Object>>) ((Map<String, Object>) hr.get("data")).get("rows");
        BackendServer.Member viewer = s.byToken(r.token);
        for (int i = 0; i < rows.size(); i++) {
            BackendServer.Moment m = s.momentById(BackendServer.parseInt(String.valueOf(rows.get(i).get("momentId"))));
            if (m != null) rows.set(i, momentBean(s, m, viewer));
        }
        return hr;
    }

    static Object decorate(BackendServer s, BackendServer.Request r, Object answer) {
        @SuppressWarnings("unchecked") Map<String, Object> hr = (Map<String, Object>) answer;
        BackendServer.Moment m = s.momentById(BackendServer.parseInt(r.param("productId")));
        if (m != null && hr.get("data") != null) hr.put("data", momentBean(s, m, s.byToken(r.token)));
        return hr;
    }
}
