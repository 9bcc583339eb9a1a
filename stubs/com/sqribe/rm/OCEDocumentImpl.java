/*
 * Stand-in for the report repository server's client API: a connection file record. The connection itself (lines
 * DataSource=, DBHost=, APICode=, ServerCode=; a missing code is 0) is read from the file's active version; the
 * default login, prompt and publishing settings are the record's own.
 */
package com.sqribe.rm;

import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

public class OCEDocumentImpl extends DataObjectImpl implements OCEDocument {
	boolean browsable = true;
	String versionName;
	int publisherRating;
	boolean promptUser;
	String defaultDBUserName;
	String defaultDBPassword;

	public ObjectType getObjectType() {
		return ObjectType.OCE;
	}

	public boolean getBrowsable() {
		return browsable;
	}

	public String getVersionName() {
		return versionName;
	}

	public int getPublisherRating() {
		return publisherRating;
	}

	public boolean isPromptUser() {
		return promptUser;
	}

	public void setPromptUser(boolean prompt) {
		promptUser = prompt;
	}

	public String getDefaultDBUserName() {
		return defaultDBUserName;
	}

	public void setDefaultDBUserName(String name) {
		defaultDBUserName = name;
	}

	public void setDefaultDBPassword(String password) {
		defaultDBPassword = password;
	}

	private String connection(String key, String missing) throws ReportMartException {
		Properties p = new Properties();
		try {
			p.load(new StringReader(content()));
		} catch (IOException e) {
			throw new ReportMartException(e);
		}
		return p.getProperty(key, missing);
	}

	public String getDataSource() throws ReportMartException {
		return connection("DataSource", null);
	}

	public String getDBHost() throws ReportMartException {
		return connection("DBHost", null);
	}

	public int getDBAPICode() throws ReportMartException {
		return Integer.parseInt(connection("APICode", "0"));
	}

	public int getDBServerCode() throws ReportMartException {
		return Integer.parseInt(connection("ServerCode", "0"));
	}
}
