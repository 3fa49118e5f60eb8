/*
 * Hosts every page in content_frame. onCreate stores the activity in contMain for fragments to use
 * as their Context, creates one instance of each page fragment, and shows Home. showPage swaps the
 * fragment and sets the action bar title, and the options menu opens My Orders. Back navigation
 * depends on Apputils.pagepos, which the pages set when their views are built.
 */
package com.mellatix.foodzone.order.online;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

/**
 * The screen the app lives in: its fragments take turns in content_frame, starting with Home.
 */
public class MainActivity extends SherlockFragmentActivity {

	/**
	 * Static so fragments can reach the activity without a reference of their own; each run of
	 * onCreate replaces it.
	 */
	public static Context contMain;
	public static Fragment fragmenthome;
	public static Fragment fragmentallview;
	public static Fragment fragmentcart;
	public static Fragment fragmentitmview;
	public static Fragment fragmentmyorder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		contMain = this;

		fragmenthome = new FragmentHome();
		fragmentallview = new FragmentAllView();
		fragmentcart = new FragmentCart();
		fragmentitmview = new FragmentItemView();
		fragmentmyorder = new FragmentMyOrder();

		showPage(fragmenthome, "Home");
	}

	private void showPage(Fragment fragment, String title) {
		// replace discards the page already in content_frame and nothing is added to a back stack,
		// so onBackPressed alone decides what back does.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, fragment).commit();
		getSupportActionBar().setTitle(
				Html.fromHtml("<font color=#ffffff>" + title + "</font>"));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.myorder) {
			showPage(fragmentmyorder, "My Orders");
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	// Home is page 1; back on any other page returns Home, back on Home leaves.
	@Override
	public void onBackPressed() {
		if (Apputils.pagepos != 1) {
			showPage(fragmenthome, "Home");
		} else {
			super.onBackPressed();
		}
	}
}
