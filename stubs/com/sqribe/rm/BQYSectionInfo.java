/*
 * Stand-in for the report repository server's client API: one section of an Interactive Reporting document or job;
 * `oce` is the path of the connection file a query section uses.
 */
package com.sqribe.rm;

public class BQYSectionInfo {
	public static final int DEFAULT_INFO = 0;
	public static final int ASK_USER = 1;
	public static final int SPECIFIED_INFO = 2;
	public static final int UNDEFINED_UNITS = 0;
	public static final int PIXEL_UNITS = 1;
	public static final int ROW_UNITS = 2;

	String sectionName;
	int sectionType;
	int promptForDBInfo;
	boolean setToProcess;
	boolean oceEnabled;
	String oce;

	transient RepositoryData data;

	public String getSectionName() {
		return sectionName;
	}

	public int getSectionType() {
		return sectionType;
	}

	public int getPromptForDBInfo() {
		return promptForDBInfo;
	}

	public boolean isSetToProcess() {
		return setToProcess;
	}

	public boolean isOCEEnabled() {
		return oceEnabled;
	}

	/** The id of the section's connection file; null when it names none. */
	public ObjectID getOCEDocument() throws ReportMartException {
		return oce == null ? null : RepositoryData.get(data.oces, oce, "OCE document").getObjectID();
	}
}
