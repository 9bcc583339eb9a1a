/* Stand-in for the report repository server's client API: the checked error its calls throw. */
package com.sqribe.rm;

public class ReportMartException extends Exception {
	public ReportMartException(String message) {
		super(message);
	}

	public ReportMartException(Throwable cause) {
		super(cause);
	}
}
