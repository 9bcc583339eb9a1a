/*
 * Stand-in for the report repository server: a file record of a folder (named by its absolute path) and what the
 * documents, jobs, job outputs and connection files share. The owner is a user name, the permissions a list of
 * accessor and role names, `versions` the file's content per version (bytes as ISO-8859-1 text), the last active.
 */
package com.sqribe.rm;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DataObjectImpl extends RepositoryObject implements DataObject {
	String path;
	String owner;
	String clientFilename;
	String description;
	Date dateCreated;
	Date lastModified;
	List<RoleAccessor> permissions = new ArrayList<RoleAccessor>();
	List<String> versions = new ArrayList<String>();
	transient int activeVersion = -1;

	public String getName() {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public String getPath() {
		return path;
	}

	public ObjectType getObjectType() {
		return ObjectType.FILE;
	}

	/** Null when the object has no owner or the owner is no longer a user. */
	public User getOwner() {
		return owner == null ? null : data.findUser(owner);
	}

	/** Stored by update(). */
	public void setOwner(User user) throws ReportMartException {
		owner = user.getName();
	}

	public Category getParentCategory() throws ReportMartException {
		return data.category(RepositoryData.parent(path));
	}

	public Date getDateCreated() {
		return dateCreated;
	}

	public Date getLastModified() {
		return lastModified;
	}

	public String getDescription() {
		return description;
	}

	public String getClientFileName() {
		return clientFilename;
	}

	public String getClientFilename() {
		return clientFilename;
	}

	/** Stored by update(). */
	public void setClientFilename(String name) {
		clientFilename = name;
	}

	public InstancePermission getInstancePermission() {
		return new InstancePermission(data, permissions);
	}

	/** The object id: the program file of a document or job is the object itself. */
	public String getAccessId() {
		return id;
	}

	public int getVersionCount() {
		return versions.size();
	}

	public void setActiveVersion(int version) {
		activeVersion = version;
	}

	String content() {
		return versions.get(activeVersion < 0 ? versions.size() - 1 : activeVersion);
	}

	/** Writes the active version's bytes to the file (its folder must exist). */
	public void saveContentsIntoFile(String file) throws ReportMartException {
		try {
			Files.write(Paths.get(file), content().getBytes(StandardCharsets.ISO_8859_1));
		} catch (IOException e) {
			throw new ReportMartException(e);
		}
	}

	/** Removes the object from the repository at once. */
	public void delete() throws ReportMartException {
		data.remove(getObjectID());
	}

	public String toString() {
		return path;
	}
}
