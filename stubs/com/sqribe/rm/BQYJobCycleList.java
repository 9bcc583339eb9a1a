/* Stand-in for the report repository server's client API: the cycles of a job definition, numbered from 0. */
package com.sqribe.rm;

import java.util.Vector;

public class BQYJobCycleList extends Vector<BQYJobCycle> {
	public String cycleNameFromNumber(int cycle) {
		return elementAt(cycle).name;
	}
}
