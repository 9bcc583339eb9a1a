/*
 * Stand-in for the Oracle thin JDBC driver: hands jdbc:oracle:thin: URLs to H2 in Oracle mode. The first label of the
 * URL's host names the database, file <stubs.data>/<name>, created on first use from <stubs.data>/<name>.sql.
 * Accounts are H2 users; the session starts in the schema named like the account; close() commits; result set
 * metadata gives Oracle type names; TABLE(fn(...)) reads the table function fn (an H2 alias a seed script defines).
 */
package oracle.jdbc;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.logging.Logger;

public class OracleDriver implements Driver {
	static final String PREFIX = "jdbc:oracle:thin:@";
	static final List<Class<?>> WRAPPED = List.of(Statement.class, PreparedStatement.class, CallableStatement.class,
			ResultSet.class, ResultSetMetaData.class);

	static {
		System.setProperty("h2.delayWrongPasswordMin", "0"); // a failed logon answers at once, as Oracle's first ones do
		try {
			DriverManager.registerDriver(new OracleDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/** Logs on to the database the URL names (@host:port:SID or @//host:port/service). */
	public static Connection connect(String url, String user, String password) throws SQLException {
		// A connect descriptor such as @(DESCRIPTION=...) is not parsed for its host here, so it
		// ends in the unknown-host error; the real thin driver accepts such descriptors.
		String host = url.startsWith(PREFIX) ? url.substring(PREFIX.length()).replaceFirst("^//", "").split("[:/]")[0] : "";
		if (host.isEmpty()) {
			throw new SQLException("ORA-17067: Invalid Oracle URL specified: " + url, "99999", 17067);
		}
		File db = new File(System.getProperty("stubs.data"), host.split("\\.")[0]).getAbsoluteFile();
		String h2 = "jdbc:h2:file:" + db + ";MODE=Oracle";
		if (!new File(db + ".mv.db").exists()) {
			File seed = new File(db + ".sql");
			if (!seed.isFile()) {
				throw new SQLException("IO Error: Unknown host specified: " + host, "08006", 17002);
			}
			try (Connection c = org.h2.Driver.load().connect(h2, login("SYS", UUID.randomUUID().toString()));
					Statement s = c.createStatement()) {
				s.execute("RUNSCRIPT FROM '" + seed.getPath().replace("'", "''") + "'");
			}
		}
		Connection c;
		try {
			c = org.h2.Driver.load().connect(h2 + ";IFEXISTS=TRUE", login(user, password));
		} catch (SQLException e) {
			if (e.getErrorCode() != 28000) throw e;
			throw new SQLException("ORA-01017: invalid username/password; logon denied", "72000", 1017, e);
		}
		c.setSchema(user.toUpperCase());
		return (Connection) wrap(c, Connection.class);
	}

	static Properties login(String user, String password) {
		Properties p = new Properties();
		p.setProperty("user", user);
		p.setProperty("password", password);
		return p;
	}

	/** H2's object behind the interface, with the Oracle server's behaviour the callers rely on. */
	static Object wrap(Object target, Class<?> type) {
		return Proxy.newProxyInstance(OracleDriver.class.getClassLoader(), new Class<?>[] { type }, (proxy, m, args) -> {
			// TABLE(fn(...)) reads the table function: H2 takes the call fn(...) itself in the FROM clause.
			if (args != null && args[0] instanceof String && m.getName().matches("execute.*|prepare.*|addBatch")) {
				args[0] = ((String) args[0]).replaceAll("(?i)\\bTABLE\\s*\\(\\s*([\\w.$]+\\s*\\((?:[^()']|'[^']*')*\\))\\s*\\)", "$1");
			}
			if (target instanceof Connection && m.getName().equals("close") && !((Connection) target).isClosed()
					&& !((Connection) target).getAutoCommit()) {
				((Connection) target).commit();
			}
			Object result;
			try {
				if (target instanceof ResultSet && m.getName().matches("getInt|getString")) { // a NUMBER reads as Oracle's does
					Object n = ResultSet.class.getMethod("getObject", m.getParameterTypes()).invoke(target, args);
					if (n instanceof BigDecimal) {
						BigDecimal d = (BigDecimal) n;
						return m.getName().equals("getInt") ? (Object) d.intValue() : d.stripTrailingZeros().toPlainString();
					}
				}
				result = m.invoke(target, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			if (m.getName().equals("getColumnTypeName")) {
				return oracleType((String) result, ((ResultSetMetaData) target).getScale((Integer) args[0]));
			}
			return result != null && WRAPPED.contains(m.getReturnType()) ? wrap(result, m.getReturnType()) : result;
		});
	}

	/** Oracle's name for an H2 column type; Oracle mode keeps a DATE as TIMESTAMP(0). */
	static String oracleType(String h2, int scale) {
		switch (h2) {
		case "CHARACTER VARYING":
			return "VARCHAR2";
		case "CHARACTER":
			return "CHAR";
		case "TINYINT": case "SMALLINT": case "INTEGER": case "BIGINT": case "NUMERIC": case "DECFLOAT": case "REAL":
		case "DOUBLE PRECISION":
			return "NUMBER";
		case "TIMESTAMP":
			return scale == 0 ? "DATE" : "TIMESTAMP";
		default:
			return h2;
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		return acceptsURL(url) ? connect(url, info.getProperty("user", ""), info.getProperty("password", "")) : null;
	}

	public boolean acceptsURL(String url) {
		// Only thin URLs are taken here; the real driver also accepts jdbc:oracle:oci: URLs.
		return url.startsWith("jdbc:oracle:thin:");
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 12;
	}

	public int getMinorVersion() {
		return 1;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
