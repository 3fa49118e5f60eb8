/*
 * Drives the view-all button on the home list: viewAll clicks BTN_allview in the given row of
 * lvallitems, idles, then fetches gridView1 from the screen that follows. Row 1 should give a
 * Pizza grid of two named items, and row 3 a Desserts toast with the home fragment kept.
 */
package com.mellatix.foodzone.order.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ViewAllTest extends AppTest {

	static GridView viewAll(MainActivity main, int category) {
		ListView lv = (ListView) main.findViewById(R.id.lvallitems);
		row(lv, category).findViewById(R.id.BTN_allview).performClick();
		idle();
		return (GridView) main.findViewById(R.id.gridView1);
	}

	@Test
	public void viewAllShowsAGridOfThatCategoryOnly() {
		MainActivity main = startMain();
		GridView grid = viewAll(main, 1);

		assertTrue(shown(main) instanceof FragmentAllView);
		assertEquals("Pizza", title(main));
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals(Arrays.asList("Margherita Pizza"), texts(row(grid, 0), R.id.titleitemname));
		assertEquals(Arrays.asList("Farmhouse Pizza"), texts(row(grid, 1), R.id.titleitemname));
	}

	@Test
	public void viewAllOnAnEmptyCategoryStaysHome() {
		MainActivity main = startMain();
		// The returned grid is ignored here, since no grid screen should open.
		viewAll(main, 3);

		assertEquals("Items not available in Desserts", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(main) instanceof FragmentHome);
	}
}
