/* Stand-in for the report repository server's client API: a job, whose runs leave job outputs. */
package com.sqribe.rm;

public interface Job extends DataObject {
	JobOutput[] getProgramOutputs() throws ReportMartException;
}
