/* Stand-in for the report repository server's client API: the handle of a job run started in the background. */
package com.sqribe.rm;

public class AsynchronousJobHandle {
	AsynchronousJobHandle() {
	}
}
