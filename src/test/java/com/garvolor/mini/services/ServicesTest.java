/*
 * Tests the carrier service screens. ServicesActivity lists the carriers by name; tapping one
 * starts a carrier PreferenceActivity, and each service there opens a dialog whose buttons build a
 * code and start a dial intent. Typed fields are checked before dialling, and the dialled tel: URI
 * is read back from the next started activity, with # encoded as %23. One test also checks that
 * the ad view follows the stored setting.
 */
package com.garvolor.mini.services;

import static com.garvolor.mini.TestData.tapDialogButton;
import static com.garvolor.mini.TestData.tapPreference;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.EditText;

import com.garvolor.mini.PrefsHelper;
import com.garvolor.mini.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	/**
	 * Taps the carrier on a new ServicesActivity, then builds whatever PreferenceActivity subclass
	 * the started intent names, so each test gets the carrier screen the app picked.
	 */
	private PreferenceActivity openCarrier(String carrier) throws Exception {
		ServicesActivity services = Robolectric.buildActivity(ServicesActivity.class).setup().get();
		tapPreference(services, carrier);
		Intent intent = shadowOf(services).getNextStartedActivity();
		Class<? extends PreferenceActivity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(PreferenceActivity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String dialled(PreferenceActivity screen) {
		Intent call = shadowOf(screen).getNextStartedActivity();
		// Null when nothing was started, which is how a refused entry shows.
		return call == null ? null : call.getDataString();
	}

	private static void enter(int id, String text) {
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().findViewById(id)).setText(text);
	}

	@Test
	public void adFollowsStoredSetting() {
		// The stored ad setting is a View visibility value, which the ad view takes as is.
		PrefsHelper.setAdsCount(RuntimeEnvironment.getApplication(), View.GONE);

		ServicesActivity services = Robolectric.buildActivity(ServicesActivity.class).setup().get();

		assertEquals(View.GONE, services.findViewById(R.id.adView).getVisibility());
	}

	@Test
	public void plainCodeDialsOnOkAndCancelCodeUnlessZero() throws Exception {
		PreferenceActivity carrier = openCarrier("يمن موبايل");
		assertEquals(Yemenmobile1Activity.class, carrier.getClass());

		tapPreference(carrier, "balance");
		tapDialogButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals("tel:*100%23", dialled(carrier));

		tapPreference(carrier, "service");
		// The negative button dials too, with a code of its own that differs from the positive
		// one.
		tapDialogButton(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("tel:*111%23", dialled(carrier));
	}

	@Test
	public void twoFieldCodeNeedsBoth() throws Exception {
		PreferenceActivity carrier = openCarrier("سبأفون");
		assertEquals(Sabafon1Activity.class, carrier.getClass());

		tapPreference(carrier, "recharge");
		// Only the first of two fields is filled, so nothing is dialled.
		enter(R.id.pin_et1, "1234");
		tapDialogButton(AlertDialog.BUTTON_POSITIVE);
		assertNull(dialled(carrier));

		tapPreference(carrier, "recharge");
		enter(R.id.pin_et1, "1234");
		enter(R.id.pin_et2, "711111111");
		tapDialogButton(AlertDialog.BUTTON_POSITIVE);
		// The fields follow the code prefix in order, each after a star.
		assertEquals("tel:*220*1234*711111111%23", dialled(carrier));
	}

	@Test
	public void threeFieldCodeNeedsNineDigitNumber() throws Exception {
		PreferenceActivity carrier = openCarrier("يمن موبايل");

		tapPreference(carrier, "transfer3");
		enter(R.id.pin_et1, "0000");
		// Eight digits in the number field are refused even with the other fields filled.
		enter(R.id.pin_et2, "77123456");
		enter(R.id.pin_et3, "500");
		tapDialogButton(AlertDialog.BUTTON_POSITIVE);
		assertNull(dialled(carrier));

		tapPreference(carrier, "transfer3");
		enter(R.id.pin_et1, "0000");
		enter(R.id.pin_et2, "771234567");
		enter(R.id.pin_et3, "500");
		tapDialogButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals("tel:*130*0000*771234567*500%23", dialled(carrier));
	}

	@Test
	public void transferCodeTakesTheNumber() throws Exception {
		PreferenceActivity carrier = openCarrier("يمن موبايل");

		tapPreference(carrier, "forward");
		enter(R.id.pin_et, "733333333");
		tapDialogButton(AlertDialog.BUTTON_POSITIVE);

		// The number entered follows the code prefix after a star.
		assertEquals("tel:*140*733333333%23", dialled(carrier));
	}
}
