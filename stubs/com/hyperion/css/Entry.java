/* Stand-in for the security service: what users, groups and roles of css.json share (identity, name, description). */
package com.hyperion.css;

class Entry {
	String identity;
	String name;
	String description = "";

	/** The EPM instance whose section of css.json holds the record. */
	transient String instance;

	public String getIdentity() {
		return identity;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String toString() {
		return name;
	}
}
