/* Stand-in for the report repository server's client API: a group of users and groups. */
package com.sqribe.rm;

public interface Group extends RMResource {
	String getName() throws ReportMartException;

	String getDescription() throws ReportMartException;

	ObjectID getObjectID() throws ReportMartException;

	QueryVector listMembers() throws ReportMartException;

	String[] listGroupNames() throws ReportMartException;

	QueryVector getRoles() throws ReportMartException;

	void addMember(User user) throws ReportMartException;

	void addMember(Group group) throws ReportMartException;

	void removeMember(User user) throws ReportMartException;

	void update() throws ReportMartException;
}
