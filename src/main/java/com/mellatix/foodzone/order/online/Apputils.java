package com.mellatix.foodzone.order.online;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shared constants and helpers; every member is static, so values here are process-wide.
 */
public class Apputils {
    /**
     * Base URL of the Google Forms and Sheets host, from the system property docs.url; a run or a
     * test points it at the stand-in on this machine.
     */
    public static final String docs_URL = System.getProperty("docs.url", "https://docs.google.com");
    public static final String addtocart_URL = docs_URL + "/forms/d/e/YOUR_ADDTOCART_FORM_ID/formResponse";
    public static final String login_URL = docs_URL + "/forms/d/e/YOUR_LOGIN_FORM_ID/formResponse";
    /**
     * Gviz query returning columns E to K of rows whose column C equals the text at <mobile>;
     * that token has to be filled in before the URL is fetched.
     */
    public static final String order_filter = docs_URL + "/spreadsheets/d/YOUR_SPREADSHEET_ID/gviz/tq?tq=SELECT+E,+F,+G,+H,+I,+J,+K+WHERE+C+%3D+<mobile>&gid=YOUR_SHEET_GID";
    /**
     * Keys into the default SharedPreferences; renaming a key loses values already stored under
     * the old name.
     */
    public static final String MOBILE_PREFERENCE = "mobileno";
    public static final String NAME_PREFERENCE = "fullname";
    public static final String ADDRESS_PREFERENCE = "addressfull";
    public static final String PINCODE_PREFERENCE = "pincode";
    public static final String CITY_PREFERENCE = "city";
    public static final String EMAIL_PREFERENCE = "emailid";
    public static final String ITEMID_PREFERENCE = "itemid";
    public static final String CATEGORYID_PREFERENCE = "categoryid";
    public static final String CATEGORYNAME_PREFERENCE = "categoryname";
    public static final String ORDEREMAILID_PREFERENCE = "emailidorder";
    public static final String ORDEREMAILPASSWORD_PREFERENCE = "emailpwdorder";

    public static String Whatsapp_Mobile = "5550100200";

    public static String Email_Address = "orders@shop.example";

    /**
     * Index of the page on screen; FragmentAllView sets it to 2.
     */
    public static int pagepos = 0;

    /**
     * Joins non-null, non-empty entries with commas, e.g. {"a", null, "b"} gives "a,b". A blank
     * first entry still leaves a leading comma: {"", "x"} gives ",x". An empty array gives "".
     */
    public static String arrayToString(String[] data) {

        StringBuilder sb = new StringBuilder();
        for (int i=0; i<data.length; i++) {
            if (i==0) {
                if (data[i] != null && !data[i].equals("")) {
                    sb.append(data[i]);
                }
            }
            else {
                if (data[i] != null && !data[i].equals("")) {
                    sb.append(","+data[i]);
                }
            }

        }
        return sb.toString();
    }

    /**
     * Reads the whole asset as UTF-8 text; returns null if the asset cannot be opened or read.
     */
    public static String loadJSONFromAsset(String filename, Context activity) {
        String json = null;
        try {
            InputStream is = activity.getAssets().open(filename);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
}
