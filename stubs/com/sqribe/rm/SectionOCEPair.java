/* Stand-in for the report repository server's client API: the settings of one section when a document is published. */
package com.sqribe.rm;

public class SectionOCEPair {
	String sectionName;
	boolean forPregeneration;
	boolean thinClientEnabled;
	ObjectID oceDocument;
	boolean oceEnabled;
	int promptForDBInfo;
	String dbUserName;
	String dbPassword;
	boolean exportable;
	boolean processable;
	int pregeneratePageCount;
	int sectionType;
	int height;
	int width;
	int dimensionUnits;

	public void setSectionName(String value) {
		sectionName = value;
	}

	public void setForPregeneration(boolean value) {
		forPregeneration = value;
	}

	public void setThinClientEnabled(boolean value) {
		thinClientEnabled = value;
	}

	public void setOCEDocument(ObjectID value) {
		oceDocument = value;
	}

	public void setOCEEnabled(boolean value) {
		oceEnabled = value;
	}

	public void setPromptForDBInfo(int value) {
		promptForDBInfo = value;
	}

	public void setDBUserName(String value) {
		dbUserName = value;
	}

	public void setDBPassword(String value) {
		dbPassword = value;
	}

	public void setExportable(boolean value) {
		exportable = value;
	}

	public void setProcessable(boolean value) {
		processable = value;
	}

	public void setPregeneratePageCount(int value) {
		pregeneratePageCount = value;
	}

	public void setSectionType(int value) {
		sectionType = value;
	}

	public void setHeight(int value) {
		height = value;
	}

	public void setWidth(int value) {
		width = value;
	}

	public void setDimensionUnits(int value) {
		dimensionUnits = value;
	}
}
