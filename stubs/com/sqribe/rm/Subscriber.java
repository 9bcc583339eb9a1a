/*
 * Stand-in for the report repository server's client API: a subscriber of a schedule's distribution. Type 1 is an
 * e-mail recipient (the value is the address); type 2 with the value "sched_log" shows the run in the schedule module.
 */
package com.sqribe.rm;

public class Subscriber {
	String value;
	int type;

	Subscriber(String value, int type) {
		this.value = value;
		this.type = type;
	}

	public Object getValue() {
		return value;
	}

	public int getDistributionType() {
		return type;
	}

	public String getTypeName() {
		return type == 1 ? "E-mail" : type == 2 ? "Schedule module" : "Type " + type;
	}

	public String getDescription() {
		return getTypeName() + ": " + value;
	}
}
