/*
 * Stand-in for the app's backend server, its video part: the 推荐 feed and its categories, likes
 * on videos, the video works' details, their comments and replies, and the older video pages. A
 * video is a moment of the server (so likes and comments are kept where the moment routes keep
 * them) with a clip: its category, size and the files it plays. The files themselves (a video and
 * a cover image) are served by this server under media/, made small when first asked for.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import com.sun.net.httpserver.HttpExchange;

public final class VideoRoutes {

    private VideoRoutes() {}

    /** The clips of video moments, by moment id. */
    public static final Map<Integer, Clip> clips = new ConcurrentHashMap<>();

    public static final class Clip {
        public BackendServer.Moment moment;
        public String tag;
        public int width = 720;
        public int height = 1280;
        /** An advert's layout in the 最新 feed (1: the message board with its danmaku); 0 for a member's video. */
        public int showType;
        public String describe = "";
    }

    /** The message board shown as danmaku: {member id, text, time}, oldest first. */
    public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<>());

    /** A message the member with this telephone left on the board now. */
    public static void addMessage(BackendServer s, String telephone, String text) {
        BackendServer.Member m = s.members.computeIfAbsent(telephone, s::newMember);
        messages.add(new String[] {m.memberId, text, String.valueOf(System.nanoTime())});
    }

    /** A video moment posted now by the member with this telephone, in the category tag. */
    public static Clip addVideo(BackendServer s, String telephone, String title, String tag) {
        Clip c = new Clip();
        c.moment = s.addMoment(telephone, title);
        c.tag = tag;
        clips.put(c.moment.momentId, c);
        return c;
    }

    static void register(BackendServer s) {
        clips.clear();
        teacherApplications.clear();
        history.clear();
        collects.clear();
        nextCollectId = 1;
        homeTabs.clear();
        albums.clear();
        s.http.createContext("/media/", VideoRoutes::media);
        s.routes.put("catalog/video/recommendVideoList", r -> recommend(s, r));
        wrap(s, "catalog/video_category/getVideoLabelByDictType", r -> "ALL_TAGS_RECOM_SHOW".equals(r.param("dictType")),
                r -> s.ok(tags()));
        s.routes.put("catalog/video_like/addVideoLike", r -> like(s, r, true));
        s.routes.put("catalog/video_like/newRemoveVideoLike", r -> like(s, r, false));
        s.routes.put("catalog/video_comment/getNewVideoCommentSon", r -> replies(s, r));
        Function<BackendServer.Request, Object> latest = s.routes.get("catalog/moment/momentList");
        s.routes.put("catalog/moment/momentList", r -> videoMoments(s, r, latest.apply(r)));
        s.routes.put("catalog/messageBoard/getMessageList", r -> board(s, r));
        // the older home page's 活动 tab: the matches not yet over, each its own row
        s.routes.put("catalog/activity/list", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (s.matches) {
                for (BackendServer.Match m : s.matches) {
                    if (m.status == -1) continue;
                    Map<String, Object> a = new LinkedHashMap<>();
                    a.put("matchId", m.matchId);
                    a.put("name", m.name);
                    a.put("content", m.introduce);
                    a.put("image", "");
                    a.put("startDate", m.startDate);
                    a.put("endDate", m.endDate);
                    a.put("status", m.status);
                    a.put("peopleCounting", m.entries.size());
                    a.put("extraParam", "{\"routeUrl\":\"lafengdance://ActivitionDetails?matchId=" + m.matchId + "\"}");
                    list.add(a);
                }
            }
            return s.ok(Collections.singletonList(Map.of("dictCode", 1, "dictLabel", "热门活动", "listClass", "single", "activityList", list)));
        });
        Function<BackendServer.Request, Object> moment = s.routes.get("catalog/moment/getMomentByProId");
        s.routes.put("catalog/moment/getMomentByProId", r -> withClip(s, r, moment.apply(r)));
        // a clip's work; any other work is the activities area's
        wrap(s, "catalog/matchGroup/actProInfo", r -> clips.containsKey(BackendServer.parseInt(r.param("productId"))),
                r -> withClip(s, r, moment.apply(r)));
        s.routes.put("catalog/matchTeacher/apply", r -> s.withMember(r, m -> applyTeacher(s, r, m)));
        // a collected video opened on its own (ShareVideoResp): the 推荐 feed's bean with its cover under the detail's name
        s.routes.put("catalog/video/getShareVideoById", r -> {
            Clip c = clips.get(BackendServer.parseInt(r.param("videoId")));
            if (c == null) return s.fail(5000, "视频不存在或已删除");
            Map<String, Object> bean = tikTokBean(s, c, s.byToken(r.token));
            bean.put("videoCoverUrl", bean.get("coverUrl"));
            return s.ok(bean);
        });
        s.routes.put("catalog/video/getVideoByIdVersionTwo", r -> {
            Clip c = clips.get(BackendServer.parseInt(r.param("videoId")));
            return c == null ? s.fail(5000, "视频不存在或已删除") : s.ok(detail(s, c, s.byToken(r.token)));
        });
        s.routes.put("catalog/video/addLookVideoHistory", r -> s.withMember(r, m -> {
            Clip c = clips.get(BackendServer.parseInt(r.param("videoId")));
            if (c == null) return s.fail(5000, "视频不存在或已删除");
            history.computeIfAbsent(m.memberId, k -> Collections.synchronizedList(new ArrayList<>())).add(c.moment.momentId);
            return s.ok("");
        }));
        s.routes.put("catalog/video/getSameVideo", r -> {
            Clip c = clips.get(BackendServer.parseInt(r.param("videoId")));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Clip o : clipsNewestFirst()) {
                if (c != null && o != c && o.tag.equals(c.tag)) rows.add(videoDomain(s, o));
            }
            return s.ok(BackendServer.paged(rows, r));
        });
        s.routes.put("catalog/video_collect/addVideoCollect", r -> s.withMember(r, m -> {
            Clip c = clips.get(BackendServer.parseInt(r.param("videoId")));
            if (c == null) return s.fail(5000, "视频不存在或已删除");
            if (collectOf(m, c) != null) return s.fail(5000, "已经收藏过了");
            String[] collect = {String.valueOf(nextCollectId++), m.memberId, String.valueOf(c.moment.momentId)};
            collects.add(collect);
            return s.ok(collect[0]);
        }));
        s.routes.put("catalog/video_collect/removeVideoCollect", r -> s.withMember(r, m -> {
            String id = r.param("videoCollectId");
            if (!collects.removeIf(x -> x[0].equals(id) && x[1].equals(m.memberId))) return s.fail(5000, "还没有收藏");
            return s.ok("");
        }));
        wrap(s, "catalog/video_category/getVideoLabelByDictType", r -> "ACTIVITIONPAGE".equals(r.param("dictType")), r -> {
            List<Map<String, Object>> tabs = new ArrayList<>();
            synchronized (homeTabs) {
                for (String[] t : homeTabs) tabs.add(Map.of("dictLabel", t[0], "dictValue", t[1], "isDefault", tabs.isEmpty() ? "Y" : "N"));
            }
            return s.ok(tabs);
        });
        s.routes.put("catalog/video/getVideoListNew", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Clip c : clipsNewestFirst()) rows.add(videoDomain(s, c));
            return s.ok(BackendServer.paged(rows, r));
        });
        s.routes.put("catalog/boutique/getBoutiqueList", r -> {
            Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
            synchronized (albums) {
                for (Album a : albums) groups.computeIfAbsent(a.group, k -> new ArrayList<>()).add(album(s, a, s.byToken(r.token)));
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, Object>>> g : groups.entrySet()) {
                rows.add(Map.of("dictLabel", g.getKey(), "dictValue", g.getKey(), "boutiqueModule", g.getValue()));
            }
            return s.ok(BackendServer.paged(rows, r).get("rows"));
        });
        s.routes.put("catalog/boutique/getBoutiqueById", r -> {
            Album a = albumById(r.param("boutiqueModuleId"));
            return a == null ? s.fail(5000, "专辑不存在") : s.ok(album(s, a, s.byToken(r.token)));
        });
        s.routes.put("catalog/boutique/getBoutiqueVideo", r -> {
            Album a = albumById(r.param("boutiqueModuleId"));
            List<Map<String, Object>> rows = new ArrayList<>();
            if (a != null) for (Clip c : a.videos) rows.add(videoDomain(s, c));
            return s.ok(BackendServer.paged(rows, r));
        });
        s.routes.put("catalog/boutique/addBoutiqueLike", r -> s.withMember(r, m -> {
            Album a = albumById(r.param("boutiqueModuleId"));
            if (a == null) return s.fail(5000, "专辑不存在");
            if ("1".equals(r.param("isLike")) ? !a.likes.add(m.memberId) : !a.likes.remove(m.memberId)) {
                return s.fail(5000, "1".equals(r.param("isLike")) ? "已经点过赞了" : "还没有点赞");
            }
            return s.ok("");
        }));
        s.routes.put("catalog/video_comment/getVideoCommentsAndReplyCount", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            List<BackendServer.Comment> top = s.commentsOn(BackendServer.parseInt(r.param("videoId")), 0);
            Collections.reverse(top);
            for (BackendServer.Comment c : top) rows.add(videoComment(s, c));
            return s.ok(BackendServer.paged(rows, r));
        });
        s.routes.put("catalog/video_comment/delVideoComment", r -> s.withMember(r, m -> deleteComment(s, r, m)));
        // the tip before a comment notice opens its work: 5000 the work is gone, 6000 only the comment is
        s.routes.put("catalog/video_comment/getCommentToastTips", r -> {
            if (s.momentById(BackendServer.parseInt(r.param("videoId"))) == null) return s.fail(5000, "该作品已删除");
            int comment = BackendServer.parseInt(r.param("videoCommentId"));
            return comment != 0 && commentById(s, comment) == null ? s.fail(6000, "该评论已删除") : s.ok("");
        });
    }

    /** Answers the requests that take this route's new branch, and hands the others to the route there was. */
    static void wrap(BackendServer s, String path, java.util.function.Predicate<BackendServer.Request> mine,
            Function<BackendServer.Request, Object> route) {
        Function<BackendServer.Request, Object> before = s.routes.get(path);
        s.routes.put(path, r -> mine.test(r) || before == null ? route.apply(r) : before.apply(r));
    }

    static String media(BackendServer s, int momentId, String kind) {
        return s.url() + "media/" + kind + "-" + momentId + ("cover".equals(kind) ? ".png" : ".mp4");
    }

    /** The files of the clips: a one-colour PNG cover, and a short MP4 header for the video. */
    static void media(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath();
        byte[] body;
        String type;
        if (name.endsWith(".png")) {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(72, 128, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = image.createGraphics();
            g.setColor(new java.awt.Color(0x33, 0x66, 0x99));
            g.fillRect(0, 0, 72, 128);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", out);
            body = out.toByteArray();
            type = "image/png";
        } else {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'});
            out.write(new byte[2048]);
            body = out.toByteArray();
            type = "video/mp4";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static List<Clip> clipsNewestFirst() {
        List<Clip> all = new ArrayList<>(clips.values());
        all.sort((a, b) -> b.moment.momentId - a.moment.momentId);
        return all;
    }

    static Set<String> likes(BackendServer s, int momentId) {
        return s.momentLikes.computeIfAbsent(momentId, k -> ConcurrentHashMap.newKeySet());
    }

    static int commentCount(BackendServer s, int momentId) {
        int count = 0;
        synchronized (s.comments) {
            for (BackendServer.Comment c : s.comments) if (c.momentId == momentId) count++;
        }
        return count;
    }

    /** TikTokVideoBean: one video of the 推荐 feed as the viewer sees it. */
    static Map<String, Object> tikTokBean(BackendServer s, Clip c, BackendServer.Member viewer) {
        BackendServer.Moment m = c.moment;
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("videoId", m.momentId);
        bean.put("type", 3);
        bean.put("videoTitle", m.text);
        bean.put("coverUrl", media(s, m.momentId, "cover"));
        bean.put("fileUrl", media(s, m.momentId, "video"));
        bean.put("width", c.width);
        bean.put("height", c.height);
        bean.put("videoLikeCount", likes(s, m.momentId).size());
        bean.put("videoCommentCount", commentCount(s, m.momentId));
        bean.put("videoShareCount", 0);
        bean.put("isLike", viewer != null && likes(s, m.momentId).contains(viewer.memberId) ? 1 : 0);
        bean.put("isCollect", 0);
        bean.put("isAdvert", 0);
        bean.put("memberId", BackendServer.parseInt(m.author.memberId));
        bean.put("nickName", m.author.nickName);
        bean.put("image", m.author.image);
        bean.put("isMemberFocus", s.isFollowing(viewer, m.author) ? 1 : 0);
        return bean;
    }

    /** The 推荐 feed: the videos newest first, of the category in tags when one is given. */
    static Object recommend(BackendServer s, BackendServer.Request r) {
        String tags = r.param("tags");
        BackendServer.Member viewer = s.byToken(r.token);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Clip c : clipsNewestFirst()) {
            if (tags == null || tags.isEmpty() || tags.equals(c.tag)) rows.add(tikTokBean(s, c, viewer));
        }
        return s.ok(BackendServer.paged(rows, r));
    }

    /** The categories of the 推荐 feed (DictBean): 全部, then each category a video is in. */
    static List<Map<String, Object>> tags() {
        List<String> names = new ArrayList<>();
        names.add("");
        for (Clip c : clipsNewestFirst()) if (!names.contains(c.tag)) names.add(c.tag);
        List<Map<String, Object>> dicts = new ArrayList<>();
        for (String name : names) {
            Map<String, Object> dict = new LinkedHashMap<>();
            dict.put("dictLabel", name.isEmpty() ? "全部" : name);
            dict.put("dictValue", name);
            dicts.add(dict);
        }
        return dicts;
    }

    static Object like(BackendServer s, BackendServer.Request r, boolean add) {
        return s.withMember(r, viewer -> {
            int id = BackendServer.parseInt(r.param("videoId"));
            if (s.momentById(id) == null) return s.fail(5000, "视频不存在或已删除");
            Set<String> likes = likes(s, id);
            if (add ? !likes.add(viewer.memberId) : !likes.remove(viewer.memberId)) {
                return s.fail(5000, add ? "已经点过赞了" : "还没有点赞");
            }
            return s.ok("");
        });
    }

    static BackendServer.Comment commentById(BackendServer s, int commentId) {
        synchronized (s.comments) {
            for (BackendServer.Comment c : s.comments) if (c.commentId == commentId) return c;
        }
        return null;
    }

    /** One page of the answers to a comment, oldest first, as they stood when its list was opened. */
    static Object replies(BackendServer s, BackendServer.Request r) {
        BackendServer.Comment parent = commentById(s, BackendServer.parseInt(r.param("videoCommentId")));
        if (parent == null) return s.fail(5000, "评论不存在或已删除");
        long entry = Long.parseLong(r.param("pageEntryTime") == null ? "0" : r.param("pageEntryTime"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (BackendServer.Comment c : s.commentsOn(parent.momentId, parent.commentId)) {
            if (entry <= 0 || c.createdAt <= entry) rows.add(s.commentBean(c));
        }
        return s.ok(BackendServer.paged(rows, r).get("rows"));
    }

    /** A comment goes with its answers; its writer or the video's author may delete it. */
    static Object deleteComment(BackendServer s, BackendServer.Request r, BackendServer.Member m) {
        BackendServer.Comment c = commentById(s, BackendServer.parseInt(r.param("videoCommentId")));
        if (c == null) return s.fail(5000, "评论不存在或已删除");
        BackendServer.Moment moment = s.momentById(c.momentId);
        if (c.author != m && (moment == null || moment.author != m)) return s.fail(5000, "只能删除自己的评论");
        synchronized (s.comments) {
            s.comments.removeIf(x -> x == c || x.parentId == c.commentId);
        }
        Map<String, Object> ok = s.ok("");
        ok.put("message", "删除成功");
        return ok;
    }

    /** Teacher applications: the member id and the match work (matchVideoId) each asked for. */
    public static final List<String[]> teacherApplications = Collections.synchronizedList(new ArrayList<>());

    /** A member asks the teachers to judge a match work, once. */
    static Object applyTeacher(BackendServer s, BackendServer.Request r, BackendServer.Member m) {
        String work = r.param("matchVideoId");
        if (work == null || work.isEmpty() || "0".equals(work)) return s.fail(5000, "作品不存在");
        synchronized (teacherApplications) {
            for (String[] a : teacherApplications) {
                if (a[0].equals(m.memberId) && a[1].equals(work)) return s.fail(5000, "已经邀请过老师了");
            }
            teacherApplications.add(new String[] {m.memberId, work});
        }
        Map<String, Object> ok = s.ok("");
        ok.put("message", "已邀请老师点评");
        return ok;
    }

    /** MomentVideoBean: the clip of a video moment, with the viewer's like. */
    static Map<String, Object> videoBean(BackendServer s, Clip c, BackendServer.Member viewer) {
        BackendServer.Moment m = c.moment;
        Map<String, Object> stream = new LinkedHashMap<>();
        stream.put("fileUrl", media(s, m.momentId, "video"));
        stream.put("width", c.width);
        stream.put("height", c.height);
        Map<String, Object> video = new LinkedHashMap<>();
        video.put("videoId", m.momentId);
        video.put("videoTitle", m.text);
        video.put("brief", m.text);
        video.put("videoCoverUrl", media(s, m.momentId, "cover"));
        video.put("realWidth", c.width);
        video.put("realHeight", c.height);
        video.put("videoLikeCount", likes(s, m.momentId).size());
        video.put("videoCommentCount", commentCount(s, m.momentId));
        video.put("videoShareCount", 0);
        video.put("isLike", viewer != null && likes(s, m.momentId).contains(viewer.memberId) ? 1 : 0);
        video.put("isCollect", 0);
        video.put("isAdvert", 0);
        video.put("aliYunVideoStreams", Collections.singletonList(stream));
        return video;
    }

    /** A moment's answer (MomentDetailsBean); a video moment's carries its clip as a video moment (type 3). */
    @SuppressWarnings("unchecked")
    static Object withClip(BackendServer s, BackendServer.Request r, Object answer) {
        Clip c = clips.get(BackendServer.parseInt(r.param("productId")));
        Map<String, Object> hr = (Map<String, Object>) answer;
        if (c != null && hr.get("data") instanceof Map) {
            Map<String, Object> bean = (Map<String, Object>) hr.get("data");
            bean.put("type", 3);
            bean.put("video", videoBean(s, c, s.byToken(r.token)));
        }
        return hr;
    }

    /** The 最新 feed's page: a video moment's row carries its clip (type 3), an advert's its layout. */
    @SuppressWarnings("unchecked")
    static Object videoMoments(BackendServer s, BackendServer.Request r, Object answer) {
        Map<String, Object> hr = (Map<String, Object>) answer;
        if (!(hr.get("data") instanceof Map)) return hr;
        for (Map<String, Object> row : (List<Map<String, Object>>) ((Map<String, Object>) hr.get("data")).get("rows")) {
            Clip c = clips.get(BackendServer.parseInt(String.valueOf(row.get("productId"))));
            if (c == null) continue;
            row.put("type", 3);
            row.put("video", videoBean(s, c, s.byToken(r.token)));
            row.put("isAdvert", c.showType == 0 ? 0 : 1);
            row.put("showType", c.showType);
            row.put("describe", c.describe);
            row.put("isMessageBoard", c.showType == 1 ? 1 : 0);
            row.put("messageBoardButton", c.showType == 1 ? "我要留言" : "");
            row.put("topicModel", Map.of("topicId", 0, "topicTitle", c.moment.text));
        }
        return hr;
    }

    /** DanmuResp: the board's next messages, up to five, older than minTime (newest first when none is given). */
    static Object board(BackendServer s, BackendServer.Request r) {
        String before = r.param("minTime");
        List<String[]> page = new ArrayList<>();
        synchronized (messages) {
            for (int i = messages.size() - 1; i >= 0 && page.size() < 5; i--) {
                String[] m = messages.get(i);
                if (before == null || before.isEmpty() || Long.parseLong(m[2]) < Long.parseLong(before)) page.add(m);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] m : page) {
            BackendServer.Member author = s.byId(m[0]);
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("content", m[1]);
            bean.put("memberId", BackendServer.parseInt(m[0]));
            bean.put("nickName", author == null ? "" : author.nickName);
            bean.put("image", author == null ? "" : author.image);
            list.add(bean);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("messageContentList", list);
        data.put("minTime", page.isEmpty() ? before : page.get(page.size() - 1)[2]);
        data.put("maxTime", page.isEmpty() ? r.param("maxTime") : page.get(0)[2]);
        return s.ok(data);
    }

    /** Watched videos by member id, in the order watched. */
    public static final Map<String, List<Integer>> history = new ConcurrentHashMap<>();
    /** Collections: {collect id, member id, video id}. */
    public static final List<String[]> collects = Collections.synchronizedList(new ArrayList<>());
    static int nextCollectId = 1;

    static String[] collectOf(BackendServer.Member m, Clip c) {
        synchronized (collects) {
            for (String[] x : collects) if (x[1].equals(m.memberId) && x[2].equals(String.valueOf(c.moment.momentId))) return x;
        }
        return null;
    }

    /** VoteDetVideoDomain: the older detail page's video, its author, and the viewer's like, collect and follow. */
    static Map<String, Object> detail(BackendServer s, Clip c, BackendServer.Member viewer) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("video", videoDomain(s, c));
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("memberId", BackendServer.parseInt(c.moment.author.memberId));
        member.put("nickName", c.moment.author.nickName);
        member.put("name", c.moment.author.nickName);
        member.put("image", c.moment.author.image);
        member.put("organizationName", "");
        bean.put("member", member);
        Map<String, Object> stream = new LinkedHashMap<>();
        stream.put("fileUrl", media(s, c.moment.momentId, "video"));
        stream.put("width", c.width);
        stream.put("height", c.height);
        bean.put("aliYunVideoStreamsList", Collections.singletonList(stream));
        Map<String, Object> category = new LinkedHashMap<>();
        category.put("videoCategoryId", Math.abs(c.tag.hashCode() % 1000));
        category.put("categoryName", c.tag);
        bean.put("videoCategory", category);
        if (viewer != null && likes(s, c.moment.momentId).contains(viewer.memberId)) {
            bean.put("videoLike", Map.of("videoLikeId", viewer.memberId + "-" + c.moment.momentId));
        }
        String[] collect = viewer == null ? null : collectOf(viewer, c);
        if (collect != null) bean.put("videoCollect", Map.of("videoCollectId", collect[0]));
        BackendServer.Focus focus = viewer == null ? null : s.focusOf(viewer.memberId, c.moment.author.memberId);
        if (focus != null) bean.put("memberFocus", Map.of("memberFocusId", focus.focusId));
        return bean;
    }

    /** VideoDomain / the detail's Video: one video of the older pages. */
    static Map<String, Object> videoDomain(BackendServer s, Clip c) {
        BackendServer.Moment m = c.moment;
        Map<String, Object> video = new LinkedHashMap<>();
        video.put("videoId", String.valueOf(m.momentId));
        video.put("memberId", BackendServer.parseInt(m.author.memberId));
        video.put("nickName", m.author.nickName);
        video.put("videoTitle", m.text);
        video.put("remark", "");
        video.put("videoCoverUrl", media(s, m.momentId, "cover"));
        video.put("coverUrl", media(s, m.momentId, "cover"));
        video.put("fileUrl", media(s, m.momentId, "video"));
        video.put("playTimes", m.playTimes);
        video.put("duration", 1);
        video.put("createTime", m.createTime);
        video.put("videoLikeCount", likes(s, m.momentId).size());
        video.put("videoCommentCount", commentCount(s, m.momentId));
        video.put("videoShareCount", 0);
        return video;
    }

    /** VideoCommentsDomain: a comment of the older detail page with its answers. */
    static Map<String, Object> videoComment(BackendServer s, BackendServer.Comment c) {
        Map<String, Object> bean = new LinkedHashMap<>();
        List<Map<String, Object>> children = new ArrayList<>();
        if (c.parentId == 0) for (BackendServer.Comment a : s.commentsOn(c.momentId, c.commentId)) children.add(videoComment(s, a));
        bean.put("childVideoCommentItems", children);
        bean.put("image", c.author.image);
        bean.put("memberId", BackendServer.parseInt(c.author.memberId));
        bean.put("name", c.author.nickName);
        bean.put("nickName", c.author.nickName);
        bean.put("parentId", String.valueOf(c.parentId));
        bean.put("text", c.text);
        bean.put("createTime", c.createTime);
        bean.put("videoCommentId", String.valueOf(c.commentId));
        bean.put("videoId", c.momentId);
        bean.put("videoCommentCount", children.size());
        bean.put("commCount", children.size());
        return bean;
    }

    /** The tabs of the older home video page (dictLabel, dictValue), the first one the default. */
    public static final List<String[]> homeTabs = Collections.synchronizedList(new ArrayList<>());
    /** Featured albums, in the order added. */
    public static final List<Album> albums = Collections.synchronizedList(new ArrayList<>());

    public static final class Album {
        public int albumId;
        public String group;
        public String title;
        public final List<Clip> videos = new ArrayList<>();
        public final Set<String> likes = ConcurrentHashMap.newKeySet();
    }

    /** A featured album in a group of the 精选 page, holding the videos. */
    public static Album addAlbum(String group, String title, Clip... videos) {
        Album a = new Album();
        a.albumId = albums.size() + 1;
        a.group = group;
        a.title = title;
        a.videos.addAll(java.util.Arrays.asList(videos));
        albums.add(a);
        return a;
    }

    static Album albumById(String id) {
        synchronized (albums) {
            for (Album a : albums) if (String.valueOf(a.albumId).equals(id)) return a;
        }
        return null;
    }

    /** CarefullyChosenDomain: an album as the viewer sees it. */
    static Map<String, Object> album(BackendServer s, Album a, BackendServer.Member viewer) {
        int plays = 0;
        for (Clip c : a.videos) plays += c.moment.playTimes;
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("boutiqueModuleId", a.albumId);
        bean.put("boutiqueTitle", a.title);
        bean.put("boutiqueDesc", a.videos.size() + "个视频");
        bean.put("littleImg", a.videos.isEmpty() ? "" : media(s, a.videos.get(0).moment.momentId, "cover"));
        bean.put("image", a.videos.isEmpty() ? "" : media(s, a.videos.get(0).moment.momentId, "cover"));
        bean.put("content", a.title);
        bean.put("videoCount", a.videos.size());
        bean.put("heatCount", plays + a.likes.size());
        bean.put("likeNum", a.likes.size());
        bean.put("isLike", viewer != null && a.likes.contains(viewer.memberId) ? 1 : 0);
        return bean;
    }
}
