/* Stand-in for the report repository server's client API: an Interactive Reporting (BQY) job. */
package com.sqribe.rm;

import java.util.Date;

public interface BQYJob extends Job {
	String getClientFilename() throws ReportMartException;

	void setOwner(User owner) throws ReportMartException;

	Date getDateCreated() throws ReportMartException;

	boolean getActionsLocked() throws ReportMartException;

	InstancePermission getInstancePermission() throws ReportMartException;

	BQYSectionInfo[] getBQYSectionInfo() throws ReportMartException;

	Parameter[] getParameters() throws ReportMartException;

	BQYJobActionList getActions() throws ReportMartException;

	BQYJobCycleList getCycles() throws ReportMartException;

	void setActions(BQYJobActionList actions) throws ReportMartException;

	void setCycles(BQYJobCycleList cycles) throws ReportMartException;

	void setRuntimeParameters(Parameter[] parameters) throws ReportMartException;

	AsynchronousJobHandle executeBackground() throws ReportMartException;

	DataObject saveContentstoZip() throws ReportMartException;
}
