package com.rallara.protocal.common;

/**
 * The server's address.
 */
public class UrlDef {

	/** The setting that points the app at its server; its value ends in "/". */
	public static final String SERVER_URL = "rallara.url";

	public static String getRallaraUrl() {
		return System.getProperty(SERVER_URL, "http://127.0.0.1:8297/");
	}
}
