/*
 * Stand-in for the app's backend server, messages part (see BackendServer): the 消息 tab's newbie
 * chat guide, the system notices and their channels, the comment and like notices, which it
 * makes from the comments and likes that other members left on a member's moments, and the online
 * service desk, which keeps each member's conversation and answers what it was sent.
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
    /** The quick phrases the operator offers in a chat's quick input, in order. */
    public static final List<String> quickMessages = Collections.synchronizedList(new ArrayList<>());
    /** Chat messages the app reported as failed to send: from (the member) and to (the conversation). */
    public static final List<Map<String, String>> failedSends = Collections.synchronizedList(new ArrayList<>());

    /** The service desk's member id in its conversations (the app sends toMemberId 0). */
    static final String DESK = "0";

    /** A message between a member and the service desk. */
    public static final class ServiceMessage {
        public int messageId;
        public BackendServer.Member member;
        /** The member's id, or DESK for the desk's answers. */
        public String from;
        /** WZ text, TP picture (ImgDomain JSON), YY voice (AudioDomain JSON). */
        public String type;
        public String text;
        public String createTime;
        /** Handed to the member's app (a desk answer is handed once: with today's list or by the polling). */
        public boolean handed;
        public boolean deleted;
    }

    /** Every member's conversation with the service desk, in order. */
    public static final List<ServiceMessage> serviceMessages = Collections.synchronizedList(new ArrayList<>());
    static int nextServiceMessageId = 1;

    static synchronized ServiceMessage serviceMessage(BackendServer.Member member, String from, String type, String text) {
        ServiceMessage m = new ServiceMessage();
        m.messageId = nextServiceMessageId++;
        m.member = member;
        m.from = from;
        m.type = type;
        m.text = text;
        m.createTime = java.time.LocalDateTime.now().format(BackendServer.TIME);
        serviceMessages.add(m);
        return m;
    }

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
        notices.clear();
        readComments.clear();
        readLikes.clear();
        serviceMessages.clear();
        guide = null;
        guideQuickMessage = "";
        nextNoticeId = 1;
        quickMessages.clear();
        failedSends.clear();
        nextServiceMessageId = 1;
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
        registerServiceDesk(s);
        // the older notice list (MyMsgInfoDomain): every notice, newest first; a tap marks one read;
        // messageType 2 the team notices
        s.routes.put("catalog/user_message/getUserMessagesByMemberId", r -> s.withMember(r, m -> {
            if ("2".equals(r.param("messageType"))) return TeamRoutes.noticeList(s, r, m);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Notice n : noticesOf(m)) {
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("sumId", n.noticeId);
                bean.put("sysMessageId", n.noticeId);
                bean.put("readed", n.read ? 1 : 0);
                bean.put("messageTitle", n.channel);
                bean.put("message", n.text);
                bean.put("createTime", n.createTime);
                bean.put("routeUrl", n.route);
                rows.add(0, bean);
            }
            return s.ok(BackendServer.paged(rows, r));
        }));
        s.routes.put("catalog/user_message/editUnreadedByUserId", r -> s.withMember(r, m -> {
            for (Notice n : noticesOf(m)) {
                if (String.valueOf(n.noticeId).equals(r.param("sysMessageId"))) {
                    n.read = true;
                    return s.ok("");
                }
            }
            return s.fail(5000, "消息不存在");
        }));
        s.routes.put("catalog/member/getMemberLikeFriendById", r -> s.withMember(r, m -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("memberFocusCount", s.focusesOf(m.memberId, true).size());
            data.put("memberFansCount", s.focusesOf(m.memberId, false).size());
            data.put("mutualFriends", mutualFriends(s, m).size());
            return s.ok(data);
        }));
        s.routes.put("catalog/member_focus/getMutualAttentionFriend", r -> s.withMember(r, m -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (BackendServer.Member f : mutualFriends(s, m)) rows.add(friendBean(f, 1));
            return s.ok(BackendServer.paged(rows, r));
        }));
        s.routes.put("catalog/imMessage/getQuickMessageList", r -> s.withMember(r, m -> {
            List<String> all;
            synchronized (quickMessages) {
                all = new ArrayList<>(quickMessages);
            }
            int size = BackendServer.parseInt(r.param("pageSize"));
            if (size <= 0) size = 10;
            int from = Math.min(all.size(), Math.max(0, BackendServer.parseInt(r.param("pageNum")) - 1) * size);
            return s.ok(BackendServer.page(new ArrayList<>(all.subList(from, Math.min(from + size, all.size()))), all.size()));
        }));
        s.routes.put("catalog/imMessage/sendMsgFailCallback", r -> s.withMember(r, m -> {
            Map<String, String> failed = new LinkedHashMap<>();
            failed.put("from", r.param("from"));
            failed.put("to", r.param("to"));
            failedSends.add(failed);
            return s.ok("");
        }));
        s.routes.put("catalog/member/selectRecentChatFriend", r -> s.withMember(r, m -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (BackendServer.Member f : recentChats(s, m)) {
                rows.add(friendBean(f, s.isFollowing(m, f) ? 1 : 0));
            }
            return s.ok(BackendServer.paged(rows, r));
        }));
    }

    /** Members the member has chatted with (the first messages the app reported), latest chat first. */
    static List<BackendServer.Member> recentChats(BackendServer s, BackendServer.Member m) {
        List<BackendServer.Member> found = new ArrayList<>();
        synchronized (s.firstMessages) {
            for (Map<String, String> sent : s.firstMessages) {
                String other = m.memberId.equals(sent.get("from")) ? sent.get("to") : m.memberId.equals(sent.get("to")) ? sent.get("from") : null;
                BackendServer.Member o = other == null ? null : s.byId(other);
                if (o == null) continue;
                found.remove(o);
                found.add(0, o);
            }
        }
        return found;
    }

    /** Whether the member has sent the other one a chat message (the app reports the first). */
    public static boolean sentFirst(BackendServer s, BackendServer.Member m, BackendServer.Member o) {
        synchronized (s.firstMessages) {
            for (Map<String, String> sent : s.firstMessages) {
                if (m.memberId.equals(sent.get("from")) && o.memberId.equals(sent.get("to"))) return true;
            }
        }
        return false;
    }

    /** Members the member follows who follow it back, latest follow first. */
    static List<BackendServer.Member> mutualFriends(BackendServer s, BackendServer.Member m) {
        List<BackendServer.Member> found = new ArrayList<>();
        for (BackendServer.Focus f : s.focusesOf(m.memberId, true)) {
            BackendServer.Member o = s.byId(f.objectId);
            if (o != null && s.focusOf(o.memberId, m.memberId) != null) found.add(o);
        }
        return found;
    }

    /** PublicChatFriendBean. */
    static Map<String, Object> friendBean(BackendServer.Member f, int isFocus) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("memberId", BackendServer.parseInt(f.memberId));
        bean.put("nickName", f.nickName);
        bean.put("image", f.image);
        bean.put("isFocus", isFocus);
        return bean;
    }

    static void registerServiceDesk(BackendServer s) {
        s.routes.put("chat/chatService/getChatInitInfo", r -> s.withMember(r, m -> {
            Map<String, Object> desk = new LinkedHashMap<>();
            desk.put("memberId", DESK);
            desk.put("nickName", "客服小艺");
            desk.put("image", "");
            Map<String, Object> leading = new LinkedHashMap<>();
            leading.put("content", m.nickName + "，您好！我是客服小艺，请问有什么可以帮您？");
            Map<String, Object> question = new LinkedHashMap<>();
            question.put("content", "如何报名参加活动？");
            question.put("router", s.url() + "help/apply");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("pollingTime", 1);
            data.put("toMember", desk);
            data.put("leadings", Collections.singletonList(leading));
            data.put("questions", Collections.singletonList(question));
            return s.ok(data);
        }));
        s.routes.put("chat/chatService/getChatServiceMessToday", r -> s.withMember(r, m -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (ServiceMessage sm : serviceMessagesOf(m, true)) rows.add(serviceBean(sm));
            return s.ok(BackendServer.page(rows, rows.size()));
        }));
        // older days, newest page first, each page in order
        s.routes.put("chat/chatService/getChatServiceMessNoToday", r -> s.withMember(r, m -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (ServiceMessage sm : serviceMessagesOf(m, false)) rows.add(0, serviceBean(sm));
            Map<String, Object> page = BackendServer.paged(rows, r);
            Collections.reverse((List<?>) page.get("rows"));
            return s.ok(page);
        }));
        // the polling: the desk's answers not handed to the app yet
        s.routes.put("chat/chatService/getChatServiceMessTodayAtSomePoint", r -> s.withMember(r, m -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (serviceMessages) {
                for (ServiceMessage sm : serviceMessages) {
                    if (sm.member == m && DESK.equals(sm.from) && !sm.handed && !sm.deleted) {
                        sm.handed = true;
                        rows.add(serviceBean(sm));
                    }
                }
            }
            return s.ok(BackendServer.page(rows, rows.size()));
        }));
        s.routes.put("chat/chatService/addChatServiceMess", r -> s.withMember(r, m -> {
            String type = r.param("messageType");
            String text = r.param("postMessages");
            if (type == null || text == null || text.trim().isEmpty()) return s.fail(5000, "发送内容为空");
            ServiceMessage sent = serviceMessage(m, m.memberId, type, text);
            sent.handed = true;
            String answer = "WZ".equals(type) ? "已收到您的问题：“" + text + "”，客服会尽快为您解答"
                    : "TP".equals(type) ? "已收到您发送的图片，客服会尽快查看" : "已收到您的语音留言，客服会尽快回复";
            serviceMessage(m, DESK, "WZ", answer);
            return s.ok(String.valueOf(sent.messageId));
        }));
        s.routes.put("chat/chatService/delChatServiceMess", r -> s.withMember(r, m -> {
            ServiceMessage sm = serviceMessageOf(m, r.param("chatServiceMessId"));
            if (sm == null) return s.fail(5000, "消息不存在");
            sm.deleted = true;
            return s.ok("");
        }));
        // the member's own message, within two minutes of sending
        s.routes.put("chat/chatService/recallChatServiceMess", r -> s.withMember(r, m -> {
            ServiceMessage sm = serviceMessageOf(m, r.param("chatServiceMessId"));
            if (sm == null || !m.memberId.equals(sm.from)) return s.fail(5000, "消息不存在");
            java.time.LocalDateTime sent = java.time.LocalDateTime.parse(sm.createTime, BackendServer.TIME);
            if (sent.plusMinutes(2).isBefore(java.time.LocalDateTime.now())) return s.fail(5000, "超过2分钟的消息不能撤回");
            serviceMessages.remove(sm);
            return s.ok("");
        }));
    }

    /** The member's conversation with the desk, today's (today) or the earlier days'. */
    static List<ServiceMessage> serviceMessagesOf(BackendServer.Member m, boolean today) {
        String day = java.time.LocalDate.now().toString();
        List<ServiceMessage> found = new ArrayList<>();
        synchronized (serviceMessages) {
            for (ServiceMessage sm : serviceMessages) {
                if (sm.member != m || sm.deleted || sm.createTime.startsWith(day) != today) continue;
                if (today) sm.handed = true;
                found.add(sm);
            }
        }
        return found;
    }

    static ServiceMessage serviceMessageOf(BackendServer.Member m, String id) {
        synchronized (serviceMessages) {
            for (ServiceMessage sm : serviceMessages) {
                if (sm.member == m && !sm.deleted && String.valueOf(sm.messageId).equals(id)) return sm;
            }
        }
        return null;
    }

    /** OnlineServiceInfoDomain. */
    static Map<String, Object> serviceBean(ServiceMessage sm) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("chatServiceMessId", String.valueOf(sm.messageId));
        bean.put("fromMemberId", sm.from);
        bean.put("headerImage", DESK.equals(sm.from) ? "" : sm.member.image);
        bean.put("messageType", sm.type);
        bean.put("postMessages", sm.text);
        bean.put("createTime", sm.createTime);
        return bean;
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
