/*
 * Stand-in for the backend server's create and share endpoints (part of BackendServer): topics and
 * their moments, places near a location, uploaded files served back at the URL the upload answers, video uploads (the upload auth, and the bytes the VOD uploader brings), photo frames,
 * the share records, and the older video upload pages. State lives here; every answer is computed from
 * it and the request.
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class CreateRoutes {
    private CreateRoutes() {}

    public static final class Topic {
        public int topicId;
        public String title;
        public String detail;
        public int isTeamTopic;
        public int looks;
    }

    public static final class Place {
        public String title;
        public double latitude;
        public double longitude;
    }

    /** A video whose upload was granted: the bytes arrive later, with the auth the grant carried. */
    public static final class Video {
        public String videoId;
        public String title;
        public String uploadAuth;
        public String memberId;
        public byte[] bytes;
        /** The older pages' video record (addVideo): category, team, cover; null until then. */
        public Map<String, String> record;
    }

    public static final class Frame {
        public int frameId;
        public int categoryId;
        public String imageUrl;
    }

    public static final List<Topic> topics = Collections.synchronizedList(new ArrayList<>());
    public static final List<Place> places = Collections.synchronizedList(new ArrayList<>());
    /** Uploaded files by their path under files/. */
    public static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public static final Map<String, Video> videos = new ConcurrentHashMap<>();
    /** The older upload pages' video categories (id -> name). */
    public static final Map<Integer, String> videoCategories = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Frame categories (id -> name) and the frames in them. */
    public static final Map<Integer, String> frameCategories = Collections.synchronizedMap(new LinkedHashMap<>());
    public static final List<Frame> frames = Collections.synchronizedList(new ArrayList<>());
    /** addShareData records and addVisitShare visits, as the app sent them. */
    public static final List<Map<String, String>> shares = Collections.synchronizedList(new ArrayList<>());
    public static final List<Map<String, String>> visits = Collections.synchronizedList(new ArrayList<>());
    /** Shares counted by updateShareCount: "type/productId" -> count. */
    public static final Map<String, Integer> shareCounts = new ConcurrentHashMap<>();

    private static BackendServer server;
    static final int FRAME_BORDER = 10;

    static void register(BackendServer s) {
        server = s;
        // a fresh server starts with none of the last one's records
        for (java.util.Collection<?> c : java.util.List.of(topics, places, frames, shares, visits)) c.clear();
        for (Map<?, ?> m : java.util.List.<Map<?, ?>>of(files, videos, videoCategories, frameCategories, shareCounts)) m.clear();
        s.routes.put("catalog/topic/getTopicListPage", r -> s.ok(BackendServer.paged(topicBeans(), r)));
        s.routes.put("catalog/topic/chooseTopic", r -> {
            List<Map<String, Object>> rows = topicBeans();
            int size = Math.max(1, BackendServer.parseInt(r.param("pageSize")));
            int from = Math.max(0, BackendServer.parseInt(r.param("pageNum")) - 1) * size;
            return s.ok(new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))));
        });
        s.routes.put("catalog/topic/getTopicById", r -> {
            Topic t = topic(BackendServer.parseInt(r.param("topicId")));
            if (t == null) return s.fail(5000, "话题不存在");
            t.looks++;
            return s.ok(topicBean(t));
        });
        s.routes.put("catalog/moment/geolocation", r -> {
            String[] at = String.valueOf(r.param("location")).split(",");
            if (at.length != 2) return s.fail(5000, "定位失败");
            double lat = Double.parseDouble(at[0]);
            double lng = Double.parseDouble(at[1]);
            List<Place> near = new ArrayList<>();
            synchronized (places) {
                for (Place p : places) if (Math.abs(p.latitude - lat) < 0.05 && Math.abs(p.longitude - lng) < 0.05) near.add(p);
            }
            near.sort((a, b) -> Double.compare(distance(a, lat, lng), distance(b, lat, lng)));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Place p : near) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("title", p.title);
                rows.add(row);
            }
            return s.ok(rows);
        });
        s.routes.put("catalog/moment/publishMoment", r -> s.withMember(r, m -> publishMoment(r, m)));
        s.routes.put("catalog/video/uploadFileByPath", r -> s.withMember(r, m -> {
            String name = r.form.get("file");
            byte[] bytes = filePart(r);
            if (name == null || name.isEmpty() || bytes == null) return s.fail(5000, "没有文件");
            String path = r.form.get("path") + "/" + UUID.randomUUID().toString().substring(0, 8) + "-" + name;
            files.put(path, bytes);
            return s.ok(s.url() + "files/" + path);
        }));
        s.routes.put("files/", r -> files.get(r.path.substring("files/".length())));
        s.routes.put("catalog/video/createUploadVideoResponse", r -> s.withMember(r, m -> {
            String title = r.param("title");
            if (title == null || title.isEmpty()) return s.fail(5000, "缺少视频名称");
            Video v = new Video();
            v.videoId = UUID.randomUUID().toString().replace("-", "");
            v.title = title;
            v.memberId = m.memberId;
            v.uploadAuth = UUID.randomUUID().toString().replace("-", "");
            videos.put(v.videoId, v);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("videoId", v.videoId);
            data.put("uploadAuth", v.uploadAuth);
            data.put("uploadAddress", s.url() + "vod/upload?videoId=" + v.videoId);
            return s.ok(data);
        }));
        // where the VOD uploader brings a granted video's bytes, with the grant's auth
        s.routes.put("vod/upload", r -> {
            Video v = videos.get(String.valueOf(r.param("videoId")));
            if (v == null || !v.uploadAuth.equals(r.authorization)) return s.fail(403, "上传凭证无效");
            v.bytes = r.body;
            return s.ok(v.videoId);
        });
        s.routes.put("vod/play", r -> {
            Video v = videos.get(String.valueOf(r.param("videoId")));
            return v == null ? null : v.bytes;
        });
        // the older upload pages: categories, the member's teams, a cover upload, the video record and its list
        s.routes.put("catalog/video_category/getVideoCategoryList", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (videoCategories) {
                for (Map.Entry<Integer, String> c : videoCategories.entrySet()) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("videoCategoryId", String.valueOf(c.getKey()));
                    row.put("categoryName", c.getValue());
                    rows.add(row);
                }
            }
            return s.ok(BackendServer.page(rows, rows.size()));
        });
        s.routes.put("catalog/team/getOwnTeamList", r -> s.withMember(r, m -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> t : teamBeans(m)) {
                Map<String, Object> row = new LinkedHashMap<>(t);
                row.put("teamId", String.valueOf(t.get("teamId")));
                rows.add(row);
            }
            return s.ok(BackendServer.page(rows, rows.size()));
        }));
        s.routes.put("catalog/video/uploadFile", r -> s.withMember(r, m -> {
            String name = r.form.get("file");
            byte[] bytes = filePart(r);
            if (name == null || bytes == null) return s.fail(5000, "没有文件");
            String path = "upload/" + UUID.randomUUID().toString().substring(0, 8) + "-" + name;
            files.put(path, bytes);
            return s.ok(s.url() + "files/" + path);
        }));
        s.routes.put("catalog/video/addVideo", r -> s.withMember(r, m -> {
            Video v = videos.get(String.valueOf(r.param("aliVideoId")));
            if (v == null || v.bytes == null || !m.memberId.equals(v.memberId)) return s.fail(5000, "视频未上传");
            if (str(r.json, "videoTitle").isEmpty()) return s.fail(5000, "请输入视频名称");
            v.record = fields(r.json);
            return s.ok(v.videoId);
        }));
        s.routes.put("catalog/video/update", r -> s.withMember(r, m -> {
            Video v = videos.get(String.valueOf(r.param("videoId")));
            if (v == null || v.record == null || !m.memberId.equals(v.memberId)) return s.fail(5000, "视频不存在");
            v.record.putAll(fields(r.json));
            return s.ok("");
        }));
        // the older upload page's 编辑: the uploaded video's record (VoteDetVideoDomain)
        s.routes.put("catalog/video/getVideoById", r -> {
            Video v = videos.get(String.valueOf(r.param("videoId")));
            if (v == null || v.record == null) return s.fail(5000, "视频不存在");
            Map<String, Object> video = new LinkedHashMap<>(v.record);
            video.put("videoId", v.videoId);
            video.put("aliVideoId", v.videoId);
            video.put("memberId", BackendServer.parseInt(v.memberId));
            video.put("coverUrl", v.record.getOrDefault("videoCoverUrl", ""));
            Map<String, Object> category = new LinkedHashMap<>();
            int categoryId = BackendServer.parseInt(v.record.get("videoCategoryId"));
            category.put("videoCategoryId", categoryId);
            category.put("categoryName", videoCategories.get(categoryId));
            Map<String, Object> stream = new LinkedHashMap<>();
            stream.put("fileUrl", s.url() + "vod/play?videoId=" + v.videoId);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("video", video);
            data.put("videoCategory", category);
            data.put("aliYunVideoStreamsList", List.of(stream));
            TeamRoutes.Team team = TeamRoutes.byId(v.record.get("teamId"));
            data.put("teamId", team == null ? 0 : team.teamId);
            if (team != null) data.put("team", Map.of("teamId", team.teamId, "teamName", team.teamName));
            return s.ok(data);
        });
        s.routes.put("catalog/video/getOwnVideoList", r -> s.withMember(r, m -> {
            boolean team = "2".equals(r.param("type"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Video v : videos.values()) {
                if (v.record == null) continue;
                String teamId = String.valueOf(v.record.getOrDefault("teamId", ""));
                boolean ofTeam = !teamId.isEmpty() && !"0".equals(teamId) && !"null".equals(teamId);
                if (team ? !ofTeam || teamBeans(m).stream().noneMatch(t -> teamId.equals(String.valueOf(t.get("teamId"))))
                        : !m.memberId.equals(v.memberId)) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("videoId", v.videoId);
                row.put("aliVideoId", v.videoId);
                row.put("videoTitle", v.record.get("videoTitle"));
                row.put("videoCoverUrl", v.record.getOrDefault("videoCoverUrl", ""));
                row.put("coverUrl", v.record.getOrDefault("videoCoverUrl", ""));
                row.put("videoCategoryId", v.record.get("videoCategoryId"));
                row.put("categoryName", videoCategories.get(BackendServer.parseInt(v.record.get("videoCategoryId"))));
                row.put("memberId", BackendServer.parseInt(v.memberId));
                row.put("teamId", BackendServer.parseInt(teamId));
                row.put("status", 1);
                rows.add(row);
            }
            return s.ok(BackendServer.paged(rows, r));
        }));
        s.routes.put("catalog/video/removeMemberVideo", r -> s.withMember(r, m -> removeVideo(r, m)));
        s.routes.put("catalog/video/removeTeamVideo", r -> s.withMember(r, m -> removeVideo(r, m)));
        s.routes.put("catalog/photoFrame/getFrameCategoryList", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (frameCategories) {
                for (Map.Entry<Integer, String> c : frameCategories.entrySet()) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("imagePhotoFrameCategoryId", c.getKey());
                    row.put("name", c.getValue());
                    rows.add(row);
                }
            }
            return s.ok(rows);
        });
        s.routes.put("catalog/photoFrame/getImageList", r -> {
            int category = BackendServer.parseInt(r.param("imagePhotoFrameCategoryId"));
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (frames) {
                for (Frame f : frames) {
                    if (f.categoryId != category) continue;
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("imagePhotoFrameId", f.frameId);
                    row.put("imageUrl", f.imageUrl);
                    row.put("groupId", f.categoryId);
                    row.put("status", 1);
                    // the frame as fitted to the picture's size: its stretchable middle lies inside the border
                    Map<String, Object> adapted = new LinkedHashMap<>(row);
                    adapted.put("horizontalLeftValue", FRAME_BORDER);
                    adapted.put("horizontalRightValue", FRAME_BORDER);
                    adapted.put("verticalTopValue", FRAME_BORDER);
                    adapted.put("verticalBottomValue", FRAME_BORDER);
                    adapted.put("minPx", Math.min(BackendServer.parseInt(r.param("width")), BackendServer.parseInt(r.param("high"))));
                    row.put("adaptImagePhotoFrame", adapted);
                    rows.add(row);
                }
            }
            return s.ok(BackendServer.page(rows, rows.size()));
        });
        s.routes.put("catalog/wx/user/getWxProgram", r -> {
            String flag = r.param("id");
            if (flag == null || flag.isEmpty()) return s.fail(5000, "缺少分享类型");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("shareSceneId", flag);
            data.put("miniProgramGh", "gh_dance_" + Integer.toHexString(flag.hashCode()));
            data.put("miniProgramPath", "pages/" + flag + "/" + flag);
            data.put("miniProgramType", 0);
            data.put("shareWay", 1);
            return s.ok(data);
        });
        s.routes.put("catalog/shareData/addShareData", r -> s.withMember(r, m -> {
            Map<String, String> record = fields(r.json);
            if (!m.memberId.equals(record.get("memberId"))) return s.fail(5000, "分享人不符");
            shares.add(record);
            return s.ok("");
        }));
        s.routes.put("catalog/shareData/addVisitShare", r -> {
            Map<String, String> visit = fields(r.json);
            boolean known;
            synchronized (shares) {
                known = shares.stream().anyMatch(x -> String.valueOf(x.get("memberShareDataId")).equals(visit.get("memberShareDataId")));
            }
            if (!known) return s.fail(5000, "分享不存在");
            visits.add(visit);
            return s.ok(visits.size());
        });
        s.routes.put("catalog/product/updateShareCount", r -> s.withMember(r, m -> {
            String key = r.param("type") + "/" + r.param("productId");
            return s.ok(shareCounts.merge(key, 1, Integer::sum));
        }));
    }

    // ---------------------------------------------------------------- state set up by the tests

    public static synchronized Topic addTopic(String title, String detail) {
        Topic t = new Topic();
        t.topicId = topics.size() + 1;
        t.title = title;
        t.detail = detail;
        topics.add(t);
        return t;
    }

    public static Place addPlace(String title, double latitude, double longitude) {
        Place p = new Place();
        p.title = title;
        p.latitude = latitude;
        p.longitude = longitude;
        places.add(p);
        return p;
    }

    /** A frame: a plain coloured PNG the server serves under files/frames/. */
    public static synchronized Frame addFrame(String category, int rgb) throws Exception {
        int categoryId = 0;
        synchronized (frameCategories) {
            for (Map.Entry<Integer, String> c : frameCategories.entrySet()) if (c.getValue().equals(category)) categoryId = c.getKey();
            if (categoryId == 0) frameCategories.put(categoryId = frameCategories.size() + 1, category);
        }
        BufferedImage image = new BufferedImage(90, 120, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 90, 120);
        g.setComposite(java.awt.AlphaComposite.Clear);
        g.fillRect(FRAME_BORDER, FRAME_BORDER, 90 - 2 * FRAME_BORDER, 120 - 2 * FRAME_BORDER); // the picture shows through
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        Frame f = new Frame();
        f.frameId = frames.size() + 1;
        f.categoryId = categoryId;
        String path = "frames/frame-" + f.frameId + ".png";
        files.put(path, png.toByteArray());
        f.imageUrl = server.url() + "files/" + path;
        frames.add(f);
        return f;
    }

    /** The bytes stored for a URL the server answered (null if none). */
    public static byte[] fileAt(String url) {
        int at = url.indexOf("/files/");
        return at < 0 ? null : files.get(url.substring(at + "/files/".length()));
    }

    // ---------------------------------------------------------------- helpers

    static Topic topic(int topicId) {
        synchronized (topics) {
            for (Topic t : topics) if (t.topicId == topicId) return t;
        }
        return null;
    }

    static Map<String, Object> topicBean(Topic t) {
        int count = 0;
        synchronized (server.moments) {
            for (BackendServer.Moment m : server.moments) if (m.topicId == t.topicId) count++;
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("topicId", t.topicId);
        bean.put("topicTitle", t.title);
        bean.put("topicDetail", t.detail);
        bean.put("status", 1);
        bean.put("topicConNum", count);
        bean.put("lookNum", t.looks);
        bean.put("shareImage", "");
        bean.put("backGroundImage", "");
        bean.put("isTeamTopic", t.isTeamTopic);
        return bean;
    }

    /** The topics, newest first. */
    static List<Map<String, Object>> topicBeans() {
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (topics) {
            for (Topic t : topics) rows.add(0, topicBean(t));
        }
        return rows;
    }

    /** The teams the member is in (TeamRoutes keeps them), newest first. */
    static List<Map<String, Object>> teamBeans(BackendServer.Member m) {
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (TeamRoutes.teams) {
            for (TeamRoutes.Team t : TeamRoutes.teams) {
                TeamRoutes.TeamMember tm = TeamRoutes.memberOf(t, m);
                if (tm != null && tm.status == 1) rows.add(0, TeamRoutes.teamBean(t, m));
            }
        }
        return rows;
    }

    /** A member removes a video they uploaded, or one of a team they are in. */
    static Object removeVideo(BackendServer.Request r, BackendServer.Member m) {
        Video v = videos.get(String.valueOf(r.param("videoId")));
        if (v == null || v.record == null) return server.fail(5000, "视频不存在");
        String teamId = String.valueOf(v.record.get("teamId"));
        if (!m.memberId.equals(v.memberId) && teamBeans(m).stream().noneMatch(t -> teamId.equals(String.valueOf(t.get("teamId"))))) {
            return server.fail(5000, "没有权限删除");
        }
        videos.remove(v.videoId);
        return server.ok("删除成功");
    }

    static double distance(Place p, double lat, double lng) {
        return Math.hypot(p.latitude - lat, p.longitude - lng);
    }

    /** ReleaseReqBean: type 1 text, 2 images (imageJson of uploaded files), 3 a video uploaded to VOD. */
    static Object publishMoment(BackendServer.Request r, BackendServer.Member author) {
        int type = BackendServer.parseInt(r.param("type"));
        JsonObject body = r.json.has(type == 2 ? "image" : type == 3 ? "video" : "text")
                ? r.json.getAsJsonObject(type == 2 ? "image" : type == 3 ? "video" : "text") : new JsonObject();
        String text = str(body, type == 2 ? "imageCont" : type == 3 ? "videoTitle" : "textCont").trim();
        Map<String, Object> part = new LinkedHashMap<>();
        if (type == 1) {
            if (text.isEmpty()) return server.fail(5000, "请输入内容");
        } else if (type == 2) {
            String json = str(body, "imageJson");
            if (json.isEmpty() || JsonParser.parseString(json).getAsJsonArray().size() == 0) return server.fail(5000, "请选择图片");
            for (com.google.gson.JsonElement img : JsonParser.parseString(json).getAsJsonArray()) {
                if (fileAt(img.getAsJsonObject().get("imageUrl").getAsString()) == null) return server.fail(5000, "图片未上传");
            }
            part.put("imageCont", text);
            part.put("imageJson", json);
            part.put("fileUrl", str(body, "fileUrl"));
            part.put("location", str(body, "location"));
        } else if (type == 3) {
            Video v = videos.get(str(body, "aliVideoId"));
            if (v == null || v.bytes == null) return server.fail(5000, "视频未上传");
            if (text.isEmpty()) return server.fail(5000, "请输入内容");
            part.put("videoId", 0);
            part.put("videoTitle", text);
            part.put("videoCoverUrl", str(body, "videoCoverUrl"));
            part.put("realWidth", BackendServer.parseInt(str(body, "realWidth")));
            part.put("realHeight", BackendServer.parseInt(str(body, "realHeight")));
            part.put("location", str(body, "location"));
            Map<String, Object> stream = new LinkedHashMap<>();
            stream.put("fileUrl", server.url() + "vod/play?videoId=" + v.videoId);
            stream.put("width", part.get("realWidth"));
            stream.put("height", part.get("realHeight"));
            List<Object> streams = new ArrayList<>();
            streams.add(stream);
            part.put("aliYunVideoStreams", streams);
        } else {
            return server.fail(5000, "不支持的动态类型");
        }
        int topicId = BackendServer.parseInt(r.param("topicId"));
        if (topicId != 0 && topic(topicId) == null) return server.fail(5000, "话题不存在");
        String teamId = r.param("teamId") == null ? "" : r.param("teamId");
        BackendServer.Moment m = server.addMoment(author.telephone, text);
        m.type = type;
        m.topicId = topicId;
        m.topicTitle = topicId == 0 ? "" : topic(topicId).title;
        m.teamId = teamId;
        m.location = str(body, "location");
        part.put("topicId", topicId);
        part.put("topicTitle", m.topicTitle);
        if (type != 1) {
            if (type == 2) part.put("imageId", m.momentId);
            else part.put("videoId", m.momentId);
            m.parts.put(type == 2 ? "image" : "video", part);
        }
        if (topicId != 0) {
            Map<String, Object> topic = new LinkedHashMap<>();
            topic.put("topicId", topicId);
            topic.put("topicTitle", m.topicTitle);
            m.parts.put("topicModel", topic);
        }
        if (!teamId.isEmpty()) m.parts.put("teamId", BackendServer.parseInt(teamId));
        return server.ok(server.momentBean(m, author));
    }

    static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    static Map<String, String> fields(JsonObject o) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String k : o.keySet()) out.put(k, o.get(k).isJsonNull() ? null : o.get(k).getAsString());
        return out;
    }

    /** The bytes of the multipart request's file part. */
    static byte[] filePart(BackendServer.Request r) {
        if (r.body == null || r.contentType == null || !r.contentType.contains("boundary=")) return null;
        String raw = new String(r.body, StandardCharsets.ISO_8859_1); // one char a byte
        String boundary = "--" + r.contentType.substring(r.contentType.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : raw.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0 || !part.substring(0, end).contains("filename=")) continue;
            String value = part.substring(end + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            return value.getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }
}
