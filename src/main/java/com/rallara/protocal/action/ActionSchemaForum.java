/*
 * Holds relative request paths for forum posts and replies, resource news, strategies and
 * discussions, member profile edits and messages. Each path is a string constant of the form
 * module/action. No logic lives here, so callers read the constants directly and combine them with
 * the rest of the request themselves.
 */
package com.rallara.protocal.action;

/**
 * 论坛相关接口
 */
public class ActionSchemaForum {
    /**
     * 获取首页列表信息
     */
    public static final String ACTION_FORUM_GRID_TOPIC = "forum/forumindex";

    /**
     * 获取攻略列表数据
     */
    public static final String ACTION_FORUM_LIST_TOPIC = "forum/threads";
    /**
     * 获取论坛的帖子详情
     */
    public static final String ACTION_FORUM_DETAIL_TOPIC = "forum/display";
    /**
     * 获取回答列表
     */
    public static final String ACTION_FORUM_ANSWERED_LIST = "forum/answeredList";
    /**
     * 获取论坛的回复列表
     */
    public static final String ACTION_FORUM_POST_LIST = "forum/postList";
    /**
     * 获取我的论坛的列表（我发表的，我回复的，我收藏的）
     */
    public static final String ACTION_FORUM_MINE_LIST = "forum/mineList";
    /**
     * 获取新闻列表
     */
    public static final String ACTION_RESOURCE_NEWSINFO = "resource/newsinfo";
    /**
     * 添加回复
     */
    public static final String ACTION_FORUM_ADD_REPLY = "forum/replay";
    /**
     * 添加回复的回复
     */
    public static final String ACTION_FORUM_ADD_REREPLY = "forum/rereplay";
    /**
     * 添加帖子
     */
    public static final String ACTION_FORUM_ADD_TOPIC = "forum/post";
    /**
     * 添加资源讨论贴
     */
    public static final String ACTION_RESOURCE_ADD_DISCUSS = "resource/addDicuss";
    /**
     * 资源讨论列表
     */
    public static final String ACTION_RESOURCE_DICUSS_LIST = "resource/discussList";
    /**
     * 获取攻略
     */
    public static final String ACTION_RESOURCE_STRATEGIES = "resource/strategies";
    /**
     * This path has no doc comment and belongs to the resource module, alongside the strategies
     * path above it.
     */
    public static final String ACTION_RESOURCE_RALLARA_APP = "resource/rallaraApp";
    /**
     * 修改昵称头像等信息
     */
    public static final String ACTION_MEMBER_MODIFY_INFO = "member/modifyInfo";
    /**
     * 获取消息列表
     */
    public static final String ACTION_MESSAGE_NEWS = "message/news";
    /**
     * 获取系统的反馈消息
     */
    public static final String ACTION_MESSAGE_FEEDBACKS = "message/freedbacks";
    /**
     * 获取消息中心
     */
    public static final String ACTION_MESSAGE_CENTER = "message/center";
    /**
     * 添加消息反馈
     */
    public static final String ACTION_MESSAGE_ADD_FEEDBACKS = "message/addFreedback";
}
