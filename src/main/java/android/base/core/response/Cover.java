package android.base.core.response;

/**
 * A start-up cover image shown between two times, both "yyyy-MM-dd HH:mm:ss".
 */
public class Cover {

	public String beginTime;
	public String endTime;
	public String bgPic;
}
