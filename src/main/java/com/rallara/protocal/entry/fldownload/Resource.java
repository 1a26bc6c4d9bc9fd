package com.rallara.protocal.entry.fldownload;

import java.io.Serializable;

/**
 * A downloadable package. size is like "25.5MB"; version is "versionCode/versionName".
 */
public class Resource implements Serializable {

	private static final long serialVersionUID = 1L;

	public String itemId;
	public String columnId;
	public String name;
	public String packageName;
	public String downloadUrl;
	public String logourl;
	public String floderType;
	public String size;
	public String version;
}
