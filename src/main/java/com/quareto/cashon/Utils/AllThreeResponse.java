/*
 * Serializable holder for a response's string fields; config, priority and point have accessors,
 * with config starting empty and point at "0" until set.
 */
package com.quareto.cashon.Utils;

import java.io.Serializable;

public class AllThreeResponse implements Serializable {
	public String getConfig() {
		return config;
	}

	public void setConfig(String config) {
		this.config = config;
	}

	String code;
	String priority;
	String config="";


	String operator="";

	String recharge;

	String point = "0";

	public void setPriority(String prio) {
		priority = prio;
	}
	public String getPriority()
	{
		return priority;
	}

	public void setPoint(String po) {
		point = po;
	}

	public String getPoint() {
		return point;
	}

}
