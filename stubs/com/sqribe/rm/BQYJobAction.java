/*
 * Stand-in for the report repository server's client API: one action of a BQY job, run in the cycle of its number;
 * the output folder and location are names of output directories.
 */
package com.sqribe.rm;

public class BQYJobAction {
	int action;
	int cycleNumber;
	int format;
	String formatString;
	String odsName;
	boolean outputFileAppendDate;
	boolean outputFileAppendIdAndCycleName;
	String outputFileName;
	int printerOrientation;
	boolean processToTableAppendDate;
	boolean processToTableDeleteAndRecreate;
	String processToTableGrantAccessTo;
	String processToTableName;
	String query;
	boolean saveCompressed;
	boolean saveComputedValuesWithDocument;
	boolean saveResultsWithDocument;
	String section;
	EmailOptions emailOptions;
	String outputFileFolderPath;
	String outputFileLocation;

	transient RepositoryData data;

	public int getAction() {
		return action;
	}

	public String getSection() {
		return section;
	}

	public String getOutputFileName() {
		return outputFileName;
	}

	public int getFormat() {
		return format;
	}

	public boolean getOutputFileAppendDate() {
		return outputFileAppendDate;
	}

	public boolean getOutputFileAppendIdAndCycleName() {
		return outputFileAppendIdAndCycleName;
	}

	public EmailOptions getEmailOptions() {
		return emailOptions;
	}

	public Object getOutputFileFolderPath() throws ReportMartException {
		return RepositoryData.get(data.outputDirectories, outputFileFolderPath, "Output directory");
	}

	public Object getOutputFileLocation() throws ReportMartException {
		return RepositoryData.get(data.outputDirectories, outputFileLocation, "Output directory");
	}

	public void setAction(int action) {
		this.action = action;
	}

	public void setCycleNumber(int cycleNumber) {
		this.cycleNumber = cycleNumber;
	}

	public void setFormat(int format) {
		this.format = format;
	}

	public void setFormatString(String formatString) {
		this.formatString = formatString;
	}

	public void setODSName(String odsName) {
		this.odsName = odsName;
	}

	public void setOutputFileAppendDate(boolean value) {
		outputFileAppendDate = value;
	}

	public void setOutputFileAppendIdAndCycleName(boolean value) {
		outputFileAppendIdAndCycleName = value;
	}

	public void setOutputFileName(String outputFileName) {
		this.outputFileName = outputFileName;
	}

	public void setPrinterOrientation(int printerOrientation) {
		this.printerOrientation = printerOrientation;
	}

	public void setProcessToTableAppendDate(boolean value) {
		processToTableAppendDate = value;
	}

	public void setProcessToTableDeleteAndRecreate(boolean value) {
		processToTableDeleteAndRecreate = value;
	}

	public void setProcessToTableGrantAccessTo(String value) {
		processToTableGrantAccessTo = value;
	}

	public void setProcessToTableName(String value) {
		processToTableName = value;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public void setSaveCompressed(boolean value) {
		saveCompressed = value;
	}

	public void setSaveComputedValuesWithDocument(boolean value) {
		saveComputedValuesWithDocument = value;
	}

	public void setSaveResultsWithDocument(boolean value) {
		saveResultsWithDocument = value;
	}

	public void setSection(String section) {
		this.section = section;
	}
}
