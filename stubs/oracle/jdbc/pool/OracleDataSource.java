/* Stand-in for the Oracle thin driver's data source: logs on through the OracleDriver stand-in. */
package oracle.jdbc.pool;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.jdbc.OracleDriver;

public class OracleDataSource {
	private String user = "", password = "", url = "";

	public void setUser(String user) {
		this.user = user;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setURL(String url) {
		this.url = url;
	}

	public Connection getConnection() throws SQLException {
		return OracleDriver.connect(url, user, password);
	}
}
