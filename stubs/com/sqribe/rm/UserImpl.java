/* Stand-in for the report repository server's client API: a user record of the host's data file. */
package com.sqribe.rm;

public class UserImpl implements User {
	String name;
	String password;
	String firstName = "";
	String lastName = "";

	transient RepositoryData data;

	public String getName() {
		return name;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String toString() {
		return name;
	}
}
