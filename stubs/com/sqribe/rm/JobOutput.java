/* Stand-in for the report repository server's client API: the output file of a job's run. */
package com.sqribe.rm;

public interface JobOutput extends DataObject {
}
