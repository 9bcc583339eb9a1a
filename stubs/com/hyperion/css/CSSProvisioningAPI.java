/* Stand-in for the security service's client API: roles of users and groups per application, and provisioned users. */
package com.hyperion.css;

import com.hyperion.css.common.CSSRoleIF;
import com.hyperion.css.common.CSSUserIF;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CSSProvisioningAPI {
	private final String instance;

	/** The service of an EPM instance (a section of css.json). */
	public CSSProvisioningAPI(String instance) {
		this.instance = instance;
	}

	/** Gives the user or group the roles in the application: added to its present ones, or replacing them. */
	public void setRolesList(Map context, CSSUserIF principal, String identity, String[] roles, String applicationId,
			boolean addToExisting) throws CSSException {
		Directory d = Directory.open(instance, principal);
		for (String r : roles) Directory.find(d.roles, r);
		Grant grant = new Grant();
		for (Grant p : d.provisioning) {
			if (p.identity.equals(identity) && p.application.equals(applicationId)) grant = p;
		}
		if (!d.provisioning.contains(grant)) d.provisioning.add(grant);
		grant.identity = identity;
		grant.application = applicationId;
		grant.roles = Directory.merge(grant.roles, roles, addToExisting);
		d.provisioning.removeIf(p -> p.roles.isEmpty());
		d.save();
	}

	/** The roles of the application's product whose name matches (* as wildcard); one language here, so no locale. */
	public CSSRoleIF[] getRolesByApplication(Map context, CSSUserIF principal, String applicationId, String namePattern,
			Locale locale) throws CSSException {
		List<Role> found = new ArrayList<Role>();
		for (Role r : Directory.open(instance, principal).roles) {
			if (r.product.equals(applicationId.split(":")[0]) && Directory.matches(namePattern, r.name)) found.add(r);
		}
		return found.toArray(new CSSRoleIF[0]);
	}

	/** Users matching the pattern with a role in the application, directly or through a group; every role grants the access type here. */
	public CSSUserIF[] getAllProvisionedUsersInApp(Map context, CSSUserIF principal, String userPattern, String accessType,
			String applicationId) throws CSSException {
		Directory d = Directory.open(instance, principal);
		List<User> found = new ArrayList<User>();
		for (User u : d.users) {
			if (Directory.matches(userPattern, u.name) && d.roles(u.identity, applicationId, true).length > 0) found.add(u);
		}
		return found.toArray(new CSSUserIF[0]);
	}
}
