/*
 * Runs SQL against a database named by a key that ConnectionFactory resolves, and turns result
 * rows into comma-separated text that is printed or collected into lists. Helpers write such a
 * list to a file and read a file back into one. Each query method opens a new connection through
 * ConnectionFactory.getConnection and keeps the connection, statement and result set in the
 * instance fields. SelectRS returns its result set open; the other query methods close what they
 * opened in finally. Rows are built column by column in the shared line field, using a getter
 * chosen from the column's type name, and then the trailing separator is cut off.
 */
package com.oracle;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * Connection, statement, result set and the line/type buffers are instance fields. They are shared
 * by every method, so one instance must not run two queries at the same time.
 */
public class oraJDBC {
	
	/**
	 * A static list; each SelectArray method declares a local list of the same name, which hides
	 * this one.
	 */
	static ArrayList<String> results = new ArrayList<String>();

	/**
	 * Appended after every name and value. The last copy is removed by cutting sep.length()
	 * characters, so a different separator still trims correctly.
	 */
	String sep = ", ";
	/**
	 * Text of the row being built. It is reset to "" after each row and in finally, so one row or
	 * call never carries into the next.
	 */
	String line = "";
	String type = "";
	/**
	 * These fields hold what the latest call opened; after Select or SelectArray returns, they
	 * point at closed objects.
	 */
	public Connection conn = null;
	public Statement stmt = null;
	public PreparedStatement pstmt = null;
	public ResultSet rs = null;



	public static void main(String[] args) {
		
		oraJDBC o = new oraJDBC();

		
		try {
			String sql = "select country_id, country_name, region_id from hr.countries";			
			// Prints the header line, then one comma-separated line per row.
			o.printArrayList(o.SelectArray("xe", sql));

		} catch (Exception e) {
			e.printStackTrace();
		} 
			
	    }
	
	/**
	 * Prints each column's name, type name and JDBC type code, then the header line, then one line
	 * per row. Nothing is returned.
	 */
	public void Select(String database, String sql) throws SQLException {

		// Cleared first so that finally closes only what this call opened, not objects left over
		// from an earlier call.
		rs = null; stmt = null; conn = null;
		try {
			conn = ConnectionFactory.getConnection(database);
  	  
		  	stmt = conn.createStatement();
		  	  
		  	rs = stmt.executeQuery(sql);
	  	  
		  	ResultSetMetaData rsmd = rs.getMetaData();
		  	
		  	int numberOfColumns = rsmd.getColumnCount();
		  	
		  	System.out.println("Number of columns: " + numberOfColumns);
		  
		  	for (int i = 1; i <= numberOfColumns; i++) {
		  		System.out.println(rsmd.getColumnName(i) + "\t" + rsmd.getColumnTypeName(i) + "\t" + rsmd.getColumnType(i));
		  		line = line + rsmd.getColumnName(i) + sep;
		  	}
		  	// Removes the trailing separator, e.g. "A, B, " becomes "A, B".
		  	line = line.substring(0, line.length() - sep.length());
		  	System.out.println(line + "\n");
		  	line = "";

		  	  
		  	while (rs.next()) {
		  		
		  		for (int i = 1; i<= numberOfColumns; i++) {
		  			
		  			// The driver's type name, such as VARCHAR2 or NUMBER. The comparisons below
		  			// are exact and case-sensitive.
		  			type = rsmd.getColumnTypeName(i);
		  			// Columns whose type name matches none of these branches (CLOB, FLOAT, ...) are
		  			// read as text, so the row has as many fields as the header.
		  			if("VARCHAR2".equals(type) || "CHAR".equals(type) || "NVARCHAR2".equals(type) || "NCHAR".equals(type)){ 
		  				line = line + rs.getString(i) + sep;
		  			}
		  			else if("NUMBER".equals(type)) {
		  				// NUMBER is read as text, so fractions stay (12.7) and SQL NULL reads as null.
		  				line = line + rs.getString(i) + sep;
		  			}
		  			else if("DATE".equals(type)) {
		  				// java.sql.Date prints only year, month and day, so any time of day in the
		  				// column is not shown.
		  				line = line + rs.getDate(i) + sep;
		  			}
		  			else if("TIMESTAMP".equals(type)) {
		  				// A timestamp prints with its time of day and fractional seconds.
		  				line = line + rs.getTimestamp(i) + sep;
		  			}
		  			else if("BOOLEAN".equals(type)) {
		  				// getBoolean returns false for SQL NULL, whereas the other branches print
		  				// null.
		  				line = line + rs.getBoolean(i) + sep;
		  			}
		  			else {
		  				line = line + rs.getString(i) + sep;
		  			}
		  			
		  		}
		  		line = line.substring(0, line.length() - sep.length());
		  		System.out.println(line);
		  		line = "";
		    
		  	}
		}
		catch (Exception exc) {
			exc.printStackTrace();
			throw exc;
		}
		finally {
			// A failure reaches the caller. Only what this call opened is closed, and no partial
			// text is left in line for the next call.
			line = "";
			if (rs != null) { rs.close(); }
			if (stmt != null) { stmt.close(); }
			if (conn != null) { conn.close(); }
		}

	}
	
