package com.rallara.protocal.parse.raiders.response;

import java.io.Serializable;

/**
 * A downloadable game of the guide. fileSize is like "25.5MB"; version is
 * "versionCode/versionName".
 */
public class Resources implements Serializable {

	private static final long serialVersionUID = 1L;

	public String itemId;
	public String name;
	public String packageName;
	public String downloadUrl;
	public String logourl;
	public String floderType;
	public String fileSize;
	public String version;
}
