/*
 * Checks that GenerateDatasourceXMLFile.main reads EPM_DATASOURCES from a seeded erep12t database
 * and writes files\MasterDatasourceList.xml under a BRIO root, with one propertystruct for each
 * row flagged 'Y'. It also checks how connection and database types map to the codes written in
 * the file.
 */
package com.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravilio.Support;

import java.io.File;

import org.junit.Test;

public class DatasourceXMLTest {
	@Test
	public void generateDatasourceXMLFileWritesOneStructPerActiveRow() throws Exception {
		Support.data("erep12tdb.sql", "CREATE USER HYP_USER PASSWORD '<HYP_PASSWORD>'; CREATE SCHEMA HYP_USER AUTHORIZATION HYP_USER;\n"
				+ "SET SCHEMA HYP_USER; RUNSCRIPT FROM 'classpath:/hyp_user.sql';\nINSERT INTO EPM_DATASOURCES VALUES "
				+ "('Oracle Net', 'Oracle', 'ERP', 'Y'), ('ODBC', 'MS SQL Server', 'sales', 'Y'), ('ODBC', 'ODBC', 'old', 'N'), ('JDBC', 'DB2', 'tera', 'Y');");
		// Removes any earlier output, so the read below can only see this run's file.
		new File("files\\MasterDatasourceList.xml").delete();
		Support.console(() -> GenerateDatasourceXMLFile.main(new String[0]));
		String xml = Support.read("files\\MasterDatasourceList.xml");
		assertTrue(xml.startsWith("<?xml version='1.0' encoding='utf-8'?>\n<BRIO>\n"));
		assertTrue(xml.endsWith("</BRIO>\n"));
		// Splitting on the tag gives one more piece than there are tags: three structs give four
		// pieces.
		assertEquals(3, xml.split("<propertystruct ").length - 1);
		assertTrue(xml.contains("CONNECTIVITY\">API_CODE_NET8</property>\n            <property name=\"DAS_DB_TYPE\">SVR_CODE_ORA8</property>\n"
				+ "            <property name=\"DAS_DB_HOST\">ERP</property>"));
		assertTrue(xml.contains("API_CODE_ODBC</property>\n            <property name=\"DAS_DB_TYPE\">SVR_CODE_MSSQLSVR70"));
		assertTrue(xml.contains("CONNECTIVITY\">null</property>\n            <property name=\"DAS_DB_TYPE\">null</property>\n"
				+ "            <property name=\"DAS_DB_HOST\">tera</property>"));
		assertFalse(xml.contains(">old<"));
	}
}
