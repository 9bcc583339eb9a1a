package com.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

@SuppressWarnings("unused")
public class FileUtil
{
	/**
	 * Shared static list; walk and walkDir append to it across calls, so results accumulate unless
	 * it is reset.
	 */
	public static ArrayList<String> fileList = new ArrayList<String>();

	/**
	 * @param args
	 */
	public static void main(String[] args) throws IOException
	{
		FileUtil fut = new FileUtil();
		// Reset so that results from an earlier run do not carry over.
		fileList = new ArrayList<String>();

		try
		{
			fut.createFile();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

	}// end main
	
	public void createFile() throws IOException 
	{
	    File      file = null;
	    Writer     out = null;

	    file = new File("c:\\sample\\test.txt");
	    
	    // FileWriter creates or truncates the file; the parent folder has to exist already.
	    out = new BufferedWriter( new FileWriter( file ) );
	    // No separator is written, so the file holds "test1test2" on one line.
	    out.write("test1");
	    out.write("test2");

	    out.close();
	    System.out.println("File creation complete.");
     }

	public void readFile(String filename) throws IOException
	{
		String thisLine = "";
		BufferedReader br = new BufferedReader(new FileReader(filename));
		while ((thisLine = br.readLine()) != null)
		{ // while loop begins here

			System.out.println(thisLine);
		} // end while
		br.close();
	}// end readFile

	public ArrayList<String> walk(String path)
	{

		File root = new File(path);
		// listFiles returns null for a path that is not a readable directory, which is then
		// skipped.
		File[] list = root.listFiles();
		Date lastModified = null;
		if (list == null)
		{
			return fileList;
		}

		for (File f : list)
		{
			if (f.isDirectory())
			{
				// The recursive result is ignored because every level adds to the same static
				// fileList.
				walk(f.getAbsolutePath());
			}
			else
			{
				System.err.println("File:" + f.getAbsolutePath());

				lastModified = new Date(f.lastModified());

				System.out.println(lastModified);

				fileList.add(f.getAbsolutePath());
				lastModified = null;
			}// if
		} // end for

		return fileList;

	}// end walk

	public void archiveFiles(String path) throws IOException
	{

		File root = new File(path);
		File[] list = root.listFiles();

		// This is where you want to save the archived files.
		String newPath = path + "\\archive";

		Calendar creationDate = null;

		Runtime systemShell = Runtime.getRuntime();
		BufferedReader br = null;
		Process dirProcess = null;
		String out = "";
		String line = null;
		int step = 0;

		// This is the criteria for whether or not you want to move the file.
		Calendar today = Calendar.getInstance();

		// Set for today at midnight.
		today.set(Calendar.HOUR, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		today.set(Calendar.AM_PM, Calendar.AM);

		// Only looking at files in the folder, not directories.
		// Move files created today to the "archive" folder.
		for (File f : list)
		{
			// Is it a directory?
			if (!f.isDirectory())
			{
				try
				{
					// Runs the Windows dir command on one file; the date-time line is taken from
					// its output.
					dirProcess = systemShell.exec("cmd /c dir \"" + f.getAbsolutePath() + "\"");

					br = new BufferedReader(new InputStreamReader(dirProcess.getInputStream()));
					out = "";
					line = null;
					step = 1;

					// Find the 6th line of the dir output.
					// That is the line which contains the date-time and the filename.
					while ((line = br.readLine()) != null)
					{
						// The line you want is in step 6.
						if (step == 6)
						{
							// Keeps the sixth line of dir output; if there are fewer lines, out
							// stays empty and the substring calls below throw.
							out = line;
						}
						step++;
					}// end while
					br.close();
					dirProcess.destroy();

					try
					{
						// Rules out files not found and directories.

						// Take out the spaces from the date-time string.
						out = out.replaceAll(" ", "");

						// This is the date the file was created.
						creationDate = Calendar.getInstance();

						// With spaces removed the line starts like "01/26/200805:42AM..." so the
						// fields sit at fixed offsets: month 0-2, day 3-5, year 6-10, hour 10-12,
						// minute 13-15, AM/PM 15-17.
						int hourOfDay = 0;
						// If the substring is an AM, then set the hour of day to the hour as is.
						// Account for 12 being in the morning. This should get you to 00.
						if (out.substring(15, 17).equalsIgnoreCase("AM"))
						{
							hourOfDay = Integer.parseInt(out.substring(10, 12));
							if (Integer.parseInt(out.substring(10, 12)) == 12)
							{
								hourOfDay = 0;
							}
						}
						else // It is after noon and before midnight.  Military time.
						{
							// PM adds 12 to the hour, so 05 PM becomes 17; 12 PM stays 12.
							hourOfDay = Integer.parseInt(out.substring(10, 12)) % 12 + 12;
						}

						// All minutes go to the 0 second of the minute.
						creationDate.set(Integer.parseInt(out.substring(6, 10)),
								Integer.parseInt(out.substring(0, 2)) - 1, Integer.parseInt(out.substring(3, 5)),
								hourOfDay, Integer.parseInt(out.substring(13, 15)), 0);
						// Substrings
						// Year: 6,10
						// Month: 0, 2
						// Day: 3, 5
						// Hour: 10, 12
						// Minute: 13, 15

						if ( !(creationDate.before(today)) )
						{
							System.out.println("File:\t" + f.getAbsolutePath());
							System.out.println("\tCreated:\t"
									+ (new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a")).format(creationDate.getTime()));
							
							String newFileName = "";
							
							// The export file keeps a date-stamped copy; all other files keep their name.
							if (f.getName().equals("RCCLExport.csv"))
							{
								// Append the date-time created to the file name before the .csv.
								// Example: <name>.01.26.2008 05.42.00 AM.csv.
								newFileName = f.getAbsolutePath().replace(path, newPath).replace(".csv",
										(new SimpleDateFormat(".MM.dd.yyyy hh.mm.ss a")).format(creationDate.getTime()) + ".csv");
							}
							else
							{
								// Create the filename and path for all other files.
								newFileName = f.getAbsolutePath().replace(path, newPath);
							}

							// renameTo reports failure by returning false rather than throwing; a
							// failed move prints nothing.
							boolean success = f.renameTo(new File(newFileName));

							if (success)
							{
								System.out.println("\tMoved to:\t" + newFileName);
							}// if
						}// if
					}
					catch (StringIndexOutOfBoundsException se)
					{
						// A short or empty dir line makes substring throw, and that is reported
						// here as a missing file.
						System.out.println("File not found");
					}

				}
				catch (IOException ioe)
				{
					System.err.println(ioe);
				}
				catch (Throwable t)
				{
					t.printStackTrace();
				}// end try
			}// end if
		}// end for
	}// end archiveFiles

	public ArrayList<String> walkDir(String path)
	{
		File root = new File(path);
		// list returns null for a path that is not a readable directory, which is then skipped.
		String[] list = root.list();
		if (list == null)
		{
			return fileList;
		}

		for (String name : list)
		{
			File entry = new File(path + "\\" + name);
			if (entry.isDirectory())
			{
				// Only directories are recorded, in pre-order: a parent appears before its
				// children.
				fileList.add(entry.getAbsolutePath());
				walkDir(entry.getAbsolutePath());
			}// end if
		}// end for

		return fileList;
	}// end walkDir
}// end class
