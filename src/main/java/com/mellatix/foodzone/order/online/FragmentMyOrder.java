/*
 * Shows the user's past orders. On creation it builds a query URL from the mobile number in
 * default shared preferences, fetches it on a background task, and parses the returned table into
 * BeanMyOrder rows. Those rows go into myodrlist, which MOadapter shows in the list. Tapping a
 * row's image opens a full-screen dialog, where Allitemsadaptermo lists that order's item details.
 * myodrlist is shared by the task and MOadapter and is rebuilt on every fetch, so the adapter is
 * attached only after parsing ends.
 */
package com.mellatix.foodzone.order.online;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMyOrder extends SherlockFragment {

	private Context context;
	/**
	 * Filled only by PostDataTask.onPostExecute on the UI thread and handed by reference to
	 * MOadapter, so the adapter shows whatever the last parse produced.
	 */
	private List<BeanMyOrder> myodrlist = new ArrayList<BeanMyOrder>();
	private Allitemsadaptermo allitmadaptermo;
	private MOadapter moadapter;
	private ListView lvmyorder;
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.myorder, container, false);

		Apputils.pagepos = 7;
		// Kept for the preference read, toasts, dialogs and asset reads done later by the inner
		// classes.
		context = container.getContext();

		lvmyorder = (ListView) rootView.findViewById(R.id.lvmyorder);
		SharedPreferences sharedPrefs;
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The number saved under "mobileno" by the registration screen decides whose orders are
		// fetched.
		String pmobile = sharedPrefs.getString("mobileno", "");
		// The <mobile> placeholder in Apputils.order_filter is replaced by the quoted, URL-encoded
		// number, and the result is the whole URL given to the task.
		String parameters = Apputils.order_filter
				.replace("<mobile>", queryLiteral(pmobile));

		PostDataTask postDataTask = new PostDataTask();

		// The fetch runs off the UI thread, so the view is returned at once and the list is filled
		// later in onPostExecute.
		postDataTask.execute(parameters);

		return rootView;
	}

	/**
	 * Builds a double-quoted literal for the query. Double quotes inside the value are removed
	 * first so the value cannot close the literal early, and then the whole thing is URL-encoded.
	 * For example, 98765 becomes "98765" and then %2298765%22, and a"b becomes "ab" and then
	 * %22ab%22.
	 */
	private static String queryLiteral(String value) {
		String quoted = "\"" + value.replace("\"", "") + "\"";
		try {
			return URLEncoder.encode(quoted, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 support is required of every Java platform, so this branch is not expected to
			// run; it is rethrown unchecked rather than swallowed.
			throw new IllegalStateException(e);
		}
	}

	/********************* MyOrder data ********************/
	private class PostDataTask extends AsyncTask<String, Void, Boolean> {

		/**
		 * Raw response body, written in doInBackground and read in onPostExecute; it stays "" when
		 * the request throws.
		 */
		String resp = "";

		@Override
		protected Boolean doInBackground(String... contactData) {
			Boolean result = true;
			String url = contactData[0];

			try {

				// Any exception from the request, including a network failure, makes the result
				// false, and the body is then never parsed.
				resp = CustomHttpClient.executeHttpGet(url);

			} catch (Exception e) {
				result = false;
			}

			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			// Cleared before parsing so that a repeated fetch does not append duplicate rows; on
			// failure the list stays empty.
			myodrlist.clear();

			if (result) {

				try {
					// Strips the google.visualization.Query.setResponse wrapper, its parentheses
					// and the comment marker from the response, so that the remaining text parses
					// as an object holding a table member.
					resp = resp
							.replace("google.visualization.Query.setResponse",
									"").replace("/*O_o*/", "")
							.replace("({", "{").replace(");", "").trim();

					System.out.println("res=" + resp);

					JSONObject jj = new JSONObject(resp);
					String jst = jj.getString("table");

					JSONObject tableObject = new JSONObject(jst);

					// Each row is an object whose "c" array holds one cell per column, in column
					// order.
					String rowsText = tableObject.getString("rows");
					System.out.println("jst22==" + rowsText);

					JSONArray jarray = new JSONArray(rowsText);
					for (int i = 0; i < jarray.length(); i++) {

						BeanMyOrder bmo = new BeanMyOrder();

						JSONObject jo = jarray.getJSONObject(i);
						String rw = jo.getString("c");
						System.out.println("c=" + rw);

						JSONArray jrw = new JSONArray(rw);
						// Cells are matched by position: 0 order type, 1 requested delivery date,
						// 2 remark, 3 status, 5 timestamp, 6 items JSON. Column 4 and any column
						// after 6 are ignored.
						for (int j = 0; j < jrw.length(); j++) {

							JSONObject jo1 = jrw.optJSONObject(j);
							// A cell with no object at its index yields an empty string instead of
							// throwing.
							String rw1 = jo1 == null ? "" : jo1.getString("v");
							System.out.println("v=" + rw1);

							if (j == 0) {
								// OrdrType
								bmo.setOdtype(rw1);

							}else if (j == 1) {
								// ReqDeliveryDt
								bmo.setSchdldt(rw1);
							}else if (j == 2) {
								// Rmk
								bmo.setRmk(rw1);
							} else if (j == 3) {
								// Status
								bmo.setStatus(rw1);

							} else if (j == 5) {
								// Timestamp
								bmo.setOdrdt(rw1);

							} else if (j == 6) {
								// rw1 item

								System.out.println("rw1 item = " + rw1);
									// Created once per row and shared by every element of the
									// items array, so the items of all elements build up in one
									// list.
									List<BeanMyOrderItems> listcat2 = new ArrayList<BeanMyOrderItems>();

									JSONArray itemsArray = new JSONArray(rw1);

									for (int ii = 0; ii < itemsArray.length(); ii++) {

										JSONObject jb = (JSONObject) itemsArray
												.get(ii);
										// optString gives "" when the key is absent, and the key
										// spelling must match what the data source writes.
										String gtt = jb
												.optString("grand_toatl");
										String catitems = jb
												.getString("items");

										JSONArray jarrayitem = new JSONArray(
												catitems);
										for (int k = 0; k < jarrayitem.length(); k++) {

											JSONObject jb2 = (JSONObject) jarrayitem
													.get(k);

											BeanMyOrderItems bmoi = new BeanMyOrderItems();

											String no1 = jb2.optString("no");
											String name1 = jb2
													.optString("name");
											System.out.println("name1==" + name1);
											String imagename1 = jb2
													.optString("imagename");
											System.out.println("imagename1==" + imagename1);
											String price1 = jb2
													.optString("price");
											String base1 = jb2
													.optString("base");
											String qty1 = jb2.optString("qty");
											String subtotal1 = jb2
													.optString("subtotal");

											bmoi.setNo(no1);
											bmoi.setName(name1);
											bmoi.setImagename(imagename1);
											bmoi.setPrice(price1);
											bmoi.setBase(base1);
											bmoi.setQty(qty1);
											bmoi.setSubtotal(subtotal1);

											listcat2.add(bmoi);
										}

										// Set inside the element loop, so the last element's grand
										// total wins while the item lists build up. For example,
										// elements with 2 and 3 items give 5 items and the second
										// element's total.
										bmo.setOdgttl(gtt);
										bmo.setItemdetails(listcat2);
									}

							}
						}
						// Added only after all its cells are read. A JSONException anywhere skips
						// every remaining row, and the rows already added are still shown.
						myodrlist.add(bmo);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(context, "Error To Get Data.",
							Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(context, "Error To Get Data.",
						Toast.LENGTH_SHORT).show();
			}

			// The adapter is rebuilt and attached in every case, so a failure shows an empty or
			// partly filled list rather than old rows.
			moadapter = new MOadapter(context, myodrlist);
			lvmyorder.setAdapter(moadapter);
			moadapter.notifyDataSetChanged();
		}
	}

	/**
	 * Binds each BeanMyOrder to a myordr_row view; data is the same list object as myodrlist.
	 */
	private class MOadapter extends ArrayAdapter<BeanMyOrder> {

		private Context activity;
		private LayoutInflater inflater;

		private List<BeanMyOrder> data;

		public MOadapter(Context context, List<BeanMyOrder> listbtm) {
			super(context, R.layout.raw_list_item, listbtm);
			activity = context;
			data = listbtm;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View vi = convertView;
			final DataHolder holder;

			// Row views are recycled: the view lookups run only when a row is inflated and are
			// cached in the view tag, so a reused view must already carry a DataHolder.
			if (convertView == null) {

				vi = inflater.inflate(R.layout.myordr_row, null);
				holder = new DataHolder();

				holder.imgmore = (ImageView) vi.findViewById(R.id.imgmore);
				holder.motype = (TextView) vi.findViewById(R.id.motype);

				holder.mostatus = (TextView) vi.findViewById(R.id.mostatus);
				holder.moordrdt = (TextView) vi.findViewById(R.id.moordrdt);
				holder.moschdldt = (TextView) vi.findViewById(R.id.moschdldt);
				holder.mormk = (TextView) vi.findViewById(R.id.mormk);

				vi.setTag(holder);

			} else {

				holder = (DataHolder) vi.getTag();

			}

			final BeanMyOrder btm = data.get(position);

			// The concatenation turns a null type or status into the text null instead of
			// throwing.
			holder.motype.setText("" + btm.getOdtype());
			holder.mostatus.setText("" + btm.getStatus());
			holder.moordrdt.setText(btm.getOdrdt());
			holder.moschdldt.setText(btm.getSchdldt());
			holder.mormk.setText(btm.getRmk());

			// A new listener is set on every bind, so a recycled row opens the dialog for the
			// order it shows now, not the one it first held.
			holder.imgmore.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					final Dialog dialog = new Dialog(context);

					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.myorder_more);
					dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT);

					ListView lvmyordermore = (ListView) dialog
							.findViewById(R.id.lvmyordermore);
					TextView textgttl = (TextView) dialog
							.findViewById(R.id.textgttl);
					textgttl.setText("Grand Total : " + btm.getOdgttl());

					// This is the item list parsed from column 6 of this order's row.
					List<BeanMyOrderItems> itemList = btm.getItemdetails();

					// The field is replaced on every tap and holds the adapter of the most
					// recently opened dialog.
					allitmadaptermo = new Allitemsadaptermo(context,
							itemList);
					lvmyordermore.setAdapter(allitmadaptermo);
					allitmadaptermo.notifyDataSetChanged();

					dialog.show();
				}
			});
			return vi;
		}

		class DataHolder {

			ImageView imgmore;
			TextView motype;
			TextView mostatus;
			TextView moordrdt;
			TextView moschdldt;
			TextView mormk;
		}

	}

	/**
	 * Shows one order's items in the details dialog; each position indexes straight into data.
	 */
	private class Allitemsadaptermo extends BaseAdapter {

		private Context activity;
		private LayoutInflater inflater;
		private List<BeanMyOrderItems> data;

		public Allitemsadaptermo(Context context,
				List<BeanMyOrderItems> listbtm) {
			activity = context;
			data = listbtm;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		public int getCount() {
			return data.size();
		}

		public Object getItem(int position) {
			// Returns the position itself, not the bean; getView reads data directly, so nothing
			// here depends on this value.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			View vi = convertView;
			final DataHolder holder;

			if (convertView == null) {

				vi = inflater.inflate(R.layout.myorder_item, null);
				holder = new DataHolder();

				holder.itemimage1 = (ImageView) vi
						.findViewById(R.id.itemimage1);
				holder.cartitemname1 = (TextView) vi
						.findViewById(R.id.cartitemname1);
				holder.cartitembaseqty1 = (TextView) vi
						.findViewById(R.id.cartitembaseqty1);
				holder.cartiteprc1 = (TextView) vi.findViewById(R.id.cartiteprc1);
				holder.cartiteqty1 = (TextView) vi
						.findViewById(R.id.cartiteqty1);
				holder.cartitemprice1 = (TextView) vi
						.findViewById(R.id.cartitemprice1);
				holder.cartitemno1 = (TextView) vi
						.findViewById(R.id.cartitemno1);

				vi.setTag(holder);

			} else {

				holder = (DataHolder) vi.getTag();

			}

			final BeanMyOrderItems btm = data.get(position);

			// Values come from optString, so a missing key shows as an empty text after trimming.
			String itmno = btm.getNo().trim();
			String itmnm = btm.getName().trim();
			System.out.println("itmnm==" + itmnm);
			String itmbs = btm.getBase().trim();
			String itmbaseprice = btm.getPrice().trim();
			String itmcartqty = btm.getQty().trim();
			String itmprc = btm.getSubtotal().trim();

			holder.cartitemno1.setText("" + itmno);
			holder.cartitemname1.setText("" + itmnm);
			holder.cartitembaseqty1.setText("" + itmbs);
			holder.cartiteqty1.setText("" + itmcartqty);
			holder.cartiteprc1.setText("" + itmbaseprice);
			holder.cartitemprice1.setText("" + itmprc);

			InputStream ims;
			try {
				// Item images are bundled assets named after the trimmed item name; for example, "
				// Veg Burger " loads images/Veg Burger.jpg.
				ims = context.getAssets().open(
						"images/" + btm.getName().trim() + ".jpg");

				// load image as Drawable
				Drawable d = Drawable.createFromStream(ims, null);
				// set image to ImageView
				holder.itemimage1.setImageDrawable(d);
				ims.close();
			} catch (IOException ex) {
				ex.printStackTrace();
				// A missing asset throws IOException and falls back to the noimage drawable. Both
				// branches set the image, so a recycled row never keeps the previous item's
				// picture.
				holder.itemimage1.setImageResource(R.drawable.noimage);
			}

			return vi;
		}

		class DataHolder {
			ImageView itemimage1;
			TextView cartitemno1;
			TextView cartitemname1;
			TextView cartitembaseqty1;
			TextView cartiteqty1;
			TextView cartiteprc1;
			TextView cartitemprice1;

		}

	}

}
