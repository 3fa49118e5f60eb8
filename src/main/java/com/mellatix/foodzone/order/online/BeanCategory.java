/*
 * Holds one category from items.json with its list of BeanItems. Values go in through setters, and
 * only the id, the name and the item list can be read back.
 */
package com.mellatix.foodzone.order.online;

import java.util.List;

/**
 * One category of items.json with its items.
 */
public class BeanCategory
{
	private String category_id;
	private String categoryname;
	private String categoryimage;
	private boolean categoryselect;
	/**
	 * Null until setAllitems is called, so a caller must check before iterating.
	 */
	private List<BeanItems> allitems;

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getCategoryname() {
		return categoryname;
	}

	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}

	public void setCategoryimage(String categoryimage) {
		this.categoryimage = categoryimage;
	}

	public void setCategoryselect(boolean categoryselect) {
		this.categoryselect = categoryselect;
	}

	public List<BeanItems> getAllitems() {
		return allitems;
	}

	public void setAllitems(List<BeanItems> allitems) {
		this.allitems = allitems;
	}
}
