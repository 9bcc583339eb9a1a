/* Stand-in for the report repository server's client API: the repository of one session. */
package com.sqribe.rm;

public class Repository {
	final Session session;

	Repository(Session session) {
		this.session = session;
	}

	public Query getQuery() throws ReportMartException {
		return new Query(session);
	}
}
