/*
 * A plain holder whose values are all set in the constructor. Every field is a public String, the
 * amounts and counts included, so callers read and change them directly.
 */
package com.quareto.cashon.Utils;

/**
 * One soft_incent_point row: the install, keep (r2days) and use-data (r3mbs) rewards of an offer.
 */
public class SoftIncentAppDetail {
	public String appid;
	public String appname;
	public String r1amt;
	public String r2amt;
	public String r3amt;
	public String type;
	public String r2days;
	public String r3mbs;
	public String orderid;
	public String dayValue;

	public SoftIncentAppDetail(String appid, String appname, String r1amt, String r2amt, String r3amt,
			String type, String r2day, String r3mbs, String orderid, String dayValue) {
		this.appid = appid;
		this.appname = appname;
		this.r1amt = r1amt;
		this.r2amt = r2amt;
		this.r3amt = r3amt;
		this.type = type;
		// The r2day parameter is stored in r2days.
		this.r2days = r2day;
		this.r3mbs = r3mbs;
		this.orderid = orderid;
		this.dayValue = dayValue;
	}
}
