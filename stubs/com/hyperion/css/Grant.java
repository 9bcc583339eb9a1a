/* Stand-in for the security service: a provisioning record of css.json, the roles of a user or group in one application. */
package com.hyperion.css;

import java.util.ArrayList;
import java.util.List;

class Grant {
	String identity;
	String application;
	List<String> roles = new ArrayList<String>();
}
