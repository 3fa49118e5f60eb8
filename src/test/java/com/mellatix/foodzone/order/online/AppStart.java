/*
 * Serves the sample sheet from GoogleDocsStandIn, points docs.url at it, launches FragmentReg, and
 * renders the whole window into a PNG image. The test asserts nothing; it only produces the
 * screenshot.
 */
package com.mellatix.foodzone.order.online;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.GoogleDocsStandIn;

/**
 * Starts the app as Android does, on Robolectric: the Google stand-in with the sample sheet, then
 * the launcher activity; what it shows is saved to target/screen.png. Run by name only:
 * mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		GoogleDocsStandIn docs = new GoogleDocsStandIn(0, AppTest.SHEET);
		// docs.url is set before the activity starts, so the app reads this server's address.
		System.setProperty("docs.url", "http://127.0.0.1:" + docs.port());

		FragmentReg reg = Robolectric.buildActivity(FragmentReg.class).setup().get();
		// Runs pending main-thread work so the window is laid out before drawing.
		// Bitmap.createBitmap throws if the decor view's width or height is still zero.
		shadowOf(Looper.getMainLooper()).idle();

		View decor = reg.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
				Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(screen));
		try (OutputStream out = new FileOutputStream("target/screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("FragmentReg shown; screenshot in target/screen.png");
		docs.stop();
	}
}
