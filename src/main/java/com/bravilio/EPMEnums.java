/*
 * Turns the numeric codes of several report-repository enumerations into readable labels, in two
 * forms for each enumeration. A print method writes every code with its label as rows through a
 * log4j logger. A get method maps one int code to its label through a switch. main points the
 * shared EPMInit's log file at a CSV name and prints the OCEDocument server API table, while
 * getEnumerations prints only the database API table. The get methods need no session and keep no
 * state, so they can be called in any order, and each returns "Other" for a code its switch does
 * not list.
 */
package com.bravilio;

import com.sqribe.rm.Authentication;
import com.sqribe.rm.Authorization;
import com.sqribe.rm.BQYSectionInfo;
import com.sqribe.rm.Repository;
import com.sqribe.rm.Session;

import org.apache.log4j.Logger;

/**
 * Prints and decodes the numeric codes of several enumerations.
 */
public class EPMEnums {
	
	
	Session session = null;	
	Repository rep = null;	
	Authentication auth = null;   
	Authorization author = null;
	
	//----------------------------
	//LOCAL OBJECTS
	//----------------------------	
	static EPMInit epm = new EPMInit();
	/**
	 * Every print method writes through this one static logger, one info call per row, so tables
	 * printed in the same run appear one after another in call order.
	 */
	static Logger logc = Logger.getLogger("com.bravilio.bothLogger");
	
	public static void main (String[] args){
		
		// The log file name is set first so that the printed lines go to a comma separated
		// file.
		epm.resetLogFileName("EPMEnums.csv");	
		
		// An instance is needed only because the print and get methods are instance methods; none
		// of them reads the fields above.
		EPMEnums s = new EPMEnums();
		
		s.printOCEDocumentSVRAPIEnum();
	}


	// -----------------------------------------------------

	public void getEnumerations() {

		// Prints just the database API table; none of the other tables is written from here.
		printOCEDocumentDBAPIEnum();		
		
	}

	// -----------------------------------------------------

	public void printBQYSectionInfoEnum() {

		// Rows have three comma-separated parts: enumeration name, label and code. The dashed
		// lines and the title are written through the same logger, so they appear in the output
		// alongside the rows.
		logc.info("------------------------------------------");
		logc.info("BQYSectionInfo:");
		logc.info("------------------------------------------");	
		// This code and the last five rows come from BQYSectionInfo constants at run time, so
		// their printed numbers follow the library's values rather than literals here.
		logc.info("BQYSectionInfo,Ask User, " + BQYSectionInfo.ASK_USER);	
		// The section-type codes 0 to 11 are literals listed in label order rather than numeric
		// order. They are the same numbers getBQYSectionInfoEnum decodes.
		logc.info("BQYSectionInfo,chart, 0");	
		logc.info("BQYSectionInfo,Data Model, 1");
		logc.info("BQYSectionInfo,Detail, 2");
		logc.info("BQYSectionInfo,Dashboard, 3");
		logc.info("BQYSectionInfo,Master Data Model, 10");
		logc.info("BQYSectionInfo,None, 11");
		logc.info("BQYSectionInfo,OLAP Query, 4");
		logc.info("BQYSectionInfo,Pivot, 5");
		logc.info("BQYSectionInfo,Query, 6");
		logc.info("BQYSectionInfo,Report, 7");
		logc.info("BQYSectionInfo,Results, 8");
		logc.info("BQYSectionInfo,Table, 9");	
		logc.info("BQYSectionInfo,Default Info, " + BQYSectionInfo.DEFAULT_INFO);
		logc.info("BQYSectionInfo,Pixel Units, " + BQYSectionInfo.PIXEL_UNITS);
		logc.info("BQYSectionInfo,Row Units, " + BQYSectionInfo.ROW_UNITS);
		logc.info("BQYSectionInfo,Specfied Info, " + BQYSectionInfo.SPECIFIED_INFO);
		logc.info("BQYSectionInfo,Undefined Units, " + BQYSectionInfo.UNDEFINED_UNITS);
	}


	// -----------------------------------------------------

