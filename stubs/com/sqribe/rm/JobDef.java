/* Stand-in for the report repository server's client API: the job definition a parameter list holds. */
package com.sqribe.rm;

public class JobDef {
	private final ParameterList list;

	JobDef(ParameterList list) {
		this.list = list;
	}

	public BQYJobActionList getJobActions() {
		return list.actions;
	}

	public BQYJobCycleList getJobCycles() {
		return list.cycles;
	}

	public Parameter[] getRuntimeParameters() {
		return list.parameters.toArray(new Parameter[0]);
	}
}
