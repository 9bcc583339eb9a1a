/*
 * Stand-in for the security service's client API: native users, groups and roles (instances, add, update, lookup by
 * identity, delete) and the group membership of external users. Add sets the identity on the object given.
 */
package com.hyperion.css;

import com.hyperion.css.common.CSSNativeGroupIF;
import com.hyperion.css.common.CSSNativeRoleIF;
import com.hyperion.css.common.CSSNativeUserIF;
import com.hyperion.css.common.CSSUserIF;

import java.util.Map;

public class CSSDirectoryAPI {
	private final String instance;

	/** The service of an EPM instance (a section of css.json). */
	public CSSDirectoryAPI(String instance) {
		this.instance = instance;
	}

	public CSSNativeUserIF getNativeUserInstance(Map context, CSSUserIF principal) throws CSSException {
		Directory.open(instance, principal);
		User u = new User();
		u.instance = instance;
		return u;
	}

	public void addNativeUser(Map context, CSSUserIF principal, CSSNativeUserIF user) throws CSSException {
		Directory d = Directory.open(instance, principal);
		User u = (User) user;
		u.identity = Directory.dn(u.name, "People", "USER");
		d.add(d.users, u);
	}

	public void updateNativeUser(Map context, CSSUserIF principal, CSSNativeUserIF user) throws CSSException {
		Directory d = Directory.open(instance, principal);
		d.update(d.users, (User) user);
	}

	public CSSNativeUserIF getNativeUserByIdentity(Map context, CSSUserIF principal, String identity) throws CSSException {
		return Directory.find(Directory.open(instance, principal).users, identity);
	}

	public void deleteNativeUsers(Map context, CSSUserIF principal, String[] identities) throws CSSException {
		Directory d = Directory.open(instance, principal);
		d.delete(d.users, identities);
	}

	public CSSNativeGroupIF getNativeGroupInstance(Map context, CSSUserIF principal) throws CSSException {
		Directory.open(instance, principal);
		Group g = new Group();
		g.instance = instance;
		return g;
	}

	public void addNativeGroup(Map context, CSSUserIF principal, CSSNativeGroupIF group) throws CSSException {
		Directory d = Directory.open(instance, principal);
		Group g = (Group) group;
		g.identity = Directory.dn(g.name, "Groups", "GROUP");
		d.add(d.groups, g);
	}

	public void updateNativeGroup(Map context, CSSUserIF principal, CSSNativeGroupIF group) throws CSSException {
		Directory d = Directory.open(instance, principal);
		d.update(d.groups, (Group) group);
	}

	public CSSNativeGroupIF getNativeGroupByIdentity(Map context, CSSUserIF principal, String identity) throws CSSException {
		return Directory.find(Directory.open(instance, principal).groups, identity);
	}

	public void deleteNativeGroups(Map context, CSSUserIF principal, String[] identities) throws CSSException {
		Directory d = Directory.open(instance, principal);
		d.delete(d.groups, identities);
	}

	/** A new role of a product; add names it <product>:<n> with the first free n. */
	public CSSNativeRoleIF getNativeRoleInstance(Map context, CSSUserIF principal, String product) throws CSSException {
		Directory.open(instance, principal);
		Role r = new Role();
		r.instance = instance;
		r.product = product;
		return r;
	}

	public void addNativeRole(Map context, CSSUserIF principal, CSSNativeRoleIF role) throws CSSException {
		Directory d = Directory.open(instance, principal);
		Role r = (Role) role;
		for (int n = 1; n == 1 || Directory.has(d.roles, r.identity); n++) {
			r.identity = Directory.dn(r.product + ":" + n, r.product + ",ou=Roles", "ROLE");
		}
		d.add(d.roles, r);
	}

	public void updateNativeRole(Map context, CSSUserIF principal, CSSNativeRoleIF role) throws CSSException {
		Directory d = Directory.open(instance, principal);
		d.update(d.roles, (Role) role);
	}

	public CSSNativeRoleIF getNativeRoleByIdentity(Map context, CSSUserIF principal, String identity) throws CSSException {
		return Directory.find(Directory.open(instance, principal).roles, identity);
	}

	public void deleteNativeRoles(Map context, CSSUserIF principal, String[] identities) throws CSSException {
		Directory d = Directory.open(instance, principal);
		d.delete(d.roles, identities);
	}

	/** Makes the user a member of the groups: added to its present groups, or replacing them. */
	public void updateExternalUserMemberShip(Map context, CSSUserIF principal, CSSUserIF user, String[] groupIdentities,
			boolean addToExisting) throws CSSException {
		Directory d = Directory.open(instance, principal);
		String id = Directory.find(d.users, user.getIdentity()).identity;
		for (Group g : d.groups) {
			if (!addToExisting) g.users.remove(id);
		}
		for (String gid : groupIdentities) {
			Group g = Directory.find(d.groups, gid);
			if (!g.users.contains(id)) g.users.add(id);
		}
		d.save();
	}
}
