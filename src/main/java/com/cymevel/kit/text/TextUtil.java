package com.cymevel.kit.text;

/**
 * String checks.
 */
public class TextUtil {

	/**
	 * True for null or "".
	 */
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
