/*
 * Drives Main under Robolectric as a user would: pressing tab toggle buttons, choosing spinner
 * items, typing key by key or setting text, and opening the settings dialogs. It then checks the
 * resulting text, colors, visibility, toasts, dialogs and started intents. Spinner choices only
 * take effect once the main looper is idled, so the helpers idle after selecting. Dialogs are
 * fetched afterwards from the shadows' latest-dialog records, so each check must follow the click
 * that opened its dialog. Robolectric gives each test a fresh app, so saved input never leaks
 * between tests; the last test reopens Main itself to check what is saved and restored.
 */
package com.weldazo.aquarium_calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	/**
	 * setup() runs create, start, resume and the visible step, so views are laid out before a test
	 * touches them.
	 */
	private static Main start() {
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	/** Lets the spinners lay out and report their selection. */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Works for EditText too, since it is a TextView; an id that names another kind of view makes
	 * the cast throw.
	 */
	private static String text(Main main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/** Types into a field key by key, as the fields' OnKeyListeners expect. */
	private static void type(Main main, int id, String keys) {
		final EditText field = (EditText) main.findViewById(id);
		// Focus makes the field receive the key events, and each character is inserted at the
		// field's cursor, not necessarily at the end.
		field.requestFocus();
		for (char key : keys.toCharArray()) {
			// Only digits, '.' and '<' (delete, i.e. backspace) are meaningful; for example '7'
			// gives KEYCODE_0 + 7, which is KEYCODE_7, while any other character yields an
			// unrelated code.
			final int code = key == '.' ? KeyEvent.KEYCODE_PERIOD : key == '<' ? KeyEvent.KEYCODE_DEL : KeyEvent.KEYCODE_0 + key - '0';
			// Both a down and an up event are sent, so a listener that reacts to either action
			// sees every key.
			field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		}
	}

	private static void select(Main main, int id, int position) {
		((Spinner) main.findViewById(id)).setSelection(position);
		// A spinner reports its new selection through a posted callback, so without idling the
		// selection listener would not have run yet.
		idle();
	}

	private static void setText(Main main, int id, String value) {
		((EditText) main.findViewById(id)).setText(value);
	}

	private static Main openTankTab() {
		final Main main = start();
		// Idling after the tab click lets the tank shape spinner lay out and report its first
		// selection before tests change it.
		main.findViewById(R.id.tank_tab).performClick();
		idle();
		return main;
	}

	/** Opens the volume tab and converts 1000 milliliters to gallons. */
	private static void convertMilliliters(Main main) {
		main.findViewById(R.id.volume_tab).performClick();
		select(main, R.id.unit1, 4);
		select(main, R.id.unit2, 2);
		type(main, R.id.volume1, "1000");
	}

	private static Dialog openSettings(Main main) {
		main.findViewById(R.id.settings).performClick();
		// Gives the most recently shown dialog, which must be the one the click just opened.
		return ShadowDialog.getLatestDialog();
	}

	private static void chooseDigits(Dialog settings, int choice) {
		settings.findViewById(R.id.digit_button).performClick();
		// The digit button opens a list dialog; clickOnItem picks the entry at that index, so 1
		// selects the second entry.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
	}

	@Test
	public void startsOnThePhTabWhenNothingIsSaved() {
		final Main main = start();
		// Nothing is saved in a fresh test, so the pH/CO2 layout is the default and the other
		// three are hidden.
		assertEquals(View.VISIBLE, main.findViewById(R.id.ph_co2_layout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.hardness_layout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.tank_layout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.volume_layout).getVisibility());
		assertTrue(((ToggleButton) main.findViewById(R.id.ph_tab)).isChecked());
	}

	@Test
	public void convertsVolumesBothWaysWithTheChosenUnits() {
		final Main main = start();
		convertMilliliters(main);
		// 1000 ml is about 0.2642 gallons, shown with the default three digits as 0.264.
		assertEquals("0.264", text(main, R.id.volume2));
		select(main, R.id.unit2, 3);
		// Changing only the second unit recomputes volume2 without retyping; position 3 shows 1
		// for 1000 ml.
		assertEquals("1", text(main, R.id.volume2));
		main.findViewById(R.id.volume_reset_button).performClick();
		assertEquals("", text(main, R.id.volume1));
		assertEquals("", text(main, R.id.volume2));
		type(main, R.id.volume2, "2.5");
		// The converted value is shown with a grouping comma, which assumes the default en-US
		// locale of Robolectric.
		assertEquals("2,500", text(main, R.id.volume1));
		final EditText grouped = (EditText) main.findViewById(R.id.volume1);
		// Typing inserts at the cursor, so it is moved to the end first: "2,500" plus "0" must
		// parse as 25000 despite the comma, giving 25.
		grouped.setSelection(grouped.length());
		type(main, R.id.volume1, "0");
		assertEquals("25", text(main, R.id.volume2));
	}

	@Test
	public void convertsTemperaturesBothWays() {
		final Main main = start();
		main.findViewById(R.id.volume_tab).performClick();
		type(main, R.id.temp_f_result, "212");
		assertEquals("100", text(main, R.id.temp_c_result));
		main.findViewById(R.id.volume_reset_button).performClick();
		type(main, R.id.temp_c_result, "100");
		// Celsius from Fahrenheit is shown without a decimal, while Fahrenheit from Celsius keeps
		// ".0"; these asserts pin both formats.
		assertEquals("212.0", text(main, R.id.temp_f_result));
	}

	@Test
	public void showsCo2FromPhAndKh() {
		final Main main = start();
		// setText is enough here, so these fields update on any text change, not only on key
		// events.
		setText(main, R.id.ph_value_edittext, "7");
		setText(main, R.id.kh_value_edittext, "4");
		final TextView co2 = (TextView) main.findViewById(R.id.co2_val_textview);
		assertEquals("12", co2.getText().toString());
		assertEquals(Color.BLACK, co2.getCurrentTextColor());
		setText(main, R.id.ph_value_edittext, "6.5");
		// Both values fit 3·KH·10^(7−pH): 3·4·1 = 12, and 3·4·3.162 ≈ 37.9, which also turns the
		// text red while 12 stays black.
		assertEquals("37.9", co2.getText().toString());
		assertEquals(Color.RED, co2.getCurrentTextColor());
		main.findViewById(R.id.ph_reset_button).performClick();
		// Reset shows "0" for CO2 rather than an empty field.
		assertEquals("0", co2.getText().toString());
		assertEquals(Color.BLACK, co2.getCurrentTextColor());
	}

	@Test
	public void convertsHardnessBothWaysWithItsRating() {
		final Main main = start();
		main.findViewById(R.id.hardness_tab).performClick();
		type(main, R.id.hardness_result, "10");
		// 10 dH shows as 178 ppm, and the reverse 180 ppm shows as 10, so results are rounded to
		// whole numbers.
		assertEquals("178", text(main, R.id.hardness_ppm_result));
		assertEquals(main.getString(R.string.dh_rating_2), text(main, R.id.hardness_result2));
		main.findViewById(R.id.hardness_reset_button).performClick();
		type(main, R.id.hardness_ppm_result, "180");
		assertEquals("10", text(main, R.id.hardness_result));
		// Three deletes from the end remove all of "180"; empty input must clear both the dH value
		// and its rating rather than showing 0.
		type(main, R.id.hardness_ppm_result, "<<<");
		assertEquals("", text(main, R.id.hardness_result));
		assertEquals("", text(main, R.id.hardness_result2));
	}

	@Test
	public void givesRectangularVolumeAreaAndWeightInGallonsAndLiters() {
		final Main main = openTankTab();
		setText(main, R.id.dimension1_edittext, "24");
		setText(main, R.id.dimension2_edittext, "12");
		setText(main, R.id.dimension3_edittext, "16");
		// 24·12·16 = 4608 cubic inches, and 4608 / 231 ≈ 19.948 gallons; the area is 24·12 = 288.
		assertEquals("19.948 gallons", text(main, R.id.volume_text));
		assertEquals("288 sq in", text(main, R.id.area_text));
		assertEquals("166.5 lbs", text(main, R.id.weight_text));
		main.findViewById(R.id.liter_option).performClick();
		// The entered numbers are kept and reread as centimeters: 4608 cm³ is 4.608 liters, so
		// switching units converts nothing.
		assertEquals("4.608 liters", text(main, R.id.volume_text));
		assertEquals("288 sq cm", text(main, R.id.area_text));
		assertEquals("4.6 Kg", text(main, R.id.weight_text));
		main.findViewById(R.id.tank_reset_button).performClick();
		assertEquals("", text(main, R.id.dimension1_edittext));
		// After reset the inputs are empty but volume shows "0".
		assertEquals("0", text(main, R.id.volume_text));
	}

	@Test
	public void laysOutTheChosenShapeAndRejectsDimensionsThatCannotFormIt() {
		final Main main = openTankTab();
		select(main, R.id.tank_selector_spinner, 1);
		assertEquals(main.getString(R.string.side_length_label), text(main, R.id.dimension1_textview));
		assertEquals(View.GONE, main.findViewById(R.id.dimension3_edittext).getVisibility());
		select(main, R.id.tank_selector_spinner, 2);
		assertEquals(main.getString(R.string.water_height_label), text(main, R.id.dimension3_textview));
		assertEquals(View.VISIBLE, main.findViewById(R.id.dimension4_edittext).getVisibility());
		setText(main, R.id.dimension1_edittext, "40");
		setText(main, R.id.dimension2_edittext, "15");
		setText(main, R.id.dimension3_edittext, "10");
		setText(main, R.id.dimension4_edittext, "20");
		// The error appears in the result text and as a toast; the next reset and
		// ShadowToast.reset clear both so the second shape's check cannot pass on the first toast.
		assertEquals(main.getString(R.string.error), text(main, R.id.volume_text));
		assertEquals(main.getString(R.string.error_toast), ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.tank_reset_button).performClick();
		ShadowToast.reset();
		select(main, R.id.tank_selector_spinner, 7);
		assertEquals(View.VISIBLE, main.findViewById(R.id.dimension5_edittext).getVisibility());
		assertEquals(main.getString(R.string.height_label), text(main, R.id.dimension5_textview));
		setText(main, R.id.dimension1_edittext, "30");
		setText(main, R.id.dimension2_edittext, "10");
		setText(main, R.id.dimension3_edittext, "13");
		setText(main, R.id.dimension4_edittext, "40");
		setText(main, R.id.dimension5_edittext, "20");
		// For shape 7 the error shows in the area text, not the volume text.
		assertEquals(main.getString(R.string.error), text(main, R.id.area_text));
		assertEquals(main.getString(R.string.error_toast), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void hintButtonShowsTheChosenShape() {
		final Main main = openTankTab();
		select(main, R.id.tank_selector_spinner, 7);
		main.findViewById(R.id.tank_select_type_button).performClick();
		final AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(hint.isShowing());
		// The hint dialog's custom view must hold the shape image as its first child for this
		// lookup to work.
		final ImageView shape = (ImageView) ((ViewGroup) shadowOf(hint).getView()).getChildAt(0);
		assertEquals(R.drawable.corner, shadowOf(shape.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void digitPickerReformatsTheVolumeAtOnceAndCancelLeavesIt() {
		final Main main = start();
		convertMilliliters(main);
		final Dialog settings = openSettings(main);
		final TextView digits = (TextView) settings.findViewById(R.id.digit_text_view);
		// Three digits is the starting choice, matching 0.264 in the conversion.
		assertEquals(main.getString(R.string.dialog_digit_3), digits.getText().toString());
		chooseDigits(settings, 1);
		assertEquals(main.getString(R.string.dialog_digit_1), digits.getText().toString());
		// Choosing one digit reformats the open conversion at once: 0.264 becomes 0.3.
		assertEquals("0.3", text(main, R.id.volume2));
		settings.findViewById(R.id.digit_button).performClick();
		final AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		picker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling lets the dismissal run before the picker is checked; the negative button must
		// keep the earlier choice.
		idle();
		assertFalse(picker.isShowing());
		assertEquals(main.getString(R.string.dialog_digit_1), digits.getText().toString());
		assertEquals("0.3", text(main, R.id.volume2));
	}

	@Test
	public void aboutRateAndMoreAppsOpenTheirPages() {
		final Main main = start();
		final Dialog settings = openSettings(main);
		settings.findViewById(R.id.about_text_view).performClick();
		assertEquals(main.getString(R.string.about_dialog_text), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		settings.findViewById(R.id.rate_text_view).performClick();
		// Rate is clicked before activity checks are switched on, so its intent starts even though
		// nothing resolves it.
		assertEquals(Uri.parse(main.getString(R.string.app_id_market)), shadowOf(main).getNextStartedActivity().getData());
		// No store app: only the web link finds an activity.
		shadowOf(main.getApplication()).checkActivities(true);
		final Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(main.getString(R.string.dev_id)));
		final ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// Registers a browser for exactly this web intent, making it the only intent that can
		// start.
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, browser);
		settings.findViewById(R.id.more_apps_text_view).performClick();
		assertEquals(web.getData(), shadowOf(main).getNextStartedActivity().getData());
	}

	@Test
	public void everythingEnteredComesBackWhenTheAppIsOpenedAgain() {
		final ActivityController<Main> first = Robolectric.buildActivity(Main.class).setup();
		Main main = first.get();
		setText(main, R.id.ph_value_edittext, "7");
		setText(main, R.id.kh_value_edittext, "4");
		main.findViewById(R.id.hardness_tab).performClick();
		type(main, R.id.hardness_result, "10");
		main.findViewById(R.id.tank_tab).performClick();
		idle();
		select(main, R.id.tank_selector_spinner, 1);
		main.findViewById(R.id.liter_option).performClick();
		setText(main, R.id.dimension1_edittext, "50");
		setText(main, R.id.dimension2_edittext, "40");
		convertMilliliters(main);
		chooseDigits(openSettings(main), 1);
		// Saving has to happen in one of these callbacks, because the next instance sees only what
		// was stored before destroy.
		first.pause().stop().destroy();

		main = start();
		// Extra idling lets the restored spinner selections take effect before they are read.
		idle();
		// The volume tab was the last one used, so it is the one restored.
		assertEquals(View.VISIBLE, main.findViewById(R.id.volume_layout).getVisibility());
		assertEquals(4, ((Spinner) main.findViewById(R.id.unit1)).getSelectedItemPosition());
		assertEquals(2, ((Spinner) main.findViewById(R.id.unit2)).getSelectedItemPosition());
		// The restored volume keeps its grouping comma and the one-digit setting (0.3).
		assertEquals("1,000", text(main, R.id.volume1));
		assertEquals("0.3", text(main, R.id.volume2));
		main.findViewById(R.id.tank_tab).performClick();
		idle();
		assertEquals(1, ((Spinner) main.findViewById(R.id.tank_selector_spinner)).getSelectedItemPosition());
		assertEquals("50", text(main, R.id.dimension1_edittext));
		// 100 liters shows that the shape, the liter option and both dimensions were restored and
		// recomputed.
		assertEquals("100 liters", text(main, R.id.volume_text));
		main.findViewById(R.id.ph_tab).performClick();
		assertEquals("7", text(main, R.id.ph_value_edittext));
		// CO2 is recomputed from the restored pH and KH, and ppm from the restored dH, rather than
		// being stored.
		assertEquals("12", text(main, R.id.co2_val_textview));
		main.findViewById(R.id.hardness_tab).performClick();
		assertEquals("10", text(main, R.id.hardness_result));
		assertEquals("178", text(main, R.id.hardness_ppm_result));
	}
}
