/* Stand-in for the report repository server's client API: the actions of a job definition. */
package com.sqribe.rm;

import java.util.Vector;

public class BQYJobActionList extends Vector<BQYJobAction> {
	/** A new list of the actions run in the cycle of that number (cycles count from 0). */
	public BQYJobActionList getActionsByCycleNumber(int cycle) {
		BQYJobActionList result = new BQYJobActionList();
		for (BQYJobAction a : this) {
			if (a.cycleNumber == cycle) result.add(a);
		}
		return result;
	}
}
