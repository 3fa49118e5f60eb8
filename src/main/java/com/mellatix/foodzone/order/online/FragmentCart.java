/*
 * Builds the cart screen each time its view is created. It opens the cart database, reads every
 * row, sums price times quantity into a grand total, and gives the rows to Cartadapter, which
 * fills one myorder_item view per row. The total and the rows both use subtotal and amount, so
 * they always share the same arithmetic and two-decimal format. MainActivity.contMain must already
 * be set when this view is built.
 */
package com.mellatix.foodzone.order.online;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.android.gcm.demo.sqlite.GcmMessageDataSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

/**
 * My Cart: the rows of the phone's cart with their subtotals and the grand total.
 */
public class FragmentCart extends SherlockFragment {

	private Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.myorder_more, container, false);
		context = MainActivity.contMain;
		// Marks this as page 4, so MainActivity.onBackPressed returns to Home instead of leaving
		// the app.
		Apputils.pagepos = 4;

		GcmMessageDataSource gcmMessageDataSource = new GcmMessageDataSource(context);
		gcmMessageDataSource.open();
		List<BeanCartDB> listcart = gcmMessageDataSource.getCart();

		// Example: a row priced 90 with quantity 2 and another priced 120 with quantity 1 give 180
		// + 120 = 300, shown as "Grand Total : 300.00". An empty cart shows 0.00.
		double grandtotal = 0;
		for (BeanCartDB bcdb : listcart) {
			grandtotal += subtotal(bcdb);
		}
		((ListView) rootView.findViewById(R.id.lvmyordermore))
				.setAdapter(new Cartadapter(listcart));
		((TextView) rootView.findViewById(R.id.textgttl))
				.setText("Grand Total : " + amount(grandtotal));
		return rootView;
	}

	// Price and cart quantity are stored as text (see BeanCartDB).
	private static double subtotal(BeanCartDB bcdb) {
		// Spaces are trimmed before parsing. A null price or quantity throws NullPointerException
		// and a blank or non-numeric one throws NumberFormatException, and either stops the screen
		// from being built.
		return Double.parseDouble(bcdb.getDbitemprice().trim())
				* Double.parseDouble(bcdb.getDbcartqty().trim());
	}

	private static String amount(double value) {
		// Locale.US keeps the decimal separator a dot whatever the phone's language, so 180
		// becomes "180.00".
		return String.format(Locale.US, "%.2f", value);
	}

	private class Cartadapter extends ArrayAdapter<BeanCartDB> {

		public Cartadapter(List<BeanCartDB> listcart) {
			super(context, R.layout.myorder_item, listcart);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			if (vi == null) {
				vi = LayoutInflater.from(context).inflate(R.layout.myorder_item, null);
			}
			BeanCartDB btm = getItem(position);
			String itmnm = btm.getDbitemname().trim();

			((TextView) vi.findViewById(R.id.cartitemno1)).setText("" + (position + 1));
			((TextView) vi.findViewById(R.id.cartitemname1)).setText(itmnm);
			((TextView) vi.findViewById(R.id.cartitembaseqty1)).setText(
					btm.getDbbaseqty() + " " + btm.getDbbaseunit());
			((TextView) vi.findViewById(R.id.cartiteprc1)).setText(btm.getDbitemprice());
			((TextView) vi.findViewById(R.id.cartiteqty1)).setText(btm.getDbcartqty());
			((TextView) vi.findViewById(R.id.cartitemprice1)).setText(amount(subtotal(btm)));

			ImageView itemimage = (ImageView) vi.findViewById(R.id.itemimage1);
			try {
				// The image is looked up by the trimmed item name. When no such asset exists, the
				// noimage drawable is shown instead.
				InputStream ims = context.getAssets().open("images/" + itmnm + ".jpg");
				itemimage.setImageDrawable(Drawable.createFromStream(ims, null));
				ims.close();
			} catch (IOException e) {
				itemimage.setImageResource(R.drawable.noimage);
			}
			return vi;
		}
	}
}
