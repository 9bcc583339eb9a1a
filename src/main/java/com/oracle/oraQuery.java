/*
 * Runs SQL against the database given by EPMInit's prodRepURL, userIDRep and passwordRep, which
 * are read again on every call. Each method builds its own OracleDataSource and connection, runs
 * one statement, and closes the connection in finally, so no state persists between calls. Select
 * returns the first column of each row, and Select2 returns every column as strings, one list per
 * row. SelectTest prints the first column, and the insert methods and Execute return nothing.
 * Unlike ConnectionFactory, these methods leave the JDBC default of auto-commit on, so each change
 * is committed as it runs.
 */
package com.oracle;

import com.bravilio.EPMInit;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import oracle.jdbc.pool.OracleDataSource;

public class oraQuery {

	public static void main(String[] args) throws SQLException {
		oraQuery o = new oraQuery();
		  String sql = "Select * from hr.employees";
		  
		  ArrayList<ArrayList<String>> rows = o.Select2(sql);
		  System.out.println(rows.size());
		 for (ArrayList<String> entry : rows) {
				// Each row prints as a list such as [a, b, null], because SQL NULL becomes a null
				// element.
				System.out.println(entry);
		}
	    }
	
	/**
	 * Only the first column of each row is kept, read as a string.
	 */
	public ArrayList<String> Select (String sql) throws SQLException {
		  
		  String url = EPMInit.prodRepURL;
		  ArrayList<String> results = new ArrayList<String>();
		  	  
		  OracleDataSource ods = new OracleDataSource();

		  // Set the user name and password
		  ods.setUser(EPMInit.userIDRep);
		  ods.setPassword(EPMInit.passwordRep);

		  ods.setURL(url);
		    
		  Connection conn = ods.getConnection();   
		  
		  // Closing the connection in finally closes its statement and result set as well, also
		  // when the query fails (the same in every method here).
		  try {
		  Statement stmt = conn.createStatement();
		  
		  ResultSet rs = stmt.executeQuery(sql);
		  
		  	ResultSetMetaData rsmd = rs.getMetaData();
		  	
		  	int numberOfColumns = rsmd.getColumnCount();
		  	
		  while (rs.next()) {
			  results.add(rs.getString(1));
		  }
		  
		  rs.close();
		  stmt.close();
		  } finally {
		  conn.close();
		  }

		  return results;
		}
	
	/**
	 * Prints the column names and type names, then returns every row as a list of strings in
	 * column order.
	 */
	public ArrayList<ArrayList<String>> Select2 (String sql) throws SQLException {
		  
		  String url = EPMInit.prodRepURL;
		  	  
		  OracleDataSource ods = new OracleDataSource();

		  // Set the user name and password
		  ods.setUser(EPMInit.userIDRep);
		  ods.setPassword(EPMInit.passwordRep);

		  ods.setURL(url);
		    
		  Connection conn = ods.getConnection();   
		  
		  ArrayList<ArrayList<String>> table = new ArrayList<ArrayList<String>>();
		  try {
		  Statement stmt = conn.createStatement();
		  
		  ResultSet rs = stmt.executeQuery(sql);
		  
		  	ResultSetMetaData rsmd = rs.getMetaData();
		  	
		  	int numberOfColumns = rsmd.getColumnCount();
		  	
		  	System.out.println("Number of columns: " + numberOfColumns);
		  
		  	for (int i = 1; i <= numberOfColumns; i++) {
		  		System.out.println(rsmd.getColumnName(i) + "\t" + rsmd.getColumnTypeName(i));
		  	} 
		  	
			while (rs.next())
			{
			  
				// Sized to the column count, so each row list holds exactly numberOfColumns
				// elements.
				ArrayList<String> row = new ArrayList<String>(numberOfColumns);
			    for (int c = 1; c <= numberOfColumns; c++)
			        row.add(rs.getString(c));
			table.add(row);
			}


			rs.close();
		    stmt.close();
		  } finally {
		   conn.close();
		  }

			return table;
		    }
	
	/**
	 * Echoes sql, then prints the first column of each row.
	 */
	public void SelectTest (String sql) throws SQLException {
		  
		  String url = EPMInit.prodRepURL;
		  		  	  
		  System.out.println(sql);
		  
		  OracleDataSource ods = new OracleDataSource();

		  // Set the user name and password
		  ods.setUser(EPMInit.userIDRep);
		  ods.setPassword(EPMInit.passwordRep);

		  ods.setURL(url);
		    
		  Connection conn = ods.getConnection();   
		  
		  try {
		  Statement stmt = conn.createStatement();
		  
		  ResultSet rs = stmt.executeQuery(sql);
		  
		  while (rs.next()) {
		      System.out.println(rs.getString(1));
		  }
		  
		  rs.close();
		  stmt.close();
		  } finally {
		  conn.close();
		  }

		}
	
	public void testInsert () throws SQLException {
		  
		  String url = EPMInit.prodRepURL;
		  		  	  
		  String sql = "";
		  
		  // Prints an empty line; the insert below uses its own statement text.
		  System.out.println(sql);
		  
		  OracleDataSource ods = new OracleDataSource();

		  // Set the user name and password
		  ods.setUser(EPMInit.userIDRep);
		  ods.setPassword(EPMInit.passwordRep);

		  ods.setURL(url);
		    
		  Connection conn = ods.getConnection();   
		   
		  try {
		  // Adds one row with col1 set to "test2"; it is committed at once because auto-commit is
		  // on.
		  PreparedStatement pstmt = conn.prepareStatement("insert into hyp_user.test(col1) values (?)");
		  pstmt.setString(1, "test2");

		  pstmt.execute();
		  	  		  	
		  pstmt.close();
		  } finally {
		  conn.close();
		  }

		}
	
	/**
	 * Runs any statement text. No parameters are bound, so sql must be complete as given.
	 */
	public void Execute (String sql) throws SQLException {
		  
		  String url = EPMInit.prodRepURL;
		  		  	  		  
		  OracleDataSource ods = new OracleDataSource();

		  // Set the user name and password
		  ods.setUser(EPMInit.userIDRep);
		  ods.setPassword(EPMInit.passwordRep);

		  ods.setURL(url);
		    
		  Connection conn = ods.getConnection();   
		  
		  try {
		  PreparedStatement pstmt = conn.prepareStatement(sql);
		 
		  pstmt.execute();
		  
		  pstmt.close();
		  } finally {
		  conn.close();
		  }

		}

}
