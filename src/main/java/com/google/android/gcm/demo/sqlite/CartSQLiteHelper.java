/*
 * Creates and opens the local SQLite file that holds the cart. It has one table whose autoid key
 * SQLite assigns, and every other column is built from COLUMNS. GcmMessageDataSource reads and
 * writes through the names exposed here, so both classes depend on the same column order.
 */
package com.google.android.gcm.demo.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The phone's cart database: one table with a column for each BeanCartDB field.
 */
public class CartSQLiteHelper extends SQLiteOpenHelper {

	public static final String TABLE_CART = "cart";
	/** The columns in BeanCartDB's order after the id, as saveCart takes its values. */
	public static final String[] COLUMNS = { "item_id", "itemname", "itemdescription",
			"itemimage", "itemprice", "itemtaxrate", "baseunit", "baseqty", "category_id",
			"cartqty", "extra1", "extra2", "extra3", "extra4" };

	private static final String DATABASE_NAME = "cart.db";
	/**
	 * SQLiteOpenHelper runs onCreate only when the file is first made. After a change to COLUMNS,
	 * an existing table keeps its old columns unless this number rises and onUpgrade alters the
	 * table.
	 */
	private static final int DATABASE_VERSION = 1;

	public CartSQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE_CART
				+ " (autoid INTEGER PRIMARY KEY AUTOINCREMENT");
		// Every column is TEXT, so prices and quantities are stored and read back as strings.
		for (String column : COLUMNS) {
			sql.append(", ").append(column).append(" TEXT");
		}
		database.execSQL(sql.append(")").toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Version 1 is the only one so far.
	}
}
