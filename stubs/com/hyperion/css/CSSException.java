/* Stand-in for the security service's client API: the checked error its calls throw. */
package com.hyperion.css;

public class CSSException extends Exception {
	public CSSException(String message) {
		super(message);
	}

	public CSSException(Throwable cause) {
		super(cause);
	}
}
