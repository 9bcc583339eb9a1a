/* Stand-in for the report repository server's client API: which sections of a document are pregenerated. */
package com.sqribe.rm;

public class PregenEnum {
	public static final PregenEnum PREGEN_ALL = new PregenEnum();
	public static final PregenEnum PREGEN_SELECTED = new PregenEnum();
	public static final PregenEnum PREGEN_NONE = new PregenEnum();

	private PregenEnum() {
	}
}