	public String getBQYSectionInfoEnum(int code) {

		// Every case and the default overwrite this, so the method never returns an empty string.
		String codeEnum = "";
		
		// Only section types 0 to 11 are decoded. For example, 10 yields "Master Data Model", and
		// 12 or -1 falls through to "Other".
		switch (code) {
		case 0:
			codeEnum = "Chart";
			break;
		case 1:
			codeEnum = "Data model";
			break;
		case 2:
			codeEnum = "Detail";
			break;
		case 3:
			codeEnum = "Dashboard";
			break;		
		case 4:
			codeEnum = "OLAP Query";
			break;
		case 5:
			codeEnum = "Pivot";
			break;
		case 6:
			codeEnum = "Query";
			break;
		case 7:
			codeEnum = "Report";
			break;		
		case 8:
			codeEnum = "Results";
			break;
		case 9:
			codeEnum = "Table";
			break;
		case 10:
			codeEnum = "Master Data Model";
			break;
		case 11:
			codeEnum = "None";
			break;
		default: 			
			codeEnum = "Other";
			break;
		}

		return codeEnum;
	}


	// -----------------------------------------------------	

	public void printOCEDocumentDBAPIEnum() {

		// Unlike the BQY and JobAction tables, these rows have only two parts, label then code,
		// with no enumeration-name column. A dashed line closes the table.
		logc.info("------------------------------------------");
		logc.info("OCEDocument.DB API_CODE:");
		logc.info("------------------------------------------");	
		// Rows follow no numeric order, and codes 22 and 23 are not printed, though
		// getOCEDocumentDBAPIEnum decodes them.
		logc.info("Sybase CTLib, 16");	
		logc.info("Apple's DAL interface; now old, 1");	
		logc.info("Apple's DAM in System 7, 2");	
		logc.info("This maps straight to Essbase, 29");
		logc.info("Generic for DBLIB10. Supports old OCEs., 31");
		logc.info("New Sybase 10.x, 17");
		logc.info("New IBM DRDA, 18");
		logc.info("EDA/Link, 3");
		logc.info("Arbor Essbase, 24");
		logc.info("Oracle Express, 25");
		logc.info("Personal Oracle Express, 27");
		logc.info("Informix Net API, 19");	
		logc.info("Local Oracle 2.0, 5");
		logc.info("MDI Gateway, 6");	
		logc.info("Informix Meta Cube, 28");
		logc.info("Mobile database, 14");
		logc.info("For all Oracle, 30");
		logc.info("No API choosen, 0");
		logc.info("Local Oracle 1.2. Isn't supported, 4");
		logc.info("ODBC from Microsoft, 7");
		logc.info("OLE DB from Microsoft, 26");
		logc.info("DBLib from Sybase, 8");
		logc.info("P.INK support (DAL), 11");
		logc.info("QELib from Pioneer, 9");
		logc.info("SequeLink from Techgnosis, 10");
		logc.info("SequeLink 2.4 and up, 15");	
		logc.info("SequeLink 3.0, 21");
		logc.info("Sql*Net 1.5/2.0 using OCI6, 12");	
		logc.info("Sql*Net for Windows and MAC OCI7 drivers, 13");
		logc.info("Sql*Net for Windows 2.0, 20");
		logc.info("------------------------------------------");	

	}


	// -----------------------------------------------------

