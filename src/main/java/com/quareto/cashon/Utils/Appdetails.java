/*
 * Holds one app offer's details as public fields, filled by one of two constructors, and prints
 * them by reflection. The longer constructor also takes the install date and the three criteria
 * strings and clears both flags; the shorter leaves those fields null and the flags at Java's
 * default false. As the fields are public, any caller can change them after construction.
 */
package com.quareto.cashon.Utils;

import java.lang.reflect.Field;

public class Appdetails
{
	public String appid,orderid,campaignid,appagreegratorid,appname,appbanner,applogo,appinstalldate,
	instruction,
	appdescription,applink,appstatus,app_install_status,app_new,app_package,app_rating,app_KPI,app_Color;
	public String appcriteria_type, appcriteria_values,appcriteria_points;
	public String apppoint="0";
	public String app_TYPES;
	/**
	 * Both constructors overwrite this "0" default, as they do apppoint's.
	 */
	public String type = "0";
	public String app_validity;
	/**
	 * Both flags start false under either constructor; no code here sets them true.
	 */
	public boolean app_already_installed_by_ther_means,bPointsEarnedButUnInstalled;

	public Appdetails(String appid, String orderid, String campaignid,
			String appagreegratorid, String appname, String appbanner, String applogo,
			String appdescription, String applink, String apppoint,
			String appinstalldate, String appstatus,String appcriteria_type,
			String appcriteria_values, String appcriteria_points,String app_install_status,String app_new,String app_package,String validity,String instruction,String type,String app_rating, String app_KPI,String app_Color)
	{
		this.appid = appid;
		this.orderid = orderid;
		this.campaignid = campaignid;
		this.appagreegratorid = appagreegratorid;
		this.appname = appname;
		this.appbanner = appbanner;
		this.applogo = applogo;
		this.appdescription = appdescription;
		this.applink = applink;
		this.apppoint = apppoint;
		this.appinstalldate = appinstalldate;
		this.appstatus = appstatus;
		this.appcriteria_type = appcriteria_type;
		this.appcriteria_values = appcriteria_values;
		this.appcriteria_points = appcriteria_points;
		this.app_install_status=app_install_status;
		this.app_new=app_new;
		this.app_already_installed_by_ther_means = false;
		this.bPointsEarnedButUnInstalled = false;
		this.app_package=app_package;
		this.instruction=instruction;
		this.type=type;
		this.app_validity=validity;
		this.app_rating = app_rating;
		this.app_KPI = app_KPI;
		this.app_Color = app_Color;
	}

	/**
	 * Omits appinstalldate and the criteria type, values and points, which stay null and print as
	 * null in toString.
	 */
	public Appdetails(String appid, String orderid, String campaignid,
					  String appagreegratorid, String appname, String appbanner, String applogo,
					  String appdescription, String applink, String apppoint, String appstatus, String app_install_status,
					  String app_new,String app_package,String validity,String instruction,String type,String app_rating, String app_KPI, String app_Color)
	{
		this.appid = appid;
		this.orderid = orderid;
		this.campaignid = campaignid;
		this.appagreegratorid = appagreegratorid;
		this.appname = appname;
		this.appbanner = appbanner;
		this.applogo = applogo;
		this.appdescription = appdescription;
		this.applink = applink;
		this.apppoint = apppoint;
		this.appstatus = appstatus;
		this.app_install_status=app_install_status;
		this.app_new=app_new;
		this.app_package=app_package;
		this.instruction=instruction;
		this.type=type;
		this.app_validity=validity;

		this.app_rating = app_rating;
		this.app_KPI = app_KPI;
		this.app_Color = app_Color;
	}

	public String getAppid()
	{
		return appid;
	}

	public String toString()
	{
		StringBuilder result = new StringBuilder();
		// Takes the platform line separator to end each field line.
		String newLine = System.getProperty("line.separator");

		result.append( this.getClass().getName() );
		result.append( " Object {" );
		result.append(newLine);

		//determine fields declared in this class only (no fields of superclass)
		Field[] fields = this.getClass().getDeclaredFields();

		//print field names paired with their values
		for ( Field field : fields  ) {
			// Lines follow the order getDeclaredFields returns, which Java doesn't promise to keep
			// stable, so don't rely on it.
			result.append("  ");
			try {
				result.append( field.getName() );
				result.append(": ");
				// All fields here are public, so the read succeeds; a null value appends as the
				// text null.
				result.append( field.get(this) );
			} catch ( IllegalAccessException ex ) {
				// On a failed read the exception is printed, and the line keeps just the name and
				// colon before its newline.
				System.out.println(ex);
			}
			result.append(newLine);
		}
		result.append("}");

		return result.toString();
	}

}
