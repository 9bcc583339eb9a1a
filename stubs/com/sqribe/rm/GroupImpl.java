/* Stand-in for the report repository server's client API: a group record; members are user or group names. */
package com.sqribe.rm;

import java.util.ArrayList;
import java.util.List;

public class GroupImpl implements Group {
	String name;
	String description = "";
	List<String> members = new ArrayList<String>();

	transient RepositoryData data;

	public String getName() {
		return name;
	}

	public String toString() {
		return name;
	}
}
