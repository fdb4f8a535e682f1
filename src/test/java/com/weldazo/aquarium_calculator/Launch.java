/*
 * Builds Main through Robolectric's full setup to the resumed state, draws its laid-out decor view
 * onto an ARGB_8888 bitmap of the same size, using native graphics so the pixels are really
 * rendered, and saves that bitmap as a PNG.
 */
package com.weldazo.aquarium_calculator;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * The phone's part: starts Main as the launcher does and writes its window to target/screen.png.
 * Run it with mvn -B test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	@Test
	public void start() throws Exception {
		final Main main = Robolectric.buildActivity(Main.class).setup().get();
		final View window = main.getWindow().getDecorView();
		// The size comes from the laid-out decor view, so setup() must have run first; a zero
		// width or height would make createBitmap throw.
		final Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		// FileOutputStream does not create folders, so this relies on Maven having made target
		// already.
		try (FileOutputStream out = new FileOutputStream(new File("target", "screen.png"))) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
