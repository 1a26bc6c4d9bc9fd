/*
 * Serializable pairing of a resource description with its download state, which starts at NORMAL,
 * and the download task tracking it, which stays null until one is assigned.
 */
package com.rallara.game.utils;

import com.rallara.protocal.parse.raiders.response.Resources;
import com.cymevel.downplug.TaskInfo;
import com.cymevel.downplug.downloadTask.DownLoadState;

import java.io.Serializable;

public class DetailResource implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public Resources resource = new Resources();
	public DownLoadState status = DownLoadState.NORMAL;
	public TaskInfo taskInfo;
	

}
