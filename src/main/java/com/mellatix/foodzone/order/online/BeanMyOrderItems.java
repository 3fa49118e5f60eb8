/*
 * Holds one line of a past order as text fields with getters and setters. It does no arithmetic,
 * so the subtotal is whatever the caller set, not a product computed here.
 */
package com.mellatix.foodzone.order.online;

/**
 * One line item of an order, as read from the orders sheet; all values are text.
 */
public class BeanMyOrderItems
{
	private String no;
	private String name;
	private String imagename;
	private String price;
	private String base;
	private String qty;
	/**
	 * Kept exactly as set; nothing here checks it against the price and quantity.
	 */
	private String subtotal;

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImagename(String imagename) {
		this.imagename = imagename;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getBase() {
		return base;
	}

	public void setBase(String base) {
		this.base = base;
	}

	public String getQty() {
		return qty;
	}

	public void setQty(String qty) {
		this.qty = qty;
	}

	public String getSubtotal() {
		return subtotal;
	}

	public void setSubtotal(String subtotal) {
		this.subtotal = subtotal;
	}
}
