package com.rallara.game.raiders.urlproject.start;

import cn.rallara.game.app.App;

import com.cymevel.kit.text.TextUtil;

/**
 * The user's activation data, kept in the "activation" preferences.
 */
public class ActivationUtils {

	/** The user id, "" when not activated. */
	public static String getUid() {
		return App.getPreUtil("activation").getString("uid");
	}

	/** "1" when the forum variant of the tabs is on, "0" when unset. */
	public static String getBBS() {
		String bbs = App.getPreUtil("activation").getString("bbs");
		return TextUtil.isEmpty(bbs) ? "0" : bbs;
	}
}
