/*
 * Shows one item's details. It reads the item id saved in default SharedPreferences, scans the
 * items array of every category in items.json, and copies the matching item's name, price, base
 * and description into the itemview layout. The picture comes from assets by item name. With no
 * match, the layout is returned with its fields unfilled.
 */
package com.mellatix.foodzone.order.online;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail of the item saved under ITEMID_PREFERENCE, looked up in items.json.
 */
public class FragmentItemView extends SherlockFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.itemview, container, false);
		Context context = MainActivity.contMain;
		Apputils.pagepos = 3;

		String itmid = PreferenceManager.getDefaultSharedPreferences(context)
				.getString(Apputils.ITEMID_PREFERENCE, "");
		try {
			JSONArray jarray = new JSONArray(Apputils.loadJSONFromAsset(
					"items.json", context));
			for (int i = 0; i < jarray.length(); i++) {
				JSONArray jarrayitem = jarray.getJSONObject(i).getJSONArray("items");
				for (int k = 0; k < jarrayitem.length(); k++) {
					JSONObject jb2 = jarrayitem.getJSONObject(k);
					// Ids are compared after trimming the JSON side and ignoring case, so " 12" in
					// the file matches a saved "12". The saved id itself is not trimmed.
					if (!jb2.getString("item_id").trim().equalsIgnoreCase(itmid)) {
						continue;
					}
					String itmnm = jb2.getString("itemname").trim();
					((TextView) rootView.findViewById(R.id.tvitemname)).setText(itmnm);
					((TextView) rootView.findViewById(R.id.tvitemprice))
							.setText(jb2.getString("itemprice"));
					((TextView) rootView.findViewById(R.id.tvitembase)).setText(
							jb2.getString("baseqty") + " " + jb2.getString("baseunit"));
					((TextView) rootView.findViewById(R.id.tvitemdesc))
							.setText(jb2.getString("itemdescription"));

					ImageView itemimage = (ImageView) rootView.findViewById(R.id.ivitemimage);
					try {
						InputStream ims = context.getAssets().open(
								"images/" + itmnm + ".jpg");
						itemimage.setImageDrawable(Drawable.createFromStream(ims, null));
						ims.close();
					} catch (IOException e) {
						itemimage.setImageResource(R.drawable.noimage);
					}
				}
			}
		} catch (JSONException e) {
			// Malformed JSON or a missing key is only logged. Views filled before the error keep
			// their values and the layout is still returned.
			e.printStackTrace();
		}
		return rootView;
	}
}
