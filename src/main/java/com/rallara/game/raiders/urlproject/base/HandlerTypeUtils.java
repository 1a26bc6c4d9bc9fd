/*
 * Integer codes that tag handler messages for loading, account, push and navigation events. They
 * are numbered consecutively from 1000 to 1021. Because the values are distinct, one code never
 * stands for two events.
 */
package com.rallara.game.raiders.urlproject.base;

public class HandlerTypeUtils {

	/**
	 * First and lowest code. All 22 codes run without gaps from here up to 1021, so each value
	 * belongs to exactly one constant.
	 */
	public static final int HANDLER_TYPE_LOAD_DATA_ACTIVE = 1000;
	/**
	 * htmlContent --- 开始加载数据
	 */
	public static final int HANDLER_TYPE_BASE_START_LOAD = 1001;
	/**
	 * htmlContent --- 结束加载数据
	 */
	public static final int HANDLER_TYPE_BASE_LOADE_OVER = 1002;
	/**
	 * htmlContent --- 加载数据
	 */
	public static final int HANDLER_TYPE_LOAD_DATA = 1003;
	/**
	 * htmlContent --- 重新加载数据
	 */
	public static final int HANDLER_TYPE_RELOAD_DATA = 1004;

	/**
	 * htmlContent --- 数据加载异常
	 */
	public static final int HANDLER_TYPE_LOAD_DATA_ERROR = 1005;
	/**
	 * htmlContent --- 数据加载为空
	 */
	public static final int HANDLER_TYPE_LOAD_DATA_NULL = 1006;
	/**
	 * htmlContent --- 页面可见
	 */
	public static final int HANDLER_TYPE_ONRESUME = 1007;
	/**
	 * htmlContent --- 更新
	 */
	public static final int HANDLER_TYPE_UPDATE = 1008;
	/**
	 * htmlContent --- Toast提示
	 */
	public static final int HANDLER_TYPE_TOAST_TIPS = 1009;
	/**
	 * htmlContent --- 登录
	 */
	public static final int HANDLER_TYPE_LOGIN = 1010;
	/**
	 * htmlContent --- 注册
	 */
	public static final int HANDLER_TYPE_REGISTER = 1011;
	/**
	 * htmlContent --- 注销
	 */
	public static final int HANDLER_TYPE_LOGOUT = 1012;
	/**
	 * htmlContent --- HPN推送
	 */
	public static final int HANDLER_TYPE_HPN_PUSH = 1013;
	/**
	 * htmlContent --- 重名检测
	 */
	public static final int HANDLER_TYPE_USERNAME_REPEAT = 1014;

	/**
	 * 1015 has no description. Like every code here, it must stay distinct from the others.
	 */
	public static final int HANDLER_TYPE_COMMENT = 1015;

	public static final int HANDLER_TYPE_DELTASK = 1016;
	
	/**
	 * 1017 is separate from HANDLER_TYPE_LOAD_DATA_NULL (1006) and
	 * HANDLER_TYPE_LOAD_DATA_RAIDERS_NULL (1019), so a receiver can tell the three apart.
	 */
	public static final int HANDLER_TYPE_LOAD_DATA_FUNCTION_NULL = 1017;
	/**
	 * webview --- 文章加载数据
	 */
	public static final int HANDLER_TYPE_LOAD_ARTICLE_DATA = 1018;
	/**
	 * webview --- 攻略加载数据为空
	 */
	public static final int HANDLER_TYPE_LOAD_DATA_RAIDERS_NULL = 1019;
	/**
	 * 数据库请求首页数据 --LOAD_DATA
	 */
	public static final int HANDLER_TYPE_LOAD_DATA_INDEX = 1020;
	
	/**
	 * Highest code, 1021; the next unused value is 1022.
	 */
	public static final int HANDLER_TYPE_KEY_BACK = 1021;
}
