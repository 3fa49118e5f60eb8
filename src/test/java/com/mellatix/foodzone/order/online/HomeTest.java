/*
 * Checks Home against the sample items.json. The category list shows every category with its item
 * strip, and items without an image asset fall back to noimage. The category spinner lists every
 * category's name. Back from another page returns to Home, and a second back finishes the
 * activity.
 */
package com.mellatix.foodzone.order.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;

public class HomeTest extends AppTest {

	/**
	 * Reads which drawable resource built the tile's image, so the test can tell noimage apart
	 * from an item's own picture.
	 */
	private static int imageRes(View tile) {
		return shadowOf(((ImageView) tile.findViewById(R.id.itemimage)).getDrawable())
				.getCreatedFromResId();
	}

	@Test
	public void homeShowsEveryCategoryWithItsItems() {
		MainActivity main = startMain();
		assertTrue(shown(main) instanceof FragmentHome);
		ListView lv = (ListView) main.findViewById(R.id.lvallitems);
		// One row per category, in file order: Burgers, Pizza, Beverages, Desserts.
		assertEquals(4, lv.getAdapter().getCount());

		View burgers = row(lv, 0);
		assertEquals(Arrays.asList("Burgers"), texts(burgers, R.id.titlecat));
		assertEquals(Arrays.asList("Veg Burger", "Chicken Burger"), texts(burgers, R.id.titleitemname));
		assertEquals(Arrays.asList("120", "160"), texts(burgers, R.id.itemprice));
		assertEquals(Arrays.asList("Beverages"), texts(row(lv, 2), R.id.titlecat));
		assertEquals(Arrays.asList("Cold Coffee"), texts(row(lv, 2), R.id.titleitemname));

		// Farmhouse Pizza ships no image, so it shows noimage; Margherita shows its own.
		View pizza = row(lv, 1);
		assertEquals(Arrays.asList("Margherita Pizza", "Farmhouse Pizza"), texts(pizza, R.id.titleitemname));
		assertNotEquals(R.drawable.noimage, imageRes(views(pizza, R.id.linearLayoutgrid).get(0)));
		assertEquals(R.drawable.noimage, imageRes(views(pizza, R.id.linearLayoutgrid).get(1)));

		// A category with no items keeps its row, without a strip.
		View desserts = row(lv, 3);
		assertEquals(Arrays.asList("Desserts"), texts(desserts, R.id.titlecat));
		assertEquals(View.GONE, desserts.findViewById(R.id.hlistview).getVisibility());
	}

	@Test
	public void theSpinnerReadsAllCategoriesAndListsTheirNames() {
		MainActivity main = startMain();
		Spinner spinner = (Spinner) main.findViewById(R.id.spinner_category);
		CategoryAdapter adapter = (CategoryAdapter) spinner.getAdapter();

		// The closed spinner's view shows "All Categories" at position 2 rather than that
		// category's name; the category names are carried by the drop-down views read below.
		assertEquals("All Categories", ((TextView) adapter.getView(2, null, spinner)).getText().toString());
		String[] names = new String[adapter.getCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = texts(adapter.getDropDownView(i, null, spinner), R.id.spinnerTargetttl).get(0);
		}
		assertEquals(Arrays.asList("Burgers", "Pizza", "Beverages", "Desserts"), Arrays.asList(names));
	}

	@Test
	public void backReturnsHomeThenLeaves() {
		MainActivity main = startMain();
		// clickMenuItem goes through onOptionsItemSelected, the same path as a tap on the menu.
		shadowOf(main).clickMenuItem(R.id.myorder);
		idle();
		assertTrue(shown(main) instanceof FragmentMyOrder);

		main.onBackPressed();
		idle();
		assertTrue(shown(main) instanceof FragmentHome);
		assertEquals("Home", title(main));
		assertFalse(main.isFinishing());

		// The first back replaced the page with Home and left the activity running. This second
		// back, made on Home, falls through to the default handling and finishes the activity.
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
