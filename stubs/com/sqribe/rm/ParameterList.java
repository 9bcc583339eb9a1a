/*
 * Stand-in for the report repository server's client API: a parameter list record of a job (`job` is its path; the
 * name is null for an unnamed list), holding one job definition: actions, cycles and runtime parameters.
 */
package com.sqribe.rm;

import java.util.ArrayList;
import java.util.List;

public class ParameterList extends RepositoryObject {
	String name;
	String description = "";
	String job;
	String owner;
	int viewType;
	boolean hold;
	String outputCategory;
	BQYJobActionList actions = new BQYJobActionList();
	BQYJobCycleList cycles = new BQYJobCycleList();
	List<Parameter> parameters = new ArrayList<Parameter>();

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	/** Null when the list has no owner or the owner is no longer a user. */
	public User getOwner() {
		return owner == null ? null : data.findUser(owner);
	}

	public void setOwner(User user) throws ReportMartException {
		owner = user.getName();
	}

	public int getViewType() {
		return viewType;
	}

	public boolean getHold() {
		return hold;
	}

	/** Null when the outputs go to the job's folder. */
	public Category getOutputCategory() throws ReportMartException {
		return outputCategory == null ? null : data.category(outputCategory);
	}

	public QueryVector getJobDefinitions() {
		for (BQYJobAction a : actions) a.data = data;
		QueryVector result = new QueryVector();
		result.add(new JobDef(this));
		return result;
	}

	public void delete() throws ReportMartException {
		data.remove(getObjectID());
	}

	public String toString() {
		return String.valueOf(name);
	}
}
