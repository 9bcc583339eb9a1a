/* Stand-in for the report repository server's client API: a cycle of a job definition (name, output folder id). */
package com.sqribe.rm;

public class BQYJobCycle {
	String name;
	ObjectID category;

	public void setName(String name) {
		this.name = name;
	}

	public void setCategory(ObjectID category) {
		this.category = category;
	}
}
