/*
 * Stand-in for the report repository server's client API: a BQY job record, with the actions, cycles and parameters
 * of its definition. A background run is recorded as a new job output next to the job.
 */
package com.sqribe.rm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BQYJobImpl extends BQYDocumentImpl implements BQYJob {
	boolean actionsLocked;
	BQYJobActionList actions = new BQYJobActionList();
	BQYJobCycleList cycles = new BQYJobCycleList();
	List<Parameter> parameters = new ArrayList<Parameter>();
	List<Parameter> runtimeParameters = new ArrayList<Parameter>();

	public ObjectType getObjectType() {
		return ObjectType.BQY_JOB;
	}

	public boolean getActionsLocked() {
		return actionsLocked;
	}

	public JobOutput[] getProgramOutputs() {
		List<JobOutput> result = new ArrayList<JobOutput>();
		for (BQYJobOutputImpl o : data.outputs) {
			if (path.equals(o.job)) result.add(o);
		}
		return result.toArray(new JobOutput[0]);
	}

	public Parameter[] getParameters() {
		return parameters.toArray(new Parameter[0]);
	}

	public BQYJobActionList getActions() {
		return actions;
	}

	public BQYJobCycleList getCycles() {
		return cycles;
	}

	public void setActions(BQYJobActionList actions) {
		this.actions = actions;
	}

	public void setCycles(BQYJobCycleList cycles) {
		this.cycles = cycles;
	}

	public void setRuntimeParameters(Parameter[] parameters) {
		runtimeParameters = new ArrayList<Parameter>(Arrays.asList(parameters));
	}

	/** Records the run as the job output "<job> Output" next to the job: the cycles, actions and parameters set. */
	public AsynchronousJobHandle executeBackground() throws ReportMartException {
		StringBuilder run = new StringBuilder();
		for (BQYJobCycle c : cycles) run.append("cycle ").append(c.name).append('\n');
		for (BQYJobAction a : actions) run.append("action ").append(a.action).append(' ').append(a.section).append('\n');
		for (Parameter p : runtimeParameters) {
			run.append("parameter ").append(p.name).append('=').append(p.value).append('\n');
		}
		BQYJobOutputImpl out = new BQYJobOutputImpl();
		out.path = path + " Output";
		out.job = path;
		out.owner = owner;
		out.clientFilename = clientFilename;
		out.dateCreated = out.lastModified = new Date();
		out.versions.add(run.toString());
		data.add(data.outputs, out);
		return new AsynchronousJobHandle();
	}

	/** A new file "<job>.zip" next to the job, a zip archive holding the job's file. */
	public DataObject saveContentstoZip() throws ReportMartException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry(clientFilename));
			zip.write(content().getBytes(StandardCharsets.ISO_8859_1));
		} catch (IOException e) {
			throw new ReportMartException(e);
		}
		DataObjectImpl file = new DataObjectImpl();
		file.path = path + ".zip";
		file.owner = owner;
		file.clientFilename = getName() + ".zip";
		file.dateCreated = file.lastModified = new Date();
		file.versions.add(new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1));
		return data.add(data.files, file);
	}
}