	public String getOCEDocumentDBAPIEnum(int code) {

		String codeEnum = "";
		
		// Cases run from 0 through 31 without gaps; any code outside that range yields "Other".
		switch (code) {
		case 0:
			codeEnum = "No API choosen";
			break;
		case 1:
			codeEnum = "Apple's DAL interface; now old";
			break;
		case 2:
			codeEnum = "Apple's DAM in System 7";
			break;
		case 3:
			codeEnum = "EDA/Link";
			break;
		case 4:
			codeEnum = "Local Oracle 1.2. Isn't supported";
			break;		
		case 5:
			codeEnum = "Local Oracle 2.0";
			break;
		case 6:
			codeEnum = "MDI Gateway";
			break;
		case 7:
			codeEnum = "ODBC from Microsoft";
			break;
		case 8:
			codeEnum = "DBLib from Sybase";
			break;		
		case 9:
			codeEnum = "QELib from Pioneer";
			break;
		case 10:
			codeEnum = "SequeLink from Techgnosis";
			break;
		case 11:
			codeEnum = "P.INK support (DAL)";
			break;
		case 12:
			codeEnum = "Sql*Net 1.5/2.0 using OCI6";
			break;			
		case 13:
			codeEnum = "Sql*Net for Windows and MAC OCI7 drivers";
			break;
		case 14:
			codeEnum = "Mobile database";
			break;
		case 15:
			codeEnum = "SequeLink 2.4 and up";
			break;
		case 16:
			codeEnum = "Sybase CTLib";
			break;			
		case 17:
			codeEnum = "New Sybase 10.x";
			break;
		case 18:
			codeEnum = "New IBM DRDA";
			break;
		case 19:
			codeEnum = "Informix Net API";
			break;
		case 20:
			codeEnum = "Sql*Net for Windows 2.0";
			break;			
		case 21:
			codeEnum = "SequeLink 3.0";
			break;
		case 22: // Replaced with API_CODE_NET8
			codeEnum = "Deprecated.\u00a0Replaced by API_CODE_NET8";
			break;
		case 23:
			codeEnum = "Deprecated.\u00a0Replaced by API_CODE_NET8";
			break;			
		case 24:
			codeEnum = "Arbor Essbase";
			break;
		case 25:
			codeEnum = "Oracle Express";
			break;
		case 26:
			codeEnum = "OLE DB from Microsoft";
			break;
		case 27:
			codeEnum = "Personal Oracle Express";
			break;				
		case 28:
			codeEnum = "Informix Meta Cube";
			break;
		case 29:
			codeEnum = "This maps straight to Essbase";
			break;
		case 30:
			codeEnum = "For all Oracle";
			break;
		case 31:
			codeEnum = "Generic for DBLIB10. Supports old OCEs.";
			break;				
		// Covers negatives and anything above 31.
		default: 			
			codeEnum = "Other";
		break;
		}

		return codeEnum;
	}




	// -----------------------------------------------------	

	public void printOCEDocumentSVRAPIEnum() {

		// Two-part rows again, label then code, covering every code from 0 to 40 that the matching
		// get method decodes, in label-like rather than numeric order.
		logc.info("------------------------------------------");
		logc.info("OCEDocument.DSVR API_CODE:");
		logc.info("------------------------------------------");	
		logc.info("IBM AS400 version of DB2, 1");	
		logc.info("Broadbase server, 31");	
		logc.info("A DAL Server, 2");	
		logc.info("Apple's DAL servers, 3");
		logc.info("Standard for IBM, 4");
		logc.info("This maps to Essbase5, 37");
		// This label itself contains a comma, so in the CSV the row splits into three fields
		// rather than two.
		logc.info("EDA SQL database, SQL front end for hierarchic db's, 5");
		logc.info("Arbor Essbase, 28");
		logc.info("Essbase version 5, 34");		
		logc.info("Essbase version 6, 40");
		logc.info("Oracle Express, 29");
		logc.info("Informix 4.0, 19");
		logc.info("Informix 5.0, 7");	
		// Codes 23 and 24 print the same label, so a label read back from this table cannot
		// identify one code.
		logc.info("Same as Informix 5, 23");	
		logc.info("Same as Informix 5, 24");
		logc.info("UCBerkeley version of SQL, 8");	
		logc.info("Informix Meta Cube, 35");
		logc.info("Metacube 4.0+, 38");
		logc.info("Mobile database, 18");
		logc.info("Microsoft SQL Server 6, 25");
		logc.info("Microsoft SQL 6.5, 27");
		logc.info("Microsoft SQL 7.0, 36");
		logc.info("Novel Netware Database, 9");
		logc.info("No Server choosen, 0");
		logc.info("Non-Stop SQL for Tandem, 22");	
		// Several labels appear in both the database and server tables under different codes: this
		// one is 10 here and 7 in the database table. A code must be decoded with the method for
		// the field it came from.
		logc.info("ODBC from Microsoft, 10");
		logc.info("OLE DB from Microsoft, 33");
		logc.info("Oracle version 6 1991 to 1992, 12");
		logc.info("Oracle version 7 1992 to 19xx, 13");
		logc.info("Oracle version 7.2 1996, 11");	
		logc.info("Oracle 8, 32");	
		logc.info("BM's Database Server, 14");
		logc.info("P.Ink for DAL, 20");
		logc.info("By Digital, 15");
		logc.info("Redbrick Gold Mine server (DBLib API), 6");
		logc.info("RedBrick 5, 30");
		logc.info("Sybase, 16");	
		logc.info("Sybase System 10, 21");	
		logc.info("Sybase System 11, 26");
		logc.info("Sybase System 12, 39");
		logc.info("Teradata Server, 17");					
		logc.info("------------------------------------------");	

	}


