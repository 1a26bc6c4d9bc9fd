package com.rallara.protocal.action;

/**
 * 游戏相关接口
 * 
 */
public class ActionSchemaGame {
    /**
     * 获取版本更新信息
     */
    public static final String ACTION_CLIENT_REPORT = "client/report";
    /**
     * 获取更多游戏列表
     */
    public static final String ACTION_MOREGAME = "resource/list";
    /**
     * 获取开服信息详情
     */
    public static final String ACTION_KAIFU_INFO = "qianghao3/gameserverinfo";
    /**
     * 获取开服列表
     */
    public static final String ACTION_KAIFU_LIST = "qianghao3/gameserverlist";
    /**
     * 获取公会热点列表
     */
    public static final String ACTION_RAIDERS_LIST = "resource/gonglve";
    /**
     * 对某篇新闻的相关信息进行修改
     */
    public static final String ACTION_RESOURCE_ADDFEEL = "resource/addfeel";
    /**
     * 给游戏点赞
     */
    public static final String ACTION_RESOURCE_ADDFUN = "resource/addhaoping";
    /**
     * 获取游戏信息详情
     */
    public static final String ACTION_GAME_DETAIL = "qianghao3/gameinfo";
    /**
     * 获取新闻列表数据
     */
    public static final String ACTION_NEWS_LIST = "qianghao3/newslist";
    /**
     * 获取资讯详情
     */
    public static final String ACTION_NEWS_INFO = "qianghao3/newsinfo";
    /**
     * 获取强号列表信息
     */
    public static final String ACTION_QIANGHAO_LIST = "qianghao3/qianghaolist";
    /**
     * 获取强号详情信息
     */
    public static final String ACTION_QIANGHAO_INFO = "qianghao3/qianghaoinfo";
    /**
     * 获取新强号详情信息
     */
    public static final String ACTION_NGRAB = "qianghao3/qianghaoinfo";
    /**
     * 获取添加强号接口
     */
    public static final String ACTION_USER_QIANGHAO = "qianghao3/userqianghao";

    /**
     * 获取删除强号接口
     */
    public static final String ACTION_QIANGHAO_DELUSERQH = "qianghao3/deluserqh";

    /**
     * 获取推送的详情内容
     */
    public static final String ACTION_PUSH_OPEN = "push/open";
    /**
     * 获取推送的注册内容
     */
    public static final String ACTION_PUSH_REG = "push/reg";
    /**
     * 获取礼品列表
     */
    public static final String ACTION_GIFT_LIST = "resource/giftpack";
    /**
     * 获取激活码
     */
    public static final String ACTION_GRAB = "syjh/action";
    /**
     * 检测用户是否存在与本地的接口
     */
    public static final String ACTION_CHECK_EXIST = "activity/hello";
    /**
     * 推送的接口
     */
    public static final String ACTION_PUSH_MESSAGE = "push/pushMessage";
    /**
     * 推送的接口
     */
    public static final String ACTION_PUSH_NOTIFY = "push/notifyMessage";
    /**
     * 获取推送消息的详情
     */
    public static final String ACTION_MESSAGE_LIST = "message/msglist";
    /**
     * 修改消息的状态
     */
    public static final String ACTION_MESSAGE_STATUS = "message/flgcmsgstatus";

    /**
     * 游戏中心推荐首页数据
     */
    public static final String ACTION_GAME_CENTER_RECOMMEND = "gameCenter/recommend";

    /**
     * 游戏中心分类页数据
     */
    public static final String ACTION_GAME_CENTER_COLUM = "gameCenter/column";

    /**
     * 游戏中心页面资源数据
     */
    public static final String ACTION_GAME_CENTER_RESOURCE = "gameCenter/resource";
    /**
     * 游戏中心列表页面数据
     */
    public static final String ACTION_GAME_CENTER_LIST = "gameCenter/list";
    /**
     * 游戏中心列表我的游戏页面数据
     */
    public static final String ACTION_GAME_CENTER_MYGAME = "gameCenter/myGame";
    /**
     * 游戏中心列表热门排行页面数据
     */
    public static final String ACTION_GAME_CENTER_TOP = "gameCenter/top";
    /**
     * 游戏中心列表游戏更新页面数据
     */
    public static final String ACTION_GAME_CENTER_UPDATE = "gameCenter/update";
    /**
     * 游戏中心资源详情页面数据
     */
    public static final String ACTION_GAME_CENTER_RES_DETAIL = "gameCenter/resDetail";
    /**
     * 获取攻略详情
     */
    public static final String ACTION_STRATEGY_INFO = "strategy/strategyInfo";
    /**
     * 游戏中心获取作者信息
     */
    public static final String ACTION_GAME_CENTER_AUTHOR_INFO = "gameCenter/authorInfo";
    /**
     * 游戏中心获取预订游戏信息
     */
    public static final String ACTION_GAME_BOOK = "gameCenter/bookGame";
    /**
     * 游戏中心获取预订游戏列表
     */
    public static final String ACTION_GAME_BOOK_LIST = "gameCenter/bookGameList";
}
