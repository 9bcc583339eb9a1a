/*
 * Stand-in for the report repository server's client API: a user record of the host's data file; roles are role
 * names, groups are the groups naming the user as a member.
 */
package com.sqribe.rm;

import java.util.ArrayList;
import java.util.List;

public class UserImpl extends RepositoryObject implements User {
	String name;
	String password;
	String firstName = "";
	String lastName = "";
	String description;
	String folder;
	String email;
	/** The security service's identity; a native one when not given. */
	String accessId;
	List<String> roles = new ArrayList<String>();

	public String getName() {
		return name;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getAccessId() {
		return accessId != null ? accessId : "native://DN=cn=" + name + ",ou=People,dc=css,dc=hyperion,dc=com?USER";
	}

	public String getUserSpecifiedUsername() {
		return name;
	}

	public QueryVector getGroups() {
		QueryVector result = new QueryVector();
		for (GroupImpl g : data.groups) {
			if (g.members.contains(name)) result.add(g);
		}
		return result;
	}

	public QueryVector getRoles() throws ReportMartException {
		return data.roles(roles);
	}

	/** Stored by update(). */
	public void addRole(Role role) {
		if (!roles.contains(role.name)) roles.add(role.name);
	}

	public String toString() {
		return name;
	}
}
