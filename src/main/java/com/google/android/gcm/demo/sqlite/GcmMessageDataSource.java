/*
 * Gives the rest of the app the cart table. open() gets a writable database from CartSQLiteHelper.
 * After that, saveCart adds one row and getCart reads every row back as a BeanCartDB. Values are
 * strings in both directions: on write they are matched to columns by position, and on read by
 * column name.
 */
package com.google.android.gcm.demo.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mellatix.foodzone.order.online.BeanCartDB;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's cart, kept in SQLite on the phone.
 */
public class GcmMessageDataSource {

	private final CartSQLiteHelper dbHelper;
	/**
	 * Null until open() runs, so calling saveCart or getCart before open() throws a
	 * NullPointerException.
	 */
	private SQLiteDatabase database;

	public GcmMessageDataSource(Context context) {
		dbHelper = new CartSQLiteHelper(context);
	}

	public void open() {
		database = dbHelper.getWritableDatabase();
	}

	/** Stores one row; the values come in CartSQLiteHelper.COLUMNS order. */
	public void saveCart(String item_id, String itemname, String itemdescription,
			String itemimage, String itemprice, String itemtaxrate, String baseunit,
			String baseqty, String category_id, String cartqty, String extra1,
			String extra2, String extra3, String extra4) {
		String[] values = { item_id, itemname, itemdescription, itemimage, itemprice,
				itemtaxrate, baseunit, baseqty, category_id, cartqty, extra1, extra2,
				extra3, extra4 };
		ContentValues row = new ContentValues();
		// Each argument is paired with the column at the same index, so swapping two parameters
		// stores each value silently in the other's column.
		for (int i = 0; i < values.length; i++) {
			row.put(CartSQLiteHelper.COLUMNS[i], values[i]);
		}
		// Only autoid is unique, so saving the same item twice gives two separate rows.
		database.insert(CartSQLiteHelper.TABLE_CART, null, row);
	}

	/** Every cart row, in the order added. */
	public List<BeanCartDB> getCart() {
		List<BeanCartDB> cart = new ArrayList<BeanCartDB>();
		// Ordering by autoid returns rows in insertion order. An empty table gives an empty list.
		Cursor cursor = database.query(CartSQLiteHelper.TABLE_CART, null, null, null,
				null, null, "autoid");
		while (cursor.moveToNext()) {
			BeanCartDB bcdb = new BeanCartDB();
			bcdb.setDbautoid(cursor.getInt(cursor.getColumnIndexOrThrow("autoid")));
			bcdb.setDbitem_id(text(cursor, "item_id"));
			bcdb.setDbitemname(text(cursor, "itemname"));
			bcdb.setDbitemdescription(text(cursor, "itemdescription"));
			bcdb.setDbitemimage(text(cursor, "itemimage"));
			bcdb.setDbitemprice(text(cursor, "itemprice"));
			bcdb.setDbitemtaxrate(text(cursor, "itemtaxrate"));
			bcdb.setDbbaseunit(text(cursor, "baseunit"));
			bcdb.setDbbaseqty(text(cursor, "baseqty"));
			bcdb.setDbcategory_id(text(cursor, "category_id"));
			bcdb.setDbcartqty(text(cursor, "cartqty"));
			bcdb.setDbextra1(text(cursor, "extra1"));
			bcdb.setDbextra2(text(cursor, "extra2"));
			bcdb.setDbextra3(text(cursor, "extra3"));
			bcdb.setDbextra4(text(cursor, "extra4"));
			cart.add(bcdb);
		}
		cursor.close();
		return cart;
	}

	private static String text(Cursor cursor, String column) {
		// getColumnIndexOrThrow throws IllegalArgumentException when the table has no column of
		// that name.
		return cursor.getString(cursor.getColumnIndexOrThrow(column));
	}
}