	/**
	 * On success, the result set is returned still open, and its statement and connection stay in
	 * the instance fields; nothing here closes them. A later query on the same instance overwrites
	 * those fields.
	 */
	public ResultSet SelectRS(String database, String sql) throws SQLException {

		rs = null; stmt = null; conn = null;
		try {
			conn = ConnectionFactory.getConnection(database);
  	  
			stmt = conn.createStatement();
		  	  
			rs = stmt.executeQuery(sql);
			}
			catch (Exception exc) {
				exc.printStackTrace();
				// The failure reaches the caller, and what this call opened is closed.
				if (conn != null) { conn.close(); }
				throw exc;
			}
		
		// The caller reads rows from this open result set.
		return rs;

	}
	
	/**
	 * Formats rows as Select does, but collects them into a new list instead of printing. Element
	 * 0 is the header, e.g. "COUNTRY_ID, COUNTRY_NAME, REGION_ID" for main's query.
	 */
	public ArrayList<String> SelectArray(String database, String sql) throws SQLException {

		ArrayList<String> results = new ArrayList<String>();
		
		rs = null; stmt = null; conn = null;
		try {
			conn = ConnectionFactory.getConnection(database);
  	  
			stmt = conn.createStatement();
		  	  
			rs = stmt.executeQuery(sql);
	  	  
			ResultSetMetaData rsmd = rs.getMetaData();
		  	
			int numberOfColumns = rsmd.getColumnCount();
		  	
			for (int i = 1; i <= numberOfColumns; i++) {
		  		line = line + rsmd.getColumnName(i) + sep;
		  	}
			line = line.substring(0, line.length() - sep.length());
			results.add(line);
			line = "";
		  	  // Only a blank line is printed; the header and rows go into the returned list.
		  	  System.out.println("");	
		  	while (rs.next()) {
		  		
		  		for (int i = 1; i<= numberOfColumns; i++) {
		  			
		  			type = rsmd.getColumnTypeName(i);
		  			if("VARCHAR2".equals(type) || "CHAR".equals(type) || "NVARCHAR2".equals(type) || "NCHAR".equals(type)){ 
		  				line = line + rs.getString(i) + sep;
		  			}
		  			else if("NUMBER".equals(type)) {
		  				line = line + rs.getString(i) + sep;
		  			}
		  			else if("DATE".equals(type)) {
		  				line = line + rs.getDate(i) + sep;
		  			}
		  			else if("TIMESTAMP".equals(type)) {
		  				line = line + rs.getTimestamp(i) + sep;
		  			}
		  			else if("BOOLEAN".equals(type)) {
		  				line = line + rs.getBoolean(i) + sep;
		  			}
		  			else {
		  				line = line + rs.getString(i) + sep;
		  			}
		  			
		  		}
		  		line = line.substring(0, line.length() - sep.length());
		  		results.add(line);
		  		line = "";
		    
		  	}
		}
		catch (Exception exc) {
			exc.printStackTrace();
			throw exc;
		}
		finally {
			line = "";
			if (rs != null) { rs.close(); }
			if (stmt != null) { stmt.close(); }
			if (conn != null) { conn.close(); }
		}
		
		return results;

  
	}
	
