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
}
