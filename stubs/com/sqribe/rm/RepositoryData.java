/*
 * Stand-in for the report repository server: the content of one host, read from <stubs.data>/<host>.json
 * (plain records, references by name or path, each with an object id) and written back after every change.
 */
package com.sqribe.rm;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class RepositoryData {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping()
			.setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	/** The last object id given out; ids are its successors in hex. */
	long lastId;
	List<UserImpl> users = new ArrayList<UserImpl>();
	List<GroupImpl> groups = new ArrayList<GroupImpl>();
	List<Role> roles = new ArrayList<Role>();
	List<CategoryImpl> categories = new ArrayList<CategoryImpl>();
	List<RecurringTimeEventImpl> recurringEvents = new ArrayList<RecurringTimeEventImpl>();
	List<ExternallyTriggeredEventImpl> externalEvents = new ArrayList<ExternallyTriggeredEventImpl>();
	List<OutputDirPhysicalResource> outputDirectories = new ArrayList<OutputDirPhysicalResource>();
	List<BQYDocumentImpl> documents = new ArrayList<BQYDocumentImpl>();
	List<BQYJobImpl> jobs = new ArrayList<BQYJobImpl>();
	List<BQYJobOutputImpl> outputs = new ArrayList<BQYJobOutputImpl>();
	List<OCEDocumentImpl> oces = new ArrayList<OCEDocumentImpl>();
	List<DataObjectImpl> files = new ArrayList<DataObjectImpl>();
	List<ScheduledTask> schedules = new ArrayList<ScheduledTask>();
	List<ParameterList> parameterLists = new ArrayList<ParameterList>();
	List<CustomCalendar> calendars = new ArrayList<CustomCalendar>();

	transient File file;

	static RepositoryData open(String host) throws ReportMartException {
		File file = new File(System.getProperty("stubs.data"), host + ".json");
		if (!file.isFile()) {
			throw new ReportMartException("Unknown repository server: " + host);
		}
		try {
			RepositoryData data = GSON.fromJson(Files.readString(file.toPath(), StandardCharsets.UTF_8), RepositoryData.class);
			data.file = file;
			for (List<? extends RepositoryObject> list : data.lists()) {
				for (RepositoryObject o : list) {
					o.data = data;
					if (o.id == null) o.id = data.newId();
				}
			}
			return data;
		} catch (IOException e) {
			throw new ReportMartException(e);
		}
	}

	void save() throws ReportMartException {
		try {
			Files.writeString(file.toPath(), GSON.toJson(this), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new ReportMartException(e);
		}
	}

	/** Every list of records; a new kind of record joins here to get ids and removal by id. */
	List<List<? extends RepositoryObject>> lists() {
		return Arrays.asList(users, groups, roles, categories, recurringEvents, externalEvents, outputDirectories, documents,
				jobs, outputs, oces, files, schedules, parameterLists, calendars);
	}

	/** The objects directly in the folder (or anywhere below it) of one of the kinds given (any kind for none). */
	List<Object> children(String path, boolean below, ObjectType... types) {
		List<Object> result = new ArrayList<Object>();
		for (List<? extends RepositoryObject> list : Arrays.asList(categories, documents, jobs, outputs, oces, files)) {
			for (RepositoryObject o : list) {
				String p = o.toString();
				boolean in = below ? p.startsWith(path.equals("/") ? "/" : path + "/") : parent(p).equals(path);
				if (!p.equals("/") && in && o.getObjectType().matches(types)) result.add(o);
			}
		}
		return result;
	}

	RepositoryObject byId(ObjectID oid) throws ReportMartException {
		for (List<? extends RepositoryObject> list : lists()) {
			for (RepositoryObject o : list) {
				if (o.id.equals(oid.id)) return o;
			}
		}
		throw new ReportMartException("Object not found: " + oid);
	}

	String newId() {
		return String.format("%016x", ++lastId);
	}

	/** Joins a new record to the list (with a new id) and writes the file. */
	<T extends RepositoryObject> T add(List<T> list, T o) throws ReportMartException {
		o.data = this;
		o.id = newId();
		list.add(o);
		save();
		return o;
	}

	void remove(ObjectID oid) throws ReportMartException {
		boolean removed = false;
		for (List<? extends RepositoryObject> list : lists()) {
			removed |= list.removeIf(o -> o.id.equals(oid.id));
		}
		if (!removed) throw new ReportMartException("Object not found: " + oid);
		save();
	}

	/** The record whose toString() (name or path) is the key, or null. */
	static <T> T find(List<T> list, String key) {
		for (T t : list) {
			if (t.toString().equals(key)) return t;
		}
		return null;
	}

	static <T> T get(List<T> list, String key, String kind) throws ReportMartException {
		T t = find(list, key);
		if (t == null) throw new ReportMartException(kind + " not found: " + key);
		return t;
	}

	QueryVector roles(List<String> names) throws ReportMartException {
		QueryVector result = new QueryVector();
		for (String name : names) result.add(get(roles, name, "Role"));
		return result;
	}

	UserImpl findUser(String name) {
		for (UserImpl u : users) {
			if (u.name.equals(name)) return u;
		}
		return null;
	}

	GroupImpl findGroup(String name) {
		for (GroupImpl g : groups) {
			if (g.name.equals(name)) return g;
		}
		return null;
	}

	CategoryImpl findCategory(String path) {
		for (CategoryImpl c : categories) {
			if (c.path.equals(path)) return c;
		}
		return null;
	}

	CategoryImpl category(String path) throws ReportMartException {
		CategoryImpl c = findCategory(path);
		if (c == null) throw new ReportMartException("Category not found: " + path);
		return c;
	}

	/** An absolute path, or one relative to base; repeated and trailing "/" are ignored. */
	static String resolve(String base, String path) {
		String full = path.startsWith("/") ? path : base + "/" + path;
		StringBuilder sb = new StringBuilder();
		for (String part : full.split("/")) {
			if (!part.isEmpty()) sb.append('/').append(part);
		}
		return sb.length() == 0 ? "/" : sb.toString();
	}

	/** The folder holding the given absolute path ("/" for a top folder). */
	static String parent(String path) {
		int i = path.lastIndexOf('/');
		return i == 0 ? "/" : path.substring(0, i);
	}
}
