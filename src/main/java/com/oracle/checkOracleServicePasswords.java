/*
 * Checks each account in a fixed list by logging in as it and reading its own row from
 * SYS.USER_USERS. main splits each pipe-delimited entry into db name, JDBC URL, user and password,
 * then passes them to the four-argument Select. It prints each returned row behind the db name,
 * under a header that matches that column order. Each Select call opens and closes its own
 * connection, so accounts share only the static separator. A login that fails returns an empty
 * list, so that account prints nothing and the loop goes on to the next entry.
 */
package com.oracle;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import oracle.jdbc.pool.OracleDataSource;

public class checkOracleServicePasswords {

	/**
	 * Separator used by main's output and by the one-argument Select; the four-argument Select
	 * declares a local with the same value.
	 */
	static String sep = "|";

	public static void main(String[] args) throws SQLException {
		
		checkOracleServicePasswords o = new checkOracleServicePasswords();
		System.out.println("DB|USERNAME|ACCOUNT_STATUS|EXPIRY_DATE|LOCK_DATE");
		String sql = "SELECT USERNAME, ACCOUNT_STATUS, EXPIRY_DATE, LOCK_DATE FROM SYS.USER_USERS";		
	  	String url = "";
		String db = "";
		String user = "";
		String pass = "";
		
		// Each entry has the form db|url|user|password, in that order. A pipe inside any part
		// would add fields and shift the user and password.
		String[] accounts = {
			    "erep11p|" + "jdbc:oracle:thin:@erep11pdb.corp.example:1761:erep11p|" + "hyp_hbi|<HBI_PASSWORD>", 
			    "erep11p|" + "jdbc:oracle:thin:@erep11pdb.corp.example:1761:erep11p|" + "hyp_hbi_dr|<HYP_PASSWORD>", 
			    "erep11p|" + "jdbc:oracle:thin:@erep11pdb.corp.example:1761:erep11p|" + "hyp_hss|<HBI_PASSWORD>", 
			    "erep11p|" + "jdbc:oracle:thin:@erep11pdb.corp.example:1761:erep11p|" + "hyp_readonly|<READONLY_PASSWORD>", 
			    "erep11p|" + "jdbc:oracle:thin:@erep11pdb.corp.example:1761:erep11p|" + "hyp_rptg|<HYP_PASSWORD>", 
			    "erep11p|" + "jdbc:oracle:thin:@erep11pdb.corp.example:1761:erep11p|" + "hyp_rptg_dr|<HYP_PASSWORD>", 
			    "erep11p|" + "jdbc:oracle:thin:@erep11pdb.corp.example:1761:erep11p|" + "hyp_user|<HYP_PASSWORD>", 
			    "erep11p|" + "jdbc:oracle:thin:@erep11pdb.corp.example:1761:erep11p|" + "hyp_user_dr|<HYP_PASSWORD>", 
			    "erep11p|" + "jdbc:oracle:thin:@erep11pdb.corp.example:1761:erep11p|" + "hyp_user_rev|<REV_PASSWORD>", 
			    "erep11p|" + "jdbc:oracle:thin:@erep11pdb.corp.example:1761:erep11p|" + "hyp_user_tss|<TSS_PASSWORD>", 
			    "erep11t|" + "jdbc:oracle:thin:@erep11tdb.corp.example:1761:erep11t|" + "hyp_hbi|<HBI_PASSWORD>", 
			    "erep11t|" + "jdbc:oracle:thin:@erep11tdb.corp.example:1761:erep11t|" + "hyp_hss|<HBI_PASSWORD>", 
			    "erep11t|" + "jdbc:oracle:thin:@erep11tdb.corp.example:1761:erep11t|" + "hyp_rptg|<HYP_PASSWORD>", 
			    "erep11t|" + "jdbc:oracle:thin:@erep11tdb.corp.example:1761:erep11t|" + "hyp_user|<HYP_PASSWORD>", 
			    "erep11t|" + "jdbc:oracle:thin:@erep11tdb.corp.example:1761:erep11t|" + "hyp_user_dr|<HYP_PASSWORD>", 
			    "erep11t|" + "jdbc:oracle:thin:@erep11tdb.corp.example:1761:erep11t|" + "hyp_user_rev|<REV_PASSWORD>", 
			    "erep11t|" + "jdbc:oracle:thin:@erep11tdb.corp.example:1761:erep11t|" + "hyp_user_tss|<TSS_PASSWORD>",
		};
		
		for (int i = 0; i < accounts.length; i++) {
				// split takes a regular expression, so the pipe is escaped; a bare "|" would match
				// the empty string and split between every character.
				String[] fields = accounts[i].split("\\|");
				db = fields[0];
				url = fields[1];
				user = fields[2];
				pass = fields[3];
				
				// execute query
				ArrayList<String> rows = o.Select(url, user, pass, sql);
		    
				// print results
				for (String entry : rows) {
					// The entry already holds four pipe-joined values, so each printed line has
					// the five columns named in the header.
					System.out.println(db + sep + entry);
				}
		}
		
		
		
    
	} // end main
	
