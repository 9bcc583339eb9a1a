/* Stand-in for the report repository server's client API: a folder of the repository. */
package com.sqribe.rm;

public interface Category {
	String getName() throws ReportMartException;

	String getPath() throws ReportMartException;

	boolean getBrowsable() throws ReportMartException;

	User getOwner() throws ReportMartException;

	InstancePermission getInstancePermission() throws ReportMartException;
}
