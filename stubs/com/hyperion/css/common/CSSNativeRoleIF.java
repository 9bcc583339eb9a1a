/* Stand-in for the security service's client API: a role the service defines itself (an aggregated role). */
package com.hyperion.css.common;

public interface CSSNativeRoleIF extends CSSRoleIF {
	void setName(String name);

	void setDescription(String description);

	/** The roles it aggregates, by identity: added to the present ones, or replacing them. */
	void setRoleTree(String[] identities, boolean addToExisting);
}