	/**
	 * With header false, no column names are added, so element 0 is the first data row. A null
	 * header throws at the unboxing in the if, inside the try.
	 */
	public ArrayList<String> SelectArray(String database, String sql, Boolean header) throws SQLException {

		ArrayList<String> results = new ArrayList<String>();
		
		rs = null; stmt = null; conn = null;
		try {
			conn = ConnectionFactory.getConnection(database);
  	  
			stmt = conn.createStatement();
		  	  
			rs = stmt.executeQuery(sql);
	  	  
			ResultSetMetaData rsmd = rs.getMetaData();
		  	
			int numberOfColumns = rsmd.getColumnCount();

			if(header) {
				for (int i = 1; i <= numberOfColumns; i++) {
			  		line = line + rsmd.getColumnName(i) + sep;
			  	}
				line = line.substring(0, line.length() - sep.length());
				results.add(line);
				line = "";
				System.out.println("");
			}
		  		
		  	while (rs.next()) {
		  		
		  		for (int i = 1; i<= numberOfColumns; i++) {
		  			
		  			type = rsmd.getColumnTypeName(i);
		  			if("VARCHAR2".equals(type) || "CHAR".equals(type) || "NVARCHAR2".equals(type) || "NCHAR".equals(type)){ 
		  				line = line + rs.getString(i) + sep;
		  			}
		  			else if("NUMBER".equals(type)) {
		  				line = line + rs.getString(i) + sep;
		  			}
		  			else if("DATE".equals(type)) {
		  				line = line + rs.getDate(i) + sep;
		  			}
		  			else if("TIMESTAMP".equals(type)) {
		  				line = line + rs.getTimestamp(i) + sep;
		  			}
		  			else if("BOOLEAN".equals(type)) {
		  				line = line + rs.getBoolean(i) + sep;
		  			}
		  			else {
		  				line = line + rs.getString(i) + sep;
		  			}
		  			
		  		}
		  		line = line.substring(0, line.length() - sep.length());
		  		results.add(line);
		  		line = "";
		    
		  	}

		}
		catch (Exception exc) {
			exc.printStackTrace();
			throw exc;
		}
		finally {
			line = "";
			if (rs != null) { rs.close(); }
			if (stmt != null) { stmt.close(); }
			if (conn != null) { conn.close(); }
		}
		
		return results;

  
	}
	
	/**
	 * startLine 1 writes every element.
	 */
	public void writeArrayListToFile(ArrayList<String> results, String filename) throws IOException {

		this.writeArrayListToFile(results, filename, 1);
		
	 	
	}
	
	/**
	 * Replaces any existing file, because FileWriter is opened without append. Writing starts at
	 * index startLine - 1, so startLine 2 skips the header from SelectArray. Each line ends with
	 * "\n" on any platform.
	 */
	public void writeArrayListToFile(ArrayList<String> results, String filename, int startLine) throws IOException {

		File file = null;
		
		file = new File(filename);

		 try {
			 Writer output = null;
			 output = new BufferedWriter(new FileWriter(file));

			 // A startLine of 0 or less gives a negative index, and results.get throws.
			 for (int i = (startLine - 1); i < results.size(); i++) {
				 String text = results.get(i).toString();
				 output.write(text + "\n");
			 }

			 output.close();
		 } catch (Exception e) {
			 e.printStackTrace();
			 // A failure reaches the caller, and the message below is not printed.
			 throw e;
		 }
		 System.out.println("Creation of " + filename + " complete.");

		
	}
	
