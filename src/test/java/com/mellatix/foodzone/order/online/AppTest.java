/*
 * Base class for the Robolectric tests. Before the first test it starts one GoogleDocsStandIn on
 * the sample sheet and publishes its address in docs.url. Its static helpers start MainActivity,
 * drive the main looper, and find views and their texts by id. Because docs is static, every test
 * in the JVM shares the same server, and withDocsDown stops it and brings it back on the same
 * port.
 */
package com.mellatix.foodzone.order.online;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.GoogleDocsStandIn;

/**
 * Runs the app under Robolectric against the Google stand-in, which serves the sample orders sheet.
 * Apputils reads docs.url once, so the stand-in starts before the first test and keeps its port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	static final Path SHEET = Paths.get("stubs/orders.tsv");
	static GoogleDocsStandIn docs;

	@Before
	public void startDocs() throws IOException {
		// The null check starts the server only once, so later tests reuse it and its port.
		if (docs == null) {
			docs = new GoogleDocsStandIn(0, SHEET);
			System.setProperty("docs.url", "http://127.0.0.1:" + docs.port());
		}
	}

	interface Step {
		void run() throws Exception;
	}

	/** Runs the step while nothing answers on the stand-in's port. */
	static void withDocsDown(Step step) throws Exception {
		int port = docs.port();
		docs.stop();
		try {
			step.run();
		} finally {
			// Restarted in finally on the saved port, even when the step throws, so later tests
			// still find the server at the address already published.
			docs = new GoogleDocsStandIn(port, SHEET);
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until an AsyncTask's result has been handled. */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// Polls up to 200 times with 50 ms sleeps, about 10 seconds, idling the looper on each
		// pass so posted results run. If done never becomes true, the final assert fails the test.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	static MainActivity startMain() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return main;
	}

	static Fragment shown(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	static String title(MainActivity main) {
		return main.getSupportActionBar().getTitle().toString();
	}

	/** Row of a list as its adapter makes it. */
	static View row(AdapterView<?> list, int position) {
		// Passing null as convertView makes the adapter build a new row, so each call returns an
		// independent view.
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Depth-first search over root and all its descendants. It returns every match in tree order
	 * and an empty list when none matches.
	 */
	static List<View> views(View root, int id) {
		List<View> found = new ArrayList<View>();
		if (root.getId() == id) {
			found.add(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(views(((ViewGroup) root).getChildAt(i), id));
			}
		}
		return found;
	}

	static List<String> texts(View root, int id) {
		List<String> texts = new ArrayList<String>();
		for (View view : views(root, id)) {
			texts.add(((TextView) view).getText().toString());
		}
		return texts;
	}
}
