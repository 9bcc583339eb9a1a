/* Stand-in for the report repository server's client API: a role record of the host's data file. */
package com.sqribe.rm;

public class Role extends RepositoryObject {
	String name;

	public String getName() {
		return name;
	}

	public String toString() {
		return name;
	}
}
