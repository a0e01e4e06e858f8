/*
 * Part of the backend stand-in (see BackendServer): live courses and their reservations, the course
 * lists, a course's page (lessons, play URLs, watch records, enrolment, comments) and a member's own
 * courses. The wallet, luck draw and points shop keep their routes in WalletRoutes.
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class CourseRoutes {
    private CourseRoutes() {}

    /** A member's enrolment in a course, and the lessons watched to the end. */
    public static final class Enrolment {
        public long courseId;
        public boolean applied;
        public final Set<Integer> finishedLessons = ConcurrentHashMap.newKeySet();
        public int lastLesson = -1;
        public long watchedSeconds;
    }

    public static final class Comment {
        public int courseCommentId;
        public long courseId;
        public int courseContentId;
        public int parentId;
        public BackendServer.Member member;
        public String text;
        public String createTime;
    }

    public static final class Live {
        public int liveRoomId;
        public String title;
        public String type;
        public String beginTime;
        /** 0 coming (may be reserved), 1 on air, 2 over (its playback is a course). */
        public int status;
        /** The course its playback is (status 2). */
        public long courseId;
        public final Set<String> reservedBy = ConcurrentHashMap.newKeySet();
    }

    /** Enrolments by member id, then course id. */
    public static final Map<String, Map<Long, Enrolment>> enrolments = new ConcurrentHashMap<>();
    public static final List<Comment> comments = Collections.synchronizedList(new ArrayList<>());
    public static final List<Live> lives = Collections.synchronizedList(new ArrayList<>());
    static int nextCommentId = 1;
    static int nextLiveId = 1;

    public static Enrolment enrolment(BackendServer.Member m, long courseId) {
        return enrolments.computeIfAbsent(m.memberId, k -> new ConcurrentHashMap<>())
                .computeIfAbsent(courseId, k -> {
                    Enrolment e = new Enrolment();
                    e.courseId = courseId;
                    return e;
                });
    }

    public static synchronized Live addLive(String title, String type, int status) {
        Live live = new Live();
        live.liveRoomId = nextLiveId++;
        live.title = title;
        live.type = type;
        live.status = status;
        live.beginTime = java.time.LocalDateTime.now().plusDays(status == 0 ? 1 : status == 1 ? 0 : -1).format(BackendServer.TIME);
        lives.add(live);
        return live;
    }

    /** A lesson's id: the course's id and its place in the course (1, 2, ...). */
    public static int lessonId(BackendServer.Course c, int sort) {
        return (int) c.courseId * 100 + sort;
    }

    static BackendServer.Course course(BackendServer s, String courseId) {
        synchronized (s.courses) {
            for (BackendServer.Course c : s.courses) if (String.valueOf(c.courseId).equals(courseId)) return c;
        }
        return null;
    }

    static boolean finished(BackendServer.Course c, Enrolment e) {
        return c.contentCount > 0 && e.finishedLessons.size() >= c.contentCount;
    }

    /** The member's applied courses, learning (not finished) or learned. */
    static List<Map<String, Object>> myCourses(BackendServer s, BackendServer.Member m, boolean learned) {
        List<Map<String, Object>> rows = new ArrayList<>();
        Map<Long, Enrolment> mine = enrolments.getOrDefault(m.memberId, Collections.emptyMap());
        synchronized (s.courses) {
            for (BackendServer.Course c : s.courses) {
                Enrolment e = mine.get(c.courseId);
                if (e == null) continue;
                if (learned ? finished(c, e) : e.applied && !finished(c, e)) {
                    Map<String, Object> bean = s.courseBean(c);
                    bean.put("finish", finished(c, e) ? 1 : 0);
                    rows.add(bean);
                }
            }
        }
        return rows;
    }

    static void register(BackendServer s) {
        // a fresh server starts with none of the last one's records
        enrolments.clear();
        comments.clear();
        lives.clear();
        nextCommentId = 1;
        nextLiveId = 1;
        // a member's courses
        s.routes.put("course/record/getLearningCourse", r -> s.withMember(r, m -> s.ok(BackendServer.paged(myCourses(s, m, false), r))));
        s.routes.put("course/record/getLearnedCourse", r -> s.withMember(r, m -> s.ok(BackendServer.paged(myCourses(s, m, true), r))));
        s.routes.put("course/record/getMemberCourse", r -> s.withMember(r, m -> {
            Map<String, Object> data = new LinkedHashMap<>();
            List<Map<String, Object>> learning = myCourses(s, m, false);
            List<Map<String, Object>> learned = myCourses(s, m, true);
            data.put("learningCourse", BackendServer.page(learning.subList(0, Math.min(3, learning.size())), learning.size()));
            data.put("learnedCourse", BackendServer.page(learned.subList(0, Math.min(3, learned.size())), learned.size()));
            return s.ok(data);
        }));
        s.routes.put("course/record/initRecode", r -> s.withMember(r, m -> {
            long seconds = 0;
            int days = 0;
            for (Enrolment e : enrolments.getOrDefault(m.memberId, Collections.emptyMap()).values()) {
                seconds += e.watchedSeconds;
                if (e.watchedSeconds > 0) days = 1;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("watchContentAllTime", seconds);
            data.put("learnDays", days);
            data.put("currentLearnTime", seconds);
            return s.ok(data);
        }));
        // status 1 applies (free enrolment), 0 removes the course from the member's list
        s.routes.put("course/courseMemberLike/applyCourse", r -> s.withMember(r, m -> {
            BackendServer.Course c = course(s, r.param("courseId"));
            if (c == null) return s.fail(5000, "课程不存在");
            enrolment(m, c.courseId).applied = "1".equals(r.param("status"));
            return s.ok("");
        }));

        // course lists: by category (tags), by a word, and the hot words
        s.routes.put("course/course/getCourseList", r -> {
            String tags = r.param("tags") != null ? r.param("tags") : r.param("classType");
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (s.courses) {
                for (BackendServer.Course c : s.courses) if (tags == null || tags.equals(c.category)) rows.add(s.courseBean(c));
            }
            return s.ok(BackendServer.paged(rows, r));
        });
        s.routes.put("course/course/getCourseListByString", r -> {
            String word = String.valueOf(r.param("param"));
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (s.courses) {
                for (BackendServer.Course c : s.courses) {
                    if (!word.isEmpty() && (c.title.contains(word) || c.detail.contains(word) || c.category.contains(word))) rows.add(s.courseBean(c));
                }
            }
            return s.ok(BackendServer.paged(rows, r));
        });
        s.routes.put("course/course/getSearchList", r -> s.ok(String.join(",", s.coursesByCategory().keySet())));

        // a course's page
        s.routes.put("course/courseContent/getCourseInfo", r -> {
            BackendServer.Course c = course(s, r.param("courseId"));
            if (c == null) return s.fail(5000, "课程不存在");
            BackendServer.Member m = s.byToken(r.token);
            int studying = 0;
            for (Map<Long, Enrolment> mine : enrolments.values()) {
                Enrolment e = mine.get(c.courseId);
                if (e != null && e.applied) studying++;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("studyingCount", studying);
            data.put("ifApply", m != null && enrolment(m, c.courseId).applied);
            data.put("watchRatio", 0.8);
            data.put("course", s.courseBean(c));
            return s.ok(data);
        });
        s.routes.put("course/courseContent/courseContentInit", r -> {
            BackendServer.Course c = course(s, r.param("courseId"));
            if (c == null) return s.fail(5000, "课程不存在");
            BackendServer.Member m = s.byToken(r.token);
            Enrolment e = m == null ? null : enrolment(m, c.courseId);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("pageRow", c.contentCount);
            data.put("courseNum", c.contentCount);
            data.put("pageNum", 1);
            data.put("courseContents", lessons(c, e));
            data.put("courseContentId", e == null || e.lastLesson < 0 ? lessonId(c, 1) : e.lastLesson);
            return s.ok(data);
        });
        s.routes.put("course/courseContent/courseContentList", r -> {
            BackendServer.Course c = course(s, r.param("courseId"));
            if (c == null) return s.fail(5000, "课程不存在");
            BackendServer.Member m = s.byToken(r.token);
            return s.ok(lessons(c, m == null ? null : enrolment(m, c.courseId)));
        });
        // the lesson's play URL, on this server's files path
        s.routes.put("course/courseContent/getCourseStream", r -> {
            String video = r.param("courseVideoId");
            if (video == null || video.isEmpty()) return s.fail(5000, "视频不存在");
            Map<String, Object> stream = new LinkedHashMap<>();
            stream.put("aliVideoId", video);
            stream.put("aliVideoStreamsId", 1);
            stream.put("definition", "SD");
            stream.put("definitionName", "标清");
            stream.put("duration", 60.0);
            stream.put("fileUrl", s.url() + "files/course/" + video + ".mp4");
            stream.put("format", "mp4");
            stream.put("height", 360);
            stream.put("width", 640);
            List<Map<String, Object>> streams = new ArrayList<>();
            streams.add(stream);
            return s.ok(streams);
        });
        s.routes.put("course/courseContent/addWatchRecord", r -> s.withMember(r, m -> {
            BackendServer.Course c = course(s, r.param("courseId"));
            if (c == null) return s.fail(5000, "课程不存在");
            Enrolment e = enrolment(m, c.courseId);
            int lesson = BackendServer.parseInt(r.param("courseContentId"));
            e.lastLesson = lesson;
            e.watchedSeconds += Math.max(0, BackendServer.parseInt(r.param("watchContentAllTime")));
            if ("1".equals(r.param("finish"))) e.finishedLessons.add(lesson);
            return s.ok("");
        }));

        // comments on a lesson: first level newest first, each with its replies
        s.routes.put("course/courseComment/getFirstLevelCourseComment", r -> {
            int lesson = BackendServer.parseInt(r.param("courseContentId"));
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (comments) {
                for (Comment c : comments) {
                    if (c.courseContentId != lesson || c.parentId != 0) continue;
                    Map<String, Object> bean = commentBean(c);
                    List<Map<String, Object>> replies = replies(c.courseCommentId);
                    bean.put("commCount", replies.size());
                    bean.put("courseComments", replies);
                    rows.add(0, bean);
                }
            }
            return s.ok(BackendServer.paged(rows, r));
        });
        s.routes.put("course/courseComment/getNewCourseCommentSon", r ->
                s.ok(BackendServer.paged(replies(BackendServer.parseInt(r.param("courseCommentId"))), r)));
        s.routes.put("course/courseComment/addVideoComment", r -> s.withMember(r, m -> {
            String text = r.param("text");
            if (text == null || text.trim().isEmpty()) return s.fail(5000, "评论内容不能为空");
            Comment c = new Comment();
            synchronized (comments) {
                c.courseCommentId = nextCommentId++;
                c.courseId = BackendServer.parseInt(r.param("courseId"));
                c.courseContentId = BackendServer.parseInt(r.param("courseContentId"));
                c.parentId = BackendServer.parseInt(r.param("parentId"));
                c.member = m;
                c.text = text.trim();
                c.createTime = java.time.LocalDateTime.now().format(BackendServer.TIME);
                comments.add(c);
            }
            Map<String, Object> hr = s.ok(commentBean(c));
            hr.put("message", "评论成功");
            return hr;
        }));
        // a member deletes an own comment, and its replies with it
        s.routes.put("course/courseComment/delCourseComment", r -> s.withMember(r, m -> {
            int id = BackendServer.parseInt(r.param("courseCommentId"));
            synchronized (comments) {
                for (Comment c : comments) {
                    if (c.courseCommentId != id) continue;
                    if (c.member != m) return s.fail(5000, "只能删除自己的评论");
                    comments.removeIf(x -> x.courseCommentId == id || x.parentId == id);
                    Map<String, Object> hr = s.ok(id);
                    hr.put("message", "删除成功");
                    return hr;
                }
            }
            return s.fail(5000, "评论不存在");
        }));

        // lives: the types with coming or running lives, those lives, reserving one; the playbacks
        s.routes.put("course/courseContent/getRecentLiveCourseTypeList", r -> s.ok(liveTypes(false)));
        s.routes.put("course/courseContent/getPlaybackCourseTypeList", r -> s.ok(liveTypes(true)));
        s.routes.put("course/courseContent/getLiveCourseList", r -> s.ok(BackendServer.paged(liveRows(s, r, false), r)));
        // the course home's 最近直播: the coming and running lives
        s.routes.put("course/courseContent/getRecentLiveCourseList", r -> s.ok(BackendServer.paged(liveRows(s, r, false), r).get("rows")));
        s.routes.put("course/courseContent/getPlaybackCourseList", r -> s.ok(BackendServer.paged(liveRows(s, r, true), r)));
        s.routes.put("chat/liveRoom/reserveLive", r -> s.withMember(r, m -> {
            int id = BackendServer.parseInt(r.param("liveRoomId"));
            synchronized (lives) {
                for (Live live : lives) {
                    if (live.liveRoomId != id) continue;
                    if (live.status != 0) return s.fail(5000, "直播已开始");
                    if (!live.reservedBy.add(m.memberId)) return s.fail(5000, "您已预约过该直播");
                    Map<String, Object> hr = s.ok("");
                    hr.put("message", "预约成功");
                    return hr;
                }
            }
            return s.fail(5000, "直播不存在");
        }));

        WalletRoutes.register(s);
    }

    /** DictBean rows: the types that have lives (or playbacks), in the order they first appear. */
    static List<Map<String, Object>> liveTypes(boolean playback) {
        List<Map<String, Object>> types = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        synchronized (lives) {
            for (Live live : lives) {
                if ((live.status == 2) != playback || seen.contains(live.type)) continue;
                seen.add(live.type);
                Map<String, Object> dict = new LinkedHashMap<>();
                dict.put("dictLabel", live.type);
                dict.put("dictValue", live.type);
                types.add(dict);
            }
        }
        return types;
    }

    /** CourseDomain rows of the lives (or playbacks) of the asked type, as the member sees them. */
    static List<Map<String, Object>> liveRows(BackendServer s, BackendServer.Request r, boolean playback) {
        BackendServer.Member m = s.byToken(r.token);
        String type = r.param("courseType");
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (lives) {
            for (Live live : lives) {
                if ((live.status == 2) != playback || (type != null && !type.equals(live.type))) continue;
                BackendServer.Course c = course(s, String.valueOf(live.courseId));
                Map<String, Object> bean = c != null ? s.courseBean(c) : new LinkedHashMap<>();
                if (c == null) {
                    bean.put("courseId", 0);
                    bean.put("contentCount", 0);
                    bean.put("content", "");
                    bean.put("finish", 0);
                    bean.put("courseContentId", 0);
                    bean.put("price", "");
                }
                bean.put("title", live.title);
                bean.put("classType", live.type);
                bean.put("liveRoomId", live.liveRoomId);
                bean.put("liveRoomStatus", live.status);
                bean.put("liveRoomBeginTime", live.beginTime);
                bean.put("reserveStatus", m != null && live.reservedBy.contains(m.memberId) ? 1 : 0);
                bean.put("reserveNum", live.reservedBy.size());
                bean.put("watchNum", 0);
                bean.put("coverImgUrl", "");
                bean.put("appLiveRouter", "lafengdance://CourseDetail?courseId=" + live.courseId);
                bean.put("wxLiveRouter", "");
                bean.put("groupImgUrl", "");
                rows.add(bean);
            }
        }
        return rows;
    }

    /** CourseEpisodeDomain rows: the course's lessons, with what the member watched. */
    static List<Map<String, Object>> lessons(BackendServer.Course c, Enrolment e) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int sort = 1; sort <= c.contentCount; sort++) {
            int id = lessonId(c, sort);
            Map<String, Object> lesson = new LinkedHashMap<>();
            lesson.put("courseContentId", id);
            lesson.put("title", c.title + " 第" + sort + "节");
            lesson.put("sort", sort);
            lesson.put("courseVideoId", "course" + c.courseId + "-" + sort);
            lesson.put("streamVideoUploadType", "aliyun");
            lesson.put("createTime", "");
            lesson.put("updateTime", "");
            lesson.put("courseId", c.courseId);
            lesson.put("status", 1);
            lesson.put("userId", 0);
            lesson.put("showWxapp", 0);
            lesson.put("watchContentTime", 0);
            lesson.put("finish", e != null && e.finishedLessons.contains(id) ? 1 : 0);
            lesson.put("duration", 60);
            rows.add(lesson);
        }
        return rows;
    }

    static List<Map<String, Object>> replies(int parentId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (comments) {
            for (Comment c : comments) if (parentId != 0 && c.parentId == parentId) rows.add(commentBean(c));
        }
        return rows;
    }

    /** CourseCommentBean. */
    static Map<String, Object> commentBean(Comment c) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("courseCommentId", c.courseCommentId);
        bean.put("parentId", c.parentId);
        bean.put("courseId", c.courseId);
        bean.put("courseContentId", c.courseContentId);
        bean.put("memberId", BackendServer.parseInt(c.member.memberId));
        bean.put("text", c.text);
        bean.put("createTime", c.createTime);
        bean.put("updateTime", c.createTime);
        bean.put("commCount", 0);
        bean.put("nickName", c.member.nickName);
        bean.put("name", c.member.nickName);
        bean.put("image", c.member.image);
        return bean;
    }
}
