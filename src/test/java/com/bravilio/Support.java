package com.bravilio;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Test data folders for the stand-ins, and the console output of a run. */
public class Support {
	/**
	 * Lets a lambda throw checked exceptions.
	 */
	public interface Job {
		void run() throws Exception;
	}

	/** A fresh folder holding the given files (name, content, name, content, ...), set as stubs.data. */
	public static File data(String... namesAndContents) throws IOException {
		// A new folder per call, so tests never read each other's files.
		File dir = Files.createTempDirectory("stubs-data").toFile();
		// Read as pairs. An odd count fails with ArrayIndexOutOfBoundsException on the last name.
		for (int i = 0; i < namesAndContents.length; i += 2) {
			write(new File(dir, namesAndContents[i]), namesAndContents[i + 1]);
		}
		// A system property, so every later read of stubs.data, in any test, sees the latest
		// folder.
		System.setProperty("stubs.data", dir.getPath());
		return dir;
	}

	public static void write(File file, String content) throws IOException {
		// getAbsoluteFile gives a bare file name a parent folder to create.
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
	}

	public static String read(String file) throws IOException {
		return new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8);
	}

	/** What the job prints on System.out and System.err. */
	public static String console(Job job) throws Exception {
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush, so output printed just before an exception is still in the buffer.
		PrintStream capture = new PrintStream(buffer, true, "UTF-8");
		System.setOut(capture);
		// Both streams share one buffer, so output and errors stay in the order they were printed.
		System.setErr(capture);
		try {
			job.run();
		} finally {
			// Restored even when the job throws, so a failing test does not leave the console
			// captured.
			System.setOut(out);
			System.setErr(err);
		}
		return buffer.toString("UTF-8");
	}

	/** A repository host file with the admin account and the given extra JSON members. */
	public static String host(String extra) {
		return "{ \"users\": [ { \"name\": \"admin\", \"password\": \"pw\", \"firstName\": \"Site\", \"lastName\": \"Admin\" },"
				+ " { \"name\": \"ann\", \"password\": \"x\", \"firstName\": \"Ann\", \"lastName\": \"Lee\" } ],"
				+ " \"categories\": [ { \"path\": \"/\" }, { \"path\": \"/Finance\" } ]" + extra + " }";
	}

	/** A fresh data folder holding the prod host's repository file; ' in the JSON stands for ". */
	public static File prod(String json) throws IOException {
		// Every single quote is swapped, so the JSON cannot hold a literal apostrophe.
		return data("reportserver.example.json", json.replace('\'', '"'));
	}

	/** The record of the prod repository file's list with that name (or path), as compact JSON with ' for ". */
	public static String record(File dir, String list, String name) throws IOException {
		JsonObject repo = JsonParser.parseString(read(new File(dir, "reportserver.example.json").getPath())).getAsJsonObject();
		for (JsonElement e : repo.getAsJsonArray(list)) {
			JsonObject o = e.getAsJsonObject();
			// Records are keyed by name when they have one, else by path, and the first match
			// wins. A record with neither throws NullPointerException.
			if (name.equals(o.get(o.has("name") ? "name" : "path").getAsString())) return o.toString().replace('"', '\'');
		}
		// null when no record matches, which the tests assert for deleted entries.
		return null;
	}

	/** A list (e.g. "schedules") of a repository file, as compact JSON with ' for ". */
	public static String list(File file, String list) throws IOException {
		// A list missing from the file throws NullPointerException.
		return JsonParser.parseString(read(file.getPath())).getAsJsonObject().get(list).toString().replace('"', '\'');
	}

	/**
	 * LDAP directory content (directory.ldif): the global catalog DC=rccl,DC=com with its domain na and ship domain
	 * ADVENTURE, the VPN directory DC=vpn,DC=com, and the forest DC=corp,DC=example (domains na and ship).
	 */
	public static final String DIRECTORY = """
			dn: DC=rccl,DC=com
			objectClass: domain

			dn: DC=na,DC=rccl,DC=com
			objectClass: domain

			dn: OU=Org,DC=na,DC=rccl,DC=com
			objectClass: organizationalUnit

			dn: OU=Global Groups,OU=Org,DC=na,DC=rccl,DC=com
			objectClass: organizationalUnit

			dn: CN=ldap-service,OU=Org,DC=na,DC=rccl,DC=com
			objectClass: user
			sAMAccountName: ldap-service
			userPassword: CHANGE_ME

			dn: CN=100000,OU=Org,DC=na,DC=rccl,DC=com
			objectClass: user
			givenName: Ann
			sn: O'Lee
			displayName: Ann O'Lee
			objectGUID:: wVsH6JI0TRao8G4pvUMX0g==
			userAccountControl: 512
			objectCategory: CN=Person,CN=Schema
			manager: CN=100001,OU=Org,DC=na,DC=rccl,DC=com

			dn: CN=100001,OU=Org,DC=na,DC=rccl,DC=com
			objectClass: user
			displayName: Sam Stone
			userAccountControl: 514
			objectCategory: CN=Person,CN=Schema

			dn: CN=GBL-BI-ADMIN,OU=Global Groups,OU=Org,DC=na,DC=rccl,DC=com
			objectClass: group
			objectCategory: CN=Group,CN=Schema
			member: CN=100000,OU=Org,DC=na,DC=rccl,DC=com
			member: CN=100001,OU=Org,DC=na,DC=rccl,DC=com

			dn: DC=sh,DC=rccl,DC=com
			objectClass: domain

			dn: DC=ADVENTURE,DC=sh,DC=rccl,DC=com
			objectClass: domain

			dn: OU=Org,DC=ADVENTURE,DC=sh,DC=rccl,DC=com
			objectClass: organizationalUnit

			dn: CN=400,OU=Org,DC=ADVENTURE,DC=sh,DC=rccl,DC=com
			objectClass: user
			displayName: Crew 400
			userAccountControl: 512
			objectCategory: CN=Person,CN=Schema

			dn: OU=Groups,OU=Org,DC=ADVENTURE,DC=sh,DC=rccl,DC=com
			objectClass: organizationalUnit

			dn: CN=GBL-BI-RCIHOTEL-SHIP-USER,OU=Groups,OU=Org,DC=ADVENTURE,DC=sh,DC=rccl,DC=com
			objectClass: group
			member: CN=400,OU=Org,DC=ADVENTURE,DC=sh,DC=rccl,DC=com
			member: CN=100000,OU=Org,DC=na,DC=rccl,DC=com

			dn: DC=vpn,DC=com
			objectClass: domain

			dn: OU=VPN Users,DC=vpn,DC=com
			objectClass: organizationalUnit

			dn: CN=vpn-ldap-service,OU=VPN Users,DC=vpn,DC=com
			objectClass: user
			sAMAccountName: vpn-ldap-service
			userPassword: CHANGE_ME

			dn: CN=v100,OU=VPN Users,DC=vpn,DC=com
			objectClass: user
			displayName: Vendor One
			userAccountControl: 2
			objectCategory: CN=Person,CN=Schema

			dn: CN=DML_IMAGE,OU=VPN Users,DC=vpn,DC=com
			objectClass: group
			member: CN=v100,OU=VPN Users,DC=vpn,DC=com

			dn: DC=corp,DC=example
			objectClass: domain

			dn: DC=na,DC=corp,DC=example
			objectClass: domain

			dn: CN=ldap-admin,DC=na,DC=corp,DC=example
			objectClass: user
			sAMAccountName: ldap-admin
			userPassword: ldappass

			dn: CN=ann,DC=na,DC=corp,DC=example
			objectClass: user
			givenName: Ann
			sn: Lee
			description: Analyst
			mail: ann@corp.example
			company: Corp
			department: Finance
			objectGUID:: P4oRwn1ATrGa4wVm2CG8BA==
			userAccountControl: 512
			sAMAccountName: alee
			distinguishedName: CN=ann,DC=na,DC=corp,DC=example

			dn: DC=ship,DC=corp,DC=example
			objectClass: domain

			dn: CN=100003,DC=ship,DC=corp,DC=example
			objectClass: user
			displayName: Ops Crew
			objectGUID:: SNbxLgObTKe1YB2PxOlyOg==
			userAccountControl: 514
			distinguishedName: CN=100003,DC=ship,DC=corp,DC=example
			""";

	/** A fresh prod data folder, the log and the other files deleted, and a tool's epm logging to the log and connected to prod. */
	public static File connect(EPMInit epm, String json, String log, String... others) throws Exception {
		// The data folder comes first, so the connection below reads the new repository file.
		File dir = prod(json);
		delete(log);
		delete(others);
		// Reset before connecting, so this test's log receives everything from the connection on.
		epm.resetLogFileName(log);
		epm.connectToHyperion("prod");
		return dir;
	}

	/** Deletes files of the working folder, as the tools append to theirs. */
	public static void delete(String... files) {
		// The result of delete is ignored, so a file that is not there is no error.
		for (String f : files) new File(f).delete();
	}
}
