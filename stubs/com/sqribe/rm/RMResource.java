/* Stand-in for the report repository server's client API: a user or group that permissions can name. */
package com.sqribe.rm;

public interface RMResource {
	String getName() throws ReportMartException;
}
