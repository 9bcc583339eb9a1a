/* Stand-in for the security service's client API: a role of a product's applications. */
package com.hyperion.css.common;

public interface CSSRoleIF {
	String getIdentity();
}
