/*
 * Stand-in for the report repository server: the content of one host, read from <stubs.data>/<host>.json
 * (plain records, references by name or path) and written back after every change.
 */
package com.sqribe.rm;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

class RepositoryData {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

	List<UserImpl> users = new ArrayList<UserImpl>();
	List<GroupImpl> groups = new ArrayList<GroupImpl>();
	List<CategoryImpl> categories = new ArrayList<CategoryImpl>();

	transient File file;

	static RepositoryData open(String host) throws ReportMartException {
		File file = new File(System.getProperty("stubs.data"), host + ".json");
		if (!file.isFile()) {
			throw new ReportMartException("Unknown repository server: " + host);
		}
		try {
			RepositoryData data = GSON.fromJson(Files.readString(file.toPath(), StandardCharsets.UTF_8), RepositoryData.class);
			data.file = file;
			for (UserImpl u : data.users) u.data = data;
			for (GroupImpl g : data.groups) g.data = data;
			for (CategoryImpl c : data.categories) c.data = data;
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
}
