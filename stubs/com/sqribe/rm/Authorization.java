/* Stand-in for the report repository server's client API: roles and permissions of a host. */
package com.sqribe.rm;

public class Authorization {
	final Session session;

	Authorization(Session session) {
		this.session = session;
	}

	public Role getRoleByName(String name) throws ReportMartException {
		return RepositoryData.get(session.data.roles, name, "Role");
	}

	public Role getRoleIgnoreCase(String name) throws ReportMartException {
		for (Role r : session.data.roles) {
			if (r.name.equalsIgnoreCase(name)) return r;
		}
		throw new ReportMartException("Role not found: " + name);
	}

	/** A permission entry for the user or group, with no role yet. */
	public RoleAccessor createRoleAccessor(RMResource resource) throws ReportMartException {
		RoleAccessor ra = new RoleAccessor();
		ra.accessor = resource.getName();
		ra.data = session.data;
		return ra;
	}
}
