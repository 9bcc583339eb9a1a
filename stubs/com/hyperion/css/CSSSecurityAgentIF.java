/* Stand-in for the security service's client API: a security agent that supplies a user's credentials from a web request. */
package com.hyperion.css;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface CSSSecurityAgentIF {
	String getUserName(HttpServletRequest req, HttpServletResponse res) throws Exception;

	String getPassword(HttpServletRequest req, HttpServletResponse res) throws Exception;
}