	public ArrayList<String> readFileToArrayList(String filename) throws IOException {

		return this.readFileToArrayList(filename, 1);
	 		 	
	}
	
	/**
	 * Lines are counted from 1, and those before startLine are skipped. An empty file, for which
	 * ready() is false, and a missing file both end in an IOException that is caught below. In
	 * both cases the method returns an empty list and still prints the completion message.
	 */
	public ArrayList<String> readFileToArrayList(String filename, int startLine) throws IOException {

		ArrayList<String> data = new ArrayList<String>();
	 	String line = "";
	 		 	
	 	try (BufferedReader input = new BufferedReader(new FileReader(filename))) {
	 		int lineCount = 1;
	 		 
	 		if (input.ready()) {
	 		     // load into ArrayList the file specified
	 		     // starting at line startLine
	 			
	 			while ((line = input.readLine()) != null) {
	 			    if(lineCount >= startLine) {
	 			    	data.add(line);
	 			    }
	 			    lineCount++;
	 			}
	 			
	 			input.close();
	 		}
	 		else {
	 			// Thrown only so the catch below handles an empty file the same way as a read
	 			// failure.
	 			throw new IOException();
	 		}
	 		
	 		
	 	} catch (IOException e) {
	 		e.printStackTrace();
	 	}
	 	System.out.println("Loading of " + filename + " complete:\n");

	 	return data;
	}
	
	/**
	 * Runs a statement that returns no rows; the boolean from execute is ignored.
	 */
	public void Execute(String database, String sql) throws SQLException {

		stmt = null; conn = null;
		try {
			conn = ConnectionFactory.getConnection(database);

		  	stmt = conn.createStatement();
		
			stmt.execute(sql);
		} 
			catch (SQLException e) {
			e.printStackTrace();
			throw e;
		}
		finally {
			if (stmt != null) { stmt.close(); }
			if (conn != null) { conn.close(); }
		}

	}
	
	/**
	 * Inserts one fixed employee row into EMPLOYEES, with the table name not qualified, so it is
	 * found in the connecting user's schema.
	 */
	public void InsertExample(String database) throws SQLException {

		pstmt = null; conn = null;
		try {
			conn = ConnectionFactory.getConnection(database);
						 
			// Parameter indexes 1 to 11 follow the column list in this text.
			pstmt = conn.prepareStatement("insert into EMPLOYEES (EMPLOYEE_ID, FIRST_NAME, LAST_NAME,EMAIL, PHONE_NUMBER, HIRE_DATE, JOB_ID, SALARY, COMMISSION_PCT, MANAGER_ID, DEPARTMENT_ID) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			
			pstmt.setInt(1, 150);
			pstmt.setString(2, "Peter");
			pstmt.setString(3, "Tucker");
			pstmt.setString(4, "PTUCKER");
			pstmt.setString(5, "011.44.1344.129268");			
			pstmt.setDate(6, Date.valueOf("1997-01-30"));
			pstmt.setString(7, "SA_REP");
			pstmt.setInt(8, 10000);
			pstmt.setDouble(9, .3);
			pstmt.setInt(10, 145);
			pstmt.setInt(11, 80);
					
			pstmt.execute();     
			// For an insert, the update count is the number of rows added.
			System.out.println(pstmt.getUpdateCount() + " rows updated");   
		}
		catch (SQLException e) {
			e.printStackTrace();
			throw e;
		}
		finally {
			if (pstmt != null) { pstmt.close(); }
			if (conn != null) { conn.close(); }
		}

	}
	
	public void printArrayList(ArrayList<String> arrayToPrint) {
		
	     for (String s : arrayToPrint) {
	    	 System.out.println(s);
	     }
	     	 
	}



}
