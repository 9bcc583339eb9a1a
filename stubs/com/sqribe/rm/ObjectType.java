/* Stand-in for the report repository server's client API: the kind of object a search looks for. */
package com.sqribe.rm;

public class ObjectType {
	final String name;

	ObjectType(String name) {
		this.name = name;
	}

	public static ObjectType getCategory(Session session) {
		return new ObjectType("Category");
	}
}
