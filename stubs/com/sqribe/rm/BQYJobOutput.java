/* Stand-in for the report repository server's client API: the output file of a BQY job's run. */
package com.sqribe.rm;

import java.util.Date;

public interface BQYJobOutput extends JobOutput {
	Date getDateCreated() throws ReportMartException;

	boolean getAutoDelete() throws ReportMartException;

	Job getJob() throws ReportMartException;

	int size() throws ReportMartException;
}
