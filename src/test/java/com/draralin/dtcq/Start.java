/*
 * Serves version 1.0.0 and a notice from a StandInServer, launches the home screen with native
 * graphics and prints what it shows after the notice has been posted. No assertions are made, so a
 * missing page or notice shows up only in the printed output.
 */
package com.draralin.dtcq;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.rallara.game.raiders.urlproject.home.HomeFragmentActivity;
import com.rallara.protocal.common.UrlDef;
import com.rallara.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the server stand-in, points the app at it, launches the home screen under
 * Robolectric, saves its picture to target/home.png and prints the title and each page's URL.
 * Run it with the README's start command; `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		StandInServer server = new StandInServer(0);
		// Offering 1.0.0 means no version dialog is expected, as
		// currentVersionShowsNoDialogAndCancelQueuesNothing checks.
		server.setLatestVersion("1.0.0", "游戏攻略 1.0.0", "当前已是最新版本", "update.apk");
		server.setNotice("游戏攻略", "欢迎使用游戏攻略");
		server.start();
		System.setProperty(UrlDef.SERVER_URL, server.getUrl());

		HomeFragmentActivity activity = Robolectric.setupActivity(HomeFragmentActivity.class);
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The result of waitFor is ignored, so the capture goes ahead even if no notice arrives.
		Screens.waitFor(() -> Shadows.shadowOf(manager).size() > 0);

		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out width and height, so the picture has the size
		// of the Robolectric screen.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File picture = new File("target/home.png");
		FileOutputStream out = new FileOutputStream(picture);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		System.out.println("title: " + Screens.title(activity));
		String[] tabs = activity.getResources().getStringArray(R.array.home_tab);
		// Pages are walked until Screens.page returns null, and tabs[i] requires home_tab to have
		// at least as many labels as there are pages.
		for (int i = 0; Screens.page(activity, i) != null; i++) {
			System.out.println(tabs[i] + ": " + Screens.web(Screens.page(activity, i)).getLastLoadedUrl());
		}
		for (Notification notice : Shadows.shadowOf(manager).getAllNotifications()) {
			System.out.println("notice: " + notice.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
		System.out.println("picture: " + picture.getAbsolutePath());
		server.stop();
	}
}
