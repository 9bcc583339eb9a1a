/*
 * Stand-in for the report repository server's client API: one entry of an object's permissions, an accessor (user,
 * group or role, by name), the role it holds there and, for documents, its adaptive state role.
 */
package com.sqribe.rm;

public class RoleAccessor {
	String accessor;
	String role;
	String adaptiveState;

	transient RepositoryData data;

	/** Fails when the accessor is no longer a user, group or role of the host. */
	public String getName() throws ReportMartException {
		if (data.findUser(accessor) == null && data.findGroup(accessor) == null && RepositoryData.find(data.roles, accessor) == null) {
			throw new ReportMartException("Accessor not found: " + accessor);
		}
		return accessor;
	}

	public Role getSystemRole() throws ReportMartException {
		return RepositoryData.get(data.roles, role, "Role");
	}

	public Role getAdaptiveStateRole() throws ReportMartException {
		return RepositoryData.get(data.roles, adaptiveState, "Role");
	}

	/** The entry holds one role: this one. */
	public void addSystemRole(Role role) {
		this.role = role.name;
	}

	public String toString() {
		return accessor + " (" + role + ")";
	}
}
