/* Stand-in for the report repository server's client API: searches over a host's content. */
package com.sqribe.rm;

public class Query {
	final Session session;

	Query(Session session) {
		this.session = session;
	}

	public QueryVector listUsers() throws ReportMartException {
		return listUsers("*");
	}

	/** User names matching the pattern, where "*" stands for any text; case is ignored. */
	public QueryVector listUsers(String pattern) throws ReportMartException {
		String regex = ("\\Q" + pattern + "\\E").replace("*", "\\E.*\\Q");
		QueryVector result = new QueryVector();
		for (UserImpl u : session.data.users) {
			if (u.name.matches("(?i)" + regex)) result.add(u.name);
		}
		return result;
	}

	public QueryVector getGroups() throws ReportMartException {
		return new QueryVector(session.data.groups);
	}

	/** The objects of the given type directly in the category (callers pass true and recurse themselves). */
	public QueryVector categorySearch(Category category, ObjectType type, boolean flag) throws ReportMartException {
		return new QueryVector(session.data.children(category.toString(), false, type));
	}
}
