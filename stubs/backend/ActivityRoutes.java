/*
 * Stand-in for the app's backend server, its activity area: an activity's child activities, the
 * activities a member took part in and the member's entered works, a vote's work pages, and gifts
 * (the member's M coins and gift stock, the gifts each work received). Routes and state live here;
 * BackendServer.registerRoutes() calls register(..) last.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class ActivityRoutes {
    private ActivityRoutes() {}

    /** The gifts a member may send: id, name, price in M coins. */
    static final Object[][] PRIZES = {{1, "鲜花", 1}, {2, "掌声", 2}, {3, "皇冠", 10}};

    /** A gift sent to an entered work. */
    public static final class Gift {
        public BackendServer.Member from;
        public String prizeName;
        public int prizeNum;
        public String createTime;
    }

    /** A judge's remark on an entered work (scoreType WZ: text, YY: a voice note); replyTime: the author thanked. */
    public static final class Score {
        public int matchVideoScoreId;
        public String juryName;
        public String scoreType = "WZ";
        public String remark;
        public String createTime;
        public String replyTime;
    }

    static int nextScoreId = 1;

    /** A turn of an activity in the older competition pages (turnsId "1" is the first round). */
    public static final class Turn {
        public int matchTurnsId;
        public String turnsId;
        public String name;
        /** 0 not started, 1 running, -1 ended. */
        public int status;
        /** The works entered into this turn (joinMatchVideo): matchVideoId, memberId, videoId, videoTitle, ... */
        public final List<Map<String, String>> works = java.util.Collections.synchronizedList(new ArrayList<>());
    }

    /** What a member entered the first round with: project, zone and school. */
    public static final class Enrollment {
        public String categoryId = "1";
        public String categoryName;
        public String zoneId = "1";
        public String zoneName;
        public String organizationId = "1";
        public String organizationName;
    }

    /** A project of an activity that entries are made under (joinType 1: a team's entry, 2: a personal one). */
    public static final class Category {
        public int videoCategoryId;
        public String categoryName;
        public int joinType;
        /** 0: images or a video, 2: images, 3: a video. */
        public int productType;
    }

    /** The projects of the activities that have them, in the order they were added. */
    static final Map<BackendServer.Match, List<Category>> CATEGORIES = new java.util.concurrent.ConcurrentHashMap<>();
    static int nextCategoryId = 1;

    public static synchronized Category addCategory(BackendServer.Match m, String name, int joinType, int productType) {
        Category c = new Category();
        c.videoCategoryId = nextCategoryId++;
        c.categoryName = name;
        c.joinType = joinType;
        c.productType = productType;
        CATEGORIES.computeIfAbsent(m, k -> java.util.Collections.synchronizedList(new ArrayList<>())).add(c);
        return c;
    }

    static final Map<BackendServer.Match, List<Turn>> TURNS = new java.util.concurrent.ConcurrentHashMap<>();
    static final Map<String, Enrollment> ENROLLED = new java.util.concurrent.ConcurrentHashMap<>();
    static int nextTurnId = 1;
    static int nextMatchVideoId = 1;

    public static synchronized Turn addTurn(BackendServer.Match m, String name, int status) {
        List<Turn> turns = TURNS.computeIfAbsent(m, k -> java.util.Collections.synchronizedList(new ArrayList<>()));
        Turn t = new Turn();
        t.matchTurnsId = nextTurnId++;
        t.turnsId = String.valueOf(turns.size() + 1);
        t.name = name;
        t.status = status;
        turns.add(t);
        return t;
    }

    public static Enrollment enroll(BackendServer.Match m, BackendServer.Member member, String category, String zone, String school) {
        Enrollment e = new Enrollment();
        e.categoryName = category;
        e.zoneName = zone;
        e.organizationName = school;
        ENROLLED.put(m.matchId + ":" + member.memberId, e);
        return e;
    }

    /** A judge's text remark on the work. */
    public static synchronized Score addScore(BackendServer.Entry e, String juryName, String remark) {
        Score score = new Score();
        score.matchVideoScoreId = nextScoreId++;
        score.juryName = juryName;
        score.remark = remark;
        score.createTime = java.time.LocalDateTime.now().minusHours(1).format(BackendServer.TIME);
        e.scores.add(score);
        return score;
    }

    static void register(BackendServer s) {
        // a fresh server starts with none of the last one's records
        TURNS.clear();
        ENROLLED.clear();
        CATEGORIES.clear();
        nextCategoryId = 1;
        // sign-up: an activity with projects offers them to choose from (the member's works in each as its mark)
        Function<BackendServer.Request, Object> judgeJoin = s.routes.get("catalog/matchGroup/judgeJoin");
        s.routes.put("catalog/matchGroup/judgeJoin", r -> {
            BackendServer.Match m = s.matchById(r.param("matchId"));
            List<Category> projects = m == null ? null : CATEGORIES.get(m);
            if (projects == null || m.status != 1) return judgeJoin.apply(r);
            return s.withMember(r, member -> {
                List<Map<String, Object>> categories = new ArrayList<>();
                for (Category c : projects) {
                    int mine = 0;
                    for (BackendServer.Entry e : entriesOf(m, member)) if (e.videoCategoryId == c.videoCategoryId) mine++;
                    Map<String, Object> category = new LinkedHashMap<>();
                    category.put("videoCategoryId", c.videoCategoryId);
                    category.put("categoryName", c.categoryName);
                    category.put("joinType", c.joinType);
                    category.put("productType", c.productType);
                    category.put("requirement", c.productType == 3 ? "上传作品视频" : "上传作品图片");
                    category.put("mark", mine);
                    category.put("extraParam", "{\"templateGroupId\":\"\",\"limitWorkNum\":0,\"uploadLimitDuration\":300}");
                    categories.add(category);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("matchTurnsId", 0);
                data.put("turnsId", 0);
                data.put("categories", categories);
                return s.ok(data);
            });
        });
        nextScoreId = 1;
        nextTurnId = 1;
        nextMatchVideoId = 1;
        // the older competition pages: an activity's turns, whether the member may enter the turn, the first round's entry
        s.routes.put("catalog/match_turns/getMatchTurnsListAndMatch", r -> {
            BackendServer.Match m = s.matchById(r.param("matchId"));
            if (m == null) return s.fail(5000, "赛事不存在");
            List<Map<String, Object>> turns = new ArrayList<>();
            for (Turn t : TURNS.getOrDefault(m, new ArrayList<>())) turns.add(turnBean(m, t));
            Map<String, Object> match = new LinkedHashMap<>();
            match.put("matchBackImage", "");
            match.put("matchRule", m.introduce);
            match.put("trophy", "");
            match.put("type", 2); // personal entries
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("matchTurnsList", turns);
            data.put("match", match);
            return s.ok(data);
        });
        s.routes.put("catalog/match_turns/getMatchTurnsList", r -> {
            BackendServer.Match m = s.matchById(r.param("matchId"));
            if (m == null) return s.fail(5000, "赛事不存在");
            List<Map<String, Object>> turns = new ArrayList<>();
            for (Turn t : TURNS.getOrDefault(m, new ArrayList<>())) turns.add(turnBean(m, t));
            return s.ok(turns);
        });
        // the activity's turn now: the one named, else the running one, else the first
        s.routes.put("catalog/match_turns/getMatchTurns", r -> {
            BackendServer.Match m = s.matchById(r.param("matchId"));
            List<Turn> turns = m == null ? new ArrayList<>() : TURNS.getOrDefault(m, new ArrayList<>());
            Turn now = turns.isEmpty() ? null : turns.get(0);
            for (Turn t : turns) {
                if (String.valueOf(t.matchTurnsId).equals(r.param("matchTurnsId")) || r.param("matchTurnsId") == null && t.status == 1) now = t;
            }
            return now == null ? s.fail(5000, "赛事没有赛程") : s.ok(turnBean(m, now));
        });
        // MatchInfoDomain: the activity and its projects
        s.routes.put("catalog/match/getMatchInfo2", r -> {
            BackendServer.Match m = s.matchById(r.param("matchId"));
            if (m == null) return s.fail(5000, "赛事不存在");
            Map<String, Object> match = new LinkedHashMap<>(BackendServer.matchBean(m));
            match.put("content", m.introduce);
            match.put("type", 2); // personal entries, as getMatchTurnsListAndMatch gives them
            List<Map<String, Object>> projects = new ArrayList<>();
            for (Category c : CATEGORIES.getOrDefault(m, new ArrayList<>())) {
                projects.add(Map.of("matchId", m.matchId, "videoCategoryId", String.valueOf(c.videoCategoryId), "categoryName", c.categoryName));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("match", match);
            data.put("matchToCategoryList", projects);
            return s.ok(data);
        });
        // the zones an entry may be made in: the regions' cities, whose schools getOrganizationList gives
        s.routes.put("catalog/match_zone/getMatchZoneList", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (MineRoutes.provinces) {
                for (Map.Entry<String, List<String>> p : MineRoutes.provinces.entrySet()) {
                    for (String city : p.getValue()) rows.add(Map.of("matchZoneId", String.valueOf(MineRoutes.zoneId(p.getKey(), city)), "name", city));
                }
            }
            return s.ok(BackendServer.paged(rows, r));
        });
        // a turn's works of a project, newest first (MatchVideoListDomain)
        s.routes.put("catalog/match_video/getMatchVideoList", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            Turn t = turnById(r.param("matchTurnsId"));
            if (t != null) synchronized (t.works) {
                for (Map<String, String> w : t.works) {
                    if (r.param("videoCategoryId") != null && !r.param("videoCategoryId").equals(w.get("videoCategoryId"))) continue;
                    BackendServer.Member author = s.byId(w.get("memberId"));
                    Map<String, Object> row = new LinkedHashMap<>(w);
                    row.put("matchVideoId", BackendServer.parseInt(w.get("matchVideoId")));
                    row.put("nickName", author.nickName);
                    row.put("name", author.nickName);
                    row.put("image", author.image);
                    row.put("icon", author.image);
                    row.put("videoCoverUrl", w.getOrDefault("videoCoverUrl", ""));
                    row.put("coverUrl", w.getOrDefault("videoCoverUrl", ""));
                    rows.add(0, row);
                }
            }
            return s.ok(BackendServer.paged(rows, r));
        });
        s.routes.put("catalog/sign_match/isJoinMatchVersionTwoPointOne", r -> s.withMember(r, member -> {
            BackendServer.Match m = s.matchById(r.param("matchId"));
            Turn turn = null;
            for (Turn t : m == null ? new ArrayList<Turn>() : TURNS.getOrDefault(m, new ArrayList<>())) {
                if (String.valueOf(t.matchTurnsId).equals(r.param("matchTurnsId"))) turn = t;
            }
            if (turn == null) return s.fail(5000, "轮次不存在");
            boolean firstRound = "1".equals(turn.turnsId);
            boolean enrolled = ENROLLED.containsKey(m.matchId + ":" + member.memberId);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("popupWindowFlag", false);
            data.put("isJoinTurnsFlag", turn.status == 1 && (firstRound || enrolled));
            data.put("unableJoin", turn.status != 1 || firstRound || enrolled ? "" : "您未参加首轮比赛，无法参加" + turn.name);
            data.put("judgeThisTurnsQualification", false);
            return s.ok(data);
        }));
        // the older detail page: 200 while the member has no work in the turn, else the refusal it reads as entered
        s.routes.put("catalog/sign_match/isJoinMatch", r -> s.withMember(r, member -> {
            Turn t = turnById(r.param("matchTurnsId"));
            if (t != null) {
                synchronized (t.works) {
                    for (Map<String, String> w : t.works) if (member.memberId.equals(w.get("memberId"))) return s.fail(5000, "您已报名");
                }
            }
            return s.ok("");
        }));
        s.routes.put("catalog/sign_match/getLastTurnsInfo", r -> s.withMember(r, member -> {
            Enrollment e = ENROLLED.get(r.param("matchId") + ":" + member.memberId);
            if (e == null) return s.fail(5000, "未找到首轮报名信息");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("videoCategoryId", e.categoryId);
            data.put("videoCategoryName", e.categoryName);
            data.put("matchZoneId", e.zoneId);
            data.put("matchZoneName", e.zoneName);
            data.put("organizationId", e.organizationId);
            data.put("organizationName", e.organizationName);
            data.put("schoolRemark", "");
            return s.ok(data);
        }));
        // the member's own videos of the project that may go into a turn, and a video entered into a turn
        s.routes.put("catalog/video/getMayJoinMatchVideos", r -> s.withMember(r, member -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (CreateRoutes.Video v : CreateRoutes.videos.values()) {
                if (v.record == null || !member.memberId.equals(v.memberId)
                        || !String.valueOf(v.record.get("videoCategoryId")).equals(r.param("videoCategoryId"))) continue;
                Map<String, Object> stream = new LinkedHashMap<>();
                stream.put("fileUrl", s.url() + "vod/play?videoId=" + v.videoId);
                stream.put("definitionName", "OD");
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("aliVideoId", v.videoId);
                row.put("videoId", v.videoId);
                row.put("videoTitle", v.record.get("videoTitle"));
                row.put("videoCoverUrl", v.record.getOrDefault("videoCoverUrl", ""));
                row.put("coverUrl", v.record.getOrDefault("videoCoverUrl", ""));
                row.put("videoCategoryId", BackendServer.parseInt(v.record.get("videoCategoryId")));
                row.put("memberId", BackendServer.parseInt(v.memberId));
                row.put("aliYunVideoStreams", List.of(stream));
                rows.add(row);
            }
            return s.ok(BackendServer.paged(rows, r));
        }));
        s.routes.put("catalog/match_video/joinMatchVideo", r -> s.withMember(r, member -> {
            BackendServer.Match m = s.matchById(r.param("matchId"));
            Turn turn = null;
            for (Turn t : m == null ? new ArrayList<Turn>() : TURNS.getOrDefault(m, new ArrayList<>())) {
                if (String.valueOf(t.matchTurnsId).equals(r.param("matchTurnsId"))) turn = t;
            }
            if (turn == null || turn.status != 1) return s.fail(5000, "该轮次不在报名时间内");
            if (!"1".equals(turn.turnsId) && !ENROLLED.containsKey(m.matchId + ":" + member.memberId)) {
                return s.fail(5000, "您未参加首轮比赛，无法参加" + turn.name);
            }
            CreateRoutes.Video v = CreateRoutes.videos.get(String.valueOf(r.param("videoId")));
            if (v == null || v.record == null || !member.memberId.equals(v.memberId)) return s.fail(5000, "视频不存在");
            synchronized (turn.works) {
                for (Map<String, String> w : turn.works) {
                    if (member.memberId.equals(w.get("memberId"))) return s.fail(5000, "本轮已提交过作品");
                }
                Map<String, String> work = new LinkedHashMap<>();
                work.put("matchVideoId", String.valueOf(nextMatchVideoId++));
                work.put("memberId", member.memberId);
                work.put("videoId", v.videoId);
                work.put("videoTitle", r.param("videoTitle"));
                work.put("videoCategoryId", r.param("videoCategoryId"));
                work.put("matchZoneId", r.param("matchZoneId"));
                work.put("organizationId", r.param("organizationId"));
                work.put("videoCoverUrl", v.record.getOrDefault("videoCoverUrl", ""));
                turn.works.add(work);
                if ("1".equals(turn.turnsId)) enrollFirstRound(m, member, work);
                return s.ok(work.get("matchVideoId"));
            }
        }));
        // the author thanks a judge for a remark on the work
        s.routes.put("catalog/productGrade/clickGrade", r -> s.withMember(r, member -> {
            synchronized (s.matches) {
                for (BackendServer.Match m : s.matches) {
                    for (BackendServer.Entry e : entriesOf(m, member)) {
                        for (Score score : e.scores) {
                            if (!String.valueOf(score.matchVideoScoreId).equals(r.param("matchVideoScoreId"))) continue;
                            if (score.replyTime == null) score.replyTime = java.time.LocalDateTime.now().format(BackendServer.TIME);
                            return s.ok("");
                        }
                    }
                }
            }
            return s.fail(5000, "评分不存在");
        }));
        // an activity made of child activities (category 2): its children, newest first
        s.routes.put("catalog/matchGroup/hotActivityChildInfo", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (s.matches) {
                for (BackendServer.Match m : s.matches) {
                    if (String.valueOf(m.parentId).equals(r.param("matchId"))) rows.add(0, BackendServer.matchBean(m));
                }
            }
            return s.ok(BackendServer.paged(rows, r));
        });
        // a parent activity's tabs (ACTIVITY_SHOW_<id>): its running children; others as before
        Function<BackendServer.Request, Object> labels = s.routes.get("catalog/video_category/getVideoLabelByDictType");
        s.routes.put("catalog/video_category/getVideoLabelByDictType", r -> {
            String type = String.valueOf(r.param("dictType"));
            if (!type.startsWith("ACTIVITY_SHOW_") || "ACTIVITY_SHOW_INDEX".equals(type)) return labels.apply(r);
            List<Map<String, Object>> dicts = new ArrayList<>();
            synchronized (s.matches) {
                for (BackendServer.Match m : s.matches) {
                    if (m.status != 1 || !type.equals("ACTIVITY_SHOW_" + m.parentId)) continue;
                    Map<String, Object> dict = new LinkedHashMap<>();
                    dict.put("dictLabel", m.name);
                    dict.put("dictValue", String.valueOf(m.matchId));
                    dicts.add(0, dict);
                }
            }
            return s.ok(dicts);
        });
        // an activity's works: sortRule 2 (点赞最多) puts the most liked first, else newest first
        for (String path : new String[] {"catalog/matchGroup/activityPro", "catalog/matchGroup/activityProWithAdvert"}) {
            Function<BackendServer.Request, Object> works = s.routes.get(path);
            s.routes.put(path, r -> {
                if (!"2".equals(r.param("sortRule"))) return works.apply(r);
                BackendServer.Match m = s.matchById(r.param("matchId"));
                List<BackendServer.Entry> entries = new ArrayList<>();
                if (m != null) entries.addAll(m.entries);
                entries.sort((a, b) -> likes(s, b) - likes(s, a));
                List<Map<String, Object>> rows = new ArrayList<>();
                for (BackendServer.Entry e : entries) rows.add(s.matchProductBean(e));
                return s.ok(BackendServer.paged(rows, r));
            });
        }
        // an entered work keeps the images it was sent with; the author opens it again (actProInfo) and updates it
        Function<BackendServer.Request, Object> apply = s.routes.get("catalog/matchGroup/applyActivity");
        s.routes.put("catalog/matchGroup/applyActivity", r -> {
            Object answer = apply.apply(r);
            Object data = ((Map<?, ?>) answer).get("data");
            BackendServer.Entry e = data == null ? null : entry(s, String.valueOf(((Map<?, ?>) data).get("productId")));
            if (e != null && imageOf(r).has("imageJson")) e.imageJson = imageOf(r).get("imageJson").getAsString();
            return answer;
        });
        s.routes.put("catalog/matchGroup/actProInfo", r -> s.withMember(r, member -> {
            BackendServer.Entry e = entry(s, r.param("productId"));
            if (e == null) return s.fail(5000, "作品不存在");
            Map<String, Object> author = new LinkedHashMap<>();
            author.put("memberId", BackendServer.parseInt(e.member.memberId));
            author.put("nickName", e.member.nickName);
            author.put("image", e.member.image);
            author.put("isFocus", s.isFollowing(member, e.member) ? 1 : 0);
            Map<String, Object> image = new LinkedHashMap<>();
            image.put("imageId", e.productId);
            image.put("imageCont", e.title);
            image.put("brief", e.title);
            image.put("imageJson", e.imageJson);
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("productId", e.productId);
            bean.put("matchVideoId", e.productId);
            bean.put("productType", 2);
            bean.put("videoCategoryId", e.videoCategoryId);
            putTurnAndCategory(e, bean);
            bean.put("image", image);
            bean.put("memberId", author.get("memberId"));
            bean.put("member", author);
            bean.put("type", 2);
            bean.put("createTime", e.createTime);
            return s.ok(bean);
        }));
        s.routes.put("catalog/matchGroup/applyUpdate", r -> s.withMember(r, member -> {
            BackendServer.Entry e = entry(s, r.param("matchVideoId"));
            if (e == null || e.member != member) return s.fail(5000, "作品不存在");
            if (e.match.status != 1) return s.fail(5000, "活动不在报名中");
            com.google.gson.JsonObject image = imageOf(r);
            String title = image.has("imageCont") ? image.get("imageCont").getAsString() : "";
            if (title.isEmpty()) return s.fail(5000, "请输入作品名称");
            e.title = title;
            if (image.has("imageJson")) e.imageJson = image.get("imageJson").getAsString();
            return s.ok(s.matchProductBean(e));
        }));
        // 我的活动: the activities the member entered a work in
        s.routes.put("catalog/matchGroup/takePartInAct", r -> s.withMember(r, member -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (s.matches) {
                for (BackendServer.Match m : s.matches) {
                    if (!entriesOf(m, member).isEmpty()) rows.add(0, BackendServer.matchBean(m));
                }
            }
            return s.ok(BackendServer.paged(rows, r));
        }));
        // 我的报名作品: the member's works, newest first: 已报名 (showWay 3), or scored (7) once judges remarked
        s.routes.put("catalog/matchGroup/personalJoin", r -> s.withMember(r, member -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (s.matches) {
                for (BackendServer.Match m : s.matches) {
                    for (BackendServer.Entry e : entriesOf(m, member)) {
                        Map<String, Object> bean = s.matchProductBean(e);
                        bean.put("showWay", e.scores.isEmpty() ? 3 : 7);
                        rows.add(0, bean);
                    }
                }
            }
            return s.ok(BackendServer.paged(rows, r));
        }));
        // a vote's work page, with the viewer's votes left, and the other works of its match
        s.routes.put("catalog/vote/getVoteProductDetail", r -> {
            BackendServer.Vote v = s.voteById(r.param("voteId"));
            BackendServer.Entry e = v == null ? null : BackendServer.entryById(v.match, r.param("voteVideoId"));
            if (e == null) return s.fail(5000, "作品不存在");
            Map<String, Object> bean = BackendServer.voteProductBean(v, e, rank(v, e));
            bean.put("remainingVote", BackendServer.remainingVotes(v, s.byToken(r.token)));
            return s.ok(bean);
        });
        // the older vote page's works (DefultVoteVideoListDomain): sort 0 in entry order, 1 the ranking
        s.routes.put("catalog/vote/getVoteVideoListByVoteId", r -> {
            BackendServer.Vote v = s.voteById(r.param("voteId"));
            if (v == null) return s.fail(5000, "投票不存在");
            String search = r.param("searchValue");
            List<BackendServer.Entry> entries = new ArrayList<>();
            synchronized (v.match.entries) {
                for (BackendServer.Entry e : v.match.entries) {
                    if (search == null || search.isEmpty() || e.title.contains(search)
                            || String.valueOf(e.productId).equals(search)) entries.add(e);
                }
            }
            if ("1".equals(r.param("sort"))) entries.sort((a, b) -> b.votes - a.votes);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (BackendServer.Entry e : entries) {
                Map<String, Object> voteVideo = new LinkedHashMap<>();
                voteVideo.put("videoId", String.valueOf(e.productId));
                voteVideo.put("videoNumber", String.valueOf(e.productId));
                voteVideo.put("voteId", String.valueOf(v.voteId));
                voteVideo.put("voteNum", e.votes);
                voteVideo.put("voteVideoId", e.productId);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("coverUrl", "");
                row.put("rank", rank(v, e));
                row.put("videoCoverUrl", "");
                row.put("videoTitle", e.title);
                row.put("voteVideo", voteVideo);
                rows.add(row);
            }
            return s.ok(BackendServer.paged(rows, r));
        });
        // the older vote page of one work (VoteVideoDelDomain): its number, votes and rank in the vote
        s.routes.put("catalog/vote/getVoteVideoDetail", r -> {
            BackendServer.Vote v = s.voteById(r.param("voteId"));
            BackendServer.Entry e = v == null ? null : BackendServer.entryById(v.match, r.param("voteVideoId"));
            if (e == null) return s.fail(5000, "作品不存在");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("rank", rank(v, e));
            data.put("videoId", e.productId);
            data.put("videoNumber", String.valueOf(e.productId));
            data.put("voteId", v.voteId);
            data.put("voteNum", e.votes);
            return s.ok(data);
        });
        s.routes.put("catalog/vote/getVoteRecommendedProduct", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (s.votes) {
                for (BackendServer.Vote v : s.votes) {
                    if (!String.valueOf(v.match.matchId).equals(r.param("matchId"))) continue;
                    synchronized (v.match.entries) {
                        for (BackendServer.Entry e : v.match.entries) {
                            if (!String.valueOf(e.productId).equals(r.param("voteVideoId"))) {
                                rows.add(BackendServer.voteProductBean(v, e, rank(v, e)));
                            }
                        }
                    }
                }
            }
            return s.ok(rows);
        });
        // gifts: the member's stock of each gift, M coins, giving from stock or buying with coins
        s.routes.put("thirdMall/prize/getPrizeByMemberId", r -> s.withMember(r, member -> {
            List<Map<String, Object>> prizes = new ArrayList<>();
            for (Object[] p : PRIZES) {
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("prizeId", p[0]);
                bean.put("prizeName", p[1]);
                bean.put("prizeValue", p[2]);
                bean.put("amount", member.prizes.getOrDefault((Integer) p[0], 0));
                bean.put("litImg", "");
                bean.put("gifImage", "");
                prizes.add(bean);
            }
            return s.ok(prizes);
        }));
        s.routes.put("thirdMall/prize/givePrize", r -> s.withMember(r, member -> give(s, r, member, false)));
        s.routes.put("thirdMall/prize/redeemGivePrize", r -> s.withMember(r, member -> give(s, r, member, true)));
        s.routes.put("catalog/matchGroup/productReceiveGifts", r -> {
            BackendServer.Entry e = entry(s, r.param("productId"));
            if (e == null) return s.fail(5000, "作品不存在");
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (e.gifts) {
                for (Gift g : e.gifts) {
                    Map<String, Object> bean = new LinkedHashMap<>();
                    bean.put("memberId", BackendServer.parseInt(g.from.memberId));
                    bean.put("nickName", g.from.nickName);
                    bean.put("image", g.from.image);
                    bean.put("prizeName", g.prizeName);
                    bean.put("litImg", "");
                    bean.put("prizeNum", g.prizeNum);
                    bean.put("createTime", g.createTime);
                    rows.add(0, bean);
                }
            }
            return s.ok(BackendServer.paged(rows, r).get("rows"));
        });
    }

    static com.google.gson.JsonObject imageOf(BackendServer.Request r) {
        return r.json.has("image") && r.json.get("image").isJsonObject() ? r.json.getAsJsonObject("image") : new com.google.gson.JsonObject();
    }

    /** A first-round entry enrolls the member with its project, zone and school, which the later turns take up. */
    static void enrollFirstRound(BackendServer.Match m, BackendServer.Member member, Map<String, String> work) {
        Enrollment e = new Enrollment();
        e.categoryId = work.get("videoCategoryId");
        e.zoneId = work.get("matchZoneId");
        e.organizationId = work.get("organizationId");
        for (Category c : CATEGORIES.getOrDefault(m, new ArrayList<>())) {
            if (String.valueOf(c.videoCategoryId).equals(e.categoryId)) e.categoryName = c.categoryName;
        }
        synchronized (MineRoutes.provinces) {
            for (Map.Entry<String, List<String>> p : MineRoutes.provinces.entrySet()) {
                for (String city : p.getValue()) if (String.valueOf(MineRoutes.zoneId(p.getKey(), city)).equals(e.zoneId)) e.zoneName = city;
            }
        }
        synchronized (MineRoutes.schools) {
            for (MineRoutes.School school : MineRoutes.schools) {
                if (String.valueOf(school.organizationId).equals(e.organizationId)) e.organizationName = school.name;
            }
        }
        ENROLLED.put(m.matchId + ":" + member.memberId, e);
    }

    /** MatchTurnsDomain. */
    static Map<String, Object> turnBean(BackendServer.Match m, Turn t) {
        Map<String, Object> turn = new LinkedHashMap<>();
        turn.put("matchId", m.matchId);
        turn.put("matchTurnsId", String.valueOf(t.matchTurnsId));
        turn.put("matchTurnsName", t.name);
        turn.put("turnsId", t.turnsId);
        turn.put("status", t.status);
        turn.put("matchTurnsStatusName", t.status == 1 ? "进行中" : t.status == 0 ? "未开始" : "已结束");
        turn.put("startTime", m.startDate + " 00:00:00");
        turn.put("endTime", m.endDate + " 23:59:59");
        turn.put("showingStartTime", m.endDate + " 00:00:00");
        turn.put("matchVoteLink", "");
        return turn;
    }

    /** The turn of any activity with this id (null: none). */
    static Turn turnById(String matchTurnsId) {
        for (List<Turn> turns : TURNS.values()) {
            for (Turn t : turns) if (String.valueOf(t.matchTurnsId).equals(matchTurnsId)) return t;
        }
        return null;
    }

    /** The activity's turn that is running now (0: none). */
    static int runningTurnId(BackendServer.Match m) {
        for (Turn t : TURNS.getOrDefault(m, new ArrayList<>())) if (t.status == 1) return t.matchTurnsId;
        return 0;
    }

    /** The work's turn and project, by id and name (MatchProductBean's matchTurnsId, matchTurnsName, categoryName). */
    static void putTurnAndCategory(BackendServer.Entry e, Map<String, Object> bean) {
        bean.put("matchTurnsId", e.matchTurnsId);
        for (Turn t : TURNS.getOrDefault(e.match, new ArrayList<>())) {
            if (t.matchTurnsId == e.matchTurnsId) bean.put("matchTurnsName", t.name);
        }
        for (Category c : CATEGORIES.getOrDefault(e.match, new ArrayList<>())) {
            if (c.videoCategoryId == e.videoCategoryId) bean.put("categoryName", c.categoryName);
        }
    }

    static List<BackendServer.Entry> entriesOf(BackendServer.Match m, BackendServer.Member member) {
        List<BackendServer.Entry> mine = new ArrayList<>();
        synchronized (m.entries) {
            for (BackendServer.Entry e : m.entries) if (e.member == member) mine.add(e);
        }
        return mine;
    }

    static BackendServer.Entry entry(BackendServer s, String productId) {
        synchronized (s.matches) {
            for (BackendServer.Match m : s.matches) {
                BackendServer.Entry e = BackendServer.entryById(m, productId);
                if (e != null) return e;
            }
        }
        return null;
    }

    static int likes(BackendServer s, BackendServer.Entry e) {
        java.util.Set<String> who = s.momentLikes.get(e.productId);
        return who == null ? 0 : who.size();
    }

    /** The work's place in its vote's ranking, most votes first. */
    static int rank(BackendServer.Vote v, BackendServer.Entry e) {
        int rank = 1;
        synchronized (v.match.entries) {
            for (BackendServer.Entry other : v.match.entries) if (other.votes > e.votes) rank++;
        }
        return rank;
    }

    /** One gift to a work: from the member's stock, or bought with M coins (redeem). */
    static Object give(BackendServer s, BackendServer.Request r, BackendServer.Member member, boolean redeem) {
        Object[] prize = null;
        for (Object[] p : PRIZES) if (String.valueOf(p[0]).equals(r.param("prizeId"))) prize = p;
        BackendServer.Entry e = entry(s, r.param("productId"));
        int num = Math.max(1, BackendServer.parseInt(r.param("prizeNum")));
        if (prize == null) return s.fail(5000, "礼物不存在");
        if (e == null) return s.fail(5000, "作品不存在");
        synchronized (member) {
            if (redeem) {
                int price = (Integer) prize[2] * num;
                if (member.coins < price) return s.fail(5000, "M币不足，快去赚取M币吧");
                member.coins -= price;
            } else {
                int stock = member.prizes.getOrDefault((Integer) prize[0], 0);
                if (stock < num) return s.fail(5000, "礼物数量不足");
                member.prizes.put((Integer) prize[0], stock - num);
            }
        }
        Gift g = new Gift();
        g.from = member;
        g.prizeName = (String) prize[1];
        g.prizeNum = num;
        g.createTime = java.time.LocalDateTime.now().format(BackendServer.TIME);
        e.gifts.add(g);
        return s.ok(prizeDto(e));
    }

    /** ScoreEntityDtosBean: the judges' remarks on the work. */
    static List<Map<String, Object>> scoreBeans(BackendServer.Entry e) {
        List<Map<String, Object>> beans = new ArrayList<>();
        synchronized (e.scores) {
            for (Score score : e.scores) {
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("matchVideoScoreId", score.matchVideoScoreId);
                bean.put("juryName", score.juryName);
                bean.put("juryImage", "");
                bean.put("scoreType", score.scoreType);
                bean.put("remark", score.remark);
                bean.put("createTime", score.createTime);
                bean.put("replyTime", score.replyTime);
                beans.add(bean);
            }
        }
        return beans;
    }

    /** InviteTeacherBean rows: the members who confirmed they guide the work (matchTeacher/apply). */
    static List<Map<String, Object>> teachersOf(BackendServer s, BackendServer.Entry e) {
        List<Map<String, Object>> teachers = new ArrayList<>();
        synchronized (VideoRoutes.teacherApplications) {
            for (String[] a : VideoRoutes.teacherApplications) {
                BackendServer.Member t = s.byId(a[0]);
                if (t == null || !a[1].equals(String.valueOf(e.productId))) continue;
                Map<String, Object> teacher = new LinkedHashMap<>();
                teacher.put("memberId", BackendServer.parseInt(t.memberId));
                teacher.put("name", t.nickName);
                teacher.put("icon", t.image);
                teachers.add(teacher);
            }
        }
        return teachers;
    }

    /** ProductPrizeDtoBean: how many gifts the work received, and who sent them. */
    static Map<String, Object> prizeDto(BackendServer.Entry e) {
        int received = 0;
        List<String> images = new ArrayList<>();
        synchronized (e.gifts) {
            for (Gift g : e.gifts) {
                received += g.prizeNum;
                if (!images.contains(g.from.image)) images.add(g.from.image);
            }
        }
        Map<String, Object> dto = new LinkedHashMap<>();
        dto.put("receiveNum", received);
        dto.put("memberImages", images);
        return dto;
    }
}
