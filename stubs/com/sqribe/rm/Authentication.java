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

	public Group getGroupByName(String name) throws ReportMartException {
		return getGroup(name);
	}

	public Group getGroupIgnoreCase(String name) throws ReportMartException {
		for (GroupImpl g : session.data.groups) {
			if (g.name.equalsIgnoreCase(name)) return g;
		}
		throw new ReportMartException("Group not found: " + name);
	}

	public QueryVector listUsers() throws ReportMartException {
		return new QueryVector(session.data.users);
	}

	public Group addGroup(String name) throws ReportMartException {
		if (session.data.findGroup(name) != null) throw new ReportMartException("Group already exists: " + name);
		GroupImpl group = new GroupImpl();
		group.name = name;
		return session.data.add(session.data.groups, group);
	}

	/** A new native user, member of the given groups, with the given default folder. */
	public User addUser(String name, String password, String firstName, String lastName, String description,
			String[] groups, Category folder, String email) throws ReportMartException {
		if (session.data.findUser(name) != null) throw new ReportMartException("User already exists: " + name);
		for (String g : groups) getGroup(g);
		UserImpl user = new UserImpl();
		user.name = name;
		user.password = password;
		user.firstName = firstName;
		user.lastName = lastName;
		user.description = description;
		user.folder = folder.toString();
		user.email = email;
		for (String g : groups) session.data.findGroup(g).members.add(name);
		return session.data.add(session.data.users, user);
	}

	/**
	 * Makes the user known to the repository (a new record when it is not yet there; the provider is not checked)
	 * and gives it the named roles it lacks; null names are skipped. Written back at once; safe to repeat.
	 */
	public User provisionUser(String name, String provider, String[] roleNames) throws ReportMartException {
		for (String r : roleNames) {
			if (r != null) RepositoryData.get(session.data.roles, r, "Role");
		}
		UserImpl user = session.data.findUser(name);
		if (user == null) {
			user = new UserImpl();
			user.name = name;
			session.data.add(session.data.users, user);
		}
		for (String r : roleNames) {
			if (r != null && !user.roles.contains(r)) user.roles.add(r);
		}
		session.data.save();
		return user;
	}
}
