/* Stand-in for the report repository server's client API: the repository of one session. */
package com.sqribe.rm;

public class Repository {
	final Session session;

	Repository(Session session) {
		this.session = session;
	}

	public Query getQuery() throws ReportMartException {
		return new Query(session);
	}

	/** A folder by absolute path or a path relative to the active category. */
	public Category getCategory(String path) throws ReportMartException {
		return session.data.category(RepositoryData.resolve(session.getActiveCategory().toString(), path));
	}

	public QueryVector getOnlyOutputDirectories() throws ReportMartException {
		return new QueryVector(session.data.outputDirectories);
	}

	public OutputDirPhysicalResource getOutputDirectory(String name) throws ReportMartException {
		return RepositoryData.get(session.data.outputDirectories, name, "Output directory");
	}

	public void addOutputDirectory(String name, String description, String location) throws ReportMartException {
		if (RepositoryData.find(session.data.outputDirectories, name) != null) {
			throw new ReportMartException("Output directory already exists: " + name);
		}
		OutputDirPhysicalResource dir = new OutputDirPhysicalResource();
		dir.name = name;
		dir.description = description;
		dir.location = location;
		session.data.add(session.data.outputDirectories, dir);
	}

	/** Removes the object of that id, of whatever kind. */
	public void removeObjectByID(ObjectID id) throws ReportMartException {
		session.data.remove(id);
	}
}
