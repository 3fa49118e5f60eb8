/*
 * Plain holder for one order: order-level text fields plus a list of its line items. Setters store
 * values as given, with no parsing or checks.
 */
package com.mellatix.foodzone.order.online;

import java.util.List;

public class BeanMyOrder
{
	private String odgttl;
	private String odtype;
	private String schdldt;
	private String rmk;
	private String status;



	private String odrdt;
	/**
	 * Stays null until setItemdetails is called; the setter keeps the caller's list reference, so
	 * later changes to that list show through getItemdetails().
	 */
	private List<BeanMyOrderItems> itemdetails;



	public String getOdgttl()
	{
		return odgttl;
	}

	public void setOdgttl(String odgttl)
	{
		this.odgttl = odgttl;
	}

	public List<BeanMyOrderItems> getItemdetails()
	{
		return itemdetails;
	}

	public void setItemdetails(List<BeanMyOrderItems> itemdetails)
	{
		this.itemdetails = itemdetails;
	}

	public String getOdtype()
	{
		return odtype;
	}

	public void setOdtype(String odtype)
	{
		this.odtype = odtype;
	}

	public String getSchdldt()
	{
		return schdldt;
	}

	public void setSchdldt(String schdldt)
	{
		this.schdldt = schdldt;
	}

	public String getRmk()
	{
		return rmk;
	}

	public void setRmk(String rmk)
	{
		this.rmk = rmk;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getOdrdt()
	{
		return odrdt;
	}

	public void setOdrdt(String odrdt)
	{
		this.odrdt = odrdt;
	}

}
