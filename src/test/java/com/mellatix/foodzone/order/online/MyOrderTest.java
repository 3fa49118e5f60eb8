/*
 * Checks My Orders against the sample sheet. A saved mobile number lists that number's orders with
 * type, status, dates and remark. The more button opens a dialog with the order's line items and
 * grand total. An empty number lists nothing, and an unreachable server shows the error toast with
 * an empty list.
 */
package com.mellatix.foodzone.order.online;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MyOrderTest extends AppTest {

	private static ListView myOrders(String mobile) throws Exception {
		// The number is committed before MainActivity starts, so My Orders already finds it when
		// it loads.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(Apputils.MOBILE_PREFERENCE, mobile).commit();
		MainActivity main = startMain();
		shadowOf(main).clickMenuItem(R.id.myorder);
		idle();
		ListView list = (ListView) main.findViewById(R.id.lvmyorder);
		// Orders are fetched in the background. Once an adapter is attached, the fetch's result
		// has been handled and the rows can be checked.
		idleUntil(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void listsTheSavedMobilesOrdersAndAnOrdersItems() throws Exception {
		ListView list = myOrders("5550001111");
		assertEquals(2, list.getAdapter().getCount());
		View first = row(list, 0);
		assertEquals(Arrays.asList("Home Delivery"), texts(first, R.id.motype));
		assertEquals(Arrays.asList("Delivered"), texts(first, R.id.mostatus));
		assertEquals(Arrays.asList("2026-12-01 10:15"), texts(first, R.id.moordrdt));
		assertEquals(Arrays.asList("2026-12-02"), texts(first, R.id.moschdldt));
		assertEquals(Arrays.asList("Ring the bell"), texts(first, R.id.mormk));
		assertEquals(Arrays.asList("Confirmed"), texts(row(list, 1), R.id.mostatus));
		// An order with no remark still has its remark view, holding empty text.
		assertEquals(Arrays.asList(""), texts(row(list, 1), R.id.mormk));

		first.findViewById(R.id.imgmore).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Grand Total : 400.00",
				((TextView) dialog.findViewById(R.id.textgttl)).getText().toString());
		ListView items = (ListView) dialog.findViewById(R.id.lvmyordermore);
		assertEquals(2, items.getAdapter().getCount());
		View burger = row(items, 1);
		assertEquals(Arrays.asList("Chicken Burger"), texts(burger, R.id.cartitemname1));
		assertEquals(Arrays.asList("1 pc"), texts(burger, R.id.cartitembaseqty1));
		assertEquals(Arrays.asList("160"), texts(burger, R.id.cartiteprc1));
		assertEquals(Arrays.asList("1"), texts(burger, R.id.cartiteqty1));
		// A price of 160 and a quantity of 1 give 160 × 1, shown with two decimals as 160.00.
		assertEquals(Arrays.asList("160.00"), texts(burger, R.id.cartitemprice1));
	}

	@Test
	public void noSavedMobileListsNoOneElsesOrders() throws Exception {
		assertEquals(0, myOrders("").getAdapter().getCount());
	}

	@Test
	public void anUnreachableServerShowsTheToast() throws Exception {
		withDocsDown(() -> {
			ListView list = myOrders("5550001111");
			assertEquals("Error To Get Data.", ShadowToast.getTextOfLatestToast());
			// An adapter is attached even after a failed fetch, holding no rows.
			assertEquals(0, list.getAdapter().getCount());
		});
	}
}
