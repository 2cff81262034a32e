/*
 * Exercises the number search screen against small SQLite files in the database folder. search
 * types into the box, clicks the search button and waits until that button is enabled again, which
 * these tests take as the end of the search. row builds list rows from the adapter so their text
 * fields and buttons can be read or clicked. Other tests start searches through the data extra or
 * by voice, feeding the speech-data check and the recognizer results through the activity shadow.
 * Further tests cover empty results, a missing database, the row actions and the licence check on
 * name search.
 */
package com.garvolor.mini;

import static com.garvolor.mini.TestData.addressDb;
import static com.garvolor.mini.TestData.phoneDb;
import static com.garvolor.mini.TestData.tapDialogButton;
import static com.garvolor.mini.TestData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.provider.ContactsContract;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	private final Context app = RuntimeEnvironment.getApplication();

	private File dbPath() {
		return new File(PrefsHelper.getDbPath(app));
	}

	private SearchActivity2 open(Intent intent) {
		return Robolectric.buildActivity(SearchActivity2.class, intent).setup().get();
	}

	private static void search(SearchActivity2 screen, String number) throws Exception {
		((TextView) screen.findViewById(R.id.editText1)).setText(number);
		screen.findViewById(R.id.button1).performClick();
		waitForResult(screen);
	}

	private static void waitForResult(SearchActivity2 screen) throws Exception {
		// The wait ends as soon as the search button reports enabled.
		waitFor(() -> screen.findViewById(R.id.button1).isEnabled());
	}

	private static View row(SearchActivity2 screen, int position) {
		ListAdapter adapter = screen.getListAdapter();
		// Passing null as convertView makes the adapter inflate a new row, so rows can be read
		// without the list being laid out.
		return adapter.getView(position, null, screen.getListView());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void typedNumberListsMatchesWithTotal() throws Exception {
		// Two rows share the searched number and the third has a different number, so the total is
		// 2. The second row's name carries a double-dash suffix and its address is a lone dot; the
		// screen shows the name cut before the dashes and the unknown-address text instead.
		phoneDb(new File(dbPath(), "d77.db"), "771234567|علي أحمد|صنعاء", "771234567|مكتب علي--قديم|.", "779999999|آخر|عدن");
		SearchActivity2 screen = open(new Intent());

		search(screen, "771234567");

		assertEquals("عدد النتائج: 2", ((TextView) screen.findViewById(R.id.total)).getText().toString());
		View first = row(screen, 0);
		assertEquals("علي أحمد", text(first, R.id.bname));
		assertEquals("صنعاء", text(first, R.id.baddress));
		assertEquals("771234567", text(first, R.id.bphone));
		View second = row(screen, 1);
		assertEquals("مكتب علي", text(second, R.id.bname));
		assertEquals("غير معروف", text(second, R.id.baddress));
	}

	@Test
	public void numberOnlyInAddressFileIsFound() throws Exception {
		// Only an address file with table T71 exists, so the match must come from the a-file
		// lookup.
		addressDb(new File(dbPath(), "a71.db"), "T71", "711222333|سالم|تعز");
		SearchActivity2 screen = open(new Intent());

		search(screen, "711222333");

		assertEquals("سالم", text(row(screen, 0), R.id.bname));
	}

	@Test
	public void noMatchShowsNothingFound() throws Exception {
		phoneDb(new File(dbPath(), "d77.db"), "771234567|a|b");
		SearchActivity2 screen = open(new Intent());

		search(screen, "770000000");

		// No match both shows the not-found dialog and sets the total to 0.
		assertEquals("لم يتم العثور على نتائج", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals("عدد النتائج: 0", ((TextView) screen.findViewById(R.id.total)).getText().toString());
	}

	@Test
	public void missingDatabaseOffersHelp() throws Exception {
		// No database file is seeded, so searching a 73 number brings up the dialog about the
		// missing database, and its positive button opens a help page.
		SearchActivity2 screen = open(new Intent());

		search(screen, "731234567");

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		TextView details = (TextView) shadowOf(dialog).getView().findViewById(R.id.dialogdetails1);
		assertEquals("قاعدة بيانات إم تي إن غير جاهزة. هل نسختها للهاتف؟", details.getText().toString());
		tapDialogButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals("https://app-help.example/faq/manual_install", shadowOf(screen).getNextStartedActivity().getDataString());
	}

	@Test
	public void blankBoxDoesNothing() throws Exception {
		SearchActivity2 screen = open(new Intent());

		// A box holding only spaces starts no search: no dialog appears and no adapter is set.
		search(screen, "   ");

		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(screen.getListAdapter());
	}

	@Test
	public void dataExtraSearchesAtOnce() throws Exception {
		phoneDb(new File(dbPath(), "d70.db"), "701234567|وائل|إب");

		// The data extra makes the screen search as soon as it opens, with no typing or click.
		SearchActivity2 screen = open(new Intent().putExtra("data", "701234567"));
		waitForResult(screen);

		assertEquals("وائل", text(row(screen, 0), R.id.bname));
	}

	private void installRecognizer() {
		IntentFilter filter = new IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		// A recognizer activity with a matching intent filter lets the screen find speech
		// recognition in the package manager.
		ComponentName recognizer = new ComponentName("com.example.voice", "com.example.voice.Recognizer");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(recognizer);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(recognizer, filter);
	}

	/** Plays the device: the voice data check passes, then the recognizer hears said. */
	private static void hear(SearchActivity2 screen, String said) {
		// The screen first starts the text-to-speech data check and starts the recognizer only
		// after a passing result, so both intents are consumed in that order.
		Intent check = shadowOf(screen).getNextStartedActivity();
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
		shadowOf(screen).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
		Intent listen = shadowOf(screen).getNextStartedActivity();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listen.getAction());
		Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<String>(Arrays.asList(said)));
		shadowOf(screen).receiveResult(listen, Activity.RESULT_OK, heard);
	}

	@Test
	public void spokenNumberIsSearchedAndNonNumberListensAgain() throws Exception {
		phoneDb(new File(dbPath(), "d77.db"), "771234567|علي|صنعاء");
		installRecognizer();
		SearchActivity2 screen = open(new Intent().putExtra("by", "voice"));

		// A word with no digits is refused with a toast, and the screen starts over from the voice
		// data check, as the second hear expects. Digit groups separated by spaces are then
		// accepted and find the 771234567 record.
		hear(screen, "سبعة");
		assertEquals("لم يتم فهم الرقم: سبعة", ShadowToast.getTextOfLatestToast());
		hear(screen, "771 234 567");
		waitForResult(screen);

		assertEquals("علي", text(row(screen, 0), R.id.bname));
	}

	@Test
	public void voiceWithoutRecognizerOrOfflineSaysSo() {
		// Without a recognizer the screen reports voice search as unsupported; with one installed
		// but no active network it reports no connection instead.
		open(new Intent().putExtra("by", "voice"));
		assertEquals("البحث الصوتي غير مدعوم في هذا الجهاز", ShadowToast.getTextOfLatestToast());

		installRecognizer();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		open(new Intent().putExtra("by", "voice"));
		assertEquals("لايوجد إتصال بالإنترنت", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rowButtonsCallSaveEditAndDelete() throws Exception {
		phoneDb(new File(dbPath(), "d77.db"), "771234567|علي أحمد|صنعاء");
		SearchActivity2 screen = open(new Intent());
		search(screen, "771234567");
		View row = row(screen, 0);

		// The call button dials the row's number directly, the save button hands the name and
		// number to the contacts insert-or-edit screen, and the edit button passes the number,
		// name and address to EditActivity.
		row.findViewById(R.id.call).performClick();
		Intent call = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:771234567", call.getDataString());

		row.findViewById(R.id.save).performClick();
		Intent save = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT_OR_EDIT, save.getAction());
		assertEquals("علي أحمد", save.getStringExtra(ContactsContract.Intents.Insert.NAME));
		assertEquals("771234567", save.getStringExtra(ContactsContract.Intents.Insert.PHONE));

		row.findViewById(R.id.edit_btn).performClick();
		Intent edit = shadowOf(screen).getNextStartedActivity();
		assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("771234567", edit.getStringExtra("no"));
		assertEquals("علي أحمد", edit.getStringExtra("name"));
		assertEquals("صنعاء", edit.getStringExtra("address"));

		// Delete asks for confirmation first. Confirming removes the record from the database and
		// brings the total down to 0.
		row.findViewById(R.id.del).performClick();
		assertEquals("هل تريد الحذف؟", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		tapDialogButton(AlertDialog.BUTTON_POSITIVE);
		waitForResult(screen);

		assertEquals(0, ContactDatabase.findPhoneRecords(app, "771234567").size());
		assertEquals("عدد النتائج: 0", ((TextView) screen.findViewById(R.id.total)).getText().toString());
	}

	@Test
	public void nameSearchStaysBehindLicence() {
		phoneDb(new File(dbPath(), "d77.db"), "771234567|علي أحمد|صنعاء");
		app.getSharedPreferences(app.getString(R.string.str29), Context.MODE_PRIVATE).edit()
				.putBoolean("lsn", true).commit();

		// With lsn set, the licence is reported invalid and searchByName returns null, even though
		// the name exists in d77.
		assertEquals(false, PrefsHelper.isLicenseValid(app));
		assertNull(ContactDatabase.searchByName(app, "علي أحمد", "d77.db"));
	}
}
