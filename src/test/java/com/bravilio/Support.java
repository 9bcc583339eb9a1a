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
	public interface Job {
		void run() throws Exception;
	}

	/** A fresh folder holding the given files (name, content, name, content, ...), set as stubs.data. */
	public static File data(String... namesAndContents) throws IOException {
		File dir = Files.createTempDirectory("stubs-data").toFile();
		for (int i = 0; i < namesAndContents.length; i += 2) {
			write(new File(dir, namesAndContents[i]), namesAndContents[i + 1]);
		}
		System.setProperty("stubs.data", dir.getPath());
		return dir;
	}

	public static void write(File file, String content) throws IOException {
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
		PrintStream capture = new PrintStream(buffer, true, "UTF-8");
		System.setOut(capture);
		System.setErr(capture);
		try {
			job.run();
		} finally {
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
		return data("reportserver.example.json", json.replace('\'', '"'));
	}

	/** The record of the prod repository file's list with that name (or path), as compact JSON with ' for ". */
	public static String record(File dir, String list, String name) throws IOException {
		JsonObject repo = JsonParser.parseString(read(new File(dir, "reportserver.example.json").getPath())).getAsJsonObject();
		for (JsonElement e : repo.getAsJsonArray(list)) {
			JsonObject o = e.getAsJsonObject();
			if (name.equals(o.get(o.has("name") ? "name" : "path").getAsString())) return o.toString().replace('"', '\'');
		}
		return null;
	}

	/** A list (e.g. "schedules") of a repository file, as compact JSON with ' for ". */
	public static String list(File file, String list) throws IOException {
		return JsonParser.parseString(read(file.getPath())).getAsJsonObject().get(list).toString().replace('"', '\'');
	}

	/** Deletes files of the working folder, as the tools append to theirs. */
	public static void delete(String... files) {
		for (String f : files) new File(f).delete();
	}
}
