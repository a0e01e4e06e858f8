/*
 * Stand-in for the app backend's team and search endpoints (part of the backend server, which can't
 * be had here): teams with their leader, members and applications, team follows, and the searches
 * of moments, courses, videos, teams and members over what the server holds.
 */
package backend;

import backend.BackendServer.Member;
import backend.BackendServer.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class TeamRoutes {
    private TeamRoutes() {}

    /** Teams in the order they were made. */
    public static final List<Team> teams = Collections.synchronizedList(new ArrayList<>());
    /** Videos the search can find (VideoDomain), in the order they were added. */
    public static final List<Video> videos = Collections.synchronizedList(new ArrayList<>());
    /** Follows of teams (focusType 2). */
    public static final List<TeamFocus> teamFocuses = Collections.synchronizedList(new ArrayList<>());

    /** Team notices to members (messageType 2): applications, reviews, removals. */
    public static final List<Notice> notices = Collections.synchronizedList(new ArrayList<>());
    /** Moments posted in a team's zone: moment id -> team. */
    public static final Map<Integer, Team> zoneMoments = new java.util.concurrent.ConcurrentHashMap<>();
    /** The newest zone moment each member has seen in a team's zone: member id + ":" + team id -> moment id. */
    static final Map<String, Integer> zoneSeen = new java.util.concurrent.ConcurrentHashMap<>();

    /** Share scenes the server hands out (ShareWxProgramDomain), by the scene id the app asks with. */
    public static final Map<String, Map<String, Object>> shareScenes = new java.util.concurrent.ConcurrentHashMap<>();
    /** Shares the app recorded (catalog/shareData/addShareData), as sent. */
    public static final List<Map<String, String>> shares = Collections.synchronizedList(new ArrayList<>());

    /** The server whose state the team answers read (the moments' likes). */
    private static BackendServer server;
    static int nextTeamId = 1;
    static int nextNoticeId = 1;
    static int nextTeamMemberId = 1;
    static int nextVideoId = 1;
    /** Team follows get ids of their own range, apart from the member follows. */
    static int nextTeamFocusId = 100001;

    public static final class Team {
        public int teamId;
        public String teamName;
        public String leaderName;
        public String introduce = "";
        public String icon = "";
        public String createTime;
        public Member leader;
        /** The leader first, then members and applicants in the order they applied. */
        public final List<TeamMember> members = Collections.synchronizedList(new ArrayList<>());
        /** Certificates the team was awarded (HonorBean names). */
        public final List<String> certificates = Collections.synchronizedList(new ArrayList<>());
    }

    static Notice notify(Member m, String title, String message) {
        synchronized (notices) {
            Notice n = new Notice();
            n.noticeId = nextNoticeId++;
            n.member = m;
            n.title = title;
            n.message = message;
            n.createTime = java.time.LocalDateTime.now().format(BackendServer.TIME);
            notices.add(n);
            return n;
        }
    }

    public static final class Notice {
        public int noticeId;
        public Member member;
        public String title;
        public String message;
        public String createTime;
    }

    public static final class TeamMember {
        public int teamMemberId;
        public Team team;
        public Member member;
        public String realName;
        /** 0: applied and waiting, 1: in the team, 2: refused. */
        public int status;
    }

    public static final class TeamFocus {
        public int focusId;
        public Member member;
        public Team team;
    }

    public static final class Video {
        public int videoId;
        public Member author;
        public String title;
    }

    /** A share scene: a WeChat mini program page (shareWay 1) the app shares the scene to. */
    public static void addShareScene(String id, String miniProgramPath) {
        Map<String, Object> scene = new LinkedHashMap<>();
        scene.put("shareSceneId", id);
        scene.put("miniProgramGh", "gh_" + Integer.toHexString(id.hashCode()));
        scene.put("miniProgramPath", miniProgramPath);
        scene.put("miniProgramType", 0);
        scene.put("shareWay", 1);
        shareScenes.put(id, scene);
    }

    /** A team made by the member with this telephone (made a member if new), as addTeam makes it. */
    public static Team addTeam(BackendServer s, String telephone, String teamName, String leaderName) {
        Member leader = s.members.computeIfAbsent(telephone, s::newMember);
        synchronized (teams) {
            Team t = new Team();
            t.teamId = nextTeamId++;
            t.teamName = teamName;
            t.leaderName = leaderName;
            t.leader = leader;
            t.createTime = java.time.LocalDateTime.now().format(BackendServer.TIME);
            join(t, leader, leaderName, 1);
            teams.add(t);
            return t;
        }
    }

    /** The member in the team with a status (0 applied, 1 joined). */
    public static TeamMember join(Team t, Member m, String realName, int status) {
        synchronized (teams) {
            TeamMember tm = new TeamMember();
            tm.teamMemberId = nextTeamMemberId++;
            tm.team = t;
            tm.member = m;
            tm.realName = realName;
            tm.status = status;
            t.members.add(tm);
            if (status == 0) notify(t.leader, "入团申请", m.nickName + "申请加入「" + t.teamName + "」");
            return tm;
        }
    }

    public static Video addVideo(BackendServer s, String telephone, String title) {
        synchronized (videos) {
            Video v = new Video();
            v.videoId = nextVideoId++;
            v.author = s.members.computeIfAbsent(telephone, s::newMember);
            v.title = title;
            videos.add(v);
            return v;
        }
    }

    public static Team byName(String teamName) {
        synchronized (teams) {
            for (Team t : teams) if (t.teamName.equals(teamName)) return t;
        }
        return null;
    }

    /** A text moment posted now to the team's zone by the member with this telephone (joined to the team if not in it). */
    public static BackendServer.Moment addZoneMoment(BackendServer s, Team t, String telephone, String text) {
        BackendServer.Moment m = s.addMoment(telephone, text);
        TeamMember tm = memberOf(t, m.author);
        if (tm == null || tm.status != 1) join(t, m.author, m.author.nickName, 1);
        zoneMoments.put(m.momentId, t);
        return m;
    }

    static Team byId(String teamId) {
        synchronized (teams) {
            for (Team t : teams) if (String.valueOf(t.teamId).equals(teamId)) return t;
        }
        return null;
    }

    /** The member's place in the team (the latest, if they applied again after a refusal). */
    public static TeamMember memberOf(Team t, Member m) {
        TeamMember found = null;
        if (m == null) return null;
        synchronized (t.members) {
            for (TeamMember tm : t.members) if (tm.member == m) found = tm;
        }
        return found;
    }

    static List<TeamMember> joined(Team t) {
        List<TeamMember> found = new ArrayList<>();
        synchronized (t.members) {
            for (TeamMember tm : t.members) if (tm.status == 1) found.add(tm);
        }
        return found;
    }

    /** The member follows the team, as addFocus with focusType 2 records it. */
    public static TeamFocus follow(Member m, Team t) {
        synchronized (teamFocuses) {
            TeamFocus f = focusOf(m, t);
            if (f != null) return f;
            f = new TeamFocus();
            f.focusId = nextTeamFocusId++;
            f.member = m;
            f.team = t;
            teamFocuses.add(f);
            return f;
        }
    }

    public static TeamFocus focusOf(Member m, Team t) {
        synchronized (teamFocuses) {
            for (TeamFocus f : teamFocuses) if (f.member == m && f.team == t) return f;
        }
        return null;
    }

    /** The teams the member is in, as the profile's counts show them. */
    static int teamCount(Member m) {
        int n = 0;
        synchronized (teams) {
            for (Team t : teams) {
                TeamMember tm = memberOf(t, m);
                if (tm != null && tm.status == 1) n++;
            }
        }
        return n;
    }

    static int fans(Team t) {
        int n = 0;
        synchronized (teamFocuses) {
            for (TeamFocus f : teamFocuses) if (f.team == t) n++;
        }
        return n;
    }

    /** TeamBean as the viewer sees it: isLeader 1 leader, 0 member, 2 neither; joinStatus 1 in, 0 applied, 2 may apply. */
    static Map<String, Object> teamBean(Team t, Member viewer) {
        TeamMember mine = memberOf(t, viewer);
        boolean in = mine != null && mine.status == 1;
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("teamId", t.teamId);
        bean.put("teamName", t.teamName);
        bean.put("introduce", t.introduce);
        bean.put("icon", t.icon);
        bean.put("createMemberId", BackendServer.parseInt(t.leader.memberId));
        bean.put("leaderName", t.leaderName);
        bean.put("createTime", t.createTime);
        bean.put("peopleNum", joined(t).size());
        bean.put("fansNum", fans(t));
        int likes = 0, moving = 0, seen = viewer == null ? 0 : zoneSeen.getOrDefault(viewer.memberId + ":" + t.teamId, 0);
        for (Map.Entry<Integer, Team> z : zoneMoments.entrySet()) {
            if (z.getValue() != t) continue;
            likes += server.momentLikes.getOrDefault(z.getKey(), Collections.emptySet()).size();
            if (z.getKey() > seen) moving++;
        }
        bean.put("likesNum", likes);
        bean.put("movingNum", moving);
        bean.put("teamCertificateNum", t.certificates.size());
        int waiting = 0;
        synchronized (t.members) {
            for (TeamMember tm : t.members) if (tm.status == 0) waiting++;
        }
        bean.put("reviewedNum", t.leader == viewer ? waiting : 0);
        bean.put("isLeader", t.leader == viewer ? 1 : in ? 0 : 2);
        bean.put("joinStatus", in ? 1 : mine != null && mine.status == 0 ? 0 : 2);
        bean.put("teamMemberId", in ? String.valueOf(mine.teamMemberId) : null);
        TeamFocus focus = focusOf(viewer, t);
        bean.put("isFocus", focus == null ? 0 : 1);
        bean.put("memberFocusId", focus == null ? 0 : focus.focusId);
        List<Map<String, Object>> list = new ArrayList<>();
        for (TeamMember tm : joined(t)) list.add(teamMemberBean(tm));
        bean.put("teamMemberList", list);
        return bean;
    }

    static Map<String, Object> teamMemberBean(TeamMember tm) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("teamId", tm.team.teamId);
        bean.put("teamMemberId", String.valueOf(tm.teamMemberId));
        bean.put("memberId", BackendServer.parseInt(tm.member.memberId));
        bean.put("name", tm.realName);
        bean.put("nickName", tm.member.nickName);
        bean.put("image", tm.member.image);
        bean.put("isLeader", tm.team.leader == tm.member ? 1 : 0);
        bean.put("isFocus", 0);
        return bean;
    }

    static boolean matches(String text, String word) {
        return word == null || word.isEmpty() || (text != null && text.contains(word));
    }

    static void register(BackendServer s) {
        server = s;
        teams.clear();
        videos.clear();
        teamFocuses.clear();
        notices.clear();
        zoneMoments.clear();
        zoneSeen.clear();
        shareScenes.clear();
        shares.clear();
        nextTeamId = 1;
        nextNoticeId = 1;
        nextTeamMemberId = 1;
        nextVideoId = 1;
        nextTeamFocusId = 100001;
        // creating: one team a member leads; the logo goes up through catalog/video/uploadFileByPath
        s.routes.put("catalog/team/createTeamable", r -> s.withMember(r, m -> {
            synchronized (teams) {
                for (Team t : teams) {
                    if (t.leader == m) {
                        Map<String, Object> hr = s.ok(1);
                        hr.put("message", "您已创建过团队「" + t.teamName + "」");
                        return hr;
                    }
                }
            }
            return s.ok(0);
        }));
        s.routes.put("catalog/team/addTeam", r -> s.withMember(r, m -> {
            String name = r.param("teamName");
            if (name == null || name.trim().isEmpty()) return s.fail(5000, "请输入团队名称");
            Team same = byName(name.trim());
            if (same != null) {
                // the app offers to join the team that has the name
                Map<String, Object> hr = s.fail(500, "团队名称已存在");
                hr.put("data", teamBean(same, m));
                return hr;
            }
            Team t = addTeam(s, m.telephone, name.trim(), r.param("leaderName"));
            t.introduce = r.param("introduce") == null ? "" : r.param("introduce");
            t.icon = r.param("icon") == null ? "" : r.param("icon");
            Map<String, Object> hr = s.ok(teamBean(t, m));
            hr.put("message", "创建成功");
            return hr;
        }));
        Function<Request, Object> teamInfo = r -> {
            Team t = byId(r.param("teamId"));
            return t == null ? s.fail(5000, "团队不存在或已解散") : s.ok(teamBean(t, s.byToken(r.token)));
        };
        s.routes.put("catalog/team/selectTeamInfo", teamInfo);
        s.routes.put("catalog/team/getTeamDetail", teamInfo);
        s.routes.put("catalog/team/editTeam", r -> s.withMember(r, m -> {
            Team t = byId(r.param("teamId"));
            if (t == null) return s.fail(5000, "团队不存在或已解散");
            if (t.leader != m) return s.fail(5000, "只有团长可以编辑团队");
            String name = r.param("teamName");
            if (name == null || name.trim().isEmpty()) return s.fail(5000, "请输入团队名称");
            Team same = byName(name.trim());
            if (same != null && same != t) return s.fail(5000, "团队名称已存在");
            t.teamName = name.trim();
            if (r.param("leaderName") != null) t.leaderName = r.param("leaderName");
            if (r.param("introduce") != null) t.introduce = r.param("introduce");
            if (r.param("icon") != null) t.icon = r.param("icon");
            Map<String, Object> hr = s.ok("");
            hr.put("message", "修改成功");
            return hr;
        }));
        // lists: the member's teams (led or joined), and every team whose name or leader has the term
        s.routes.put("catalog/team/getMyTeamList", r -> s.withMember(r, m -> s.ok(BackendServer.paged(CreateRoutes.teamBeans(m), r))));
        s.routes.put("catalog/team/searchTeamList", r -> {
            Member viewer = s.byToken(r.token);
            String term = r.param("searchTerm");
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (teams) {
                for (Team t : teams) {
                    if (matches(t.teamName, term) || matches(t.leaderName, term)) rows.add(0, teamBean(t, viewer));
                }
            }
            return s.ok(BackendServer.paged(rows, r));
        });
        // invite: the applicant's own member id, or the member who invited them
        s.routes.put("catalog/team_member/applyJoin", r -> s.withMember(r, m -> {
            Team t = byId(r.param("teamId"));
            if (t == null) return s.fail(5000, "团队不存在或已解散");
            TeamMember tm = memberOf(t, m);
            if (tm != null && tm.status == 1) return s.fail(5000, "您已在该团队中");
            if (tm != null && tm.status == 0) return s.fail(5000, "您已申请过，请等待团长审核");
            String name = s.profiles.getOrDefault(m.memberId, Collections.emptyMap()).get("name");
            join(t, m, name == null || name.isEmpty() ? m.nickName : name, 0);
            Map<String, Object> hr = s.ok("");
            hr.put("message", "申请成功，请等待团长审核");
            return hr;
        }));
        registerTeamPage(s);
        // sharing: the scene's parameters, and the record of a share made (the create area's routes answer the rest)
        Function<Request, Object> program = s.routes.get("catalog/wx/user/getWxProgram");
        s.routes.put("catalog/wx/user/getWxProgram", r -> {
            Map<String, Object> scene = shareScenes.get(String.valueOf(r.param("id")));
            if (scene == null && program != null) return program.apply(r);
            return scene == null ? s.fail(5000, "该页面暂不支持分享") : s.ok(scene);
        });
        Function<Request, Object> shareData = s.routes.get("catalog/shareData/addShareData");
        s.routes.put("catalog/shareData/addShareData", r -> s.withMember(r, m -> {
            Map<String, String> sent = new LinkedHashMap<>();
            for (String key : r.json.keySet()) sent.put(key, r.param(key));
            shares.add(sent);
            return shareData == null ? s.ok("") : shareData.apply(r);
        }));
        // the search page's tabs
        s.routes.put("catalog/moment/searchMoment", r -> {
            Member viewer = s.byToken(r.token);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (BackendServer.Moment m : s.momentsUntil(null, false)) {
                if (matches(m.text, r.param("searchWord"))) rows.add(s.momentBean(m, viewer));
            }
            return s.ok(BackendServer.paged(rows, r));
        });
        // the course tab's search is CourseRoutes' course/course/getCourseListByString
        s.routes.put("catalog/video/getVideoList", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (videos) {
                for (Video v : videos) if (matches(v.title, r.param("videoTitle"))) rows.add(0, videoBean(v));
            }
            return s.ok(BackendServer.paged(rows, r));
        });
        // members whose nickname holds the searched words, the searching member left out (MemberBean)
        s.routes.put("catalog/member/getMemberList", r -> {
            Member viewer = s.byToken(r.token);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Member m : s.members.values()) {
                if (m == viewer || !matches(m.nickName, r.param("name"))) continue;
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("memberId", m.memberId);
                bean.put("nickName", m.nickName);
                bean.put("name", "");
                bean.put("image", m.image);
                bean.put("telephone", "");
                bean.put("isFocus", viewer != null && s.isFollowing(viewer, m) ? 1 : 0);
                rows.add(bean);
            }
            rows.sort((a, b) -> BackendServer.parseInt((String) b.get("memberId")) - BackendServer.parseInt((String) a.get("memberId")));
            return s.ok(BackendServer.paged(rows, r));
        });
    }

    static Object leaderOnly(BackendServer s, Request r, Team t, Function<Member, Object> action) {
        return s.withMember(r, m -> {
            if (t == null) return s.fail(5000, "团队不存在或已解散");
            if (t.leader != m) return s.fail(5000, "只有团长可以操作");
            return action.apply(m);
        });
    }

    static TeamMember teamMemberById(String teamMemberId) {
        synchronized (teams) {
            for (Team t : teams) {
                synchronized (t.members) {
                    for (TeamMember tm : t.members) if (String.valueOf(tm.teamMemberId).equals(teamMemberId)) return tm;
                }
            }
        }
        return null;
    }

    /** The team's page and what it links to: members, applications, follows, honours, works, zone, notices. */
    static void registerTeamPage(BackendServer s) {
        s.routes.put("catalog/team_member/getTeamIsLeader", r -> s.withMember(r, m -> {
            Team t = byId(r.param("teamId"));
            if (t == null) return s.fail(5000, "团队不存在或已解散");
            TeamMember tm = memberOf(t, m);
            // 1: the leader, 0: a member, 2: neither
            return s.ok(t.leader == m ? 1 : tm != null && tm.status == 1 ? 0 : 2);
        }));
        s.routes.put("catalog/team_member/getTeamMemberList", r -> {
            Team t = byId(r.param("teamId"));
            if (t == null) return s.fail(5000, "团队不存在或已解散");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (TeamMember tm : joined(t)) rows.add(teamMemberBean(tm));
            return s.ok(BackendServer.paged(rows, r));
        });
        // mode 1: the member leaves; mode 2: the leader removes a member
        s.routes.put("catalog/team_member/kickOut", r -> s.withMember(r, m -> {
            TeamMember tm = teamMemberById(r.param("teamMemberId"));
            if (tm == null || tm.status != 1) return s.fail(5000, "该成员不在团队中");
            Team t = tm.team;
            if ("2".equals(r.param("mode"))) {
                if (t.leader != m) return s.fail(5000, "只有团长可以操作");
                if (tm.member == m) return s.fail(5000, "不能将自己踢出团队");
                notify(tm.member, "团队通知", "您已被移出「" + t.teamName + "」");
            } else {
                if (tm.member != m) return s.fail(5000, "该成员不在团队中");
                if (t.leader == m) return s.fail(5000, "团长不能退出团队，可解散团队");
                notify(t.leader, "团队通知", m.nickName + "退出了「" + t.teamName + "」");
            }
            t.members.remove(tm);
            Map<String, Object> hr = s.ok("");
            hr.put("message", "操作成功");
            return hr;
        }));
        s.routes.put("catalog/team_member/dissolution", r -> {
            Team t = byId(r.param("teamId"));
            return leaderOnly(s, r, t, m -> {
                teams.remove(t);
                for (TeamMember tm : joined(t)) if (tm.member != m) notify(tm.member, "团队通知", "「" + t.teamName + "」已解散");
                Map<String, Object> hr = s.ok("");
                hr.put("message", "团队已解散");
                return hr;
            });
        });
        s.routes.put("catalog/team_member/getLeaderReviewList", r -> {
            Team t = byId(r.param("teamId"));
            return leaderOnly(s, r, t, m -> {
                List<Map<String, Object>> rows = new ArrayList<>();
                synchronized (t.members) {
                    for (TeamMember tm : t.members) {
                        if (tm.member == t.leader) continue;
                        Map<String, Object> bean = new LinkedHashMap<>();
                        bean.put("teamMemberId", tm.teamMemberId);
                        bean.put("memberId", BackendServer.parseInt(tm.member.memberId));
                        bean.put("name", tm.realName);
                        bean.put("image", tm.member.image);
                        bean.put("status", tm.status);
                        rows.add(0, bean);
                    }
                }
                return s.ok(BackendServer.paged(rows, r));
            });
        });
        // status 1: accepted, 2: refused
        s.routes.put("catalog/team_member/examine", r -> {
            TeamMember tm = teamMemberById(r.param("teamMemberId"));
            return leaderOnly(s, r, tm == null ? null : tm.team, m -> {
                int status = BackendServer.parseInt(r.param("status"));
                if (tm.status != 0) return s.fail(5000, "该申请已处理");
                if (status != 1 && status != 2) return s.fail(5000, "审核状态有误");
                tm.status = status;
                notify(tm.member, "入团审核", "您申请加入「" + tm.team.teamName + "」" + (status == 1 ? "已通过" : "未通过"));
                Map<String, Object> hr = s.ok("");
                hr.put("message", status == 1 ? "已同意" : "已拒绝");
                return hr;
            });
        });
        // following a team (focusType 2) beside following members
        Function<Request, Object> addFocus = s.routes.get("catalog/member_focus/addFocus");
        s.routes.put("catalog/member_focus/addFocus", r -> !"2".equals(r.param("focusType")) ? addFocus.apply(r) : s.withMember(r, m -> {
            Team t = byId(r.param("objectId"));
            if (t == null) return s.fail(5000, "团队不存在或已解散");
            Map<String, Object> hr = s.ok(follow(m, t).focusId);
            hr.put("message", "关注成功");
            return hr;
        }));
        s.routes.put("catalog/member_focus/removeFocus", r -> s.withMember(r, m -> {
            String id = r.param("memberFocusId");
            synchronized (teamFocuses) {
                for (TeamFocus f : teamFocuses) {
                    if (String.valueOf(f.focusId).equals(id) && f.member == m) {
                        teamFocuses.remove(f);
                        return s.ok("");
                    }
                }
            }
            synchronized (s.focuses) {
                for (BackendServer.Focus f : s.focuses) {
                    if (String.valueOf(f.focusId).equals(id) && f.memberId.equals(m.memberId)) {
                        s.focuses.remove(f);
                        return s.ok("");
                    }
                }
            }
            return s.fail(5000, "还没有关注");
        }));
        // a team's fans; and the fans of the teams the member is in
        s.routes.put("catalog/member_focus/getMemberFocusByObjectId", r -> {
            Team t = byId(r.param("teamId"));
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (teamFocuses) {
                for (TeamFocus f : teamFocuses) if (f.team == t) rows.add(0, fanBean(s, f, s.byToken(r.token)));
            }
            return s.ok(BackendServer.paged(rows, r));
        });
        s.routes.put("catalog/member_focus/getMemberFocusByMember", r -> s.withMember(r, m -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (teamFocuses) {
                for (TeamFocus f : teamFocuses) {
                    TeamMember tm = memberOf(f.team, m);
                    if (tm != null && tm.status == 1) rows.add(0, fanBean(s, f, m));
                }
            }
            return s.ok(BackendServer.paged(rows, r));
        }));
        s.routes.put("member/ceritificate/getTeamCertificateList", r -> {
            Team t = byId(r.param("teamId"));
            List<Map<String, Object>> rows = new ArrayList<>();
            if (t != null) {
                synchronized (t.certificates) {
                    for (int i = 0; i < t.certificates.size(); i++) {
                        Map<String, Object> bean = new LinkedHashMap<>();
                        bean.put("ceritificateId", t.teamId + "-" + (i + 1));
                        bean.put("ceritificateName", t.certificates.get(i));
                        bean.put("imageUrl", "");
                        rows.add(bean);
                    }
                }
            }
            return s.ok(BackendServer.paged(rows, r));
        });
        // a team's entered works: the works its members entered in activities, newest first
        Function<Request, Object> works = s.routes.get("catalog/matchGroup/activityProWithAdvert");
        s.routes.put("catalog/matchGroup/activityProWithAdvert", r -> {
            if (r.param("teamId") == null) return works.apply(r);
            Team t = byId(r.param("teamId"));
            List<Map<String, Object>> rows = new ArrayList<>();
            if (t != null) {
                synchronized (s.matches) {
                    for (BackendServer.Match match : s.matches) {
                        synchronized (match.entries) {
                            for (BackendServer.Entry e : match.entries) {
                                TeamMember tm = memberOf(t, e.member);
                                if (tm != null && tm.status == 1) rows.add(0, s.matchProductBean(e));
                            }
                        }
                    }
                }
            }
            return s.ok(BackendServer.paged(rows, r));
        });
        // the team zone: moments posted with the team's id; the zone's list is pageType 3 with teamId
        Function<Request, Object> publish = s.routes.get("catalog/moment/publishMoment");
        s.routes.put("catalog/moment/publishMoment", r -> {
            Team t = byId(r.param("teamId"));
            Object answer = publish.apply(r);
            @SuppressWarnings("unchecked") Map<String, Object> hr = (Map<String, Object>) answer;
            if (t != null && Integer.valueOf(200).equals(hr.get("code"))) {
                @SuppressWarnings("unchecked") Map<String, Object> bean = (Map<String, Object>) hr.get("data");
                zoneMoments.put((Integer) bean.get("momentId"), t);
            }
            return answer;
        });
        Function<Request, Object> momentList = s.routes.get("catalog/moment/momentList");
        s.routes.put("catalog/moment/momentList", r -> {
            Team t = byId(r.param("teamId"));
            if (t == null) return momentList.apply(r);
            Member viewer = s.byToken(r.token);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (BackendServer.Moment m : s.momentsUntil(r.param("createTime"), false)) {
                if (zoneMoments.get(m.momentId) != t) continue;
                rows.add(s.momentBean(m, viewer));
                if (viewer != null) zoneSeen.merge(viewer.memberId + ":" + t.teamId, m.momentId, Math::max);
            }
            return s.ok(BackendServer.paged(rows, r));
        });
        s.routes.put("catalog/moment/delete", r -> s.withMember(r, m -> {
            BackendServer.Moment moment = s.momentById(BackendServer.parseInt(r.param("momentId")));
            if (moment == null) return s.fail(5000, "动态不存在或已删除");
            Team t = zoneMoments.get(moment.momentId);
            if (moment.author != m && (t == null || t.leader != m)) return s.fail(5000, "只能删除自己的动态");
            s.moments.remove(moment);
            zoneMoments.remove(moment.momentId);
            Map<String, Object> hr = s.ok("");
            hr.put("message", "删除成功");
            return hr;
        }));
    }

    /** The team notices to the member (messageType 2 of catalog/user_message/getUserMessagesByMemberId), newest first. */
    static Object noticeList(BackendServer s, Request r, Member m) {
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (notices) {
            for (Notice n : notices) {
                if (n.member != m) continue;
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("sumId", n.noticeId);
                bean.put("sysMessageId", n.noticeId);
                bean.put("messageTitle", n.title);
                bean.put("message", n.message);
                bean.put("messageType", 2);
                bean.put("createTime", n.createTime);
                bean.put("updateTime", n.createTime);
                rows.add(0, bean);
            }
        }
        return s.ok(BackendServer.paged(rows, r));
    }

    /** TeamFansBean: the follower, and whether the viewer follows them back. */
    static Map<String, Object> fanBean(BackendServer s, TeamFocus f, Member viewer) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("memberId", BackendServer.parseInt(f.member.memberId));
        bean.put("focusMemberId", BackendServer.parseInt(f.member.memberId));
        bean.put("focusEach", viewer != null && s.focusOf(viewer.memberId, f.member.memberId) != null ? 1 : 0);
        bean.put("nickName", f.member.nickName);
        bean.put("image", f.member.image);
        List<Map<String, Object>> teamsOf = new ArrayList<>();
        teamsOf.add(teamBean(f.team, f.member));
        bean.put("teams", teamsOf);
        return bean;
    }

    /** VideoDomain: every string field is read as non-null by the app, so each one is sent. */
    static Map<String, Object> videoBean(Video v) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("videoId", String.valueOf(v.videoId));
        bean.put("videoTitle", v.title);
        bean.put("memberId", BackendServer.parseInt(v.author.memberId));
        bean.put("nickName", v.author.nickName);
        bean.put("name", "");
        bean.put("image", v.author.image);
        bean.put("icon", "");
        bean.put("teamName", "");
        bean.put("organizationName", "");
        bean.put("coverUrl", "");
        bean.put("videoCoverUrl", "");
        bean.put("aliVideoId", "");
        bean.put("createTime", "");
        bean.put("aliYunVideoStreamsList", new ArrayList<>());
        return bean;
    }
}
