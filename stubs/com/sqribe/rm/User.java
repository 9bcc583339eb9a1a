/* Stand-in for the report repository server's client API: a user account. */
package com.sqribe.rm;

public interface User {
	String getName() throws ReportMartException;

	String getFirstName() throws ReportMartException;

	String getLastName() throws ReportMartException;
}
