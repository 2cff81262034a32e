/*
 * Tests MainActivity's dashboard with the database marked as created. Buttons are found by tag
 * inside the dashboard view, and each must start its screen with the slide-in animation. Other
 * tests cover hiding a button unticked in HomeSettings, the unread count on the messages button,
 * and the smart-mode dialog shown before voice search. The rest cover outside links with a toast
 * when no app handles them, and a push registration that fails while the screen keeps working.
 */
package com.garvolor.mini.main;

import static com.garvolor.mini.TestData.tapDialogButton;
import static com.garvolor.mini.TestData.tapPreference;
import static com.garvolor.mini.TestData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.garvolor.mini.ContactDatabase;
import com.garvolor.mini.MeActivity;
import com.garvolor.mini.PrefsHelper;
import com.garvolor.mini.R;
import com.garvolor.mini.SearchActivity2;
import com.garvolor.mini.SettingsActivity;
import com.garvolor.mini.call.CallFilterActivity;
import com.garvolor.mini.keys.KeysSettings;
import com.garvolor.mini.log.CallsLogActivity;
import com.garvolor.mini.msg.MessageActivity;
import com.garvolor.mini.services.ServicesActivity;
import com.garvolor.mini.update.NewContactsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void databaseExists() {
		// Each test starts with the created flag set, so the dashboard is tested in its state
		// after the database exists.
		PrefsHelper.setDbCreated(app, true);
	}

	private static Intent next(Activity screen) {
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void everyButtonOpensItsScreenWithSlide() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Tag and target pairs; b8 is left out because the voice button shows a dialog first and
		// has its own test.
		Object[][] screens = { { "b1", SearchActivity2.class }, { "b2", CallsLogActivity.class },
				{ "b3", CallFilterActivity.class }, { "b4", KeysSettings.class }, { "b5", ServicesActivity.class },
				{ "b6", NewContactsActivity.class }, { "b7", MeActivity.class }, { "b9", SettingsActivity.class } };

		for (Object[] screen : screens) {
			main.findViewById(R.id.dashboard).findViewWithTag(screen[0]).performClick();
			assertEquals(((Class<?>) screen[1]).getName(), next(main).getComponent().getClassName());
			// The enter animation is checked after every click, so each button must use the slide,
			// not just one.
			assertEquals(R.anim.slide_in_left, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
		}
		main.findViewById(R.id.messages).performClick();
		assertEquals(MessageActivity.class.getName(), next(main).getComponent().getClassName());
	}

	@Test
	public void untickedButtonIsHiddenOnReturnFromIconSettings() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		main.findViewById(R.id.icons).performClick();
		Intent icons = next(main);
		HomeSettings settings = Robolectric.buildActivity(HomeSettings.class, icons).setup().get();
		// Unticks b3; the main screen must refresh its buttons when the settings result comes
		// back, even a cancelled one.
		tapPreference(settings, "b3");
		settings.finish();
		shadowOf(main).receiveResult(icons, Activity.RESULT_CANCELED, null);

		assertFalse(main.findViewById(R.id.dashboard).findViewWithTag("b3").isShown());
		assertTrue(main.findViewById(R.id.dashboard).findViewWithTag("b2").isShown());
	}

	@Test
	public void messagesButtonShowsUnreadCount() throws Exception {
		// Two unread messages make the label show 2; after one is marked read, a pause and resume
		// must be enough for the label to recount.
		ContactDatabase.insertInboxMessage("أ", "1", app);
		ContactDatabase.insertInboxMessage("ب", "2", app);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		Button messages = controller.get().findViewById(R.id.messages);
		assertEquals("الرسائل (2)", messages.getText().toString());

		ContactDatabase.markMessageRead("1", app);
		controller.pause().resume();

		assertEquals("الرسائل (1)", messages.getText().toString());
	}

	@Test
	public void voiceButtonAsksFirstThenOpensVoiceSearch() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		android.view.View voice = main.findViewById(R.id.dashboard).findViewWithTag("b8");

		voice.performClick();
		// Negative leaves smart mode off; neutral opens a help page instead.
		tapDialogButton(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(PrefsHelper.isSmartMode(app));

		voice.performClick();
		tapDialogButton(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("https://support.example/faq/smart", next(main).getDataString());

		// Smart mode is forced off so that the positive tap is what turns it on and starts
		// SearchActivity2 with by set to voice.
		PrefsHelper.setSmartMode(app, false);
		voice.performClick();
		tapDialogButton(AlertDialog.BUTTON_POSITIVE);
		assertTrue(PrefsHelper.isSmartMode(app));
		Intent search = next(main);
		assertEquals(SearchActivity2.class.getName(), search.getComponent().getClassName());
		assertEquals("voice", search.getStringExtra("by"));

		// Once smart mode is on the button goes straight to voice search, so after clearing the
		// dialog record no new dialog may appear.
		ShadowAlertDialog.reset();
		voice.performClick();
		assertEquals("voice", next(main).getStringExtra("by"));
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void linksOpenTheirIntentsOrSayNoApp() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		main.findViewById(R.id.contact).performClick();
		// The contact link shows a toast and starts a chooser around a mailto intent; waiting for
		// the toast ensures the click has been handled before the intent is read.
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		Intent mail = next(main).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("mailto:contact@support.example", mail.getDataString());
		main.findViewById(R.id.site).performClick();
		assertEquals("https://support.example/home", next(main).getDataString());
		main.findViewById(R.id.social).performClick();
		assertEquals("https://social.example/profile/posts", next(main).getDataString());

		// From here Robolectric starts only activities it can resolve, so the site link finds no
		// browser and must show the no-browser toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		main.findViewById(R.id.site).performClick();
		assertEquals("لا يوجد متصفح للإنترنت", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedPushRegistrationLeavesDashboardWorking() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Gives the background registration half a second, then runs the main looper so any posted
		// callback has run; regId must stay null and the buttons must still work.
		waitFor(() -> false, 500);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(null, main.regId);
		assertFalse(main.isFinishing());
		main.findViewById(R.id.dashboard).findViewWithTag("b1").performClick();
		assertEquals(SearchActivity2.class.getName(), next(main).getComponent().getClassName());
	}
}
