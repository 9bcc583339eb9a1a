/* Stand-in for the report repository server's client API: an Interactive Reporting connection file (OCE). */
package com.sqribe.rm;

public interface OCEDocument extends DataObject {
	String getDescription() throws ReportMartException;

	void setOwner(User owner) throws ReportMartException;

	InstancePermission getInstancePermission() throws ReportMartException;

	boolean getBrowsable() throws ReportMartException;

	String getVersionName() throws ReportMartException;

	int getPublisherRating() throws ReportMartException;

	boolean isPromptUser() throws ReportMartException;

	void setPromptUser(boolean prompt) throws ReportMartException;

	String getDataSource() throws ReportMartException;

	int getDBAPICode() throws ReportMartException;

	String getDBHost() throws ReportMartException;

	int getDBServerCode() throws ReportMartException;

	String getDefaultDBUserName() throws ReportMartException;

	void setDefaultDBUserName(String name) throws ReportMartException;

	void setDefaultDBPassword(String password) throws ReportMartException;
}
