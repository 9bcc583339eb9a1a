/* Stand-in for the report repository server's client API: the id of a repository object. */
package com.sqribe.rm;

public class ObjectID {
	final String id;

	public ObjectID(String id) {
		this.id = id;
	}

	public String toString() {
		return id;
	}
}
