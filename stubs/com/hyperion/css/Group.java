/* Stand-in for the security service: a group record of css.json, members and child groups by identity. */
package com.hyperion.css;

import com.hyperion.css.common.CSSNativeGroupIF;
import com.hyperion.css.common.CSSUserIF;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Group extends Entry implements CSSNativeGroupIF {
	List<String> users = new ArrayList<String>();
	List<String> groups = new ArrayList<String>();

	public String getIdentifier() {
		return identity;
	}

	public void setGroupList(String[] identities, boolean addToExisting) {
		groups = Directory.merge(groups, identities, addToExisting);
	}

	public void setUserList(String[] identities, boolean addToExisting) {
		users = Directory.merge(users, identities, addToExisting);
	}

	public String[] getUsersList(Map context, CSSUserIF principal, boolean all) throws CSSException {
		return members(principal, all, true);
	}

	public String[] getGroupList(CSSUserIF principal, boolean indirect) throws CSSException {
		return members(principal, indirect, false);
	}

	/** This group's users or child groups; deep adds those of the child groups at any depth. */
	private String[] members(CSSUserIF principal, boolean deep, boolean ofUsers) throws CSSException {
		Directory d = Directory.open(instance, principal);
		Set<String> u = new LinkedHashSet<String>(users), g = new LinkedHashSet<String>(groups);
		List<String> todo = new ArrayList<String>(deep ? groups : List.of());
		for (int i = 0; i < todo.size(); i++) {
			Group child = Directory.find(d.groups, todo.get(i));
			u.addAll(child.users);
			for (String id : child.groups) {
				if (g.add(id)) todo.add(id);
			}
		}
		return (ofUsers ? u : g).toArray(new String[0]);
	}
}
