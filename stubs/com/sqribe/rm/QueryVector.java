/* Stand-in for the report repository server's client API: a query result, a snapshot the caller may keep. */
package com.sqribe.rm;

import java.util.Collection;
import java.util.Vector;

public class QueryVector extends Vector<Object> {
	public QueryVector() {
	}

	QueryVector(Collection<?> items) {
		super(items);
	}
}
