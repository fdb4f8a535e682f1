package com.weldazo.aquarium_calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.view.View;
import android.widget.ToggleButton;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	private static Main start() {
		return Robolectric.buildActivity(Main.class).setup().get();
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
}
