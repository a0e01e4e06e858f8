/*
 * Stand-in for the app's backend server, messages part (see BackendServer): the 消息 tab's newbie
 * chat guide, the system notices and their channels, and the comment and like notices, which it
 * makes from the comments and likes that other members left on a member's moments.
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class MsgRoutes {
    private MsgRoutes() {}

    /** A notice the operator sent a member, shown in its channel of 消息通知. */
    public static final class Notice {
        public int noticeId;
        public BackendServer.Member to;
        public String channel;
        public String text;
        public String route;
        public String createTime;
        public volatile boolean read;
    }

    /** System notices, in the order they were sent. */
    public static final List<Notice> notices = Collections.synchronizedList(new ArrayList<>());
    /** The comments and likes (moment id + ":" + member id) whose notices the moment's author has seen. */
    public static final Set<Integer> readComments = ConcurrentHashMap.newKeySet();
    public static final Set<String> readLikes = ConcurrentHashMap.newKeySet();
    /** The member who greets newcomers in the 消息 tab, and the message offered to send to it (none: no guide). */
    public static volatile BackendServer.Member guide;
    public static volatile String guideQuickMessage = "";
    static int nextNoticeId = 1;

    /** The operator sends the member a notice in a channel; a tap on the channel opens route. */
    public static synchronized Notice notice(BackendServer.Member to, String channel, String text, String route) {
        Notice n = new Notice();
        n.noticeId = nextNoticeId++;
        n.to = to;
        n.channel = channel;
        n.text = text;
        n.route = route;
        n.createTime = java.time.LocalDateTime.now().format(BackendServer.TIME);
        notices.add(n);
        return n;
    }

    static void register(BackendServer s) {
        // the guide pops up until the member has sent a first chat message
        s.routes.put("catalog//imMessage/getImGuideMsg", r -> s.withMember(r, m -> {
            BackendServer.Member g = guide;
            if (g == null || g == m) return s.ok(null);
            boolean chatted = false;
            synchronized (s.firstMessages) {
                for (Map<String, String> sent : s.firstMessages) chatted |= m.memberId.equals(sent.get("from"));
            }
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("memberId", BackendServer.parseInt(g.memberId));
            bean.put("quickMessage", guideQuickMessage);
            bean.put("isPopUp", chatted ? 0 : 1);
            return s.ok(bean);
        }));
        s.routes.put("catalog/user_message/getMemberMessageListByMemberId", r -> s.withMember(r, m -> {
            List<Map<String, Object>> rows = channels(m);
            int size = BackendServer.parseInt(r.param("pageSize"));
            int from = Math.max(0, BackendServer.parseInt(r.param("pageNum")) - 1) * size;
            return s.ok(size <= 0 ? rows : new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))));
        }));
        s.routes.put("catalog/user_message/readOneClick", r -> s.withMember(r, m -> {
            int marked = 0;
            for (Notice n : noticesOf(m)) {
                if (!n.read) marked++;
                n.read = true;
            }
            Map<String, Object> hr = s.ok(marked);
            hr.put("message", marked == 0 ? "没有未读消息" : "已全部标为已读");
            return hr;
        }));
        s.routes.put("catalog/user_message/getUserComMessByMemberId", r -> s.withMember(r, m -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (BackendServer.Comment c : commentsFor(s, m)) rows.add(0, commentNotice(s, c, m));
            return s.ok(BackendServer.paged(rows, r));
        }));
        s.routes.put("catalog/user_message/editComUnreadedByUserId", r -> s.withMember(r, m -> {
            for (BackendServer.Comment c : commentsFor(s, m)) readComments.add(c.commentId);
            return s.ok("");
        }));
        s.routes.put("catalog/user_message/getVideoLikeByMemberId", r -> s.withMember(r, m -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String like : likesFor(s, m)) rows.add(0, likeNotice(s, like, m));
            return s.ok(BackendServer.paged(rows, r));
        }));
        s.routes.put("catalog/user_message/editLikeUnreadedById", r -> s.withMember(r, m -> {
            readLikes.addAll(likesFor(s, m));
            return s.ok("");
        }));
    }

    /** The member's unread comment, like and system notices (the fan notices are counted by the server). */
    static int unreadNotices(BackendServer s, BackendServer.Member m) {
        int unread = 0;
        for (BackendServer.Comment c : commentsFor(s, m)) if (!readComments.contains(c.commentId)) unread++;
        for (String like : likesFor(s, m)) if (!readLikes.contains(like)) unread++;
        for (Notice n : noticesOf(m)) if (!n.read) unread++;
        return unread;
    }

    static List<Notice> noticesOf(BackendServer.Member m) {
        List<Notice> found = new ArrayList<>();
        synchronized (notices) {
            for (Notice n : notices) if (n.to == m) found.add(n);
        }
        return found;
    }

    /** One row a channel (MsgTabDomain), its newest notice first; the channel with the newest notice on top. */
    static List<Map<String, Object>> channels(BackendServer.Member m) {
        Map<String, Map<String, Object>> byChannel = new LinkedHashMap<>();
        for (Notice n : noticesOf(m)) {
            Map<String, Object> row = byChannel.remove(n.channel);
            int unread = row == null ? 0 : (Integer) row.get("unReadNum");
            row = new LinkedHashMap<>();
            row.put("sumId", n.noticeId);
            row.put("sysmessageId", n.noticeId);
            row.put("titleName", n.channel);
            row.put("headerImage", "");
            row.put("messageType", "WZ");
            row.put("postMessage", n.text);
            row.put("message", n.text);
            row.put("createTime", n.createTime);
            row.put("jumpRouter", n.route);
            row.put("unReadNum", unread + (n.read ? 0 : 1));
            byChannel.put(n.channel, row);
        }
        List<Map<String, Object>> rows = new ArrayList<>(byChannel.values());
        Collections.reverse(rows);
        return rows;
    }

    /** Comments that other members wrote on the member's moments, oldest first. */
    static List<BackendServer.Comment> commentsFor(BackendServer s, BackendServer.Member m) {
        List<BackendServer.Comment> found = new ArrayList<>();
        synchronized (s.comments) {
            for (BackendServer.Comment c : s.comments) {
                BackendServer.Moment moment = s.momentById(c.momentId);
                if (moment != null && moment.author == m && c.author != m) found.add(c);
            }
        }
        return found;
    }

    static Map<String, Object> commentNotice(BackendServer s, BackendServer.Comment c, BackendServer.Member m) {
        BackendServer.Moment moment = s.momentById(c.momentId);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("commMemberId", BackendServer.parseInt(c.author.memberId));
        bean.put("nickName", c.author.nickName);
        bean.put("image", c.author.image);
        bean.put("text", c.text);
        bean.put("createTime", c.createTime);
        bean.put("type", 1);
        bean.put("commentType", c.parentId == 0 ? 0 : 1);
        bean.put("videoId", c.momentId);
        bean.put("videoMemberId", BackendServer.parseInt(m.memberId));
        bean.put("videoCommentId", c.commentId);
        bean.put("parentId", String.valueOf(c.parentId));
        bean.put("word", moment.text);
        return bean;
    }

    /** Likes that other members gave the member's moments ("momentId:memberId"), by moment. */
    static List<String> likesFor(BackendServer s, BackendServer.Member m) {
        List<String> found = new ArrayList<>();
        synchronized (s.moments) {
            for (BackendServer.Moment moment : s.moments) {
                if (moment.author != m) continue;
                for (String liker : s.momentLikes.getOrDefault(moment.momentId, Collections.emptySet())) {
                    if (!liker.equals(m.memberId)) found.add(moment.momentId + ":" + liker);
                }
            }
        }
        return found;
    }

    static Map<String, Object> likeNotice(BackendServer s, String like, BackendServer.Member m) {
        String[] parts = like.split(":");
        BackendServer.Moment moment = s.momentById(BackendServer.parseInt(parts[0]));
        BackendServer.Member liker = s.byId(parts[1]);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("likeMemberId", BackendServer.parseInt(liker.memberId));
        bean.put("nickName", liker.nickName);
        bean.put("image", liker.image);
        bean.put("createTime", moment.createTime);
        bean.put("type", 1);
        bean.put("videoId", moment.momentId);
        bean.put("videoMemberId", BackendServer.parseInt(m.memberId));
        bean.put("word", moment.text);
        return bean;
    }
}
