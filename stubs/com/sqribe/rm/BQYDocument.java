/* Stand-in for the report repository server's client API: an Interactive Reporting (BQY) document. */
package com.sqribe.rm;

public interface BQYDocument extends DataObject {
	String getClientFilename() throws ReportMartException;

	void setClientFilename(String name) throws ReportMartException;

	void setOwner(User owner) throws ReportMartException;

	InstancePermission getInstancePermission() throws ReportMartException;

	BQYSectionInfo[] getBQYSectionInfo() throws ReportMartException;
}
