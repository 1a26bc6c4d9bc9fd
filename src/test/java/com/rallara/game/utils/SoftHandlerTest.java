/*
 * Robolectric tests that drive SoftHandler against a shadowed package manager and then check what
 * it started, toasted or showed in a dialog. setUp resolves the game.apk test resource to a file
 * path. install registers a fake package whose signature is the raw bytes of a certificate
 * resource. clickInDialog presses a button in the newest dialog. Each test calls SoftHandler and
 * then pops the next started intent from the ShadowApplication, so an assertNull means nothing
 * else was started since the previous read.
 */
package com.rallara.game.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.*;
import android.content.pm.*;
import android.net.Uri;
import android.widget.TextView;

import cn.rallara.game.app.App;

import com.draralin.dtcq.R;
import com.rallara.game.base.BaseDialogFragment;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class SoftHandlerTest {

	private Context context;
	/**
	 * Shadow of the same context that is passed to SoftHandler, so every activity SoftHandler
	 * starts is queued here.
	 */
	private ShadowApplication app;
	/** game.apk is signed by the key of signer.der; other.der is a different key. */
	private String apk;

	@Before
	public void setUp() throws Exception {
		context = App.getContext();
		app = shadowOf(App.getContext());
		// A filesystem path rather than a URI, because the install test expects Uri.fromFile of
		// exactly this path.
		apk = new File(getClass().getResource("game.apk").toURI()).getPath();
	}

	private void install(String pkg, String certificate) throws Exception {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		// The signature bytes come straight from the .der file, so the package installed with
		// other.der differs from game.apk's signer while the one with signer.der matches it.
		info.signatures = new Signature[] { new Signature(
				Files.readAllBytes(new File(getClass().getResource(certificate).toURI()).toPath())) };
		// Makes the package visible to later SoftHandler lookups in this test.
		shadowOf(context.getPackageManager()).installPackage(info);
	}

	private void clickInDialog(int button) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(button).performClick();
		// The click must also dismiss the dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void startUpLaunchesInstalledGameOrToasts() {
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = "game.one";
		launcher.activityInfo.name = "game.one.Main";
		// The launcher entry is registered only for game.one, so the later call for game.none
		// finds no launcher and must toast instead.
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setPackage("game.one"), launcher);

		SoftHandler.startUp(context, "game.one");
		Intent started = app.getNextStartedActivity();
		assertEquals("game.one.Main", started.getComponent().getClassName());
		// The flags must be exactly NEW_TASK, which Android requires when an activity is started
		// from a non-Activity context.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());

		SoftHandler.startUp(context, "game.none");
		assertNull(app.getNextStartedActivity());
		assertEquals(context.getString(R.string.game_soft_startup_not), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void installOpensArchiveUnlessMissingOrSignedByAnotherKey() throws Exception {
		install("game.same", "signer.der");
		// The signers match, so the archive is opened straight away and no listener is needed.
		SoftHandler.install(context, "game.same", apk, null);
		Intent started = app.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("application/vnd.android.package-archive", started.getType());
		assertEquals(Uri.fromFile(new File(apk)), started.getData());

		// A path that does not exist must start nothing and show the missing-file toast.
		SoftHandler.install(context, "game.same", apk.replace("game.apk", "lost.apk"), null);
		assertNull(app.getNextStartedActivity());
		assertEquals(context.getString(R.string.game_file_not_exits), ShadowToast.getTextOfLatestToast());

		install("game.other", "other.der");
		// A one-element array lets the anonymous listener set a flag that the test can read
		// afterwards.
		boolean[] negative = { false };
		SoftHandler.install(context, "game.other", apk, new BaseDialogFragment.OnDialogClickListener() {
			public void doPositiveClick() {
			}

			public void doNegativeClick() {
				negative[0] = true;
			}
		});
		// With a mismatched signer nothing starts; instead a dialog titled with the uninstall tip
		// appears, and cancelling it calls doNegativeClick and still starts nothing.
		assertNull(app.getNextStartedActivity());
		TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.game_alert_builer_title_text);
		assertEquals(context.getString(R.string.game_uninstall_tital_tips), title.getText().toString());
		clickInDialog(R.id.game_alert_builder_cancelbut);
		assertTrue(negative[0]);
		assertNull(app.getNextStartedActivity());
	}

	@Test
	public void showToUninstallAsksThenUninstalls() {
		// The first round cancels and expects no DELETE intent; the second confirms and expects
		// ACTION_DELETE with a package: URI.
		SoftHandler.showToUninstall(context, "game.one");
		clickInDialog(R.id.game_alert_builder_cancelbut);
		assertNull(app.getNextStartedActivity());

		SoftHandler.showToUninstall(context, "game.one");
		clickInDialog(R.id.game_alert_builder_okbut);
		Intent started = app.getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, started.getAction());
		assertEquals(Uri.parse("package:game.one"), started.getData());
	}

	@Test
	public void isRootSystemLooksForSu() {
		// The expected value is computed from the same five su locations on the host filesystem.
		// The method is called twice so that a second call, cached or not, must give the same
		// answer.
		boolean su = Stream.of("/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/")
				.anyMatch(dir -> new File(dir + "su").exists());
		assertEquals(su, SoftHandler.isRootSystem());
		assertEquals(su, SoftHandler.isRootSystem());
	}
}
