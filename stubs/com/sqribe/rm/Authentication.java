/* Stand-in for the report repository server's client API: users and groups of a host. */
package com.sqribe.rm;

public class Authentication {
	final Session session;

	Authentication(Session session) {
		this.session = session;
	}

	public User getUser(String name) throws ReportMartException {
		User user = getUserByName(name);
		if (user == null) throw new ReportMartException("User not found: " + name);
		return user;
	}

	public User getUserByName(String name) throws ReportMartException {
		return session.data.findUser(name);
	}

	public Group getGroup(String name) throws ReportMartException {
		Group group = session.data.findGroup(name);
		if (group == null) throw new ReportMartException("Group not found: " + name);
		return group;
	}
}
