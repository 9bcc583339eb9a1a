/* Stand-in for the security service's client API: log-on by password or token, and users by identity or search text. */
package com.hyperion.css;

import com.hyperion.css.common.CSSUserIF;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CSSAPI {
	private final String instance;

	/** The service of an EPM instance (a section of css.json). */
	public CSSAPI(String instance) {
		this.instance = instance;
	}

	/** The user with that login name and password, carrying a token that authenticateToken accepts. */
	public CSSUserIF authenticate(Map context, String loginName, String password) throws CSSException {
		Directory d = Directory.open(instance);
		for (User u : d.users) {
			if (u.name.equals(loginName) && u.password != null && u.password.equals(password)) {
				u.token = d.token(u);
				return u;
			}
		}
		throw new CSSException("Invalid login name or password: " + loginName);
	}

	public CSSUserIF authenticateToken(Map context, String token) throws CSSException {
		User u = Directory.open(instance).userByToken(token);
		if (u == null) throw new CSSException("Invalid token: " + token);
		u.token = token;
		return u;
	}

	public CSSUserIF getUserByIdentity(Map context, CSSUserIF principal, String identity) throws CSSException {
		return Directory.find(Directory.open(instance, principal).users, identity);
	}

	/** Users whose identity contains the text (e.g. a GUID) or whose login name matches it (* as wildcard). */
	public CSSUserIF[] getUsers(Map context, CSSUserIF principal, String searchText) throws CSSException {
		List<User> found = new ArrayList<User>();
		for (User u : Directory.open(instance, principal).users) {
			if (u.identity.contains(searchText) || Directory.matches(searchText, u.name)) found.add(u);
		}
		return found.toArray(new CSSUserIF[0]);
	}
}
