/*
 * Checks the profile screen that keeps the user's name and number. fillAndSave opens a fresh
 * activity, types both fields and taps save. shown opens a second instance, so its field values
 * can only come from what the first one stored. The tests cover a save that is kept and submitted,
 * an offline save, and an empty field.
 */
package com.garvolor.mini;

import static com.garvolor.mini.TestData.posts;
import static com.garvolor.mini.TestData.server;
import static com.garvolor.mini.TestData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeActivityTest {
	private final Context app = RuntimeEnvironment.getApplication();

	private static MeActivity fillAndSave(String name, String number) {
		MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
		((TextView) me.findViewById(R.id.editText1)).setText(name);
		((TextView) me.findViewById(R.id.editText2)).setText(number);
		me.findViewById(R.id.save).performClick();
		return me;
	}

	private static String shown(int id) {
		// A new instance is opened rather than the saved one, so what it shows proves the values
		// were persisted and not just left in the first screen's views.
		MeActivity again = Robolectric.buildActivity(MeActivity.class).setup().get();
		return ((TextView) again.findViewById(id)).getText().toString();
	}

	@Test
	public void detailsAreKeptAndSubmitted() throws Exception {
		server();

		MeActivity me = fillAndSave("علي أحمد", "771234567");
		waitFor(me::isFinishing);

		assertEquals("علي أحمد", shown(R.id.editText1));
		assertEquals("771234567", shown(R.id.editText2));
		assertEquals("علي أحمد", PrefsHelper.getCname(me));
		assertEquals("771234567", PrefsHelper.getCphone(me));
		// The submission is matched as raw text in the server's posts log.
		assertTrue(posts().contains("entry_694539598=علي أحمد&entry_244291602=771234567"));
	}

	@Test
	public void offlineSaysSoAndStillKeeps() {
		// With the active network cleared, the screen reports no connection and stays open, yet
		// the name is still kept.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		MeActivity me = fillAndSave("علي", "771234567");

		assertEquals("لايوجد إتصال بالإنترنت", ShadowToast.getTextOfLatestToast());
		assertFalse(me.isFinishing());
		assertEquals("علي", shown(R.id.editText1));
	}

	@Test
	public void emptyFieldSavesNothing() {
		MeActivity me = fillAndSave("علي", "");

		assertFalse(me.isFinishing());
		// An empty number blocks the whole save, so even the filled-in name is not shown on
		// reopening.
		assertEquals("", shown(R.id.editText1));
	}
}
