/*
 * Lets a text file be read line by line in a for-each loop, and main uses this to search a fixed
 * set of directories for a text. Each call to iterator opens its own reader on filename and reads
 * one line ahead, so hasNext only checks whether that line exists. main lists each directory and
 * skips file names that do not contain searchFile. It logs every matching line with its line
 * number, with a header before the first match in each file.
 */
package com.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class TextFile implements Iterable<String> {
    static Logger log = Logger.getLogger( "com.corral.fullLogger" );
	
	/**
	 * Holds the open reader and the line read ahead; as an inner class it reads filename from the
	 * enclosing TextFile.
	 */
	class TextFileIterator implements Iterator<String> {
        BufferedReader in;
        String nextline;
        public TextFileIterator()  {
            try {
                in = new BufferedReader(new FileReader(filename));
                nextline = in.readLine();
            } catch (IOException e) {
                try { if (in != null) in.close(); } catch (IOException ce) { e.addSuppressed(ce); }
                // Iterator methods cannot throw checked exceptions, so a failure to open the file
                // or read its first line leaves as IllegalArgumentException, which the catch in
                // main logs for that file.
                throw new IllegalArgumentException(e);
            }
        }
        public boolean hasNext() {
            if (nextline != null) return true;
            else return false;
        }
        /**
         * Returns null once exhausted instead of throwing NoSuchElementException. The reader is
         * closed only when the end is reached or a read fails, so a loop that stops early leaves
         * it open.
         */
        public String next() {
          try {
            String result = nextline;
            if (nextline != null) {
                nextline = in.readLine();
                if (nextline == null) in.close();
            }
            return result;
          } catch (IOException e) {
               try { in.close(); } catch (IOException ce) { e.addSuppressed(ce); }
               throw new IllegalArgumentException(e);
          }
        }
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }

    final String filename;

    public TextFile(String filename) {
        super();
        this.filename = filename;
    }
    
    public Iterator<String> iterator() {
        return new TextFileIterator();
    }
	
	public static void main(String[] args) throws FileNotFoundException {

		//set up the logging
	    System.setProperty("log4j.fileName", new String("TextSearch.log"));	  
	    PropertyConfigurator.configure( "log4j.properties" );

		String searchString = "";
		searchString = "Job for document";
		String searchFile = ""; //search file names only for string in this variable (leave blank "" to search all files)
		Boolean caseSensitive = true;

		String [] directories = { 
				  "\\\\logserver3.example\\BIPlusLogs\\" //BIPlus logs
				 ,"\\\\logserver3.example\\LogsBIPlus\\"
				 ,"\\\\logserver4.example\\BIPlusLogs\\"
				 ,"\\\\logserver4.example\\LogsBIPlus\\"
				 ,"\\\\logserver5.example\\LogsBIPlus\\"
				 ,"\\\\logserver5.example\\BIPlusLogs\\"
				 ,"\\\\logserver6.example\\LogsBIPlus\\"
				 ,"\\\\logserver6.example\\BIPlusLogs\\"
		};

		for(int k=0;k < directories.length; k++){
			File dir = new File(directories[k]);

			String files[] = dir.list();
			if(files != null) {
				for(int i = 0; i < files.length ; i++){
					try {
						// Each directory string ends in a backslash, so plain concatenation with
						// the name from dir.list gives a full path.
						String newfile = directories[k] + files[i];
						if (newfile.contains(searchFile)) { 

							int j = 1;
							int found = 0;
							// Each file gets a new TextFile and therefore a new reader, which next
							// closes after handing out the last line.
							for(String line : new TextFile(newfile)) {
								if((line.toUpperCase().contains(searchString.toUpperCase()) && !caseSensitive) || line.contains(searchString) && caseSensitive){
									if(found == 0){
										log.info("Searching in file " + newfile); 
										log.info("---------------------------------------------------------");
									}
									log.info("Line " + j + ":  " + line);
									found = 1;
								}
								j++;
							}
							if(found == 1){
								log.info("=========================================================");
							}
						}
					}  catch (Exception e) { log.error("Error searching file " + directories[k] + files[i] + ": " + e); }
				}
			}

			else {log.info("Either directory does not exist or is not a directory");}
		}
	}   
}
