/* Stand-in for the security service: a role record of css.json; product is the part of an application id before ':'. */
package com.hyperion.css;

import com.hyperion.css.common.CSSNativeRoleIF;

import java.util.ArrayList;
import java.util.List;

class Role extends Entry implements CSSNativeRoleIF {
	String product;
	/** The roles it aggregates, by identity. */
	List<String> roles = new ArrayList<String>();

	public void setRoleTree(String[] identities, boolean addToExisting) {
		roles = Directory.merge(roles, identities, addToExisting);
	}
}
