/* Stand-in for the report repository server's client API: a job parameter (name and value). */
package com.sqribe.rm;

public class Parameter {
	String name;
	String value;
}
