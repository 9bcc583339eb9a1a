/* Stand-in for the report repository server's client API: a stored file with its versions. */
package com.sqribe.rm;

public interface DataObject extends BaseObject {
	String getAccessId() throws ReportMartException;

	String getClientFileName() throws ReportMartException;

	int getVersionCount() throws ReportMartException;

	void setActiveVersion(int version) throws ReportMartException;

	void saveContentsIntoFile(String file) throws ReportMartException;

	void delete() throws ReportMartException;

	void update() throws ReportMartException;
}
