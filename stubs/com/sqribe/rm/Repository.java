/* Stand-in for the report repository server's client API: the repository of one session. */
package com.sqribe.rm;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;

/**
 * Works only on the session's copy of the host's data file and never contacts a server: lookups
 * read its lists, and each add or removal writes the whole file at once.
 */
public class Repository {
	final Session session;

	Repository(Session session) {
		this.session = session;
	}

	public Query getQuery() throws ReportMartException {
		return new Query(session);
	}

	/** An absolute path, or one relative to the active category. */
	private String path(String path) throws ReportMartException {
		return RepositoryData.resolve(session.getActiveCategory().toString(), path);
	}

	/** A folder by absolute path or a path relative to the active category. */
	public Category getCategory(String path) throws ReportMartException {
		return session.data.category(path(path));
	}

	public BQYJob getBQYJob(String path) throws ReportMartException {
		return RepositoryData.get(session.data.jobs, path(path), "Job");
	}

	public BQYJob getBQYJob(String name, Category category) throws ReportMartException {
		return RepositoryData.get(session.data.jobs, RepositoryData.resolve(category.toString(), name), "Job");
	}

	public BQYDocument getBQYDocument(String path) throws ReportMartException {
		return RepositoryData.get(session.data.documents, path(path), "Document");
	}

	public BQYDocument getBQYDocument(String name, Category category) throws ReportMartException {
		return RepositoryData.get(session.data.documents, RepositoryData.resolve(category.toString(), name), "Document");
	}

	public OCEDocument getOCEDocument(String path) throws ReportMartException {
		return RepositoryData.get(session.data.oces, path(path), "OCE document");
	}

	public Object getObjectByID(ObjectID id) throws ReportMartException {
		return session.data.byId(id);
	}

	public Object getObjectByPathAndType(String path, ObjectType type) throws ReportMartException {
		Object o = RepositoryData.find(session.data.children("/", true, type), path(path));
		if (o == null) throw new ReportMartException("Object not found: " + path);
		return o;
	}

	/**
	 * Publishes the file docPath as a new connection file of the active category, owned by the session's user; its
	 * permissions are empty.
	 */
	public OCEDocument loadOCEDocument(String name, String description, String docPath, boolean browsable,
			String versionName, int publisherRating, boolean promptUser, String dbUserName, String dbPassword)
			throws ReportMartException {
		OCEDocumentImpl oce = new OCEDocumentImpl();
		try {
			oce.versions.add(new String(Files.readAllBytes(Paths.get(docPath)), StandardCharsets.ISO_8859_1));
		} catch (IOException e) {
			throw new ReportMartException(e);
		}
		oce.path = path(name);
		oce.owner = session.getUser().getName();
		oce.clientFilename = docPath.substring(Math.max(docPath.lastIndexOf('\\'), docPath.lastIndexOf('/')) + 1);
		oce.description = description;
		oce.dateCreated = oce.lastModified = new Date();
		oce.browsable = browsable;
		oce.versionName = versionName;
		oce.publisherRating = publisherRating;
		oce.promptUser = promptUser;
		oce.defaultDBUserName = dbUserName;
		oce.defaultDBPassword = dbPassword;
		return session.data.add(session.data.oces, oce);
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
