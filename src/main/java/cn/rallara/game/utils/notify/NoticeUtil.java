/*
 * Posts status-bar notices through NotificationManager. The three download helpers all use
 * DOWNLOAD_NOTICE_ID with the app name as title, so each one replaces whatever download notice is
 * showing. showNotice creates the channel on Android 8.0 and later, then builds an auto-cancelling
 * notice with the launcher icon and posts it.
 */
package cn.rallara.game.utils.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.draralin.dtcq.R;

/**
 * Status-bar notices.
 */
public class NoticeUtil {

	private static final String CHANNEL_ID = "rallara";
	private static final int DOWNLOAD_NOTICE_ID = 1;

	/** count tasks go on downloading in the background. */
	public static void showBackgroundNotice(Context context, int count) {
		// The count fills the format argument of the fl_notification_one_tasking string.
		showNotice(context, DOWNLOAD_NOTICE_ID, context.getString(R.string.app_name),
				context.getString(R.string.fl_notification_one_tasking, count));
	}

	public static void showDownloadingNotice(Context context) {
		showNotice(context, DOWNLOAD_NOTICE_ID, context.getString(R.string.app_name),
				context.getString(R.string.fl_notification_downloading_text));
	}

	public static void showRemoveDownTaskNotice(Context context) {
		showNotice(context, DOWNLOAD_NOTICE_ID, context.getString(R.string.app_name),
				context.getString(R.string.fl_notification_upgrade));
	}

	/**
	 * Shows a notice; a later notice with the same id replaces it.
	 */
	public static void showNotice(Context context, int id, String title, String text) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Calling this on every notice does no harm: registering a channel id that already
			// exists does not create a second channel.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.drawable.ic_launcher).setContentTitle(title).setContentText(text)
				.setAutoCancel(true);
		manager.notify(id, builder.build());
	}
}
