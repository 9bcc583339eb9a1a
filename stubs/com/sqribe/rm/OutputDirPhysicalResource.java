/* Stand-in for the report repository server's client API: an output directory record (name and location). */
package com.sqribe.rm;

public class OutputDirPhysicalResource extends RepositoryObject {
	String name;
	String description;
	String location;

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getOutputDir() {
		return location;
	}

	public String toString() {
		return name;
	}
}
