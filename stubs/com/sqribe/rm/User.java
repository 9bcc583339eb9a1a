/* Stand-in for the report repository server's client API: a user account. */
package com.sqribe.rm;

public interface User extends RMResource {
	String getName() throws ReportMartException;

	String getFirstName() throws ReportMartException;

	String getLastName() throws ReportMartException;

	String getAccessId() throws ReportMartException;

	String getUUID() throws ReportMartException;

	ObjectID getObjectID() throws ReportMartException;

	String getUserSpecifiedUsername() throws ReportMartException;

	QueryVector getGroups() throws ReportMartException;

	QueryVector getRoles() throws ReportMartException;

	void addRole(Role role) throws ReportMartException;

	void update() throws ReportMartException;
}
