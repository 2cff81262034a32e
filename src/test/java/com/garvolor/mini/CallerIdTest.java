/*
 * Robolectric tests for caller identification: before each test one directory row is written to
 * d77.db in the database path, then phone-state or outgoing-call broadcasts are fed to
 * InCallsManager and OutCallsManager, and the tests check the resulting toast, notifications,
 * ringer mode and hang-up. Settings go into the default shared preferences before the broadcast.
 * Native graphics mode lets the overlay be drawn into a bitmap so its pixels can be read.
 */
package com.garvolor.mini;

import static com.garvolor.mini.TestData.phoneDb;
import static com.garvolor.mini.TestData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolor.mini.log.CallsLogActivity;
import com.phone.internal.telephony.ITelephony;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallerIdTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void directory() {
		phoneDb(new File(PrefsHelper.getDbPath(app), "d77.db"), "771234567|علي أحمد|صنعاء");
		// Stores time as 100 for every test, before any receiver runs.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("time", "100").commit();
	}

	private void setting(String key, Object value) {
		// Booleans are stored as booleans; anything else is cast to String, so another type throws
		// ClassCastException.
		if (value instanceof Boolean)
			PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, (Boolean) value).commit();
		else
			PreferenceManager.getDefaultSharedPreferences(app).edit().putString(key, (String) value).commit();
	}

	private void ring(Context context, String number) throws Exception {
		Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
		// Calls onReceive directly on a fresh receiver with the given context, so a test can pass
		// a wrapped device context.
		new InCallsManager().onReceive(context, intent);
		// Tests that expect no toast also go through this wait before asserting null.
		waitFor(() -> ShadowToast.getLatestToast() != null, 500);
	}

	private void dial(String number) throws Exception {
		new OutCallsManager().onReceive(app, new Intent(Intent.ACTION_NEW_OUTGOING_CALL)
				.putExtra(Intent.EXTRA_PHONE_NUMBER, number));
		waitFor(() -> ShadowToast.getLatestToast() != null, 500);
	}

	private Notification[] notifications() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getAllNotifications().toArray(new Notification[0]);
	}

	@Test
	public void incomingCallShowsCallerInChosenStyle() throws Exception {
		setting("fontsize", "20");
		setting("fontcolor", Integer.toString(Color.BLUE));
		setting("bgcolor", Integer.toString(Color.YELLOW));
		setting("alphacolor", "255");
		setting("slocation", "48");

		// The stored number is 771234567, so the +967 prefix must be stripped before lookup for
		// the match below.
		ring(app, "+967771234567");

		Toast toast = ShadowToast.getLatestToast();
		TextView text = toast.getView().findViewById(R.id.text);
		// Expected text: name, two spaces, the number in parentheses, then a new line with the
		// address label and address.
		assertEquals("علي أحمد  (771234567)\nالعنوان: صنعاء", text.getText().toString());
		assertEquals(Color.BLUE, text.getCurrentTextColor());
		// The size is scaled by scaledDensity, so 20 becomes 30 pixels at a scaledDensity of 1.5.
		assertEquals(20f * app.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01);
		// slocation 48 equals Gravity.TOP, and the overlay also fills horizontally.
		assertEquals(Gravity.FILL_HORIZONTAL | Gravity.TOP, toast.getGravity());
		View overlay = toast.getView();
		overlay.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		overlay.layout(0, 0, 300, 100);
		Bitmap bitmap = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
		overlay.draw(new Canvas(bitmap));
		// alphacolor 255 makes the background opaque, so the centre pixel of the 300 by 100 render
		// equals the yellow bgcolor exactly.
		assertEquals(Color.YELLOW, bitmap.getPixel(150, 50));
		// With notin unset, no notification is posted.
		assertEquals(0, notifications().length);
	}

	@Test
	public void incomingNotificationOpensCallLogAndOverlayCanBeOff() throws Exception {
		setting("notin", true);
		setting("callin", false);

		// The 00967 prefix has to match the stored number just as +967 does.
		ring(app, "00967771234567");

		// callin false suppresses the overlay, while notin true still posts a notification.
		assertNull(ShadowToast.getLatestToast());
		Notification notification = notifications()[0];
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(CallsLogActivity.class.getName(), opens.getComponent().getClassName());
		// The notification opens CallsLogActivity with an id extra above 0; 0 is what getLongExtra
		// returns when the extra is missing.
		assertTrue(opens.getLongExtra("id", 0) > 0);
	}

	@Test
	public void unknownCallerShowsNothing() throws Exception {
		// A number absent from d77.db gives no toast in either direction.
		ring(app, "771111111");
		dial("771111111");

		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void blockedNumberIsSilencedAndHungUp() throws Exception {
		// With the number in the call filter, the receiver must silence and hang up instead of
		// showing the caller.
		ContactDatabase.addCallFilter("771234567", "مزعج", app);
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		final boolean[] ended = { false };
		// endCall records whether the ringer was already silent at hang-up, which checks the
		// order: silence first, then end the call.
		final ITelephony phone = new ITelephony() {
			public boolean endCall() {
				ended[0] = audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT;
				return true;
			}
		};
		// getITelephony is private and unused in the test, so it can only be reached by reflection
		// on this object.
		final TelephonyManager telephony = new TelephonyManager(app) {
			@SuppressWarnings("unused")
			private ITelephony getITelephony() {
				return phone;
			}
		};
		// Wraps the app context so that only the telephony service is replaced; every other
		// service is the real one.
		Context device = new ContextWrapper(app) {
			@Override
			public Object getSystemService(String name) {
				return Context.TELEPHONY_SERVICE.equals(name) ? telephony : super.getSystemService(name);
			}
		};

		ring(device, "771234567");

		assertTrue(ended[0]);
		// After the hang-up the ringer is back to normal, so the receiver must restore the mode it
		// changed.
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		// A blocked caller gets no overlay.
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void outgoingCallShowsCallerAndOptionalNotification() throws Exception {
		setting("notout", true);

		dial("771234567");

		TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
		assertEquals("علي أحمد  (771234567)\nالعنوان: صنعاء", text.getText().toString());
		// Outgoing overlays sit at the bottom, while the incoming one follows slocation.
		assertEquals(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, ShadowToast.getLatestToast().getGravity());
		// notout true adds exactly one notification.
		assertEquals(1, notifications().length);
	}

	@Test
	public void outgoingOverlayCanBeOff() throws Exception {
		// callout false suppresses the overlay, and with notout unset no notification is posted
		// either.
		setting("callout", false);

		dial("771234567");

		assertNull(ShadowToast.getLatestToast());
		assertEquals(0, notifications().length);
	}
}
