/* Stand-in for the report repository server's client API: a job output record; `job` is the job's path. */
package com.sqribe.rm;

import java.nio.charset.StandardCharsets;

public class BQYJobOutputImpl extends DataObjectImpl implements BQYJobOutput {
	String job;
	boolean autoDelete;

	public ObjectType getObjectType() {
		return ObjectType.BQY_OUTPUT;
	}

	public boolean getAutoDelete() {
		return autoDelete;
	}

	public Job getJob() throws ReportMartException {
		return RepositoryData.get(data.jobs, job, "Job");
	}

	/** The size in bytes of the active version. */
	public int size() {
		return content().getBytes(StandardCharsets.ISO_8859_1).length;
	}
}
