/* Stand-in for the report repository server's client API: the e-mail of a job action. */
package com.sqribe.rm;

public class EmailOptions {
	String to;
	String cc;
	String bcc;
	String subject;
	String additionalMessage;

	public String getTo() {
		return to;
	}

	public String getCc() {
		return cc;
	}

	public String getBcc() {
		return bcc;
	}

	public String getSubject() {
		return subject;
	}

	public String getAdditionalMessage() {
		return additionalMessage;
	}
}
