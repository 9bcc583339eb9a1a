/* Stand-in for the report repository server's client API: a logged-on session with its active category. */
package com.sqribe.rm;

public class Session {
	final RepositoryData data;
	private final UserImpl user;
	private String activePath = "/";

	Session(RepositoryData data, UserImpl user) {
		this.data = data;
		this.user = user;
	}

	public Repository getRepository() throws ReportMartException {
		return new Repository(this);
	}

	public Authentication getAuthentication() throws ReportMartException {
		return new Authentication(this);
	}

	public Authorization getAuthorization() throws ReportMartException {
		return new Authorization(this);
	}

	public Scheduler getScheduler() throws ReportMartException {
		return new Scheduler(this);
	}

	public User getUser() throws ReportMartException {
		return user;
	}

	public void setActiveCategory(String path) throws ReportMartException {
		activePath = data.category(RepositoryData.resolve(activePath, path)).path;
	}

	public Category getActiveCategory() throws ReportMartException {
		return data.category(activePath);
	}

	/**
	 * Does nothing in this stub, which holds no server connection to end.
	 */
	public void close() throws ReportMartException {
	}
}
