/*
 * Stand-in for the report repository server's client API: a group record; members are user or group names, roles
 * are role names. Member changes are stored by update().
 */
package com.sqribe.rm;

import java.util.ArrayList;
import java.util.List;

public class GroupImpl extends RepositoryObject implements Group {
	String name;
	String description = "";
	List<String> members = new ArrayList<String>();
	List<String> roles = new ArrayList<String>();

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	/** Each member as its user or group record; a name that is neither stays a plain String. */
	public QueryVector listMembers() {
		QueryVector result = new QueryVector();
		for (String m : members) {
			Object o = data.findUser(m);
			if (o == null) o = data.findGroup(m);
			result.add(o == null ? m : o);
		}
		return result;
	}

	public String[] listGroupNames() {
		List<String> names = new ArrayList<String>();
		for (Object o : listMembers()) {
			if (o instanceof GroupImpl) names.add(o.toString());
		}
		return names.toArray(new String[0]);
	}

	public QueryVector getRoles() throws ReportMartException {
		return data.roles(roles);
	}

	public void addMember(User user) throws ReportMartException {
		if (!members.contains(user.getName())) members.add(user.getName());
	}

	public void addMember(Group group) throws ReportMartException {
		if (!members.contains(group.getName())) members.add(group.getName());
	}

	public void removeMember(User user) throws ReportMartException {
		members.remove(user.getName());
	}

	public String toString() {
		return name;
	}
}
