/*
 * Stand-in for the report repository server: what every record of a host's data file shares, its object id (kept in
 * the file, given at load to a record that has none) and the link back to the host's content.
 */
package com.sqribe.rm;

import java.util.UUID;

abstract class RepositoryObject {
	String id;

	transient RepositoryData data;

	public ObjectID getObjectID() {
		return new ObjectID(id);
	}

	/** The kind of an object of a folder; null for the other records. */
	ObjectType getObjectType() {
		return null;
	}

	public String getUUID() {
		return UUID.nameUUIDFromBytes(id.getBytes()).toString();
	}

	/** Stores the changes made to this object (and any other change not yet written). */
	public void update() throws ReportMartException {
		data.save();
	}
}
