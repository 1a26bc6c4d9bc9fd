package com.rallara.game.raiders.urlproject.home;

import static org.junit.Assert.assertEquals;

import com.draralin.dtcq.R;
import com.draralin.dtcq.Screens;
import com.rallara.protocal.info.base.DataCollection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentActivityTest {

	@Test
	public void launchShowsTitleAndLoadsFirstSection() {
		HomeFragmentActivity activity = Robolectric.setupActivity(HomeFragmentActivity.class);
		String uuid = new DataCollection(activity).getPropertiesInfo().uuid;

		assertEquals("攻略", Screens.title(activity));
		assertEquals(activity.getResources().getStringArray(R.array.url)[0]
				+ "pid=1001&fluuid=" + uuid + "&v=1.0.0&u=&plat=android",
				Screens.web(Screens.page(activity, 0)).getLastLoadedUrl());
	}
}
