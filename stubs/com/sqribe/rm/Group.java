/* Stand-in for the report repository server's client API: a group of users and groups. */
package com.sqribe.rm;

public interface Group {
	String getName() throws ReportMartException;
}
