/*
 * Plain holder for one item, with every field a String and a matching getter and setter. Nothing
 * here parses, trims or checks a value, so a caller that does arithmetic must parse the text
 * itself.
 */
package com.mellatix.foodzone.order.online;

/**
 * One item of items.json; every value is kept as text.
 */
public class BeanItems
{
	/**
	 * Every field starts null, and each getter returns exactly what was set, including null or
	 * text with spaces around it.
	 */
	private String item_id;
	private String itemname;
	private String itemdescription;
	private String itemimage;
	/**
	 * Stored as given: "120" stays the string "120" until a caller converts it.
	 */
	private String itemprice;
	private String itemtaxrate;
	private String baseunit;
	private String baseqty;
	private String category_id;

	public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public String getItemname() {
		return itemname;
	}

	public void setItemname(String itemname) {
		this.itemname = itemname;
	}

	public String getItemdescription() {
		return itemdescription;
	}

	public void setItemdescription(String itemdescription) {
		this.itemdescription = itemdescription;
	}

	public String getItemimage() {
		return itemimage;
	}

	public void setItemimage(String itemimage) {
		this.itemimage = itemimage;
	}

	public String getItemprice() {
		return itemprice;
	}

	public void setItemprice(String itemprice) {
		this.itemprice = itemprice;
	}

	public String getItemtaxrate() {
		return itemtaxrate;
	}

	public void setItemtaxrate(String itemtaxrate) {
		this.itemtaxrate = itemtaxrate;
	}

	public String getBaseunit() {
		return baseunit;
	}

	public void setBaseunit(String baseunit) {
		this.baseunit = baseunit;
	}

	public String getBaseqty() {
		return baseqty;
	}

	public void setBaseqty(String baseqty) {
		this.baseqty = baseqty;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}
}
