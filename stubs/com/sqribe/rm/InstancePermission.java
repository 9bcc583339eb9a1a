/* Stand-in for the report repository server's client API: the permissions of one repository object. */
package com.sqribe.rm;

import java.util.List;

public class InstancePermission {
	private final RepositoryData data;
	private final List<RoleAccessor> accessors;

	InstancePermission(RepositoryData data, List<RoleAccessor> accessors) {
		this.data = data;
		this.accessors = accessors;
	}

	public QueryVector getRoleAccessorList() {
		for (RoleAccessor ra : accessors) ra.data = data;
		return new QueryVector(accessors);
	}

	/** Stored by update(). */
	public void addRoleAccessor(RoleAccessor accessor) {
		accessors.add(accessor);
	}

	public void update() throws ReportMartException {
		data.save();
	}
}