	// -----------------------------------------------------

	public String getOCEDocumentSVRAPIEnum(int code) {

		String codeEnum = "";
		
		// Cases run from 0 through 40 with no gaps. For example, 16 yields "Sybase" and 41 yields
		// "Other".
		switch (code) {
		case 0:
			codeEnum = "No Server choosen";
			break;
		case 1:
			codeEnum = "IBM AS400 version of DB2";
			break;
		case 2:
			codeEnum = "A DAL Server";
			break;
		case 3:
			codeEnum = "Apple's DAL servers";
			break;		
		case 4:
			codeEnum = "Standard for IBM";
			break;
		case 5:
			codeEnum = "EDA SQL database, SQL front end for hierarchic db's";
			break;
		case 6:
			codeEnum = "Redbrick Gold Mine server (DBLib API)";
			break;
		case 7:
			codeEnum = "Informix 5.0";
			break;			
		case 8:
			codeEnum = "UCBerkeley version of SQL";
			break;
		case 9:
			codeEnum = "Novel Netware Database";
			break;
		case 10:
			codeEnum = "ODBC from Microsoft";
			break;
		case 11:
			codeEnum = "Oracle version 7.2 1996";
			break;		
		case 12:
			codeEnum = "Oracle version 6 1991 to 1992";
			break;
		case 13:
			codeEnum = "Oracle version 7 1992 to 19xx";
			break;
		case 14:
			codeEnum = "BM's Database Server";
			break;
		case 15:
			codeEnum = "By Digital";
			break;		
		case 16:
			codeEnum = "Sybase";
			break;
		case 17:
			codeEnum = "Teradata Server";
			break;
		case 18:
			codeEnum = "Mobile database";
			break;
		case 19:
			codeEnum = "Informix 4.0";
			break;			
		case 20:
			codeEnum = "P.Ink for DAL";
			break;
		case 21:
			codeEnum = "Sybase System 10";
			break;
		case 22:
			codeEnum = "Non-Stop SQL for Tandem";
			break;
		case 23:
			codeEnum = "Same as Informix 5";
			break;	
		case 24:
			codeEnum = "Same as Informix 5";
			break;				
		case 25:
			codeEnum = "Microsoft SQL Server 6";
			break;
		case 26:
			codeEnum = "Sybase System 11";
			break;	
		case 27:
			codeEnum = "Microsoft SQL 6.5";
			break;
		case 28:
			codeEnum = "Arbor Essbase";
			break;			
		case 29:
			codeEnum = "Oracle Express";
			break;
		case 30:
			codeEnum = "RedBrick 5";
			break;
		case 31:
			codeEnum = "Broadbase server";
			break;
		case 32:
			codeEnum = "Oracle 8";
			break;			
		case 33:
			codeEnum = "OLE DB from Microsoft";
			break;
		case 34:
			codeEnum = "Essbase version 5";
			break;			
		case 35:
			codeEnum = "Informix Meta Cube";
			break;
		case 36:
			codeEnum = "Microsoft SQL 7.0";
			break;
		case 37:
			codeEnum = "This maps to Essbase5";
			break;			
		case 38:
			codeEnum = "Metacube 4.0+";
			break;
		case 39:
			codeEnum = "Sybase System 12";
			break;
		case 40:
			codeEnum = "Essbase version 6";
			break;							
		// Covers negatives and codes above 40.
		default: 			
			codeEnum = "Other";
		break;
		}

		return codeEnum;
	}


	// -----------------------------------------------------	

	public void printJobActionEnum() {

		// Three-part rows, with codes 1 to 14 only; no row has code 0.
		logc.info("------------------------------------------");
		logc.info("JobAction:");
		logc.info("------------------------------------------");	
		logc.info("JobAction,Action Custom, 11");	
		logc.info("JobAction,Action Email Document, 6");	
		logc.info("JobAction,Action Email Section, 5");	
		logc.info("JobAction,Action Export As Job Output, 12");	
		logc.info("JobAction,Action Export Doc HTML, 8");	
		logc.info("JobAction,Action Export Section, 7");	
		logc.info("JobAction,Action Export Section As Job Output, 13");	
		logc.info("JobAction,Action Print Section, 4");	
		logc.info("JobAction,Action Process, 9");	
		logc.info("JobAction,Action Process To Table, 10");	
		logc.info("JobAction,Action Publish Standalone BQY Document, 14");	
		logc.info("JobAction,Action Save To FTP, 1");	
		logc.info("JobAction,Action Save To Lan Folder, 2");	
		logc.info("JobAction,Action Save To ODS, 3");						

	}

