package com.weldazo.aquarium_calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	private static Main start() {
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	/** Lets the spinners lay out and report their selection. */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Main main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/** Types into a field key by key, as the fields' OnKeyListeners expect. */
	private static void type(Main main, int id, String keys) {
		final EditText field = (EditText) main.findViewById(id);
		field.requestFocus();
		for (char key : keys.toCharArray()) {
			final int code = key == '.' ? KeyEvent.KEYCODE_PERIOD : key == '<' ? KeyEvent.KEYCODE_DEL : KeyEvent.KEYCODE_0 + key - '0';
			field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		}
	}

	private static void select(Main main, int id, int position) {
		((Spinner) main.findViewById(id)).setSelection(position);
		idle();
	}

	@Test
	public void startsOnThePhTabWhenNothingIsSaved() {
		final Main main = start();
		assertEquals(View.VISIBLE, main.findViewById(R.id.ph_co2_layout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.hardness_layout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.tank_layout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.volume_layout).getVisibility());
		assertTrue(((ToggleButton) main.findViewById(R.id.ph_tab)).isChecked());
	}

	@Test
	public void convertsVolumesBothWaysWithTheChosenUnits() {
		final Main main = start();
		main.findViewById(R.id.volume_tab).performClick();
		select(main, R.id.unit1, 4);
		select(main, R.id.unit2, 2);
		type(main, R.id.volume1, "1000");
		assertEquals("0.264", text(main, R.id.volume2));
		select(main, R.id.unit2, 3);
		assertEquals("1", text(main, R.id.volume2));
		main.findViewById(R.id.volume_reset_button).performClick();
		assertEquals("", text(main, R.id.volume1));
		assertEquals("", text(main, R.id.volume2));
		type(main, R.id.volume2, "2.5");
		assertEquals("2,500", text(main, R.id.volume1));
	}

	@Test
	public void convertsTemperaturesBothWays() {
		final Main main = start();
		main.findViewById(R.id.volume_tab).performClick();
		type(main, R.id.temp_f_result, "212");
		assertEquals("100", text(main, R.id.temp_c_result));
		main.findViewById(R.id.volume_reset_button).performClick();
		type(main, R.id.temp_c_result, "100");
		assertEquals("212.0", text(main, R.id.temp_f_result));
	}
}
