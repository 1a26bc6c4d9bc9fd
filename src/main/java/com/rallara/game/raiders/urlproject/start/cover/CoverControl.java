/*
 * Caches a timed cover image. saveCover stores a cover's begin time, end time and image address in
 * the "cover" preferences and downloads the image on a pool thread. getCoverDrawable returns the
 * locally stored image only while isPeriod finds the current time inside the saved window. The
 * local file is looked up under COVER_PATH by the MD5 of the image address, so saveCover must have
 * run first.
 */
package com.rallara.game.raiders.urlproject.start.cover;

import android.base.core.response.Cover;
import android.graphics.drawable.Drawable;

import cn.rallara.game.app.App;
import cn.rallara.game.utils.ConstUtil;
import cn.rallara.game.utils.down.ImageDownload;

import com.cymevel.kit.md5.MD5;
import com.cymevel.kit.preferences.PreferencesUtil;
import com.cymevel.kit.text.TextUtil;
import com.cymevel.kit.thread.ThreadPoolUtil;

import java.text.SimpleDateFormat;

public class CoverControl {
	
	public static final String COVER_PATH = ConstUtil.FILE_DIR;
	private static PreferencesUtil mPreferencesUtil = null;
	
	static {
		// Every method here reads and writes this one preferences store, which is opened once when
		// the class loads.
		mPreferencesUtil = App.getPreUtil("cover");
	}
	
	public static Drawable getCoverDrawable() {
		
		Drawable mDrawable = null;
		if(CoverControl.isPeriod()) {
			
			String bgPic = mPreferencesUtil.getString("bgPic");
			// The file name is the MD5 of the saved image address, the same key the download step
			// is expected to use under COVER_PATH.
			mDrawable = ImageDownload.getLocalDrawable(COVER_PATH + MD5.toMd5(bgPic.getBytes()));
		}
		
		return mDrawable;
	}
	
	public static boolean isPeriod() {
		
		boolean isPeriod = false;
		try {
			String beginTime = mPreferencesUtil.getString("beginTime");
			String endTime = mPreferencesUtil.getString("endTime");
			// With no begin time saved the result stays false. Both ends of the window are
			// inclusive. An end time that fails to parse becomes 0, so the current time is never
			// at or before it and the result stays false.
			if(!TextUtil.isEmpty(beginTime)) {
				
				long _startTime = formatTimeToMillisecond(beginTime);
				long _endTime = formatTimeToMillisecond(endTime);
				long _currentTime = System.currentTimeMillis();
				
				if(_currentTime >= _startTime && _currentTime <= _endTime) {
					
					isPeriod = true;
				}
			}
			
		} catch (Exception ex) {}
		
		return isPeriod;
	}
	

	
	/**
	 * Parses in the default time zone. Any parse failure yields 0 instead of throwing.
	 */
	private static long formatTimeToMillisecond(String time) throws Exception {
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    long millisecond = 0;
	    try {
	    	millisecond = sdf.parse(time).getTime();
		} catch (Exception ex) {}
	   

	    return millisecond;
	}

	public static void saveCover(final Cover mCover) {
		
		ThreadPoolUtil.getInstance().execute(new Runnable() {
			
			@Override
			public void run() {
				// The download runs off the calling thread, while the preference writes below
				// happen immediately, so the window can be saved before the image file exists.
				ImageDownload.getNetWorkDrawable(COVER_PATH, mCover.bgPic);					
			}
		});
		
		mPreferencesUtil.putString("beginTime", mCover.beginTime);
		mPreferencesUtil.putString("endTime", mCover.endTime);
		mPreferencesUtil.putString("bgPic", mCover.bgPic);
	}
	
}
