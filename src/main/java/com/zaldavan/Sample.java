package com.zaldavan;

import com.hyperion.css.CSSException;
import com.hyperion.css.common.CSSNativeUserIF;
import com.hyperion.css.common.CSSUserIF;

import java.io.PrintStream;

/**
 * Base of the CSS samples: the API objects and the logged-on principal of CSSInit, with printing helpers.
 */
public abstract class Sample extends CSSInit {

	/**
	 * There is no body, but building any sample still runs CSSInit, which logs on and can throw.
	 */
	public Sample() throws Exception {
	}

	public void printMsg(PrintStream out, String msg) {
		out.println(msg);
	}

	/**
	 * An empty array prints only the title.
	 */
	public void dump(PrintStream out, String title, String[] values) {
		out.println(title);
		for (String s : values) {
			out.println("\t" + s);
		}
	}

	/**
	 * Each user prints five lines with no separator, so output for several users runs together.
	 */
	public void dumpUsers(PrintStream out, String title, CSSNativeUserIF[] users) {
		out.println(title);
		for (CSSNativeUserIF u : users) {
			out.println("\tIdentity:\t" + u.getIdentity());
			out.println("\tLogin name:\t" + u.getLoginName());
			out.println("\tName:\t\t" + u.getFirstName() + " " + u.getLastName());
			out.println("\tDescription:\t" + u.getDescription());
			out.println("\tE-mail:\t\t" + u.getEmailAddress());
		}
	}

	/** Logs the user on by password; throws CSSException on wrong credentials. */
	public CSSUserIF authenticate(String username, String password) throws CSSException {
		// This shares the context map that the principal's own logon used.
		return cssAPI.authenticate(context, username, password);
	}

	/** Deletes what a sample created, by identity. */
	public abstract void cleanup(String[] ids) throws CSSException;
}
