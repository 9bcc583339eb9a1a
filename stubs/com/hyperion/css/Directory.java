/*
 * Stand-in for the security service: the content of one EPM instance's service, read from its section of
 * <stubs.data>/css.json ({"<instance>": {users, groups, roles, provisioning}, ...}) and written back after every change.
 */
package com.hyperion.css;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.hyperion.css.common.CSSUserIF;

import java.io.File;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

class Directory {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
	private static final Type FILE = new TypeToken<LinkedHashMap<String, Directory>>() {}.getType();

	List<User> users = new ArrayList<User>();
	List<Group> groups = new ArrayList<Group>();
	List<Role> roles = new ArrayList<Role>();
	List<Grant> provisioning = new ArrayList<Grant>();

	transient Map<String, Directory> all;

	static Directory open(String instance) throws CSSException {
		Map<String, Directory> all;
		try {
			all = GSON.fromJson(new String(Files.readAllBytes(file().toPath()), StandardCharsets.UTF_8), FILE);
		} catch (Exception e) {
			throw new CSSException(e);
		}
		Directory d = all.get(instance);
		if (d == null) throw new CSSException("No security service for EPM instance " + instance);
		d.all = all;
		for (List<? extends Entry> list : List.of(d.users, d.groups, d.roles)) {
			for (Entry e : list) e.instance = instance;
		}
		return d;
	}

	/** As open(instance), for a call made by a principal that a log-on returned. */
	static Directory open(String instance, CSSUserIF principal) throws CSSException {
		Directory d = open(instance);
		if (principal == null || d.userByToken(principal.getToken()) == null) throw new CSSException("Not logged on");
		return d;
	}

	private static File file() {
		return new File(System.getProperty("stubs.data"), "css.json");
	}

	void save() throws CSSException {
		try {
			Files.write(file().toPath(), GSON.toJson(all, FILE).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new CSSException(e);
		}
	}

	/** A token names the user and is valid while the user's password stays. */
	String token(User u) {
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest((u.identity + "|" + u.password).getBytes(StandardCharsets.UTF_8));
			return HexFormat.of().formatHex(hash);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	User userByToken(String token) {
		for (User u : users) {
			if (token(u).equals(token)) return u;
		}
		return null;
	}

	static <T extends Entry> T find(List<T> list, String identity) throws CSSException {
		for (T e : list) {
			if (e.identity.equals(identity)) return e;
		}
		throw new CSSException("Identity not found: " + identity);
	}

	static boolean has(List<? extends Entry> list, String identity) {
		for (Entry e : list) {
			if (e.identity.equals(identity)) return true;
		}
		return false;
	}

	<T extends Entry> void add(List<T> list, T e) throws CSSException {
		if (has(list, e.identity)) throw new CSSException("Identity exists: " + e.identity);
		list.add(e);
		save();
	}

	<T extends Entry> void update(List<T> list, T e) throws CSSException {
		list.set(list.indexOf(find(list, e.identity)), e);
		save();
	}

	/** Deletes the records and every reference to them (members, child groups, aggregated and provisioned roles). */
	<T extends Entry> void delete(List<T> list, String[] identities) throws CSSException {
		for (String id : identities) {
			list.remove(find(list, id));
			for (Group g : groups) {
				g.users.remove(id);
				g.groups.remove(id);
			}
			for (Role r : roles) r.roles.remove(id);
			for (Grant p : provisioning) p.roles.remove(id);
			provisioning.removeIf(p -> p.identity.equals(id) || p.roles.isEmpty());
		}
		save();
	}

	/** The roles of a user or group in an application; indirect adds those of its groups and of aggregated roles. */
	String[] roles(String identity, String application, boolean indirect) {
		List<String> holders = new ArrayList<String>(List.of(identity));
		Set<String> found = new LinkedHashSet<String>();
		for (int i = 0; i < holders.size(); i++) {
			String h = holders.get(i);
			for (Grant p : provisioning) {
				if (p.identity.equals(h) && p.application.equals(application)) found.addAll(p.roles);
			}
			for (Group g : groups) {
				if (indirect && (g.users.contains(h) || g.groups.contains(h)) && !holders.contains(g.identity)) holders.add(g.identity);
			}
		}
		for (int n = -1; indirect && n != found.size(); ) {
			n = found.size();
			for (Role r : roles) {
				if (found.contains(r.identity)) found.addAll(r.roles);
			}
		}
		return found.toArray(new String[0]);
	}

	static List<String> merge(List<String> present, String[] identities, boolean addToExisting) {
		Set<String> s = new LinkedHashSet<String>(addToExisting ? present : List.of());
		s.addAll(Arrays.asList(identities));
		return new ArrayList<String>(s);
	}

	/** The native directory's identity form. */
	static String dn(String cn, String ou, String type) {
		return "native://DN=cn=" + cn + ",ou=" + ou + ",dc=css,dc=hyperion,dc=com?" + type;
	}

	/** Name patterns: * matches any text, case is ignored. */
	static boolean matches(String pattern, String value) {
		return value != null && value.toLowerCase().matches(Pattern.quote(pattern.toLowerCase()).replace("*", "\\E.*\\Q"));
	}
}
