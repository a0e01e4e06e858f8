/*
 * Stand-in for the backend server's endpoints of a member's own pages, which can't be had here:
 * another member's page (remarks, blacklist), collections, points, the daily sign-in, the
 * member's comments, teachers and students of entered works, certificates, and what the edit
 * page reads and writes (avatar upload, region, school). State in memory, answers computed from
 * it and the request.
 */
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MineRoutes {
    private MineRoutes() {}

    /** Remark names: member id -> (other member id -> remark). */
    public static final Map<String, Map<String, String>> remarks = new ConcurrentHashMap<>();
    /** Blacklists: member id -> blocked member ids, in the order blocked. */
    public static final Map<String, List<String>> blacklists = new ConcurrentHashMap<>();
    /** Collected works, in the order collected. */
    public static final List<Collect> collects = Collections.synchronizedList(new ArrayList<>());
    /** Days each member signed in on. */
    public static final Map<String, List<LocalDate>> signs = new ConcurrentHashMap<>();
    /** Requests of entered works to a member to be their guiding teacher. */
    public static final List<TeacherRecord> teacherRecords = Collections.synchronizedList(new ArrayList<>());
    /** Certificates awarded: member id -> names. */
    public static final Map<String, List<String>> certificates = new ConcurrentHashMap<>();
    /** Regions: province name -> its cities, ids given in order. */
    public static final Map<String, List<String>> provinces = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Schools (organizations) by city (zone) id. */
    public static final List<School> schools = Collections.synchronizedList(new ArrayList<>());

    static int nextRecordId = 1;
    static int nextSchoolId = 1;

    public static final class Collect {
        public String memberId;
        public int productId;
        public int type;
    }

    public static final class TeacherRecord {
        public int recordId;
        public BackendServer.Entry entry;
        public BackendServer.Member teacher;
        /** 0 waiting, 1 granted, 2 denied. */
        public volatile int status;
    }

    public static final class School {
        public int organizationId;
        public String name;
        public int provinceId;
        public int zoneId;
    }

    /** The entered work's author asks the teacher to guide it. */
    public static synchronized TeacherRecord inviteTeacher(BackendServer.Entry entry, BackendServer.Member teacher) {
        TeacherRecord t = new TeacherRecord();
        t.recordId = nextRecordId++;
        t.entry = entry;
        t.teacher = teacher;
        teacherRecords.add(t);
        return t;
    }

    /** The member collects a work, as catalog/product/addCollect records it. */
    public static Collect collect(BackendServer.Member member, int productId, int type) {
        Collect c = new Collect();
        c.memberId = member.memberId;
        c.productId = productId;
        c.type = type;
        collects.add(c);
        return c;
    }

    public static synchronized School addSchool(String province, String city, String name) {
        School school = new School();
        school.organizationId = nextSchoolId++;
        school.name = name;
        school.provinceId = new ArrayList<>(provinces.keySet()).indexOf(province) + 1;
        school.zoneId = zoneId(province, city);
        schools.add(school);
        return school;
    }

    /** CollectVideoDomain / HistoryVideoDomain: the video with its author. */
    static Map<String, Object> olderVideo(BackendServer s, VideoRoutes.Clip clip) {
        Map<String, Object> bean = VideoRoutes.videoDomain(s, clip);
        BackendServer.Member author = clip.moment.author;
        bean.put("aliVideoId", String.valueOf(clip.moment.momentId));
        bean.put("image", author.image);
        bean.put("icon", "");
        bean.put("name", author.nickName);
        bean.put("teamName", "");
        bean.put("duration", "1");
        return bean;
    }

    /** City ids run on through the provinces in order: the first province's cities from 1. */
    static int zoneId(String province, String city) {
        int id = 0;
        synchronized (provinces) {
            for (Map.Entry<String, List<String>> e : provinces.entrySet()) {
                if (e.getKey().equals(province)) return id + e.getValue().indexOf(city) + 1;
                id += e.getValue().size();
            }
        }
        return 0;
    }

    static void register(BackendServer s) {
        remarks.clear();
        blacklists.clear();
        collects.clear();
        signs.clear();
        teacherRecords.clear();
        certificates.clear();
        provinces.clear();
        schools.clear();
        nextRecordId = 1;
        nextSchoolId = 1;
        provinces.putIfAbsent("北京市", List.of("东城区", "海淀区"));
        provinces.putIfAbsent("浙江省", List.of("杭州市", "宁波市"));
        provinces.putIfAbsent("四川省", List.of("成都市", "绵阳市"));

        // another member's page: the remark and blacklist state as this viewer sees them
        s.routes.put("catalog/member/selectMemberById", r -> {
            @SuppressWarnings("unchecked") Map<String, Object> hr = (Map<String, Object>) s.selectMember(r);
            @SuppressWarnings("unchecked") Map<String, Object> data = (Map<String, Object>) hr.get("data");
            BackendServer.Member me = s.byToken(r.token);
            if (data != null && me != null) {
                data.put("remarkName", remarks.getOrDefault(me.memberId, Collections.emptyMap()).get(r.param("memberId")));
                data.put("blackList", blocked(me.memberId).contains(r.param("memberId")) ? 1 : 0);
            }
            return hr;
        });
        s.routes.put("catalog/member/updateMemberRemark", r -> s.withMember(r, m -> {
            BackendServer.Member o = s.byId(r.param("remarkMemberId"));
            if (o == null) return s.fail(5000, "用户不存在");
            String name = r.param("remarkName") == null ? "" : r.param("remarkName").trim();
            Map<String, String> mine = remarks.computeIfAbsent(m.memberId, k -> new ConcurrentHashMap<>());
            if (name.isEmpty()) mine.remove(o.memberId);
            else mine.put(o.memberId, name);
            Map<String, Object> hr = s.ok(0);
            hr.put("message", "修改成功");
            return hr;
        }));
        s.routes.put("catalog/member/addMemberBlacklist", r -> s.withMember(r, m -> {
            BackendServer.Member o = s.byId(r.param("memberId"));
            if (o == null) return s.fail(5000, "用户不存在");
            if (o == m) return s.fail(5000, "不能拉黑自己");
            List<String> list = blocked(m.memberId);
            if (list.contains(o.memberId)) return s.fail(5000, "已在黑名单中");
            list.add(o.memberId);
            Map<String, Object> hr = s.ok(list.size());
            hr.put("message", "已加入黑名单");
            return hr;
        }));
        s.routes.put("catalog/member/updateMemberBlacklist", r -> s.withMember(r, m -> {
            if (!blocked(m.memberId).remove(r.param("memberId"))) return s.fail(5000, "不在黑名单中");
            Map<String, Object> hr = s.ok(blocked(m.memberId).size());
            hr.put("message", "已移出黑名单");
            return hr;
        }));
        s.routes.put("catalog/member/getMemberBlacklist", r -> s.withMember(r, m -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String id : new ArrayList<>(blocked(m.memberId))) {
                BackendServer.Member o = s.byId(id);
                if (o == null) continue;
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("memberId", BackendServer.parseInt(o.memberId));
                bean.put("nickName", o.nickName);
                bean.put("image", o.image);
                rows.add(0, bean);
            }
            return s.ok(BackendServer.paged(rows, r));
        }));

        // collections
        s.routes.put("catalog/product/addCollect", r -> s.withMember(r, m -> {
            int productId = BackendServer.parseInt(r.param("productId"));
            if (s.momentById(productId) == null) return s.fail(5000, "作品不存在或已删除");
            if (collectOf(m.memberId, productId) != null) return s.fail(5000, "已经收藏过了");
            collect(m, productId, BackendServer.parseInt(r.param("type")));
            Map<String, Object> hr = s.ok("");
            hr.put("message", "收藏成功");
            return hr;
        }));
        s.routes.put("catalog/product/removeCollect", r -> s.withMember(r, m -> {
            Collect c = collectOf(m.memberId, BackendServer.parseInt(r.param("productId")));
            if (c == null) return s.fail(5000, "还没有收藏");
            collects.remove(c);
            Map<String, Object> hr = s.ok("");
            hr.put("message", "已取消收藏");
            return hr;
        }));
        s.routes.put("catalog/product/collectList", r -> s.withMember(r, m -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (collects) {
                for (Collect c : collects) {
                    BackendServer.Moment moment = s.momentById(c.productId);
                    if (!c.memberId.equals(m.memberId) || moment == null) continue;
                    Map<String, Object> bean = new LinkedHashMap<>();
                    bean.put("productId", c.productId);
                    bean.put("type", c.type);
                    bean.put("textContent", moment.text);
                    bean.put("memberId", BackendServer.parseInt(moment.author.memberId));
                    bean.put("nickName", moment.author.nickName);
                    bean.put("image", moment.author.image);
                    bean.put("isFocus", s.isFollowing(m, moment.author) ? 1 : 0);
                    rows.add(0, bean);
                }
            }
            return s.ok(BackendServer.paged(rows, r));
        }));

        // points and the daily sign-in
        s.routes.put("catalog/member_sign/getMemberSign", r -> s.withMember(r, m -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("countDay", streak(m.memberId));
            return s.ok(data);
        }));
        s.routes.put("catalog/member_sign/addMemberSign", r -> s.withMember(r, m -> {
            List<LocalDate> days = signs.computeIfAbsent(m.memberId, k -> Collections.synchronizedList(new ArrayList<>()));
            if (days.contains(LocalDate.now())) return s.fail(5000, "今天已经签到过了");
            days.add(LocalDate.now());
            return s.ok(streak(m.memberId));
        }));
        s.routes.put("catalog/member_point/getMemberPointCount", r -> s.withMember(r, m -> {
            int total = 0;
            for (Map<String, Object> p : points(s, m)) total += BackendServer.parseInt((String) p.get("points"));
            return s.ok(String.valueOf(total));
        }));
        s.routes.put("catalog/member_point/getMemberPointList", r -> s.withMember(r, m -> s.ok(BackendServer.paged(points(s, m), r))));

        // the member's own comments, newest first
        s.routes.put("catalog/video_comment/getOwnVideoCommentList", r -> s.withMember(r, m -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (s.comments) {
                for (BackendServer.Comment c : s.comments) {
                    BackendServer.Moment moment = s.momentById(c.momentId);
                    if (c.author != m || moment == null) continue;
                    Map<String, Object> bean = new LinkedHashMap<>();
                    bean.put("videoCommentId", c.commentId);
                    bean.put("videoId", String.valueOf(c.momentId));
                    bean.put("videoTitle", moment.text);
                    bean.put("text", c.text);
                    bean.put("createTime", c.createTime);
                    bean.put("memberId", m.memberId);
                    bean.put("nickName", m.nickName);
                    bean.put("name", m.nickName);
                    bean.put("image", m.image);
                    rows.add(0, bean);
                }
            }
            return s.ok(BackendServer.paged(rows, r));
        }));

        // the older collect page: collected videos and the watch history, newest first
        s.routes.put("catalog/video_collect/getVideoCollects", r -> s.withMember(r, m -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (VideoRoutes.collects) {
                for (String[] c : VideoRoutes.collects) {
                    VideoRoutes.Clip clip = VideoRoutes.clips.get(BackendServer.parseInt(c[2]));
                    if (!c[1].equals(m.memberId) || clip == null) continue;
                    Map<String, Object> bean = olderVideo(s, clip);
                    bean.put("videoCollectId", BackendServer.parseInt(c[0]));
                    bean.put("collectMemberId", BackendServer.parseInt(m.memberId));
                    rows.add(0, bean);
                }
            }
            return s.ok(BackendServer.paged(rows, r).get("rows"));
        }));
        s.routes.put("catalog/look_video_history/getLookVideoHistoryList", r -> s.withMember(r, m -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            List<Integer> watched = VideoRoutes.history.getOrDefault(m.memberId, List.of());
            synchronized (watched) {
                for (int i = 0; i < watched.size(); i++) {
                    VideoRoutes.Clip clip = VideoRoutes.clips.get(watched.get(i));
                    if (clip == null) continue;
                    Map<String, Object> bean = olderVideo(s, clip);
                    bean.put("lookVideoHistoryId", i + 1);
                    bean.put("lookMemberId", BackendServer.parseInt(m.memberId));
                    rows.add(0, bean);
                }
            }
            return s.ok(BackendServer.paged(rows, r));
        }));

        // another member's teams: those they lead or joined
        s.routes.put("catalog/team/getMemberTeamList", r -> {
            BackendServer.Member member = s.byId(r.param("memberId"));
            BackendServer.Member viewer = s.byToken(r.token);
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (TeamRoutes.teams) {
                for (TeamRoutes.Team t : TeamRoutes.teams) {
                    TeamRoutes.TeamMember tm = member == null ? null : TeamRoutes.memberOf(t, member);
                    if (tm != null && tm.status == 1) rows.add(0, TeamRoutes.teamBean(t, viewer));
                }
            }
            return s.ok(BackendServer.paged(rows, r));
        });

        // teachers and students
        s.routes.put("catalog/matchGroup/isProductTeacher", r -> s.withMember(r, m -> {
            String id = r.param("memberId") == null || r.param("memberId").isEmpty() ? m.memberId : r.param("memberId");
            return s.ok(guided(id).isEmpty() ? 0 : 1);
        }));
        s.routes.put("catalog/matchGroup/myGuideProductList", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (TeacherRecord t : guided(r.param("memberId"))) rows.add(0, s.matchProductBean(t.entry));
            return s.ok(BackendServer.paged(rows, r));
        });
        s.routes.put("catalog/matchTeacher/auditList", r -> s.withMember(r, m -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (teacherRecords) {
                for (TeacherRecord t : teacherRecords) {
                    if (t.teacher != m) continue;
                    Map<String, Object> bean = new LinkedHashMap<>();
                    bean.put("matchTeacherRecordId", t.recordId);
                    bean.put("matchVideoId", t.entry.productId);
                    bean.put("memberId", BackendServer.parseInt(t.entry.member.memberId));
                    bean.put("name", t.entry.member.nickName);
                    bean.put("icon", t.entry.member.image);
                    bean.put("productName", t.entry.title);
                    bean.put("status", t.status);
                    rows.add(0, bean);
                }
            }
            return s.ok(BackendServer.paged(rows, r));
        }));
        s.routes.put("catalog/matchTeacher/updateMatchTeacherRecord", r -> s.withMember(r, m -> {
            int status = BackendServer.parseInt(r.param("status"));
            synchronized (teacherRecords) {
                for (TeacherRecord t : teacherRecords) {
                    if (t.recordId != BackendServer.parseInt(r.param("matchTeacherRecordId"))
                            || t.entry.productId != BackendServer.parseInt(r.param("matchVideoId"))) continue;
                    if (t.teacher != m) return s.fail(5000, "无权处理该申请");
                    if (t.status != 0) return s.fail(5000, "该申请已处理");
                    if (status != 1 && status != 2) return s.fail(5000, "状态不正确");
                    t.status = status;
                    Map<String, Object> hr = s.ok(status);
                    hr.put("message", status == 1 ? "已同意" : "已拒绝");
                    return hr;
                }
            }
            return s.fail(5000, "申请不存在");
        }));
        s.routes.put("catalog/matchTeacher/getTeacherList", r -> s.withMember(r, m -> s.ok(BackendServer.paged(relations(s, m, true), r))));
        s.routes.put("catalog/matchTeacher/getStudentList", r -> s.withMember(r, m -> s.ok(BackendServer.paged(relations(s, m, false), r))));
        s.routes.put("member/ceritificate/getCeritificateList", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            List<String> names = certificates.getOrDefault(r.param("memberId"), Collections.emptyList());
            for (int i = 0; i < names.size(); i++) {
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("ceritificateId", r.param("memberId") + "-" + (i + 1));
                bean.put("ceritificateName", names.get(i));
                bean.put("imageUrl", "");
                rows.add(0, bean);
            }
            return s.ok(BackendServer.paged(rows, r));
        });

        // the edit page: regions, schools, and the fields it saves (the avatar goes up through CreateRoutes' uploadFile)
        s.routes.put("catalog/address/getProvinceList", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            int id = 1;
            for (String name : new ArrayList<>(provinces.keySet())) {
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("provinceId", id++);
                bean.put("provinceName", name);
                rows.add(bean);
            }
            return s.ok(rows);
        });
        s.routes.put("catalog/address/getCityListByProvinceId", r -> {
            int index = BackendServer.parseInt(r.param("provinceId")) - 1;
            List<String> names = new ArrayList<>(provinces.keySet());
            if (index < 0 || index >= names.size()) return s.fail(5000, "省份不存在");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String city : provinces.get(names.get(index))) {
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("zoneId", zoneId(names.get(index), city));
                bean.put("zoneName", city);
                rows.add(bean);
            }
            return s.ok(rows);
        });
        s.routes.put("catalog/organization/getOrganizationList", r -> {
            String zone = r.param("zoneId") != null ? r.param("zoneId") : r.param("matchZoneId");
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (schools) {
                for (School school : schools) {
                    if (!String.valueOf(school.zoneId).equals(zone)) continue;
                    rows.add(school(school));
                }
            }
            return s.ok(BackendServer.paged(rows, r));
        });
        s.routes.put("auth/upGradeUpdateMember", r -> {
            Object hr = s.updateMember(r);
            BackendServer.Member m = s.byToken(r.token);
            if (m == null) return hr;
            String image = r.param("image");
            if (image != null) m.image = image;
            Map<String, String> profile = s.profiles.computeIfAbsent(m.memberId, k -> new ConcurrentHashMap<>());
            for (String key : new String[] {"organizationId", "provinceId", "zoneId"}) {
                String value = r.param(key);
                if (value != null) profile.put(key, value);
            }
            return s.ok(wholeMember(s, m));
        });
        s.routes.put("auth/getWholeCurrentMember", r -> s.withMember(r, m -> s.ok(wholeMember(s, m))));
    }

    static List<String> blocked(String memberId) {
        return blacklists.computeIfAbsent(memberId, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    public static Collect collectOf(String memberId, int productId) {
        synchronized (collects) {
            for (Collect c : collects) if (c.memberId.equals(memberId) && c.productId == productId) return c;
        }
        return null;
    }

    /** Days signed in one after another, up to today or yesterday. */
    static int streak(String memberId) {
        List<LocalDate> days = signs.getOrDefault(memberId, Collections.emptyList());
        LocalDate day = days.contains(LocalDate.now()) ? LocalDate.now() : LocalDate.now().minusDays(1);
        int count = 0;
        while (days.contains(day)) {
            count++;
            day = day.minusDays(1);
        }
        return count;
    }

    /**
     * MyScoreDomain rows, newest first, for what the member did: 3 a sign-in (7 on the seventh day
     * running), 5 a moment posted, 2 a comment written.
     */
    static List<Map<String, Object>> points(BackendServer s, BackendServer.Member m) {
        List<Map<String, Object>> rows = new ArrayList<>();
        List<LocalDate> days = new ArrayList<>(signs.getOrDefault(m.memberId, Collections.emptyList()));
        for (int i = 0; i < days.size(); i++) {
            int run = 1;
            while (days.contains(days.get(i).minusDays(run))) run++;
            rows.add(point(m, rows.size(), run % 7 == 0 ? 7 : 3, "每日签到", days.get(i) + " 00:00:00"));
        }
        synchronized (s.moments) {
            for (BackendServer.Moment moment : s.moments) {
                if (moment.author == m) rows.add(point(m, rows.size(), 5, "发布动态", moment.createTime));
            }
        }
        synchronized (s.comments) {
            for (BackendServer.Comment c : s.comments) {
                if (c.author == m) rows.add(point(m, rows.size(), 2, "发表评论", c.createTime));
            }
        }
        rows.sort((a, b) -> String.valueOf(b.get("createTime")).compareTo(String.valueOf(a.get("createTime"))));
        return rows;
    }

    static Map<String, Object> point(BackendServer.Member m, int index, int points, String description, String time) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("memberPointId", index + 1);
        bean.put("memberId", BackendServer.parseInt(m.memberId));
        bean.put("points", String.valueOf(points));
        bean.put("description", description);
        bean.put("createTime", time);
        bean.put("updateTime", time);
        return bean;
    }

    /** The granted records with this member as the teacher. */
    static List<TeacherRecord> guided(String memberId) {
        List<TeacherRecord> found = new ArrayList<>();
        synchronized (teacherRecords) {
            for (TeacherRecord t : teacherRecords) {
                if (t.status == 1 && t.teacher.memberId.equals(memberId)) found.add(t);
            }
        }
        return found;
    }

    /** MyTeacherBean rows: the member's teachers, or students, through granted records, newest first. */
    static List<Map<String, Object>> relations(BackendServer s, BackendServer.Member m, boolean teachers) {
        List<Map<String, Object>> rows = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        synchronized (teacherRecords) {
            for (TeacherRecord t : teacherRecords) {
                BackendServer.Member self = teachers ? t.entry.member : t.teacher;
                BackendServer.Member other = teachers ? t.teacher : t.entry.member;
                if (t.status != 1 || self != m || seen.contains(other.memberId)) continue;
                seen.add(other.memberId);
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("memberId", BackendServer.parseInt(other.memberId));
                bean.put("nickName", other.nickName);
                bean.put("image", other.image);
                bean.put("focusEach", s.isFollowing(m, other) && s.isFollowing(other, m) ? 1 : 0);
                rows.add(0, bean);
            }
        }
        return rows;
    }

    static Map<String, Object> school(School school) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("organizationId", school.organizationId);
        bean.put("name", school.name);
        bean.put("provinceId", school.provinceId);
        bean.put("zoneId", school.zoneId);
        return bean;
    }

    /** UserDomain with the region and school the member chose. */
    static Map<String, Object> wholeMember(BackendServer s, BackendServer.Member m) {
        Map<String, Object> user = s.wholeMember(m);
        Map<String, String> profile = s.profiles.getOrDefault(m.memberId, Collections.emptyMap());
        List<String> names = new ArrayList<>(provinces.keySet());
        int provinceId = BackendServer.parseInt(profile.get("provinceId"));
        int zoneId = BackendServer.parseInt(profile.get("zoneId"));
        if (provinceId > 0 && provinceId <= names.size()) {
            Map<String, Object> province = new LinkedHashMap<>();
            province.put("provinceId", provinceId);
            province.put("provinceName", names.get(provinceId - 1));
            user.put("province", province);
            user.put("provinceId", String.valueOf(provinceId));
            for (String city : provinces.get(names.get(provinceId - 1))) {
                if (zoneId(names.get(provinceId - 1), city) != zoneId) continue;
                Map<String, Object> zone = new LinkedHashMap<>();
                zone.put("zoneId", zoneId);
                zone.put("provinceId", provinceId);
                zone.put("zoneName", city);
                zone.put("status", 0);
                user.put("zone", zone);
                user.put("zoneId", String.valueOf(zoneId));
            }
        }
        synchronized (schools) {
            for (School school : schools) {
                if (!String.valueOf(school.organizationId).equals(profile.get("organizationId"))) continue;
                Map<String, Object> organization = new LinkedHashMap<>();
                organization.put("name", school.name);
                organization.put("organizationId", String.valueOf(school.organizationId));
                user.put("organization", organization);
                user.put("organizationId", String.valueOf(school.organizationId));
            }
        }
        return user;
    }
}
