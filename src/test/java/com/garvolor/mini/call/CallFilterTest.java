/*
 * Drives CallFilterActivity under Robolectric and checks each result both in the list and in
 * ContactDatabase. The add test opens the screen's dialog, types a number and name, confirms, and
 * reads rows back through the list adapter. The action test taps a row to open a choice dialog
 * whose item index picks the action: 0 edits, 1 removes one number, 2 removes all. It also checks
 * that no database handle is left open afterwards.
 */
package com.garvolor.mini.call;

import static com.garvolor.mini.TestData.openDatabases;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvolor.mini.ContactDatabase;
import com.garvolor.mini.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CallFilterTest {
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Works on whatever dialog the activity currently holds in its dialog field, so a button click
	 * or row action must have created that dialog first; clicking the y view confirms it.
	 */
	private static void fill(CallFilterActivity screen, String number, String name) {
		AlertDialog dialog = screen.dialog;
		((EditText) shadowOf(dialog).getView().findViewById(R.id.editText1)).setText(number);
		((EditText) shadowOf(dialog).getView().findViewById(R.id.editText2)).setText(name);
		shadowOf(dialog).getView().findViewById(R.id.y).performClick();
	}

	/**
	 * Builds a fresh row view from the adapter rather than reading an on-screen child, so the text
	 * reflects the adapter's current data even if the list was never laid out.
	 */
	private static String rowText(CallFilterActivity screen, int position, int id) {
		ListView list = screen.getListView();
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private static void chooseAction(CallFilterActivity screen, int position, int action) {
		ListView list = screen.getListView();
		// The row click opens an item dialog, and clickOnItem picks the action by its index in the
		// latest alert dialog.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(action);
	}

	@Test
	public void addedNumberIsListedAndBlocked() {
		CallFilterActivity screen = Robolectric.buildActivity(CallFilterActivity.class).setup().get();

		screen.findViewById(R.id.btn).performClick();
		fill(screen, "771234567", "مزعج");

		assertEquals(1, screen.getListView().getAdapter().getCount());
		assertEquals("771234567", rowText(screen, 0, R.id.cphone));
		assertEquals("مزعج", rowText(screen, 0, R.id.cname));
		assertTrue(ContactDatabase.isCallFiltered(app, "771234567"));
	}

	@Test
	public void rowOffersEditRemoveAndRemoveAll() throws Exception {
		// Counted before any rows are added, so the last assertion proves that edit, remove and
		// remove-all closed every database they opened.
		int open = openDatabases();
		ContactDatabase.addCallFilter("771234567", "أ", app);
		ContactDatabase.addCallFilter("733333333", "ب", app);
		CallFilterActivity screen = Robolectric.buildActivity(CallFilterActivity.class).setup().get();

		// Action 0 opens the edit dialog pre-filled with the row's number; submitting the same
		// number with a new name must change the name shown in row 0.
		chooseAction(screen, 0, 0);
		assertEquals("771234567", ((EditText) shadowOf(screen.dialog).getView().findViewById(R.id.editText1)).getText().toString());
		fill(screen, "771234567", "أحمد");
		assertEquals("أحمد", rowText(screen, 0, R.id.cname));

		chooseAction(screen, 0, 1);
		assertFalse(ContactDatabase.isCallFiltered(app, "771234567"));
		assertEquals(1, screen.getListView().getAdapter().getCount());

		ContactDatabase.addCallFilter("700000000", "ج", app);
		// With one old row and one newly added number, action 2 must clear both the list and the
		// database, whichever row was tapped.
		chooseAction(screen, 0, 2);
		assertEquals(0, screen.getListView().getAdapter().getCount());
		assertFalse(ContactDatabase.isCallFiltered(app, "700000000"));
		assertEquals(open, openDatabases());
	}
}