	// -----------------------------------------------------

	public String getJobActionEnum(int code) {

		String codeEnum = "";

		// No action uses 0, so 0 yields "Other", as do values above 14. For example, 9 yields
		// "Action Process".
		switch (code) {
		case 1:
			codeEnum = "Action Save To FTP";
			break;
		case 2:
			codeEnum = "Action Save To Lan Folder";
			break;
		case 3:
			codeEnum = "Action Save To ODS";
			break;
		case 4:
			codeEnum = "Action Print Section";
			break;
		case 5:
			codeEnum = "Action Email Section";
			break;		
		case 6:
			codeEnum = "Action Email Document";
			break;
		case 7:
			codeEnum = "Action Export Section";
			break;
		case 8:
			codeEnum = "Action Export Doc HTML";
			break;
		case 9:
			codeEnum = "Action Process";
			break;		
		case 10:
			codeEnum = "Action Process To Table";
			break;
		case 11:
			codeEnum = "Action Custom";
			break;
		case 12:
			codeEnum = "Action Export As Job Output";
			break;
		case 13:
			codeEnum = "Action Export Section As Job Output";
			break;			
		case 14:
			codeEnum = "Action Publish Standalone BQY Document";
			break;
		default: 			
			codeEnum = "Other";
		break;
		}

		return codeEnum;
	}

	// -----------------------------------------------------	

	public void printJobActionFormatEnum() {

		// Besides the seven format codes, this table also prints the two orientation rows. Those
		// reuse codes 1 and 2, which are also HTML and XLS, so only the label tells them apart.
		logc.info("------------------------------------------");
		logc.info("JobAction Format:");
		logc.info("------------------------------------------");	
		logc.info("JobAction,Format CSV, 3");	
		logc.info("JobAction,Format HTML, 1");	
		logc.info("JobAction,Format Jpeg, 7");	
		logc.info("JobAction,Format Lotus 123, 4");	
		logc.info("JobAction,Format PDF, 6");	
		logc.info("JobAction,Format Text, 5");
		logc.info("JobAction,Format XLS, 2");
		// These two rows are also written by printJobActionOrientationEnum, so printing both
		// tables writes them twice.
		logc.info("JobAction,Orientation Landscape, 2");
		logc.info("JobAction,Orientation Portrait, 1");
		
	}

	// -----------------------------------------------------

	public String getJobActionFormatEnum(int code) {

		String codeEnum = "";
		
		// Decodes formats only: 2 yields "Format XLS" here, while the same 2 passed to
		// getJobActionOrientationEnum yields "Orientation Landscape". Codes 0 and 8 or above yield
		// "Other".
		switch (code) {
		case 1:
			codeEnum = "Format HTML";
			break;
		case 2:
			codeEnum = "Format XLS";
			break;
		case 3:
			codeEnum = "Format CSV";
			break;
		case 4:
			codeEnum = "Format Lotus 123";
			break;		
		case 5:
			codeEnum = "Format Text";
			break;
		case 6:
			codeEnum = "Format PDF";
			break;
		case 7:
			codeEnum = "Format Jpeg";
			break;
		default: 			
			codeEnum = "Other";
		break;
		}

		return codeEnum;
	}

	// -----------------------------------------------------	

	public void printJobActionOrientationEnum() {

		// Repeats the orientation rows that printJobActionFormatEnum already writes.
		logc.info("------------------------------------------");
		logc.info("JobAction Orientation:");
		logc.info("------------------------------------------");	
		logc.info("JobAction,Orientation Landscape, 2");
		logc.info("JobAction,Orientation Portrait, 1");
		
	}

	// -----------------------------------------------------

	public String getJobActionOrientationEnum(int code) {

		String codeEnum = "";
		
		// Only 1 and 2 are mapped, so 0, negatives and 3 or above all yield "Other".
		switch (code) {
		case 1:
			codeEnum = "Orientation Portrait";
			break;
		case 2:
			codeEnum = "Orientation Landscape";
			break;		
		default: 			
			codeEnum = "Other";
		break;
		}

		return codeEnum;
	}

	
}
