/*
 * Walks from KeysSettings preference entries into ImpSettings and KeysActivity, matching entries
 * by their visible titles through TestData.tapPreference. An ImpSettings entry opens a dialog with
 * one radio choice per number. Its positive button dials the checked number, neutral shares the
 * entry as text, and negative just closes. KeysActivity shows a table whose text box filters rows
 * by name or code, and the KeysSettings entry that started it decides which table it shows.
 */
package com.garvolor.mini.keys;

import static com.garvolor.mini.TestData.tapDialogButton;
import static com.garvolor.mini.TestData.tapPreference;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvolor.mini.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class KeysTest {

	/**
	 * Each call builds a new KeysSettings, taps the titled entry and returns the intent it
	 * started; that intent is what the next screen reads to choose its list.
	 */
	private Intent openFromKeys(String entry) {
		KeysSettings keys = Robolectric.buildActivity(KeysSettings.class).setup().get();
		tapPreference(keys, entry);
		return shadowOf(keys).getNextStartedActivity();
	}

	private ImpSettings openNumbers(String entry) {
		return Robolectric.buildActivity(ImpSettings.class, openFromKeys(entry)).setup().get();
	}

	@Test
	public void numbersDialogCallsCheckedNumber() {
		ImpSettings numbers = openNumbers("المطارات (بيانات تجريبية)");
		assertEquals("المطارات (بيانات تجريبية)", ((TextView) numbers.findViewById(R.id.textView1)).getText().toString());

		tapPreference(numbers, "مطار صنعاء (عينة)");
		RadioGroup choices = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().findViewById(R.id.radioGroup1);
		assertEquals(2, choices.getChildCount());
		// With no radio button touched, the positive button dials the second of the two numbers,
		// so that is the default selection.
		tapDialogButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals("tel:01;222222", shadowOf(numbers).getNextStartedActivity().getDataString());

		tapPreference(numbers, "مطار صنعاء (عينة)");
		choices = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().findViewById(R.id.radioGroup1);
		((RadioButton) choices.getChildAt(0)).performClick();
		tapDialogButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals("tel:01;111111", shadowOf(numbers).getNextStartedActivity().getDataString());
	}

	@Test
	public void numbersDialogSharesOrIgnores() {
		ImpSettings numbers = openNumbers("الطوارئ (بيانات تجريبية)");

		tapPreference(numbers, "الإسعاف (عينة)");
		tapDialogButton(AlertDialog.BUTTON_NEUTRAL);
		Intent chooser = shadowOf(numbers).getNextStartedActivity();
		// Sharing goes through a chooser, so the shared text sits in its EXTRA_INTENT: the entry
		// title, a newline, then its numbers.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("الإسعاف (عينة)\n191 - 195", share.getStringExtra(Intent.EXTRA_TEXT));

		tapPreference(numbers, "الإسعاف (عينة)");
		tapDialogButton(AlertDialog.BUTTON_NEGATIVE);
		// Negative must start nothing and dismiss the dialog.
		assertNull(shadowOf(numbers).getNextStartedActivity());
		assertEquals(false, ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	/**
	 * Reads the code column from a row built fresh by the adapter at that position.
	 */
	private static String id(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.textView1)).getText().toString();
	}

	@Test
	public void tablesListAndFilter() {
		KeysActivity countries = Robolectric.buildActivity(KeysActivity.class, openFromKeys("مفاتيح الدول")).setup().get();
		ListView list = countries.findViewById(R.id.list);
		assertEquals("مفاتيح الدول", ((TextView) countries.findViewById(R.id.textView1)).getText().toString());
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("00966", id(list, 0));

		EditText filter = countries.findViewById(R.id.editText1);
		// A country name leaves one row, a code prefix also matches one row, and empty text brings
		// back all six.
		filter.setText("مصر");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("0020", id(list, 0));
		filter.setText("0097");
		assertEquals(1, list.getAdapter().getCount());
		filter.setText("");
		assertEquals(6, list.getAdapter().getCount());

		// Cities and emergency numbers are shown by the same activity, so the different first rows
		// and counts come only from the entry tapped in KeysSettings.
		KeysActivity cities = Robolectric.buildActivity(KeysActivity.class, openFromKeys("مفاتيح المدن اليمنية")).setup().get();
		assertEquals("01", id(cities.findViewById(R.id.list), 0));
		KeysActivity emergency = Robolectric.buildActivity(KeysActivity.class, openFromKeys("أرقام الطوارئ والخدمات")).setup().get();
		assertEquals(3, ((ListView) emergency.findViewById(R.id.list)).getAdapter().getCount());
	}
}
