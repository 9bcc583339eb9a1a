/* Stand-in for the security service's client API: a user of the service's own (native) directory. */
package com.hyperion.css.common;

public interface CSSNativeUserIF extends CSSUserIF {
	String getLoginName();

	void setLoginName(String loginName);

	String getDescription();

	void setDescription(String description);

	String getFirstName();

	void setFirstName(String firstName);

	void setLastName(String lastName);

	String getEmailAddress();

	void setEmailAddress(String emailAddress);

	void setPassword(String password);
}
