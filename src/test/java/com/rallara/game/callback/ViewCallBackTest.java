/*
 * Checks the registries held by ViewCallBack.instatnce: each setter stores a callback, and each do
 * or finish method calls it, which appends a letter to log. Because the instance is shared, clear
 * removes or nulls every registration after each test, and it is also called partway through to
 * check how the dispatchers behave when nothing is set.
 */
package com.rallara.game.callback;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

public class ViewCallBackTest {

	private final ViewCallBack calls = ViewCallBack.instatnce;
	private final StringBuilder log = new StringBuilder();

	@After
	public void clear() {
		calls.removeViewPagerCallBack();
		calls.removeNoticeCallback();
		calls.removeDoBackCallback();
		calls.removeGoHomeeCallback();
		calls.setDownLoadEnd(null);
		calls.setUserCenterCallback(null);
		calls.setLoginFinishCallBack(null);
		calls.setFinishArticleCallBack(null);
		calls.setSendpostClickListener(null);
	}

	@Test
	public void registriesFireWhatIsSet() {
		// A second registration under key 1 replaces the first, so homeCallBack(3) logs only b3.
		calls.setOnViewPagerCallBack(1, p -> log.append("a" + p));
		calls.setOnViewPagerCallBack(1, p -> log.append("b" + p));
		calls.homeCallBack(3);
		calls.setNoticeCallback("n", () -> log.append("n"));
		calls.doNoticeCallback();
		calls.setDoBackCallback(() -> log.append("1"));
		calls.setDoBackCallback(() -> log.append("2"));
		// Both back callbacks run in order, logging 12; doPopBackCallback then removes the newest,
		// so the next run logs only 1.
		calls.doDoBackCallback();
		calls.doPopBackCallback();
		calls.doDoBackCallback();
		calls.setGoHomeCallback(() -> log.append("h"));
		calls.doGoHomeCallback();
		calls.setDownLoadEnd(() -> log.append("d"));
		calls.doDownloadEndCallback();
		calls.setUserCenterCallback(new ViewCallBack.UserCenterCallback() {
			public void gameCallback(String count) {
				log.append("g" + count);
			}
			public void boxCallback(String count) {
				log.append("x" + count);
			}
			public void bookCallback(String count) {
				log.append("k" + count);
			}
		});
		calls.doGameCallback("1");
		calls.doBoxCallback("2");
		calls.doBookCallback("3");
		calls.setLoginFinishCallBack(() -> log.append("L"));
		calls.loginFinish();
		calls.setFinishArticleCallBack(() -> log.append("A"));
		calls.articleFinish();
		calls.setSendpostClickListener(() -> log.append("S"));
		calls.doSendpostClick();
		assertEquals("b3n121hdg1x2k3LAS", log.toString());

		// After clear, the dispatchers above do nothing and the log stays the same, while the four
		// in the array must throw a RuntimeException when their callback is unset.
		clear();
		calls.homeCallBack(4);
		calls.doNoticeCallback();
		calls.doDoBackCallback();
		calls.doGoHomeCallback();
		calls.doDownloadEndCallback();
		calls.doGameCallback("0");
		assertEquals("b3n121hdg1x2k3LAS", log.toString());
		for (Runnable unset : new Runnable[] { calls::doPopBackCallback, calls::loginFinish, calls::articleFinish, calls::doSendpostClick }) {
			try {
				unset.run();
				fail();
			} catch (RuntimeException expected) {
			}
		}
	}
}
