package com.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class ConvertXMLFile
{

	public static void main(String[] args) throws IOException
	{
		convertXMLFiles("C:\\ALL_SOFTWARE\\eclipse\\accljobeditor\\data");
	}// end main

	public static void convertXMLFiles(String path) throws IOException
	{

		try
		{
			// The quadruple backslash in source yields two separators in the path; Windows treats
			// the doubled separator as one.
			boolean exists = (new File(path + "\\\\xmlbackup")).exists();
			if (exists)
			{
				// Directory exists
				System.out.println("xmlbackup Directory exists.\n");

			}
			else
			{
				// Directory does not exist
				new File(path + "\\\\xmlbackup").mkdir();
				System.out.println("xmlbackup Directory created.");
			}// end if
		}
		catch (Error e)
		{
			e.printStackTrace();
		}// end try

		File dir = new File(path);
		String[] children = dir.list();
		if (children != null)
		{
			for (int i = 0; i < children.length; i++)
			{
				// Matches any name ending in XML in any case, so a name like "fooxml" without a
				// dot also qualifies.
				if (children[i].toUpperCase().endsWith("XML"))
				{
					File file = new File(path + "\\" + children[i]);
					File filebak = new File(path + "\\xmlbackup\\copy_of_" + children[i]);
					// The backup is written before the original is overwritten, so the copy holds
					// the pre-replacement text. A failed backup or read throws before the original
					// is opened for writing.
					copyFile(file, filebak);
					String text = replaceXML(file);
					// Opening the FileWriter truncates the original, which is why the contents are
					// read into memory first.
					Writer output = new BufferedWriter(new FileWriter(path + "\\" + children[i]));
					try
					{
						output.write(text);
					}
					finally
					{
						output.close();
					}// end try
				}// end if
			}// end for
		}// end if
		System.out.println("File successfully backed up.");
	}// end convertXMLFiles

	public static String replaceXML(File aFile) throws IOException
	{
		StringBuilder contents = new StringBuilder();

		try
		{
			// use buffering, reading one line at a time
			// FileReader always assumes default encoding is OK!
			BufferedReader input = new BufferedReader(new FileReader(aFile));
			try
			{
				String line = null; // not declared within while loop
				/*
				 * readLine is a bit quirky : it returns the content of a line MINUS the newline. it returns null only for the END of the stream. it returns an empty String if two newlines appear in a row.
				 */
				while ((line = input.readLine()) != null)
				{
					contents.append(line);
					// Every line, including the last, gets the platform separator, so a file
					// without a trailing newline gains one.
					contents.append(System.getProperty("line.separator"));
				}// end while
			}
			finally
			{
				input.close();
			}// end try
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
			// Rethrown, so that the caller does not write empty or partial text over the file.
			throw ex;
		}// end try

		String text = contents.toString();
		// replaceAll takes a regex, so each dot in the pattern matches any character, not only a
		// literal dot.
		text = text.replaceAll("JobActionEnum.ACTION_EXPORT_SECTION_AS_JOB_OUTPUT", "Export Section");
		text = text.replaceAll("JobActionEnum.ACTION_EMAIL_SECTION", "Email Section");
		text = text.replaceAll("JobActionEnum.FORMAT_CSV", "Text (Comma Delimited)(*.csv)");
		text = text.replaceAll("JobActionEnum.FORMAT_PDF", "PDF (*.pdf)");
		text = text.replaceAll("JobActionEnum.FORMAT_XLS", "Excel (*.xls)");

		return text;

	}// end replaceXML

	public static void copyFile(File f1, File f2) throws IOException
	{
		try
		{

			FileReader in = new FileReader(f1);
			FileWriter out = new FileWriter(f2);
			int ch;
			// Copies one char at a time through the default encoding; both streams are closed only
			// on the normal path.
			while ((ch = in.read()) != -1)
			{
				out.write(ch);
			}

			in.close();
			out.close();

		}
		catch (FileNotFoundException ffx)
		{
			ffx.printStackTrace();
			// Rethrown, so that the caller does not overwrite the original without a backup.
			throw ffx;
		}
		catch (IOException iox)
		{
			iox.printStackTrace();
			throw iox;
		}// end try
	}// end copyFile
}// end ConvertXMLFile
