/*
 * Checks the cart from end to end. Adding from a Home strip and from the View All grid raises the
 * badge count, and a second add of the same item is refused with a toast. The My Cart screen then
 * lists each row with its subtotal, plus the grand total.
 */
package com.mellatix.foodzone.order.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gcm.demo.sqlite.GcmMessageDataSource;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CartTest extends AppTest {

	private static TextView badge(MainActivity main) {
		return (TextView) main.getWindow().getDecorView().findViewById(R.id.hotlist_hot);
	}

	@Test
	public void addsFromStripAndGridAreCountedAndListedInMyCart() {
		MainActivity main = startMain();
		assertEquals("0", badge(main).getText().toString());

		View vegBurger = views(row((ListView) main.findViewById(R.id.lvallitems), 0),
				R.id.linearLayoutgrid).get(0);
		vegBurger.findViewById(R.id.BTN_addcart).performClick();
		assertEquals("Item added in the Cart successfully.", ShadowToast.getTextOfLatestToast());
		assertEquals("1", badge(main).getText().toString());

		// Tapping the same button again leaves the badge at 1: the duplicate is detected and not
		// added.
		vegBurger.findViewById(R.id.BTN_addcart).performClick();
		assertEquals("Item allready in the Cart.", ShadowToast.getTextOfLatestToast());
		assertEquals("1", badge(main).getText().toString());

		GridView grid = ViewAllTest.viewAll(main, 1);
		assertEquals("1", badge(main).getText().toString());
		row(grid, 0).findViewById(R.id.BTN_addcart).performClick();
		assertEquals("2", badge(main).getText().toString());
		row(grid, 0).findViewById(R.id.BTN_addcart).performClick();
		assertEquals("Item allready in the Cart.", ShadowToast.getTextOfLatestToast());

		// A row stored with a quantity of 2: its subtotal is price times quantity.
		GcmMessageDataSource cart = new GcmMessageDataSource(main);
		cart.open();
		// Saved directly through GcmMessageDataSource, so it becomes the third row after the two
		// added by tapping. Its subtotal is 90 × 2 = 180.00.
		cart.saveCart("301", "Cold Coffee", "", "", "90", "12", "ml", "300", "3", "2", "", "", "", "");

		((View) badge(main).getParent()).performClick();
		idle();
		assertTrue(shown(main) instanceof FragmentCart);
		assertEquals("My Cart", title(main).trim());
		ListView rows = (ListView) main.findViewById(R.id.lvmyordermore);
		assertEquals(3, rows.getAdapter().getCount());
		View coffee = row(rows, 2);
		assertEquals(Arrays.asList("Veg Burger"), texts(row(rows, 0), R.id.cartitemname1));
		assertEquals(Arrays.asList("Margherita Pizza"), texts(row(rows, 1), R.id.cartitemname1));
		assertEquals(Arrays.asList("300 ml"), texts(coffee, R.id.cartitembaseqty1));
		assertEquals(Arrays.asList("90"), texts(coffee, R.id.cartiteprc1));
		assertEquals(Arrays.asList("2"), texts(coffee, R.id.cartiteqty1));
		assertEquals(Arrays.asList("180.00"), texts(coffee, R.id.cartitemprice1));
		// 550.00 is the sum of the three rows' subtotals, including the 180.00 checked above.
		assertEquals("Grand Total : 550.00",
				((TextView) main.findViewById(R.id.textgttl)).getText().toString());
	}
}
