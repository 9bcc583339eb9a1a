/* Stand-in for the security service's client API: a user (native or external) as the service returns it. */
package com.hyperion.css.common;

import com.hyperion.css.CSSException;

public interface CSSUserIF {
	String getIdentity();

	String getLastName();

	/** The token of a log-on; null for a user that was looked up. */
	String getToken();

	/** The user's roles in an application; indirect adds the roles of its groups and of aggregated roles. */
	String[] getRolesList(CSSUserIF principal, String applicationId, boolean indirect) throws CSSException;
}
