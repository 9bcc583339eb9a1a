/* Stand-in for the report repository server's client API: a folder record, named by its absolute path. */
package com.sqribe.rm;

public class CategoryImpl implements Category {
	String path;

	transient RepositoryData data;

	public String getName() {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public String toString() {
		return path;
	}
}
