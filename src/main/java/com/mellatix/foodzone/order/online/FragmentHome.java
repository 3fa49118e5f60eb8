/*
 * Builds the home screen from a JSON catalogue asset: each category and its items are parsed into
 * beans and shown both in a category spinner and in a vertical list. Each row of that list holds a
 * horizontal strip of the category's items. Tapping a row's view-all button or an item stores ids
 * and names in the default shared preferences, then swaps the content frame for a fragment
 * instance held by MainActivity and sets the action bar title. The add-to-cart button and the
 * options menu share one lazily opened GcmMessageDataSource, and both write the cart row count
 * into the badge TextView that the menu creates.
 */
package com.mellatix.foodzone.order.online;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.devsmart.android.ui.HorizontalListView;
import com.google.android.gcm.demo.sqlite.GcmMessageDataSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentHome extends SherlockFragment {

	private View rootView;
	/**
	 * Static, and reassigned from MainActivity.contMain on every onCreateView; adapters and
	 * listeners cast it to FragmentActivity and SherlockFragmentActivity, so it must be that
	 * activity.
	 */
	private static Context context;
	private ListView lvallitems;
	private Allitemsadapter allitmadapter;
	/**
	 * One BeanCategory per top-level JSON entry; the spinner adapter and the list adapter are
	 * given this same list.
	 */
	private List<BeanCategory> listcat = new ArrayList<BeanCategory>();
	private CategoryAdapter catadapter;
	private Spinner spinner_category;
	private Hitemsadapter hadapter;
	private RelativeLayout menuList;
	private TextView uiCartNumber;
	private GcmMessageDataSource gcmMessageDataSource;
	/**
	 * Replaced wholesale by the data source's cart rows on each add-to-cart tap.
	 */
	private List<BeanCartDB> listcart = new ArrayList<BeanCartDB>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.home, container, false);

		context = MainActivity.contMain;
		Apputils.pagepos = 1;
		lvallitems = (ListView) rootView.findViewById(R.id.lvallitems);
		spinner_category = (Spinner) rootView
				.findViewById(R.id.spinner_category);

		try {
			// Cleared first so that rebuilding the view does not append the catalogue a second
			// time.
			listcat.clear();
			String json = Apputils.loadJSONFromAsset("items.json",
					context);
			// The asset must be a JSON array of category objects; any missing key makes getString
			// throw, which skips the rest of the parse and leaves both adapters unset.
			JSONArray jarray = new JSONArray(json);

			for (int i = 0; i < jarray.length(); i++) {

				List<BeanItems> itmlist1 = new ArrayList<BeanItems>();
				JSONObject jb = (JSONObject) jarray.get(i);

				BeanCategory bc = new BeanCategory();

				String catid = jb.getString("category_id");
				String catnm = jb.getString("categoryname");
				String catimg = jb.getString("categoryimage");
				// The items value is read back as text and parsed again as its own JSONArray.
				String catitems = jb.getString("items");

				JSONArray jarrayitem = new JSONArray(catitems);
				for (int k = 0; k < jarrayitem.length(); k++) {
					JSONObject jb2 = (JSONObject) jarrayitem.get(k);
					BeanItems bi = new BeanItems();

					String itmid = jb2.getString("item_id");
					String itmnm = jb2.getString("itemname");
					String itmdes = jb2.getString("itemdescription");
					String itmimg = jb2.getString("itemimage");

					String itmprc = jb2.getString("itemprice");
					String itmdchg = jb2.getString("itemtaxrate");
					String itmbunt = jb2.getString("baseunit");

					String itmbqty = jb2.getString("baseqty");
					String itmcatid = jb2.getString("category_id");

					bi.setItem_id(itmid);
					bi.setItemname(itmnm);
					bi.setItemdescription(itmdes);
					bi.setItemimage(itmimg);

					bi.setItemprice(itmprc);
					bi.setItemtaxrate(itmdchg);
					bi.setBaseunit(itmbunt);

					bi.setBaseqty(itmbqty);
					bi.setCategory_id(itmcatid);

					itmlist1.add(bi);

				}

				bc.setCategory_id(catid);
				bc.setCategoryname(catnm);
				bc.setCategoryimage(catimg);
				// Every category starts unselected.
				bc.setCategoryselect(false);
				bc.setAllitems(itmlist1);

				listcat.add(bc);
			}

			catadapter = new CategoryAdapter(context,
					R.layout.spinner, listcat);
			spinner_category.setAdapter(catadapter);
			catadapter.notifyDataSetChanged();

			allitmadapter = new Allitemsadapter(
					context, listcat);
			lvallitems.setAdapter(allitmadapter);
			allitmadapter.notifyDataSetChanged();

		} catch (JSONException e) {
			e.printStackTrace();
		}

		setHasOptionsMenu(true);
		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_livetracking, menu);
		// The filter item's action view is a custom layout whose hotlist_hot TextView serves as
		// the cart badge.
		menuList = (RelativeLayout) menu.findItem(R.id.filter).getActionView();
		uiCartNumber = (TextView) menuList.findViewById(R.id.hotlist_hot);

		// Opened only once; add-to-cart reuses this instance, or opens its own if it runs first.
		if (gcmMessageDataSource == null) {
			gcmMessageDataSource = new GcmMessageDataSource(context);
			gcmMessageDataSource.open();
		}
		List<BeanCartDB> cartrows = gcmMessageDataSource.getCart();

		// The badge shows the number of cart rows, so three saved rows display "3".
		uiCartNumber.setText(""+cartrows.size());
		menuList.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				FragmentManager fragmentManager = ((FragmentActivity) context)
						.getSupportFragmentManager();
				FragmentTransaction ft = fragmentManager.beginTransaction();
				// Replaces the whole content frame with the single cart fragment kept in
				// MainActivity.
				ft.replace(R.id.content_frame, MainActivity.fragmentcart);
				ft.commit();

				((SherlockFragmentActivity) context).getSupportActionBar()
						.setTitle(
								Html.fromHtml("<font color=#ffffff>"
										+ " My Cart" + "</font>"));

			}
		});
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Supplies one row per category: a title, a view-all button and a horizontal strip of that
	 * category's items.
	 */
	private class Allitemsadapter extends BaseAdapter {
		private Context activity;
		private List<BeanCategory> data;
		private LayoutInflater inflater;

		public Allitemsadapter(Context context, List<BeanCategory> listbtm) {

			activity = context;
			data = listbtm;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final View vi;
			DataHolder holder;

			// Standard view-holder reuse: lookups run only when a row is first inflated, and
			// recycled rows get their holder back from the tag.
			if (convertView == null) {
				vi = inflater.inflate(R.layout.horizontal_list_item, null);
				holder = new DataHolder();

				holder.titlecat = (TextView) vi.findViewById(R.id.titlecat);
				holder.BTN_allview = (Button) vi.findViewById(R.id.BTN_allview);
				holder.hListView = (HorizontalListView) vi
						.findViewById(R.id.hlistview);

				vi.setTag(holder);
			} else {
				vi = convertView;
				holder = (DataHolder) vi.getTag();
			}
			final BeanCategory btm = data.get(position);
			final String pname = btm.getCategoryname().trim();
			holder.titlecat.setText("" + pname);

			final List<BeanItems> bitm = btm.getAllitems();
			System.out.println(btm.getCategoryname()+"=="+bitm.size());
			if (bitm.size() > 0) {
				// Categories with no items hide their strip.
				holder.hListView.setVisibility(View.VISIBLE);
				// A fresh strip adapter is built on every bind, so the hadapter field only ever
				// refers to the strip bound last.
				hadapter = new Hitemsadapter(
						context, bitm, pname);
				holder.hListView.setAdapter(hadapter);
				hadapter.notifyDataSetChanged();
			} else {
				holder.hListView.setVisibility(View.GONE);
			}

			// The listener is set again on each bind so that it captures this row's category, not
			// the category of the row that was recycled.
			holder.BTN_allview.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (bitm.size() > 0) {
						final String catid = btm.getCategory_id().trim();
						SharedPreferences sharedPrefs = PreferenceManager
								.getDefaultSharedPreferences(context);
						SharedPreferences.Editor editor = sharedPrefs.edit();
						// The trimmed id and name are committed synchronously before the fragment
						// swap, so they are already stored when the swap runs.
						editor.putString("categoryid", catid);
						editor.putString("categoryname", pname);
						editor.commit();

						FragmentManager fragmentManager = ((FragmentActivity) context)
								.getSupportFragmentManager();
						FragmentTransaction ft = fragmentManager
								.beginTransaction();
						ft.replace(R.id.content_frame,
								MainActivity.fragmentallview);
						ft.commit();

						((SherlockFragmentActivity) context)
								.getSupportActionBar()
								.setTitle(
										Html.fromHtml("<font color=#ffffff>"
												+ pname + "</font>"));
					} else {
						// A category with no items gets only a toast; no preferences are written
						// and no navigation happens.
						Toast.makeText(context,
								"Items not available in " + pname,
								Toast.LENGTH_SHORT).show();
					}

				}
			});

			return vi;
		}

		class DataHolder {
			HorizontalListView hListView;
			TextView titlecat;
			Button BTN_allview;

		}
	}

	/**
	 * Supplies the item cards for one category strip; catname is the trimmed category label passed
	 * in from the row.
	 */
	private class Hitemsadapter extends BaseAdapter {
		private Context activity;
		private List<BeanItems> data;
		private LayoutInflater inflater;
		private String catname;

		public Hitemsadapter(Context context, List<BeanItems> listbtm,
				String pname) {

			activity = context;
			data = listbtm;
			catname = pname;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final View vi;
			DataHolder holder;

			if (convertView == null) {
				vi = inflater.inflate(R.layout.raw_list_item, null);
				holder = new DataHolder();

				holder.linearLayoutgrid = (LinearLayout) vi
						.findViewById(R.id.linearLayoutgrid);
				holder.itemimage = (ImageView) vi.findViewById(R.id.itemimage);
				holder.titleitemname = (TextView) vi
						.findViewById(R.id.titleitemname);

				holder.itemprice = (TextView) vi.findViewById(R.id.itemprice);
				holder.BTN_addcart = (Button) vi.findViewById(R.id.BTN_addcart);
				vi.setTag(holder);
			} else {
				vi = convertView;
				holder = (DataHolder) vi.getTag();
			}
			final BeanItems btm = data.get(position);
			holder.titleitemname.setText("" + btm.getItemname().trim());
			holder.itemprice.setText("" + btm.getItemprice().trim());

			try {
				// The image is looked up by trimmed item name, so an item named "Pizza " opens
				// images/Pizza.jpg; if no such asset exists, the IOException shows the noimage
				// drawable.
				InputStream ims = context.getAssets().open(
						"images/" + btm.getItemname().trim() + ".jpg");
				// load image as Drawable
				Drawable d = Drawable.createFromStream(ims, null);
				// set image to ImageView
				holder.itemimage.setImageDrawable(d);
				ims.close();
			} catch (IOException e) {
				holder.itemimage.setImageResource(R.drawable.noimage);
			}

			holder.linearLayoutgrid.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String itmnm = btm.getItemname().trim();
					String itmid = btm.getItem_id().trim();
					String catid = btm.getCategory_id().trim();

					SharedPreferences sharedPrefs = PreferenceManager
							.getDefaultSharedPreferences(context);
					SharedPreferences.Editor editor = sharedPrefs.edit();
					editor.putString("itemid", itmid);
					// Stores the strip's category label together with the item's own category id
					// before opening the item view.
					editor.putString("categoryname", catname);
					editor.putString("categoryid", catid);
					editor.commit();

					FragmentManager fragmentManager = ((FragmentActivity) context)
							.getSupportFragmentManager();
					FragmentTransaction ft = fragmentManager
							.beginTransaction();
					ft.replace(R.id.content_frame,
							MainActivity.fragmentitmview);
					ft.commit();

					((SherlockFragmentActivity) context)
							.getSupportActionBar().setTitle(
									Html.fromHtml("<font color=#ffffff>"
											+ itmnm + "</font>"));

				}
			});

			holder.BTN_addcart.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String itmid = btm.getItem_id().trim();
					try {
						if (gcmMessageDataSource == null) {
							gcmMessageDataSource = new GcmMessageDataSource(
									context);
							gcmMessageDataSource.open();
						}
						listcart.clear();
						// The cart is reread from the data source on every tap, so the duplicate
						// check sees rows saved by earlier taps.
						listcart = gcmMessageDataSource.getCart();

						int count = 0;
						// The ids are compared trimmed and ignoring case, and any match at all
						// counts as already in the cart, for example "A12" against a stored "a12
						// ".
						for (int i = 0; i < listcart.size(); i++) {
							BeanCartDB bcdb = listcart.get(i);
							String cartitmid = bcdb.getDbitem_id().trim();
							if (itmid.equalsIgnoreCase(cartitmid)) {
								count = count + 1;
							}
						}
						if (count > 0) {
							Toast.makeText(context,
									"Item allready in the Cart.",
									Toast.LENGTH_SHORT).show();
						} else {
							if (gcmMessageDataSource == null) {
								gcmMessageDataSource = new GcmMessageDataSource(
										context);
								gcmMessageDataSource.open();
							}

							// The bean's fields are saved trimmed, followed by "1" and four empty
							// strings, in the order that saveCart takes them.
							gcmMessageDataSource.saveCart(btm.getItem_id()
									.trim(), btm.getItemname().trim(), btm
									.getItemdescription().trim(), btm
									.getItemimage().trim(), btm.getItemprice()
									.trim(), btm.getItemtaxrate().trim(), btm
									.getBaseunit().trim(), btm.getBaseqty()
									.trim(), btm.getCategory_id().trim(), "1",
									"", "", "", "");

							Toast.makeText(context,
									"Item added in the Cart successfully.",
									Toast.LENGTH_SHORT).show();

							if (gcmMessageDataSource == null) {
								gcmMessageDataSource = new GcmMessageDataSource(
										context);
								gcmMessageDataSource.open();
							}
							// The cart is read again after the save so the badge shows the new
							// total, for example 2 becoming 3.
							List<BeanCartDB> cartrows = gcmMessageDataSource
									.getCart();

							uiCartNumber.setText(""+cartrows.size());

						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

			return vi;
		}

		class DataHolder {
			LinearLayout linearLayoutgrid;
			ImageView itemimage;
			TextView itemprice;
			TextView titleitemname;
			Button BTN_addcart;

		}
	}
}
