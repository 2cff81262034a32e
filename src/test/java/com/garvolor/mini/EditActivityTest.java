/*
 * Checks the contact edit screen. Each test seeds one phone record, opens the editor with edit
 * extras matching it, changes a field and taps save. The stored name is read back through
 * ContactDatabase, the form submission through the server's posts log, and the outcome through the
 * latest toast. Together the tests cover saving with the form server up, saving with it down, and
 * an empty field that blocks the save.
 */
package com.garvolor.mini;

import static com.garvolor.mini.TestData.phoneDb;
import static com.garvolor.mini.TestData.posts;
import static com.garvolor.mini.TestData.server;
import static com.garvolor.mini.TestData.serverOff;
import static com.garvolor.mini.TestData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
	private final Context app = RuntimeEnvironment.getApplication();

	private EditActivity open() {
		// The extras repeat the seeded row, so the editor starts on an existing record and the
		// later name assertions can tell whether it changed.
		phoneDb(new File(PrefsHelper.getDbPath(app), "d77.db"), "771234567|علي|صنعاء");
		Intent intent = new Intent().putExtra("type", "edit").putExtra("no", "771234567")
				.putExtra("name", "علي").putExtra("address", "صنعاء");
		return Robolectric.buildActivity(EditActivity.class, intent).setup().get();
	}

	@Test
	public void saveWritesDatabaseAndSubmitsForm() throws Exception {
		// server() also empties its folder, so posts() below holds only this test's request.
		server();
		EditActivity edit = open();
		assertEquals("771234567", edit.numberField.getText().toString());

		((TextView) edit.findViewById(R.id.editText2)).setText("علي محمد");
		edit.findViewById(R.id.save).performClick();
		// The activity finishes after the save and the submit, so waiting on isFinishing covers
		// both.
		waitFor(edit::isFinishing);

		ContactRecord saved = (ContactRecord) ContactDatabase.findPhoneRecords(app, "771234567").get(0);
		assertEquals("علي محمد", saved.getName());
		assertTrue(posts().contains("entry.587991396=771234567&entry.900340509=علي محمد&entry.1042030609=صنعاء"));
		assertEquals("تم الحفظ بنجاح", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saveWithFormServerOffSaysSavedNotSent() throws Exception {
		// With nothing answering, the local save still succeeds and only the toast reports the
		// failed send.
		serverOff();
		EditActivity edit = open();

		((TextView) edit.findViewById(R.id.editText2)).setText("علي محمد");
		edit.findViewById(R.id.save).performClick();
		waitFor(edit::isFinishing);

		assertEquals("علي محمد", ((ContactRecord) ContactDatabase.findPhoneRecords(app, "771234567").get(0)).getName());
		assertEquals("تم الحفظ بنجاح ولكن فشل في عملية الارسال", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyFieldSavesNothing() throws Exception {
		EditActivity edit = open();

		((TextView) edit.findViewById(R.id.editText3)).setText("");
		edit.findViewById(R.id.save).performClick();
		// A one-second limit bounds this negative case: afterwards the activity must still be open
		// and the stored name unchanged.
		waitFor(edit::isFinishing, 1000);

		assertFalse(edit.isFinishing());
		assertEquals("علي", ((ContactRecord) ContactDatabase.findPhoneRecords(app, "771234567").get(0)).getName());
	}
}
