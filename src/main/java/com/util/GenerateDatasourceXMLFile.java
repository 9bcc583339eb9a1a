/*
 * Builds a data-access service XML configuration listing the active datasources, emitting it line
 * by line as info messages on a log4j logger. main first calls resetLogFileName and resetFileName
 * on the shared EPMInit, then queries the datasource table through oraJDBC. It logs a fixed
 * header, one propertystruct per result row and the closing tags, in that order. Connectivity and
 * database type names are turned into codes through two lookup maps.
 */
package com.util;

import com.bravilio.EPMInit;
import com.oracle.oraJDBC;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class GenerateDatasourceXMLFile
{

	static EPMInit epm = new EPMInit();
	static Logger log = Logger.getLogger("com.bravilio.allLogger");
	
	public GenerateDatasourceXMLFile()
	{
	}
	
	public static void main(String[] args){
		epm.resetLogFileName("MasterDatasourceList.log");
		epm.resetFileName("MasterDatasourceList.xml");
		
		oraJDBC o = new oraJDBC();
		
		ArrayList<String> datasources = new ArrayList<String>();
		// The column order here fixes the item indexes used below: connectivity type, then
		// database type, then datasource.
		String sql = "select connectivity_type, database_type, datasource from hyp_user.epm_datasources where active = 'Y' order by datasource";
		try
		{
			// If the query fails, nothing is written, so an empty list does not replace the real one.
			datasources = o.SelectArray("erep12t", sql);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			// Returning here means no XML line is logged at all when the query fails.
			return;
		}
		
		// A type name with no entry makes get return null, so the text null is written into that
		// property.
		Map<String, String> connectivityType = new HashMap<String, String>();
		connectivityType.put("ODBC", "API_CODE_ODBC");
		connectivityType.put("Oracle Net", "API_CODE_NET8");
		connectivityType.put("ESSBASE", "API_CODE_ESSBASE");
		
		Map<String, String> databaseType = new HashMap<String, String>();
		databaseType.put("ODBC", "SVR_CODE_ODBC");
		databaseType.put("Oracle", "SVR_CODE_ORA8");
		databaseType.put("ESSBASE", "SVR_CODE_ESSBASE");
		databaseType.put("MS SQL Server", "SVR_CODE_MSSQLSVR70");
		
		log.info("<?xml version='1.0' encoding='utf-8'?>");
		log.info("<BRIO>");
		log.info("  <SETUP>");
		log.info("    <key>14307078</key>");
		log.info("  </SETUP>");
		log.info("  <SERVICES app=\"DAS\">");
		log.info("    <service type=\"DataAccess\">");
		log.info("      <properties>");
		log.info("        <propertylist name=\"DAS_DB_SERVER_PROPERTIES_LIST\" type=\"local\">");
		
		// The first entry of the result holds the column headers.
		int skipHeader = 1;
		for (String d: datasources)
		{
			if (skipHeader == 1)
			{
				skipHeader = 0;
			}// end if
			else
			{
				// Each row is split on commas, and the first three parts are read in query order;
				// trim removes padding around each value.
				String[] items = d.split(",");
				
				log.info("          <propertystruct name=\"DAS_DB_SERVER_PROPERTY\">");
		        log.info("            <property name=\"DAS_DB_CONNECTIVITY\">" + connectivityType.get(items[0].trim()) + "</property>");
	            log.info("            <property name=\"DAS_DB_TYPE\">" + databaseType.get(items[1].trim()) + "</property>");
		        log.info("            <property name=\"DAS_DB_HOST\">" + items[2].trim() + "</property>");
		        log.info("            <property name=\"DAS_OLEDB_DATASOURCE\"></property>");
		        // These pool and timeout limits are the same fixed values for every datasource.
		        log.info("            <property name=\"DAS_MAXIMUM_CONNECTIONS_TO_DB_LIMIT\">2000</property>");
		        log.info("            <property name=\"DAS_MAXIMUM_CONNECTION_WAIT_QUEUE_SIZE_LIMIT\">100</property>");
		        log.info("            <property name=\"DAS_MINIMUM_CONNECTION_IDLE_TIME_SECONDS\">300</property>");
		        log.info("            <property name=\"DAS_CONNECTION_RESOURCE_REAP_INTERVAL_SECONDS\">180</property>");
		        log.info("            <property name=\"DAS_MAXIMUM_NUMBER_OF_CONNECTIONS_IN_CONNECTION_POOL\">1000</property>");
		        log.info("            <property name=\"DAS_MINIMUM_EMPTY_CONNECTION_POOL_IDLE_TIME_SECONDS\">300</property>");
		        log.info("          </propertystruct>");         
			}// end if
		
		} //end for
		log.info("        </propertylist>");	
		log.info("      </properties>");
		log.info("    </service>");
		log.info("  </SERVICES>");
		log.info("</BRIO>");
		
		
	}
}
