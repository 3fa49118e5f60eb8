/*
 * Taps the second tile in the first Home strip and checks that FragmentItemView opens with that
 * item's title. It also checks the name, price, base and description copied from items.json.
 */
package com.mellatix.foodzone.order.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;

public class ItemViewTest extends AppTest {

	@Test
	public void tappingAnItemShowsItsDetails() {
		MainActivity main = startMain();
		views(row((ListView) main.findViewById(R.id.lvallitems), 0), R.id.linearLayoutgrid)
				.get(1).performClick();
		// Lets the fragment transaction commit before the screen is inspected.
		idle();

		assertTrue(shown(main) instanceof FragmentItemView);
		View screen = main.findViewById(R.id.content_frame);
		assertEquals("Chicken Burger", title(main));
		assertEquals(Arrays.asList("Chicken Burger"), texts(screen, R.id.tvitemname));
		assertEquals(Arrays.asList("160"), texts(screen, R.id.tvitemprice));
		assertEquals(Arrays.asList("1 pc"), texts(screen, R.id.tvitembase));
		assertEquals(Arrays.asList("Grilled chicken with cheese and onions."),
				texts(screen, R.id.tvitemdesc));
	}
}
