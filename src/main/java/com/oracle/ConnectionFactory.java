package com.oracle;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.jdbc.pool.OracleDataSource;

public class ConnectionFactory {

	
  /**
   * Takes "db" or "db,user,pass". Any other count of parts keeps the built-in account for that db.
   * A db name outside the switch leaves the URL as the bare thin prefix.
   */
  public static Connection getConnection (String dbConnect) throws SQLException {
	  
	  
	  String url = "jdbc:oracle:thin:@";
	  String db = "", user = "", pass = "";
	  
	  // parse the incoming db, user, (optional) password 
	  String[] dbString = dbConnect.split(",");
	  db = dbString[0];
	  // Only exactly three parts count. "erep11p,hyp_user" has two parts, so the given user is
	  // dropped and the default account is used.
	  if(dbString.length == 3) {
		  user = dbString[1];
		  pass = dbString[2];
	  }
	  
	  
	switch (db) {
	    case "obirept":
	    	// default userid logon values
	        url = url + "obireptdb.corp.example:1628:obirept";
	        if(user.length() == 0) { user = "obiee_app"; }
	        if(pass.length() == 0) { pass = "<OBI_PASSWORD>"; }
	        break;
	    case "erep11p":
	    	// default userid logon values
	    	url = url + "erep11pdb.corp.example:1761:erep11p";
	    	if(user.length() == 0) { user = "hyp_user"; }
	    	if(pass.length() == 0) { pass = "<HYP_PASSWORD>"; }
	    	break;
	    case "erep12p":
	    	// This case and erep12t use the //host:port/service form. The two cases above use the
	    	// host:port:SID form.
	    	url = url + "//erep12pdb.corp.example:1766/srvc_rptg_apps.corp.example";
	    	if(user.length() == 0) { user = "hyp_user"; }
	    	if(pass.length() == 0) { pass = "<HYP_PASSWORD>"; }
	    	break;
	    case "erep12t":
	    	// default userid logon values
	    	url = url + "//erep12tdb.corp.example:1766/srvc_rptg_apps.corp.example";
	    	if(user.length() == 0) { user = "hyp_user"; }
	    	if(pass.length() == 0) { pass = "<HYP_PASSWORD>"; }
	    	break;
	}
    
    // Create a OracleDataSource instance explicitly
    OracleDataSource ods = new OracleDataSource();

    // Set the user name and password
    ods.setUser(user);
    ods.setPassword(pass);

    ods.setURL(url);
    
    // Retrieve a connection
    Connection conn = ods.getConnection();   
    
    // Default to client commit
    conn.setAutoCommit(false);
    
    // Auto-commit is off, so the caller must commit or roll back before closing, or the work is
    // lost.
    return conn;

  }
}
