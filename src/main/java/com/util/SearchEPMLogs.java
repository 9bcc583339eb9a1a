/*
 * Searches log files in a set of remote and local directories for a text and logs each matching
 * line with its line number. main sets the static search settings and calls searchLogs. searchLogs
 * clears the two instance lists, fills directories from comma-separated server names through
 * getDirectoryList, and fills logFiles from each directory through checkDirectories. It then logs
 * the list of files to be searched and passes each selected file to checkFile. checkFile reads the
 * static searchString and caseSensitive fields rather than parameters, so these must be set before
 * searchLogs runs.
 */
package com.util;

import com.bravilio.EPMInit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.MalformedInputException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class SearchEPMLogs {

	static EPMInit epm = new EPMInit();
	static Logger log = Logger.getLogger("com.bravilio.allLogger");	

	/**
	 * Directory paths gathered by getDirectoryList for one search; searchLogs clears this list at
	 * its start, so a second call does not repeat the directories of the previous servers.
	 */
	ArrayList <String> directories = new ArrayList<String>();
	/**
	 * Files found in those directories by checkDirectories; it is cleared together with
	 * directories and read in the same order by both loops of searchLogs.
	 */
	ArrayList <File> logFiles = new ArrayList<File>();

	static String servers = null;
	/**
	 * Text that checkFile looks for in every line; it must be non-null before checkFile runs,
	 * because toUpperCase and contains are called on it.
	 */
	static String searchString = null;
	static Boolean archived = false;
	static String subdirectory = "";
	/**
	 * With false, a line holding "process out of memory" matches the search text "PROCESS OUT OF
	 * MEMORY"; with true it does not.
	 */
	static boolean caseSensitive = false;
	static boolean printDirectoryList = true;
	/**
	 * searchLogs reads only files whose full path contains this text, and reads none when it
	 * equals "none".
	 */
	static String logFileName = "";

	public static void main(String[] args) {
		//set up the logging
		epm.resetLogFileName(epm.getFileNameWithDateStamp("search", "log"));
		epm.resetFileName(epm.getFileNameWithDateStamp("search", "txt"));
		
		//run the search
		SearchEPMLogs s = new SearchEPMLogs();

		archived = false;
		subdirectory = "\\\\fileshare.example\\epmprod\\log_backups\\2014.05.08.1044";
		// getDirectoryList trims and upper-cases each comma-separated name, so the extra spaces
		// here do not change which directories are chosen.
		servers = "MRMEPMFND0,  MRMEPMRPT1, MRMEPMRPT2, MRMEPMRPT3, MRMEPMRPT4"; //name of servers to search -- comma delimited
		searchString = "PROCESS OUT OF MEMORY"; //text to search for
		// Runs only after the static fields above are set, since checkFile reads searchString and
		// caseSensitive directly.
		s.searchLogs(servers);

	}

	/**
	 * Each call starts from empty lists, so its output depends only on the servers argument and
	 * the static settings.
	 */
	private void searchLogs(String servers){
		logFiles.clear();
		directories.clear();
		
		//filter out only files ending in "log" or "out"
		FileFilter fileFilter = new FileFilter() {
			public boolean accept(File file) {
				// Matches a plain suffix, not an extension: "server.log" and "nohup.out" pass, and
				// so does a name like "catalog" with no dot, while "server.log.1" does not.
				return (file.getName().endsWith("log") || file.getName().endsWith("out"));
			}
		};

		//get appropriate directories and sub-directories (see below for switch)
		getDirectoryList(servers, printDirectoryList);

		//build list of log files to search using FileFilter above
		for(String d : directories){
			checkDirectories(fileFilter, d);
		}
		// Collects the paths that pass the logFileName test only to report their count and names
		// before any file is read; the search loop below applies the same test again.
		ArrayList <String> tempLogList = new ArrayList<String>();
		for(File f : logFiles){
			if(f.getPath().toString().contains(logFileName)){
				tempLogList.add(f.getPath());
			}
		}
		log.info("There are " + tempLogList.size() + " log files to be searched:\n");
		for(String file : tempLogList){
			log.info(file);
		}
		log.info ("=========================================================\n\n");
		//search files
		for(File f : logFiles){
			// Every gathered file path is logged here, including files that the test on the next
			// line then skips.
			log.info(f.getPath());
			// Setting logFileName to "none" stops all file reads while the file list above is
			// still logged.
			if(!logFileName.equals("none") && f.getPath().toString().contains(logFileName)){
				checkFile(f);
			}
		}
		log.info("\n\n=========================================================\n");
		log.info("Logfile Search Complete");
		log.info("\n=========================================================\n\n");
	}

	//search for log files on the server, filter and add matching files to list of files to check
	private void checkDirectories(FileFilter fileFilter, String d) {
		File dir = new File(d);		
		// listFiles returns only the direct entries of the directory, so files inside its
		// subdirectories are not searched.
		File[] files = dir.listFiles(fileFilter);
		//unreachable or missing directories yield no files
		if (files == null) {
			return;
		}
		for (File f : files) {
			// Files are added in the order listFiles returns them, which is not guaranteed to be
			// sorted.
			logFiles.add(f);
		}

	}

	//check individual file for existence of given string
	private static void checkFile(File f){
		// Reads one file line by line and logs each matching line. A header is logged before the
		// first match and a total after the last, so a file with no match leaves only the path
		// that searchLogs logged.
		Path filePath = Paths.get(f.getPath());
		//Using the Files class.
		try {
			// The first reader is closed before the second replaces it, and the second is closed
			// after the loop, also when reading fails.
			BufferedReader reader = Files.newBufferedReader(filePath, StandardCharsets.UTF_8);

			// The reader decodes through this decoder, so bytes that are not UTF-8 are skipped
			// and the rest of the file is still searched.
			final CharsetDecoder decoder = Charset.forName("UTF-8").newDecoder();
			decoder.onMalformedInput(CodingErrorAction.IGNORE);
			reader.close();
			reader = new BufferedReader(new InputStreamReader(Files.newInputStream(filePath), decoder));
			String s;
			int j = 1;
			// found is a 0/1 flag that only controls whether the header and footer are printed,
			// while totalLines counts the matching lines.
			int found = 0;
			int totalLines = 0;

			try {
			while ((s = reader.readLine()) != null) {
				// Without caseSensitive, both sides are upper-cased, so "Process out of memory"
				// becomes "PROCESS OUT OF MEMORY" and matches. With caseSensitive, the exact
				// characters must appear in the line.
				if((s.toUpperCase().contains(searchString.toUpperCase()) && !caseSensitive) || s.contains(searchString) && caseSensitive){
					if(found == 0){
						log.info("\nSearching in file " + filePath); 
						log.info("---------------------------------------------------------");
					}
					log.info("Line " + j + ":  " + s);
					found = 1;	
					totalLines ++;
				}
				j++;
			}
			if(found == 1){
				log.info("=========================================================");	
				log.info("Total lines found: " + totalLines + "\n\n");
			}
			} finally {
				// Closing in finally releases the file handle when readLine throws, before the
				// outer catch logs the error.
				reader.close();
			}

		} catch (MalformedInputException me){
			log.error("Error reading " + filePath + ": " + me);
		} catch (IOException e) {
			log.error("Error reading " + filePath + ": " + e);
		}
	}

	/**
	 * Maps each server name to the fixed log directories for that server and appends them to
	 * directories. Names are compared after trimming and upper-casing, so " mrmepmrpt2 " selects
	 * case MRMEPMRPT2. A name given twice adds its directories twice, so their files are searched
	 * twice.
	 */
	private void getDirectoryList (String servers, Boolean printDirectoryList){
		String server;
		String[] serverList = servers.split(",");

		for (int i = 0; i < serverList.length; i++){
			server = serverList[i].trim().toUpperCase();

			//server directories  
			switch(server) {

			case "MRMEPMFND0":
				directories.add("\\\\foundation0.example\\D$\\Oracle\\Middleware\\user_projects\\domains\\EPMSystem\\servers\\FoundationServices0\\logs");
				directories.add("\\\\foundation0.example\\D$\\Oracle\\Middleware\\user_projects\\domains\\EPMSystem\\servers\\RaFramework0\\logs");
				directories.add("\\\\foundation0.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem0\\diagnostics\\logs\\ReportingAnalysis");
				directories.add("\\\\foundation0.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem0\\httpConfig\\ohs\\diagnostics\\logs\\OHS\\ohs_component");
				break;
			case "MRMEPMFND1":
				directories.add("\\\\foundation1.example\\D$\\Oracle\\Middleware\\user_projects\\domains\\EPMSystem\\servers\\FoundationServices1\\logs");
				directories.add("\\\\foundation1.example\\D$\\Oracle\\Middleware\\user_projects\\domains\\EPMSystem\\servers\\RaFramework1\\logs");
				directories.add("\\\\foundation1.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem1\\diagnostics\\logs\\ReportingAnalysis");
				break;
			case "MRMEPMRPT1":
				directories.add("\\\\reporting1.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem1a\\diagnostics\\logs\\ReportingAnalysis");
				break;
			case "MRMEPMRPT2":
				directories.add("\\\\reporting2.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem2a\\diagnostics\\logs\\ReportingAnalysis");
				break;	
			case "MRMEPMRPT3":
				directories.add("\\\\reporting3.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem3a\\diagnostics\\logs\\ReportingAnalysis");
				break;	
			case "MRMEPMRPT4":
				directories.add("\\\\reporting4.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem4a\\diagnostics\\logs\\ReportingAnalysis");
				break;				
			case "MRMEPM08":
				directories.add("\\\\appserver8.example\\D$\\Oracle\\Middleware\\user_projects\\domains\\EPMSystem\\servers\\FoundationServices0\\logs");
				directories.add("\\\\appserver8.example\\D$\\Oracle\\Middleware\\user_projects\\domains\\EPMSystem\\servers\\RaFramework0\\logs");
				directories.add("\\\\appserver8.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem1\\diagnostics\\logs\\config");
				directories.add("\\\\appserver8.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem1\\diagnostics\\logs\\ReportingAnalysis");
				directories.add("\\\\appserver8.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem1\\diagnostics\\logs\\services");
				directories.add("\\\\appserver8.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem1\\diagnostics\\logs\\starter");
				directories.add("\\\\appserver8.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem1\\diagnostics\\reports");
				directories.add("\\\\appserver8.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem1\\httpConfig\\ohs\\diagnostics\\logs\\OHS\\ohs_component");
				break;				
				 
			case "DEVEPM01":
				directories.add("\\\\devserver1.example\\D$\\Oracle\\Middleware\\user_projects\\domains\\EPMSystem\\servers\\FoundationServices0\\logs");
				directories.add("\\\\devserver1.example\\D$\\Oracle\\Middleware\\user_projects\\domains\\EPMSystem\\servers\\RaFramework0\\logs");
				directories.add("\\\\devserver1.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem1\\diagnostics\\logs\\config");
				directories.add("\\\\devserver1.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem1\\diagnostics\\logs\\ReportingAnalysis");
				directories.add("\\\\devserver1.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem1\\diagnostics\\logs\\services");
				directories.add("\\\\devserver1.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem1\\diagnostics\\logs\\starter");
				directories.add("\\\\devserver1.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem1\\diagnostics\\reports");
				directories.add("\\\\devserver1.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem1\\httpConfig\\ohs\\diagnostics\\logs\\OHS\\ohs_component");
				directories.add("\\\\devserver1.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem1a\\diagnostics\\logs\\config");
				directories.add("\\\\devserver1.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem1a\\diagnostics\\logs\\ReportingAnalysis");
				directories.add("\\\\devserver1.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem1a\\diagnostics\\logs\\services");
				directories.add("\\\\devserver1.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem1a\\diagnostics\\logs\\starter");
				directories.add("\\\\devserver1.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem1a\\diagnostics\\reports");
				directories.add("\\\\devserver1.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem1b\\diagnostics\\logs\\config");
				directories.add("\\\\devserver1.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem1b\\diagnostics\\logs\\ReportingAnalysis");
				directories.add("\\\\devserver1.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem1b\\diagnostics\\logs\\services");
				directories.add("\\\\devserver1.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem1b\\diagnostics\\logs\\starter");
				directories.add("\\\\devserver1.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem1b\\diagnostics\\reports");
				directories.add("\\\\devserver1.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem1c\\diagnostics\\logs\\config");
				directories.add("\\\\devserver1.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem1c\\diagnostics\\logs\\ReportingAnalysis");
				directories.add("\\\\devserver1.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem1c\\diagnostics\\logs\\services");
				directories.add("\\\\devserver1.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem1c\\diagnostics\\logs\\starter");
				directories.add("\\\\devserver1.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem1c\\diagnostics\\reports");
				
				break;				
			case "DEVEPM02":
				directories.add("\\\\devserver2.example\\D$\\Oracle\\Middleware\\user_projects\\domains\\EPMSystem\\servers\\FoundationServices1\\logs");
				directories.add("\\\\devserver2.example\\D$\\Oracle\\Middleware\\user_projects\\domains\\EPMSystem\\servers\\RaFramework1\\logs");
				directories.add("\\\\devserver2.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem2\\diagnostics\\logs\\config");
				directories.add("\\\\devserver2.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem2\\diagnostics\\logs\\ReportingAnalysis");
				directories.add("\\\\devserver2.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem2\\diagnostics\\logs\\services");
				directories.add("\\\\devserver2.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem2\\diagnostics\\logs\\starter");
				directories.add("\\\\devserver2.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem2\\diagnostics\\reports");
				directories.add("\\\\devserver2.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem2\\httpConfig\\ohs\\diagnostics\\logs\\OHS\\ohs_component");
				directories.add("\\\\devserver2.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem2a\\diagnostics\\logs\\config");
				directories.add("\\\\devserver2.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem2a\\diagnostics\\logs\\ReportingAnalysis");
				directories.add("\\\\devserver2.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem2a\\diagnostics\\logs\\services");
				directories.add("\\\\devserver2.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem2a\\diagnostics\\logs\\starter");
				directories.add("\\\\devserver2.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem2a\\diagnostics\\reports");
				directories.add("\\\\devserver2.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem2b\\diagnostics\\logs\\config");
				directories.add("\\\\devserver2.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem2b\\diagnostics\\logs\\ReportingAnalysis");
				directories.add("\\\\devserver2.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem2b\\diagnostics\\logs\\services");
				directories.add("\\\\devserver2.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem2b\\diagnostics\\logs\\starter");
				directories.add("\\\\devserver2.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem2b\\diagnostics\\reports");
				directories.add("\\\\devserver2.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem2c\\diagnostics\\logs\\config");
				directories.add("\\\\devserver2.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem2c\\diagnostics\\logs\\ReportingAnalysis");
				directories.add("\\\\devserver2.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem2c\\diagnostics\\logs\\services");
				directories.add("\\\\devserver2.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem2c\\diagnostics\\logs\\starter");
				directories.add("\\\\devserver2.example\\D$\\Oracle\\Middleware\\user_projects\\epmsystem2c\\diagnostics\\reports");
				break;				
			
			// These two cases point at local directories instead of network shares.
			case "TEST1":
				directories.add("C:\\testuser\\test");
				break;
			case "TEST2":
				directories.add("C:\\testuser\\test2");
				break;		
				
			}
		}
	}	
}
