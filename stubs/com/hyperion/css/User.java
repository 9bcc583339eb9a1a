/* Stand-in for the security service: a user record of css.json (native or external by its identity); name is the login name. */
package com.hyperion.css;

import com.hyperion.css.common.CSSNativeUserIF;
import com.hyperion.css.common.CSSUserIF;

class User extends Entry implements CSSNativeUserIF {
	String password;
	String firstName = "";
	String lastName = "";
	String email = "";

	transient String token;

	public String getLoginName() {
		return name;
	}

	public void setLoginName(String loginName) {
		name = loginName;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getEmailAddress() {
		return email;
	}

	public void setEmailAddress(String emailAddress) {
		email = emailAddress;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getToken() {
		return token;
	}

	public String[] getRolesList(CSSUserIF principal, String applicationId, boolean indirect) throws CSSException {
		return Directory.open(instance, principal).roles(identity, applicationId, indirect);
	}
}
