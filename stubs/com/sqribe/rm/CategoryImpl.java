/*
 * Stand-in for the report repository server's client API: a folder record, named by its absolute path; the owner is
 * a user name, the permissions a list of accessor and role names.
 */
package com.sqribe.rm;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CategoryImpl extends RepositoryObject implements Category {
	String path;
	String owner;
	boolean browsable = true;
	Date lastModified;
	List<RoleAccessor> permissions = new ArrayList<RoleAccessor>();

	public String getName() {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public String getPath() {
		return path;
	}

	public boolean getBrowsable() {
		return browsable;
	}

	/** Null when the folder has no owner or the owner is no longer a user. */
	public User getOwner() {
		return owner == null ? null : data.findUser(owner);
	}

	public ObjectType getObjectType() {
		return ObjectType.CATEGORY;
	}

	public Category getParentCategory() throws ReportMartException {
		return data.category(RepositoryData.parent(path));
	}

	public Date getLastModified() {
		return lastModified;
	}

	public QueryVector getChildren() {
		return getChildren(false);
	}

	public QueryVector getChildren(boolean below) {
		return new QueryVector(data.children(path, below));
	}

	public QueryVector getChildren(boolean below, Boolean unused, ObjectType[] types) {
		return new QueryVector(data.children(path, below, types));
	}

	public InstancePermission getInstancePermission() {
		return new InstancePermission(data, permissions);
	}

	public String toString() {
		return path;
	}
}