	/**
	 * Runs sql over one fixed URL and account. It formats the first four columns like the
	 * four-argument version, so sql must return at least four columns, and the third and fourth
	 * must be readable as dates.
	 */
	public ArrayList<String> Select(String sql) throws SQLException {
  	  
		String url = "jdbc:oracle:thin:@erep11pdb.corp.example:1761:erep11p";
  	  ArrayList<String> results = new ArrayList<String>();
	  
  	  OracleDataSource ods = new OracleDataSource();

  	  // Set the user name and password
  	  ods.setUser("hyp_hbi");
  	  ods.setPassword("<HBI_PASSWORD>");

  	  ods.setURL(url);
	    
  	  Connection conn = ods.getConnection();   
  	  
  	  Statement stmt = conn.createStatement();
  	  
  	  ResultSet rs = stmt.executeQuery(sql);
  	  
  	  while (rs.next()) {
		  // getDate gives null for SQL NULL, and concatenation prints that as the word null, e.g.
		  // an empty LOCK_DATE.
		  results.add(rs.getString(1) + sep + rs.getString(2) + sep + rs.getDate(3) + sep + rs.getDate(4));
  	  }
  	  
  	rs.close();
	stmt.close();
	conn.close();

  	  return results;
	}
	
	/**
	 * A failed login is caught and reported here instead of thrown, so one bad account does not
	 * stop main's loop. Failures after login, in createStatement or the query, still propagate as
	 * SQLException and end main.
	 */
	public ArrayList<String> Select(String url, String user, String pass, String sql) throws SQLException {
	  	  
		String sep = "|";
		ArrayList<String> results = new ArrayList<String>();
	  	  
	  	OracleDataSource ods = new OracleDataSource();

	  	// Set the user name and password
	  	ods.setUser(user);
	  	ods.setPassword(pass);

	  	ods.setURL(url);
	  	
	  	Connection conn = null;
	    
	  	try {
			conn = ods.getConnection();
			
		} catch (SQLException e) {
			// The vendor error code is printed before the stack trace, so the cause of each failed
			// login shows in the output.
			System.out.println("Error code:\t" + e.getErrorCode());
			e.printStackTrace();
		}
		catch(Exception e) {
			e.printStackTrace();
		} 
	  	
	  	// login failed, nothing to report for this account
	  	if (conn == null) {
	  		return results;
	  	}
	  	
	  	Statement stmt = conn.createStatement();
	  	  
	  	ResultSet rs = stmt.executeQuery(sql);
	  	
	  	while (rs.next()) {
			  results.add(rs.getString(1) + sep + rs.getString(2) + sep + rs.getDate(3) + sep + rs.getDate(4));
	  	}
	  	  
	  	rs.close();
	  	stmt.close();
	  	conn.close();
	  	
	  	return results;
		}
}
