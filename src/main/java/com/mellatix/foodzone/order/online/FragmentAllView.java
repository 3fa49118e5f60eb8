/*
 * Lists in a grid the items of the category whose id is saved under CATEGORYID_PREFERENCE, read
 * from the bundled items.json asset, and lets the user open an item or add it to the cart.
 * onCreateView parses the asset into listitems, which alladapter renders; onCreateOptionsMenu puts
 * a cart count badge in the action bar. The badge and each add button share one
 * GcmMessageDataSource, opened on first use, and a successful add refreshes the badge from
 * getCart(). Item and cart clicks swap fragments held by MainActivity into content_frame.
 */
package com.mellatix.foodzone.order.online;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.google.android.gcm.demo.sqlite.GcmMessageDataSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentAllView extends SherlockFragment {
	private View rootView;
	/**
	 * Taken from MainActivity.contMain. The click handlers cast it to FragmentActivity and
	 * SherlockFragmentActivity, so it must be that activity.
	 */
	private static Context context;
	private GridView gridView1;
	/**
	 * Wraps listitems directly, so the grid shows whatever that list holds.
	 */
	private alladapter allitmadapter;
	private List<BeanItems> listitems = new ArrayList<BeanItems>();
	private RelativeLayout menuList;
	/**
	 * Assigned only in onCreateOptionsMenu; the add-to-cart handler writes the new count into it.
	 */
	private TextView uiCartNumber;

	/**
	 * Null until the menu or an add button first needs it, then opened once and kept for the
	 * fragment's life.
	 */
	private GcmMessageDataSource gcmMessageDataSource;
	/**
	 * Scratch list for the duplicate check; each add replaces it with a fresh getCart() result.
	 */
	private List<BeanCartDB> listcart = new ArrayList<BeanCartDB>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		rootView = inflater.inflate(R.layout.allview,container, false);
		context=MainActivity.contMain;

		// Records the current page for other screens that read Apputils.pagepos.
		Apputils.pagepos = 2;

		gridView1 = (GridView) rootView.findViewById(R.id.gridView1);

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// With nothing saved the default is "", which matches only categories whose trimmed id is
		// empty, so the grid stays empty.
		String savedcatid = settings.getString(Apputils.CATEGORYID_PREFERENCE, "");

		try {
			String json = Apputils.loadJSONFromAsset("items.json",context);

			JSONArray jarray = new JSONArray(json);

			// Only the items of the selected category are listed
			listitems.clear();
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject jb = (JSONObject) jarray.get(i);
				String catid = jb.getString("category_id");
				// Only the asset side is trimmed; both sides are matched ignoring case, so "c1 "
				// in the file matches a saved "C1".
				if(catid.trim().equalsIgnoreCase(savedcatid)) {
					// getString returns the nested array as JSON text, which is parsed again on
					// the next line.
					String catitems = jb.getString("items");
					JSONArray jarrayitem = new JSONArray(catitems);
					for (int k = 0; k < jarrayitem.length(); k++) {
						JSONObject jb2 = (JSONObject) jarrayitem.get(k);
						BeanItems bi = new BeanItems();

						// Each key is required: a missing one throws JSONException, which skips
						// setAdapter below and leaves the grid without an adapter.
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


						listitems.add(bi);
					}
				}
			}

			allitmadapter = new alladapter(context,
					listitems);
			// Set inside the try, so a parse failure anywhere in the asset shows no items at all.
			gridView1.setAdapter(allitmadapter);
			allitmadapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Without this call the fragment's onCreateOptionsMenu would not run and no cart badge
		// would appear.
		setHasOptionsMenu(true);

		
		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.menu_livetracking, menu);

		// The filter item's action view is the badge layout; its whole area acts as the cart
		// button.
		menuList = (RelativeLayout) menu.findItem(R.id.filter).getActionView();
		uiCartNumber = (TextView) menuList.findViewById(R.id.hotlist_hot);

		if (gcmMessageDataSource == null) {
			gcmMessageDataSource = new GcmMessageDataSource(context);
			gcmMessageDataSource.open();
		}

		List<BeanCartDB> cartrows = gcmMessageDataSource.getCart();

		// Badge shows the number of cart rows, one per distinct item, since duplicates are refused
		// on add.
		uiCartNumber.setText("" + cartrows.size());

		menuList.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Requires context to be a FragmentActivity; the action bar call below further
				// needs a SherlockFragmentActivity.
				FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
				// Reuses the single cart fragment held by MainActivity rather than building a new
				// one.
				ft.replace(R.id.content_frame, MainActivity.fragmentcart);
				ft.commit();

				((SherlockFragmentActivity) context).getSupportActionBar().setTitle(Html.fromHtml("<font color=#ffffff> My Cart</font>"));
			}
		});

		super.onCreateOptionsMenu(menu, inflater);
	}



	private class alladapter extends ArrayAdapter<BeanItems>
	{
		private Context activity;
		private List<BeanItems> data;
		private LayoutInflater inflater;

		public alladapter(Context context, List<BeanItems> listbtm) {
			// The superclass gets the row layout but getView below inflates its own rows.
			super(context, R.layout.raw_list_item, listbtm);

			activity=context;
			data=listbtm;
			inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi=convertView;
			DataHolder holder;

			// Inflates and looks up child views only for a new row; a recycled row gets its
			// DataHolder back from the tag.
			if(convertView==null){
				vi = inflater.inflate(R.layout.raw_list_item, null);
				holder=new DataHolder();

				holder.linearLayoutgrid = (LinearLayout) vi.findViewById(R.id.linearLayoutgrid);
				holder.itemimage = (ImageView) vi.findViewById(R.id.itemimage);
				holder.titleitemname = (TextView) vi.findViewById(R.id.titleitemname);
				holder.itemprice = (TextView) vi.findViewById(R.id.itemprice);
				holder.BTN_addcart = (Button) vi.findViewById(R.id.BTN_addcart);
				vi.setTag(holder);
			}else{
				holder=(DataHolder) vi.getTag();
			}


			// Final so the click handlers below keep the item for this position even after the row
			// is reused.
			final BeanItems btm = data.get(position);


			holder.titleitemname.setText(""+btm.getItemname().trim());
			holder.itemprice.setText("" + btm.getItemprice().trim());

			// Item images are bundled in assets, named after the item
			try {
				System.out.println(btm.getItemname().trim());
				// The file name is the trimmed item name, so an item named "Veg Pizza" loads
				// images/Veg Pizza.jpg.
				InputStream ims = context.getAssets().open("images/" + btm.getItemname().trim() + ".jpg");
				Drawable d = Drawable.createFromStream(ims, null);
				holder.itemimage.setImageDrawable(d);
				ims.close();
			} catch (IOException e) {
				// Any missing or unreadable image falls back to the bundled placeholder.
				holder.itemimage.setImageResource(R.drawable.noimage);
			}

			// A listener is set on every getView call, replacing the one left from the row's
			// earlier position.
			holder.linearLayoutgrid.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String itmnm = btm.getItemname().trim();

					String itmid = btm.getItem_id().trim();
					SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
					SharedPreferences.Editor editor = sharedPrefs.edit();
					// The item id is committed before the swap so the item view can read it from
					// shared preferences.
					editor.putString(Apputils.ITEMID_PREFERENCE, itmid);
					editor.commit();

					FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
					ft.replace(R.id.content_frame, MainActivity.fragmentitmview);
					ft.commit();

					((SherlockFragmentActivity) context).getSupportActionBar().setTitle(Html.fromHtml("<font color=#ffffff>"+itmnm+"</font>"));
				}
			});

			holder.BTN_addcart.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String itmid = btm.getItem_id().trim();

					try {
						if (gcmMessageDataSource == null) {
							gcmMessageDataSource = new GcmMessageDataSource(context);
							gcmMessageDataSource.open();
						}
						// Empties the list from the previous click before it is replaced by a new
						// getCart() result.
						listcart.clear();
						listcart = gcmMessageDataSource.getCart();
						int count = 0;
						// Counts cart rows whose trimmed id equals this item's, ignoring case; one
						// match is enough to refuse the add.
						for (int i = 0; i < listcart.size(); i++) {
							BeanCartDB bcdb = listcart.get(i);
							final String cartitmid = bcdb.getDbitem_id().trim();
							if (itmid.equalsIgnoreCase(cartitmid)) {

								count++;
							}
						}
						if (count > 0) {
							Toast.makeText(context, "Item allready in the Cart.", Toast.LENGTH_SHORT).show();
						} else {
							if (gcmMessageDataSource == null) {
								gcmMessageDataSource = new GcmMessageDataSource(context);
								gcmMessageDataSource.open();
							}
							// Saves the item's trimmed fields with "1" after the category id and
							// four empty strings.
							gcmMessageDataSource.saveCart(btm.getItem_id().trim(), btm.getItemname().trim(), btm.getItemdescription().trim(),
									btm.getItemimage().trim(), btm.getItemprice().trim(), btm.getItemtaxrate().trim(),
									btm.getBaseunit().trim(), btm.getBaseqty().trim(), btm.getCategory_id().trim(), "1",
									"", "", "", "");

							Toast.makeText(context, "Item added in the Cart successfully.", Toast.LENGTH_SHORT).show();

							if (gcmMessageDataSource == null) {
								gcmMessageDataSource = new GcmMessageDataSource(context);
								gcmMessageDataSource.open();
							}

							// Reads the cart again after the save so the badge reflects the stored
							// row count.
							List<BeanCartDB> cartrows = gcmMessageDataSource.getCart();

							uiCartNumber.setText("" + cartrows.size());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});


			return vi;
		}

		/**
		 * Caches a row's child views so recycled rows skip findViewById.
		 */
		class DataHolder
		{
			LinearLayout linearLayoutgrid;
			ImageView itemimage;
			Button BTN_addcart;
			TextView titleitemname;
			TextView itemprice;
		}
	}


}
