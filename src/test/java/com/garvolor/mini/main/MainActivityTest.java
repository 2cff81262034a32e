/*
 * Checks that MainActivity, when started with nothing set up, finishes at once and starts
 * DatabaseSettings with extra w set to y, the same extra DatabaseSetupTest uses to open that
 * screen.
 */
package com.garvolor.mini.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void firstStartOpensDatabaseSetup() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertTrue(main.isFinishing());
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(DatabaseSettings.class.getName(), next.getComponent().getClassName());
		assertEquals("y", next.getStringExtra("w"));
	}
}
