/*
 * Holds string constants for instant-messaging commands and events. The CMD_ACTION_ values name
 * command actions such as custom messages, follow refreshes, adding to or removing from the
 * blacklist, a disabled network and a refused call. The EVENT_ values name event types for the
 * exposure board, teachers, moments and team invitations.
 */
package com.pridetro.dance.im;

public final class IMConfig {

    /*
     * 自定义消息
     */
    public final static String CMD_ACTION_CUSTOM = "customAction";
    /*
     * 关注(粉丝、友谊)刷新
     */
    public final static String CMD_ACTION_FOCUS = "focus";

    /**
     * 加入黑名单刷新页面
     */
    public final static String CMD_ACTION_REFRESH_MESSAGE = "refreshMessage";
    /**
     * 解除加入黑名单
     */
    public final static String CMD_ACTION_REMOVE_BLACKLIST = "removeBlackList";
    /**
     * 网络环境禁用
     */
    public final static String CMD_ACTION_NET_WORK_NO_USE = "netWorkNoUse";
    /**
     * 拒接
     */
    public final static String CMD_ACTION_REFUSE = "refuse";

    /*
     * 曝光台
     */
    public final static String EVENT_INSERT = "event_insert";
    /*
     * 老师
     */
    public final static String EVENT_TEACHER = "event_teacher";
    /*
     * 动弹
     */
    public final static String EVENT_MOMENT = "event_moment";

    /*
    * 邀请加入
    * */
    public final static String EVENT_TEAM_INVITE = "event_team_invite";

}
