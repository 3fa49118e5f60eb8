/*
 * Collects and submits the user's profile, then moves on to MainActivity. onCreate fills the form
 * from default shared preferences. The register button checks minimum lengths, then posts the
 * values as a URL-encoded form to Apputils.login_URL on a background task. Only a successful post
 * saves the values back to preferences. onResume applies the same length limits and skips straight
 * to MainActivity once a stored profile passes them, so this screen keeps appearing until one
 * submission succeeds.
 */
package com.mellatix.foodzone.order.online;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FragmentReg extends Activity {

	private EditText redtname;
	private EditText redtmobile;
	private EditText redtemailid;
	private EditText redtaddress;
	private EditText redtcity;
	private EditText redtpincode;
	private Button rbtnregister;

	/**
	 * Content type of the POST body built in PostDataTask, matching its key=value&key=value
	 * encoding.
	 */
	private MediaType FORM_DATA_TYPE = MediaType
			.parse("application/x-www-form-urlencoded; charset=utf-8");

	/**
	 * Form field names paired with each value in the POST body; the receiving endpoint must expect
	 * exactly these keys.
	 */
	private String NAME_KEY = "entry.87249021";
	private String MOBILE_KEY = "entry.2080246099";
	private String EMAIL_KEY = "entry.1528287884";
	private String ADDRESS_KEY = "entry.1681016589";
	private String CITY_KEY = "entry.1811028806";
	private String PINCODE_KEY = "entry.735187125";
	private String DATE_KEY = "entry.1178797559";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.registration);

		redtname = (EditText) findViewById(R.id.redtname);
		redtmobile = (EditText) findViewById(R.id.redtmobile);
		redtemailid = (EditText) findViewById(R.id.redtemailid);
		redtaddress = (EditText) findViewById(R.id.redtaddress);
		redtcity = (EditText) findViewById(R.id.redtcity);
		redtpincode = (EditText) findViewById(R.id.redtpincode);
		rbtnregister = (Button) findViewById(R.id.rbtnregister);

		SharedPreferences sharedPrefs;
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(FragmentReg.this);

		// The form is filled from the same keys that PostDataTask writes on success;
		// FragmentMyOrder also reads "mobileno".
		String pname = sharedPrefs.getString("fullname", "");
		String pmobile = sharedPrefs.getString("mobileno", "");
		String pemail = sharedPrefs.getString("emailid", "");
		String paddress = sharedPrefs.getString("addressfull", "");
		String pcity = sharedPrefs.getString("city", "");
		String ppincode = sharedPrefs.getString("pincode", "");

		redtname.setText(pname);
		redtmobile.setText(pmobile);
		redtemailid.setText(pemail);
		redtaddress.setText(paddress);
		redtcity.setText(pcity);
		redtpincode.setText(ppincode);

		rbtnregister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String bname = redtname.getText().toString().trim();
				String bmobile = redtmobile.getText().toString().trim();
				String bemail = redtemailid.getText().toString().trim();
				String baddress = redtaddress.getText().toString().trim();
				String bcity = redtcity.getText().toString().trim();
				String bpincode = redtpincode.getText().toString().trim();

				// Checks stop at the first failing field and show one toast. After trimming, the
				// minimums are 3 characters for name, 10 for mobile, 6 for email, and 3 each for
				// address, city and pincode, so "Al" is rejected and "Ali" is accepted.
				if (bname.length() <= 2) {
					Toast.makeText(FragmentReg.this, "Invalid Full Name",
							Toast.LENGTH_SHORT).show();
				} else if (bmobile.length() <= 9) {
					Toast.makeText(FragmentReg.this, "Invalid Mobile No",
							Toast.LENGTH_SHORT).show();
				} else if (bemail.length() <= 5) {
					Toast.makeText(FragmentReg.this, "Invalid Email ID",
							Toast.LENGTH_SHORT).show();
				} else if (baddress.length() <= 2) {
					Toast.makeText(FragmentReg.this, "Invalid Address",
							Toast.LENGTH_SHORT).show();
				} else if (bcity.length() <= 2) {
					Toast.makeText(FragmentReg.this, "Invalid City",
							Toast.LENGTH_SHORT).show();
				} else if (bpincode.length() <= 2) {
					Toast.makeText(FragmentReg.this, "Invalid Pincode",
							Toast.LENGTH_SHORT).show();

				} else {

					Calendar c = Calendar.getInstance();

					// The submission time is formatted as year, short month name, day and 24-hour
					// time, in the default locale and time zone, and sent as the date field.
					SimpleDateFormat df = new SimpleDateFormat(
							"yyyy-MMM-dd HH:mm");
					String startDT = df.format(c.getTime());

					PostDataTask postDataTask = new PostDataTask();

					// Argument order is fixed: doInBackground reads the url at index 0, then name,
					// mobile, email, address, city, pincode and date at 1 to 7.
					postDataTask
							.execute(Apputils.login_URL,
									bname, bmobile, bemail, baddress, bcity,
									bpincode, startDT);
				}

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();

		SharedPreferences sharedPrefs;
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(FragmentReg.this);

		String pname = sharedPrefs.getString("fullname", "");
		String pmobile = sharedPrefs.getString("mobileno", "");
		String pemail = sharedPrefs.getString("emailid", "");
		String paddress = sharedPrefs.getString("addressfull", "");
		String pcity = sharedPrefs.getString("city", "");
		String ppincode = sharedPrefs.getString("pincode", "");

		// Same limits as the button checks, so a profile saved after a successful post always
		// passes and the form is skipped; finish removes this screen so Back does not return to
		// it.
		if (pname.length() > 2 && pmobile.length() > 9 && pemail.length() > 5
				&& paddress.length() > 2 && pcity.length() > 2
				&& ppincode.length() > 2) {

			/********************
			 * Go to home page
			 **********************/

			this.finish();
			Intent homeScreenIntent = new Intent(FragmentReg.this,
					MainActivity.class);
			startActivity(homeScreenIntent);
		}
	}

	/*** use AsynTask For Services Call **/

	private class PostDataTask extends AsyncTask<String, Void, Boolean> {

		/**
		 * Copies of the submitted values, kept so that onPostExecute saves exactly what was sent;
		 * AsyncTask makes fields set in doInBackground visible there.
		 */
		String NM = "";
		String MOB = "";
		String EML = "";
		String ADDR = "";
		String CTY = "";
		String PINCD = "";

		@Override
		protected Boolean doInBackground(String... contactData) {
			Boolean result = true;
			String url = contactData[0];
			NM = contactData[1];
			MOB = contactData[2];
			EML = contactData[3];
			ADDR = contactData[4];
			CTY = contactData[5];
			PINCD = contactData[6];
			String DT = contactData[7];

			String postBody = "";

			// Each value is encoded on its own, so an & or = in user input cannot split or merge
			// fields; for example, A&B is sent as A%26B.
			try {
				// all values must be URL encoded to make sure that special
				// characters like & | ",etc.
				postBody = NAME_KEY + "=" + URLEncoder.encode(NM, "UTF-8") + "&"
						+ MOBILE_KEY + "=" + URLEncoder.encode(MOB, "UTF-8")
						+ "&" + EMAIL_KEY + "="
						+ URLEncoder.encode(EML, "UTF-8") + "&" + ADDRESS_KEY
						+ "=" + URLEncoder.encode(ADDR, "UTF-8") + "&"
						+ CITY_KEY + "=" + URLEncoder.encode(CTY, "UTF-8")
						+ "&" + PINCODE_KEY + "="
						+ URLEncoder.encode(PINCD, "UTF-8") + "&" + DATE_KEY
						+ "=" + URLEncoder.encode(DT, "UTF-8");
			} catch (UnsupportedEncodingException ex) {
				// After its initial true, result is only ever set to false, so any failure in
				// encoding or sending ends in the error toast.
				result = false;
			}

			try {

				OkHttpClient client = new OkHttpClient();
				RequestBody body = RequestBody.create(FORM_DATA_TYPE, postBody);
				Request request = new Request.Builder().url(url).post(body)
						.build();
				// A response outside the 2xx range counts as a failure, just like a thrown
				// exception.
				if (!client.newCall(request).execute().isSuccessful()) {
					result = false;
				}

			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}

			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			// Preferences are written only on success, so a failed post leaves the old profile in
			// place and the form stays open.
			if (result) {

				SharedPreferences sharedPrefs;
				sharedPrefs = PreferenceManager
						.getDefaultSharedPreferences(FragmentReg.this);

				SharedPreferences.Editor editor = sharedPrefs.edit();

				editor.putString("fullname", NM);
				editor.putString("mobileno", MOB);
				editor.putString("emailid", EML);
				editor.putString("addressfull", ADDR);
				editor.putString("city", CTY);
				editor.putString("pincode", PINCD);

				// commit writes synchronously on the UI thread before the toast and the switch to
				// MainActivity.
				editor.commit();

				Toast.makeText(FragmentReg.this, "Register Successfully.",
						Toast.LENGTH_SHORT).show();

				/********************
				 * Go to home page
				 **********************/

				FragmentReg.this.finish();
				Intent homeScreenIntent = new Intent(FragmentReg.this,
						MainActivity.class);
				FragmentReg.this.startActivity(homeScreenIntent);

			} else {
				Toast.makeText(FragmentReg.this, "Error To Register.",
						Toast.LENGTH_SHORT).show();
			}

		}
	}

}
