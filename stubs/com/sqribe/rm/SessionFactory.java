/* Stand-in for the report repository server's client API: opens a session on a host's data file. */
package com.sqribe.rm;

public class SessionFactory {
	public static Session getInstance(String account, String password) throws ReportMartException {
		return getInstance(account, password, "localhost");
	}

	public static Session getInstance(String account, String password, String host) throws ReportMartException {
		return getInstance(account, password, host, 6800);
	}

	/** The port is accepted as given; the host names the data file. */
	public static Session getInstance(String account, String password, String host, int port) throws ReportMartException {
		RepositoryData data = RepositoryData.open(host);
		UserImpl user = data.findUser(account);
		if (user == null || !password.equals(user.password)) {
			throw new ReportMartException("Invalid user name or password: " + account);
		}
		return new Session(data, user);
	}
}
