/*
 * Feeds push broadcasts to the app's receiver and checks what each message type leaves behind.
 * Depending on the type, that is a stored message, a posted notification, a saved contact, cleared
 * licence and ads state, or a started update service. push builds the intent from alternating key
 * and value arguments. receive sends it as an ordered broadcast and then idles the main looper, so
 * the receiver has finished before the assertions read databases, preferences or the shadow
 * notification manager.
 */
package com.garvolor.mini;

import static com.garvolor.mini.TestData.phoneDb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.garvolor.mini.download.UpdateService;
import com.garvolor.mini.msg.MessageActivity;
import com.garvolor.mini.msg.MessageRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GCMReceiverTest {
	private final Context app = RuntimeEnvironment.getApplication();

	private static Intent push(String... extras) {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
		// Arguments are read two at a time; an odd number of them would index past the end of the
		// array and throw.
		for (int i = 0; i < extras.length; i += 2)
			intent.putExtra(extras[i], extras[i + 1]);
		return intent;
	}

	/** Delivers the intent as the push service does: an ordered broadcast to the app. */
	private void receive(Intent intent) {
		app.sendOrderedBroadcast(intent.addCategory("com.garvolor.mini"), null);
		// Robolectric delivers broadcasts through the main looper, so idling here is what actually
		// runs the receiver.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@SuppressWarnings("unchecked")
	private List<MessageRecord> messages() {
		return ContactDatabase.loadMessages(app);
	}

	@Test
	public void textMessageIsStoredAndNotified() {
		receive(push("type", "1", "title", "تحديث", "msg", "نسخة جديدة"));

		MessageRecord stored = messages().get(0);
		assertEquals("تحديث", stored.getTitle());
		assertEquals("نسخة جديدة", stored.getBody());
		// The notification's content intent is a PendingIntent; its saved intent shows which
		// activity a tap would open.
		Intent opens = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
		assertEquals(MessageActivity.class.getName(), opens.getComponent().getClassName());
	}

	@Test
	public void linkMessageIsStoredWithoutNotificationWhenOff() {
		// Turning the "not" preference off still lets the message be stored, but no notification
		// is posted, as the size check below shows.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("not", false).commit();

		receive(push("type", "2", "title", "خبر", "url", "https://support.example/news"));

		assertEquals("https://support.example/news", messages().get(0).url);
		assertEquals(0, notifications().size());
	}

	@Test
	public void contactIsSavedIntoDirectory() {
		// An empty d73 file is created first, giving the 733 number a phone database to be saved
		// into.
		phoneDb(new File(PrefsHelper.getDbPath(app), "d73.db"));

		receive(push("type", "3", "cphone", "733333333", "cname", "سعيد", "caddress", "عدن"));

		assertEquals("سعيد", ((ContactRecord) ContactDatabase.findPhoneRecords(app, "733333333").get(0)).getName());
	}

	@Test
	public void licenceResetClearsFlagAndAds() {
		app.getSharedPreferences(app.getString(R.string.str29), Context.MODE_PRIVATE).edit()
				.putBoolean("lsn", true).commit();
		PrefsHelper.setAdsCount(app, 8);

		// A type 4 push with title 1 sets lsn to false and the ads count to 0. The default of true
		// in the read below makes a removed key fail the test too.
		receive(push("type", "4", "title", "1"));

		assertFalse(app.getSharedPreferences(app.getString(R.string.str29), Context.MODE_PRIVATE).getBoolean("lsn", true));
		assertEquals(0, PrefsHelper.getAdsCount(app));
	}

	@Test
	public void updateTypesStartUpdateServiceOnlyWithDatabase() {
		// Without the db-created flag no service is started. With the flag set, type 6 is passed
		// on to UpdateService as its type extra and the try count drops from 10 to 0.
		receive(push("type", "5"));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

		PrefsHelper.setDbCreated(app, true);
		PrefsHelper.setTryCount(10, app);
		receive(push("type", "6"));

		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
		assertEquals("6", started.getStringExtra("type"));
		assertEquals(0, PrefsHelper.getTryCount(app));
	}

	@Test
	public void errorTypesStoreNothing() {
		// Either message_type value makes the receiver store nothing and post nothing, even though
		// each payload carries a complete type 1 text message.
		receive(push("message_type", "send_error", "type", "1", "title", "x", "msg", "y"));
		receive(push("message_type", "deleted_messages", "type", "1", "title", "x", "msg", "y"));

		assertEquals(0, messages().size());
		assertEquals(0, notifications().size());
	}
}
