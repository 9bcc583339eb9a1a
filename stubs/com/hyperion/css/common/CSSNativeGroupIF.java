/* Stand-in for the security service's client API: a group, with its member users and child groups by identity. */
package com.hyperion.css.common;

import com.hyperion.css.CSSException;

import java.util.Map;

public interface CSSNativeGroupIF {
	String getName();

	void setName(String name);

	String getDescription();

	void setDescription(String description);

	String getIdentity();

	/** The same as the identity here. */
	String getIdentifier();

	/** Child groups by identity: added to the present ones, or replacing them; kept by the next add or update. */
	void setGroupList(String[] identities, boolean addToExisting);

	/** Member users by identity, as setGroupList. */
	void setUserList(String[] identities, boolean addToExisting);

	/** The member users; all adds those of the child groups at any depth. */
	String[] getUsersList(Map context, CSSUserIF principal, boolean all) throws CSSException;

	/** The child groups; indirect adds theirs at any depth. */
	String[] getGroupList(CSSUserIF principal, boolean indirect) throws CSSException;
}
