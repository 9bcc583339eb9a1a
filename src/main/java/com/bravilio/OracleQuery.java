/*
 * Runs one SELECT on EPM_PROVIDERS against the database named in database and logs each returned
 * row string. The static EPMInit sets up logging first, and main gives the log and text files
 * dated names before querying; getResults prints its errors, and main discards any exception that
 * reaches it.
 */
package com.bravilio;

import com.oracle.oraJDBC;
import com.sqribe.rm.ReportMartException;

import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class OracleQuery {
	
	static EPMInit epm = new EPMInit();
	static Logger log = Logger.getLogger("com.bravilio.allLogger");
	static oraJDBC ora = new oraJDBC();
	static String database = "erep12p";
	
	public static void main(String[] args) throws ReportMartException, SQLException {
		epm.resetLogFileName(epm.getFileNameWithDateStamp("updateEPMUserInfo", "log"));
		epm.resetFileName(epm.getFileNameWithDateStamp("updateEPMUserInfo", "txt"));
		OracleQuery o = new OracleQuery();
		try {
			o.getResults(database);
		}
		catch (Exception e) {
			
		}		
	}

	public void getResults(String database) {
		
		String sql = "SELECT DOMAIN, PROVIDER, LOCATION FROM EPM_PROVIDERS ";
		
			try {
				ArrayList<String> providers = ora.SelectArray(database, sql, false);
				for(String s: providers) {
					log.info(s);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}		
		
	}
}
