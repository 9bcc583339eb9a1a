/*
 * Audits group membership in a reporting repository through a shared epm object. main sets the log
 * and output file names, connects, runs getGroupMembersCompare over a fixed list of group names,
 * then disconnects. The other methods read groups in one of two ways: by walking the repository
 * query from epm.session, or by looking a group up by name through epm.auth. They then log users,
 * nested groups, roles or object IDs through two log4j loggers, and each user's display name comes
 * from epm.getLDAPName. Every method that queries the repository catches ReportMartException
 * itself, so callers never receive it.
 */
package com.bravilio;

import com.sqribe.rm.Group;
import com.sqribe.rm.Query;
import com.sqribe.rm.QueryVector;
import com.sqribe.rm.ReportMartException;
import com.sqribe.rm.Role;
import com.sqribe.rm.User;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.log4j.Logger;

/**
 * Keeps no repository state of its own beyond its two loggers; every method works through the
 * static epm, which all instances share.
 */
public class EPMGroup {

	/**
	 * Static and created when the class loads, so main can reset file names and connect before any
	 * EPMGroup exists, and every instance then sees the same session and auth objects.
	 */
	static EPMInit epm = new EPMInit();

	/**
	 * log4j returns the same logger object for a given name, so all instances write to the same
	 * destinations; log receives the readable report lines.
	 */
	public Logger log = Logger.getLogger("com.bravilio.multiLogger");
	/**
	 * logf receives only the comma-separated rows, each starting with the queried group's name,
	 * plus a header row for each non-empty group in the two member-listing methods.
	 */
	public Logger logf = Logger.getLogger("com.bravilio.fileLogger");

	
	/**
	 * Ignores args; the group string below is used only as the stem of the log and output file
	 * names.
	 */
	public static void main(String[] args) {
		String group = "EPMGroups";
		// With the value above, the two names become EPMGroups.log and EPMGroups.csv; both are set
		// before connecting and before any listing starts.
		epm.resetLogFileName(group +".log");
		epm.resetFileName(group +".csv");
		EPMGroup grp = new EPMGroup();
		// Every comparison below reads epm.auth, so they sit between this connect call and the
		// disconnect at the end; the string argument is passed to epm unchanged.
		epm.connectToHyperion("prod");
		// Each call is independent: a ReportMartException for one name is caught inside the call,
		// so the run moves on to the next name, and output rows follow the order of this list.
		grp.getGroupMembersCompare("Accounting PFM");
		grp.getGroupMembersCompare("Accounting-Intl Offices");
		grp.getGroupMembersCompare("ACCT - ACCOUNTS PAYABLE");
		grp.getGroupMembersCompare("ACCT - CORPORATE ACCOUNTING");
		grp.getGroupMembersCompare("ACCT - FINANCIAL REPORTING");
		grp.getGroupMembersCompare("ACCT - HYPERPTCONSUMER");
		grp.getGroupMembersCompare("ACCT - HYPERPTGENERATOR");
		grp.getGroupMembersCompare("ACCT - OPERATIONS ACCOUNTING");
		grp.getGroupMembersCompare("ACCT - PAYROLL");
		grp.getGroupMembersCompare("ACCT - REVENUE");
		grp.getGroupMembersCompare("ACCT Analyst");
		grp.getGroupMembersCompare("ACCT Management");
		grp.getGroupMembersCompare("AIR SEA");
		grp.getGroupMembersCompare("AIR SEA Analyst");
		grp.getGroupMembersCompare("Air Sea Automation");
		grp.getGroupMembersCompare("AIR SEA C&C Agents");
		grp.getGroupMembersCompare("AIR SEA CA SUPPORT");
		grp.getGroupMembersCompare("AIR SEA Control Agents");
		grp.getGroupMembersCompare("AIR SEA Debit Memo Team");
		grp.getGroupMembersCompare("AIR SEA Executive");
		grp.getGroupMembersCompare("AIR SEA EXTERNAL");
		grp.getGroupMembersCompare("AIR SEA GFO Agents");
		grp.getGroupMembersCompare("AIR SEA International Offices");
		grp.getGroupMembersCompare("AIR SEA Managers");
		grp.getGroupMembersCompare("AIR SEA OPS AGENTS");
		grp.getGroupMembersCompare("AIR SEA PLANNING");
		grp.getGroupMembersCompare("AIR SEA Supervisor");
		grp.getGroupMembersCompare("AIR SEA TKT TEAM");
		grp.getGroupMembersCompare("Amenities");
		grp.getGroupMembersCompare("AP Doc Management");
		grp.getGroupMembersCompare("ASR Beverage CEL");
		grp.getGroupMembersCompare("ASR Beverage RCCL");
		grp.getGroupMembersCompare("ASR Entertainment RCCL");
		grp.getGroupMembersCompare("ASR International");
		grp.getGroupMembersCompare("ASR Marketing CEL");
		grp.getGroupMembersCompare("ASR Marketing RCCL");
		grp.getGroupMembersCompare("ASR PFM Admin");
		grp.getGroupMembersCompare("ASR RCT");
		grp.getGroupMembersCompare("ASR ShoreX Admin");
		grp.getGroupMembersCompare("ASR Shorex Department");
		grp.getGroupMembersCompare("ASR Shorex Management");
		grp.getGroupMembersCompare("ASR Spa CEL");
		grp.getGroupMembersCompare("ASR Spa RCCL");
		grp.getGroupMembersCompare("ASR Trade Support");
		grp.getGroupMembersCompare("ASR-CVP-ADMIN");
		grp.getGroupMembersCompare("Audit and Advisory Analyst");
		grp.getGroupMembersCompare("Azamara");
		grp.getGroupMembersCompare("BI Admin");
		grp.getGroupMembersCompare("BIS");
		grp.getGroupMembersCompare("BIS Pullmantur");
		grp.getGroupMembersCompare("BIS Pullmantur Accounting");
		grp.getGroupMembersCompare("Brand Quality");
		grp.getGroupMembersCompare("Brazil Accounting");
		grp.getGroupMembersCompare("Brazil Marketing");
		grp.getGroupMembersCompare("Brio Admin");
		grp.getGroupMembersCompare("Brio Global Admin");
		grp.getGroupMembersCompare("Call Center");
		grp.getGroupMembersCompare("Cash Accounting");
		grp.getGroupMembersCompare("Cash Operations");
		grp.getGroupMembersCompare("CCI Presence");
		grp.getGroupMembersCompare("CDF");
		grp.getGroupMembersCompare("CDS Accessible");
		grp.getGroupMembersCompare("CDS Analyst");
		grp.getGroupMembersCompare("CDS Dining Coordinator");
		grp.getGroupMembersCompare("CDS Dispatcher");
		grp.getGroupMembersCompare("CDS Management");
		grp.getGroupMembersCompare("CDS Supervisor");
		grp.getGroupMembersCompare("Celebrity Casino");
		grp.getGroupMembersCompare("Celebrity Fleet Financial Reporting");
		grp.getGroupMembersCompare("Celebrity Future Cruises");
		grp.getGroupMembersCompare("Celebrity Hotel Operations");
		grp.getGroupMembersCompare("Celebrity Marketing Analysts");
		grp.getGroupMembersCompare("Celebrity Marketing Loyalty");
		grp.getGroupMembersCompare("Celebrity Marketing Management");
		grp.getGroupMembersCompare("Celebrity Marketing Users");
		grp.getGroupMembersCompare("Celebrity Onboard Revenue");
		grp.getGroupMembersCompare("CEM testing");
		grp.getGroupMembersCompare("CO Analytics");
		grp.getGroupMembersCompare("CO CEL Coaches");
		grp.getGroupMembersCompare("CO CEL Executives");
		grp.getGroupMembersCompare("CO CEL Managers");
		grp.getGroupMembersCompare("CO Finance");
		grp.getGroupMembersCompare("CO RCI Coaches");
		grp.getGroupMembersCompare("CO RCI Executives");
		grp.getGroupMembersCompare("CO RCI Managers");
		grp.getGroupMembersCompare("Collections");
		grp.getGroupMembersCompare("Continous Improvement");
		grp.getGroupMembersCompare("CORP PLAN Analyst");
		grp.getGroupMembersCompare("CORP PLAN Management");
		grp.getGroupMembersCompare("CorpCrew");
		grp.getGroupMembersCompare("Corporate Hyperion BC Group");
		grp.getGroupMembersCompare("Cruise API Metrics");
		grp.getGroupMembersCompare("CTour_Group");
		grp.getGroupMembersCompare("Customer Care");
		grp.getGroupMembersCompare("Customer Service Analyst");
		grp.getGroupMembersCompare("CVP Coaches");
		grp.getGroupMembersCompare("CVP Managers");
		grp.getGroupMembersCompare("CVP Ops");
		grp.getGroupMembersCompare("Data Steward - Loyalty");
		grp.getGroupMembersCompare("Deployment");
		grp.getGroupMembersCompare("Deployment Outside");
		grp.getGroupMembersCompare("Deployment Shore Excursion");
		grp.getGroupMembersCompare("Deployment Taxes");
		grp.getGroupMembersCompare("Direct Business");
		grp.getGroupMembersCompare("EIM");
		grp.getGroupMembersCompare("Employee Systems Group");
		grp.getGroupMembersCompare("F and B and Hotel Chain");
		grp.getGroupMembersCompare("FD and NB Finance");
		grp.getGroupMembersCompare("Fleet Design and Newbuilding");
		grp.getGroupMembersCompare("Fleet Ops and Total Guest Satisfaction");
		grp.getGroupMembersCompare("Fuel and Energy Management");
		grp.getGroupMembersCompare("Fuel and Energy Management Analyst");
		grp.getGroupMembersCompare("GBL ACCT HypReptGenerator");
		grp.getGroupMembersCompare("Global Marine Ops");
		grp.getGroupMembersCompare("Global Security");
		grp.getGroupMembersCompare("Global Security Watchlist");
		grp.getGroupMembersCompare("GMTS Clarity");
		grp.getGroupMembersCompare("GPS");
		grp.getGroupMembersCompare("GPS Analyst");
		grp.getGroupMembersCompare("GROUP Amenities");
		grp.getGroupMembersCompare("GROUP Analyst");
		grp.getGroupMembersCompare("GROUP Management");
		grp.getGroupMembersCompare("GROUP Specialist");
		grp.getGroupMembersCompare("GROUP Supervisor");
		grp.getGroupMembersCompare("GROUP Travel and Protection Desk");
		grp.getGroupMembersCompare("Group_SEC_Team");
		grp.getGroupMembersCompare("Groups Workload Administration");
		grp.getGroupMembersCompare("Guest Port Services");
		grp.getGroupMembersCompare("Guest Port Services Analyst");
		grp.getGroupMembersCompare("Guest Port Services Coordinator");
		grp.getGroupMembersCompare("Guest Port Services Management");
		grp.getGroupMembersCompare("Guest Port Services Specialist");
		grp.getGroupMembersCompare("Guest Port Services Supervisor");
		grp.getGroupMembersCompare("GuestInfo");
		grp.getGroupMembersCompare("Harvesting Reporting");
		grp.getGroupMembersCompare("Hotel Operations");
		grp.getGroupMembersCompare("HR Analyst");
		grp.getGroupMembersCompare("HR Crew Travel Leaders");
		grp.getGroupMembersCompare("HR Customers");
		grp.getGroupMembersCompare("HR Management");
		grp.getGroupMembersCompare("HR_Workforce Planning");
		grp.getGroupMembersCompare("Hyperion Monitoring");
		grp.getGroupMembersCompare("IntraNetBI Creators");
		grp.getGroupMembersCompare("IntraNetBI Viewers");
		grp.getGroupMembersCompare("IR Administrator");
		grp.getGroupMembersCompare("IR Analyst");
		grp.getGroupMembersCompare("IR Management");
		grp.getGroupMembersCompare("IT Asset Management");
		grp.getGroupMembersCompare("IT Change Management");
		grp.getGroupMembersCompare("IT Clarity Compliance");
		grp.getGroupMembersCompare("IT Clarity Marys Team");
		grp.getGroupMembersCompare("IT Clarity Paid Time Off");
		grp.getGroupMembersCompare("IT Clarity Planning");
		grp.getGroupMembersCompare("IT Clarity PMO");
		grp.getGroupMembersCompare("IT Clarity Resource Managers");
		grp.getGroupMembersCompare("IT Compliance & Security");
		grp.getGroupMembersCompare("IT DW");
		grp.getGroupMembersCompare("IT Finance");
		grp.getGroupMembersCompare("IT IPPS");
		grp.getGroupMembersCompare("IT PFM");
		grp.getGroupMembersCompare("IT PMO");
		grp.getGroupMembersCompare("IT Program Administration");
		grp.getGroupMembersCompare("IT Project Management");
		grp.getGroupMembersCompare("IT Security");
		grp.getGroupMembersCompare("IT Service Delivery");
		grp.getGroupMembersCompare("LEGAL");
		grp.getGroupMembersCompare("Manifest");
		grp.getGroupMembersCompare("MARINE OPER Management");
		grp.getGroupMembersCompare("Marine OPS Reporting");
		grp.getGroupMembersCompare("MDCCMA Reports Testing");
		grp.getGroupMembersCompare("MKTG Acct Executive");
		grp.getGroupMembersCompare("MKTG Analyst");
		grp.getGroupMembersCompare("MKTG Exec Secretary");
		grp.getGroupMembersCompare("MKTG London Analyst");
		grp.getGroupMembersCompare("MKTG Management");
		grp.getGroupMembersCompare("MKTG Specialist");
		grp.getGroupMembersCompare("NB Clarity");
		grp.getGroupMembersCompare("OCUTeam");
		grp.getGroupMembersCompare("OPS ACCT");
		grp.getGroupMembersCompare("OPS Support");
		grp.getGroupMembersCompare("OSLO Management");
		grp.getGroupMembersCompare("OSLO-Analyst");
		grp.getGroupMembersCompare("Pier Metrics Admin");
		grp.getGroupMembersCompare("PRE POST Coordinator");
		grp.getGroupMembersCompare("PRE POST Management");
		grp.getGroupMembersCompare("PRE POST Specialist");
		grp.getGroupMembersCompare("PRE POST Supervisor");
		grp.getGroupMembersCompare("Pricing and Promo Conversion");
		grp.getGroupMembersCompare("Pullmantur");
		grp.getGroupMembersCompare("Pullmantur Accounting");
		grp.getGroupMembersCompare("Pullmantur Control Interno");
		grp.getGroupMembersCompare("Pullmantur Cruises");
		grp.getGroupMembersCompare("Pullmantur Helpdesk");
		grp.getGroupMembersCompare("Pullmantur Marketing");
		grp.getGroupMembersCompare("Pullmantur Planificacion");
		grp.getGroupMembersCompare("Pullmantur PMO");
		grp.getGroupMembersCompare("Pullmantur Reporting");
		grp.getGroupMembersCompare("Pullmantur Tesoreria");
		grp.getGroupMembersCompare("Pullmantur-PMO");
		grp.getGroupMembersCompare("QC Reporting");
		grp.getGroupMembersCompare("RCI Corporate HR");
		grp.getGroupMembersCompare("RCI Marketing Analytics");
		grp.getGroupMembersCompare("RCI Purchasing Admin");
		grp.getGroupMembersCompare("RCI Purchasing Technical");
		grp.getGroupMembersCompare("RCI_HotelOps_Analytics");
		grp.getGroupMembersCompare("RCI-Marketing");
		grp.getGroupMembersCompare("RCI-Marketing Analytics");
		grp.getGroupMembersCompare("RCI-Marketing-Outside");
		grp.getGroupMembersCompare("RCI-Marketing-Revenue");
		grp.getGroupMembersCompare("RCT Coordinator");
		grp.getGroupMembersCompare("RCT Management");
		grp.getGroupMembersCompare("RCT Specialist");
		grp.getGroupMembersCompare("Refund Accounting");
		grp.getGroupMembersCompare("Remedy Analyst");
		grp.getGroupMembersCompare("Remedy Problem Tickets");
		grp.getGroupMembersCompare("RES Analyst");
		grp.getGroupMembersCompare("RES Coordinator");
		grp.getGroupMembersCompare("RES Exec Secretary");
		grp.getGroupMembersCompare("RES Management");
		grp.getGroupMembersCompare("RES Specialist");
		grp.getGroupMembersCompare("Restricted OCE - CC Full");
		grp.getGroupMembersCompare("RF_temp");
		grp.getGroupMembersCompare("Risk Management");
		grp.getGroupMembersCompare("RM Admin");
		grp.getGroupMembersCompare("RM Analyst");
		grp.getGroupMembersCompare("RM Approved Users for Booked PAX Analysis");
		grp.getGroupMembersCompare("RM CVP");
		grp.getGroupMembersCompare("RM Exec Management");
		grp.getGroupMembersCompare("RM Hotel");
		grp.getGroupMembersCompare("RM Management");
		grp.getGroupMembersCompare("RM Op Research");
		grp.getGroupMembersCompare("RM Outside");
		grp.getGroupMembersCompare("RM Planning");
		grp.getGroupMembersCompare("RM Pullmantur");
		grp.getGroupMembersCompare("RM RCI only");
		grp.getGroupMembersCompare("RM Secure Outside");
		grp.getGroupMembersCompare("RM Senior Analyst");
		grp.getGroupMembersCompare("Royal Casino");
		grp.getGroupMembersCompare("Royal Fleet Financial Reporting");
		grp.getGroupMembersCompare("Royal Marketing Planning");
		grp.getGroupMembersCompare("Royal Weddings");
		grp.getGroupMembersCompare("Safety Management Analysts");
		grp.getGroupMembersCompare("Safety Management Systems");
		grp.getGroupMembersCompare("SALES Analyst");
		grp.getGroupMembersCompare("Sales and Revenue Performance Support");
		grp.getGroupMembersCompare("SALES Coordinator");
		grp.getGroupMembersCompare("SALES Exec Secretary");
		grp.getGroupMembersCompare("SALES Field");
		grp.getGroupMembersCompare("Sales Field Celebrity");
		grp.getGroupMembersCompare("SALES IT ANALYST");
		grp.getGroupMembersCompare("SALES Management");
		grp.getGroupMembersCompare("Sales Outside");
		grp.getGroupMembersCompare("SALES SPECIAL EVENTS");
		grp.getGroupMembersCompare("Shared Services Admin");
		grp.getGroupMembersCompare("Shipboard Inventory");
		grp.getGroupMembersCompare("Shipboard Specialty Dining");
		grp.getGroupMembersCompare("SHORE EX Management");
		grp.getGroupMembersCompare("Siebel Customer Service");
		grp.getGroupMembersCompare("Siebel Customer Service LONDON");
		grp.getGroupMembersCompare("Siebel Email Reports");
		grp.getGroupMembersCompare("Siebel GSLogs");
		grp.getGroupMembersCompare("Siebel International");
		grp.getGroupMembersCompare("Siebel RevPerf");
		grp.getGroupMembersCompare("Siebel Test Group");
		grp.getGroupMembersCompare("Siebel UAT");
		grp.getGroupMembersCompare("Siebel Workflow Users");
		grp.getGroupMembersCompare("Special Events");
		grp.getGroupMembersCompare("Supply Chain Fleet Services");
		grp.getGroupMembersCompare("Supply Chain Management");
		grp.getGroupMembersCompare("Supply Chain Outside");
		grp.getGroupMembersCompare("Supply Chain Pullmantur");
		grp.getGroupMembersCompare("Supply Chain Users");
		grp.getGroupMembersCompare("TAXES_AND_FEES");
		grp.getGroupMembersCompare("Test Group");
		grp.getGroupMembersCompare("TEST IT Reports");
		grp.getGroupMembersCompare("testgroup");
		grp.getGroupMembersCompare("TGS Management");
		grp.getGroupMembersCompare("TGS Ratings");
		grp.getGroupMembersCompare("Transportation");
		grp.getGroupMembersCompare("Treasury");
		grp.getGroupMembersCompare("UCM Data Stewards");
		grp.getGroupMembersCompare("UCM Managers");
		grp.getGroupMembersCompare("Voyage Recon");
		
		// Reached only if every call above returned normally; an unchecked exception from any
		// comparison would end main before this disconnect.
		epm.disconnectFromHyperion();

	}

/* getGroupInformation
 * Lists the groups whose name contains "HR" together with their members
 */	
	
	public void getGroupInformation(){

		// Logs a separator and the total group count, then, for each group whose name contains the
		// capital letters HR, logs name and description and lists its members through
		// getGroupMemberList(String). The match is case-sensitive: "HR Analyst" matches, but a
		// name containing only "Hr" does not.
		log.info(EPMInit.sep2);
		
		try {

			Query query = epm.session.getRepository().getQuery();
			QueryVector vGroup = query.getGroups();
			log.info(vGroup.size());
			if (!vGroup.isEmpty()) {
			for (int ix=0; ix < vGroup.size(); ix++) {
			Group grp = (Group) vGroup.elementAt(ix);
			String grpName = grp.getName();
			String grpDesc = grp.getDescription();
			// Filter runs on the name only; the description is logged but plays no part in
			// selection.
			if (grpName.contains("HR")) {
				log.info(grpName + ", " + grpDesc);
				this.getGroupMemberList(grpName);
			}
			}
			
			}
		 
			} catch (ReportMartException e1) {
					// A failure anywhere in the query or loop stops the remaining groups, and the
					// stack trace goes to standard error rather than to either logger.
					e1.printStackTrace();
				}

		
	}

/* getGroupMembership
 * Lists all groups in the repository
 */

	public void getGroupMembership(){
		
		// Logs the group count, then each group object as log4j renders it, with no lookup of
		// members or descriptions.
		try {
			
			Query query = epm.session.getRepository().getQuery();
			QueryVector vGroup = query.getGroups();
			log.info(vGroup.size());
			if (!vGroup.isEmpty()) {
			for (int ix=0; ix < vGroup.size(); ix++) {
			log.info(vGroup.elementAt(ix));
			}
			}

		} catch (ReportMartException e1) {
			e1.printStackTrace();
		}
	}

	

/* getGroupMemberList
 * Logs the members of every group, first in sorted order, then in repository order
 */
		public void getGroupMemberList(){

			// Collects the string form of every group, sorts those strings, and lists members for
			// each in sorted order. It then walks the unsorted query result and lists members
			// again, so each group's members are logged twice per run.
			ArrayList<String> groupList = new ArrayList<String>();
			
		    try {

			    Query query = epm.session.getRepository().getQuery();
				QueryVector vGroup = query.getGroups();
				log.info("Number of Groups: " + vGroup.size());
				if (!vGroup.isEmpty()) {
				   for (int ix=0; ix < vGroup.size(); ix++) {
					   // The string form, not getName, is what the sorted pass later uses as a
					   // lookup key.
					   groupList.add(vGroup.elementAt(ix).toString());
				   }
				}
				
				// Natural String order is case-sensitive: "ACCT Analyst" sorts before "Accounting
				// PFM" because 'C' (67) precedes 'c' (99).
				Collections.sort(groupList);

				for (String g : groupList) {
					// A ReportMartException from this lookup leaves the sorted loop entirely, and
					// the outer catch then skips the second pass as well.
					Group grp = epm.auth.getGroup(g);
					String grpName = grp.getName();
					log.info(grpName);
					try {
						// SQLException is caught per group so the loop continues; a missing
						// group's ReportMartException is already handled inside getGroupMembers2.
						this.getGroupMembers2(grpName);
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}

				// Second pass keeps repository order and casts each element directly instead of
				// looking it up by its string form.
				if (!vGroup.isEmpty()) {
				for (int ix=0; ix < vGroup.size(); ix++) {
					Group grp = (Group) vGroup.elementAt(ix);
					String grpName = grp.getName();
					log.info(grpName);
					try {
					  this.getGroupMembers2(grpName);
					} catch (SQLException e) {
						e.printStackTrace();
					}
			    	}
				}
				
		    } catch (ReportMartException e1) {
				e1.printStackTrace();
		      }		
	   } 

		
		public void getGroupMemberList(String group){
		    try {

				// Resolves the caller's name to a group, then passes the group's own name on. A
				// lookup failure prints a stack trace, and nothing else is logged for that group.
				Group grp = epm.auth.getGroup(group);
				String grpName = grp.getName();
				log.info(grpName);
			    try {
			    	this.getGroupMembers2(grpName);
			    } catch (SQLException e) {
			    	e.printStackTrace();
			    }
					
		    } catch (ReportMartException e1) {
				e1.printStackTrace();
		      }		
	   } 
		
		public void getGroupMemberListBackupCopy(){
		    try {

			    // Same walk as the second pass of getGroupMemberList(), without the sorted pass,
			    // so each group's members appear once.
			    Query query = epm.session.getRepository().getQuery();
				QueryVector vGroup = query.getGroups();
				log.info("Number of Groups: " + vGroup.size());
				if (!vGroup.isEmpty()) {
					   for (int ix=0; ix < vGroup.size(); ix++) {
						Group grp = (Group) vGroup.elementAt(ix);
			        	String grpName = grp.getName();
				    	log.info(grpName);
						try {
						  this.getGroupMembers2(grpName);
						} catch (SQLException e) {
							e.printStackTrace();
						}
				    }
				}
				
		    } catch (ReportMartException e1) {
				e1.printStackTrace();
		      }		
	   } 


		
/* getGroupInformation(group)
 * Gets information for a particular group (user-defined)
 */
	
	public void getGroupInformation(String group){

		// Wraps getGroupMembers with a heading and a closing line. The closing line is logged even
		// when the group does not exist, because getGroupMembers catches that case itself.
		log.info("Group: " + group + " Analysis");
		log.info(EPMInit.sep2);
		
		this.getGroupMembers(group);
		
		log.info(group + " Analysis Complete.");
	}
		
	/* addGroup(group)
	 * Add New Group (user-defined)
	 */
	
	public void addGroup(String group){
		
		// Creates the group, then adds it as a member of two fixed parent groups, calling update
		// after each addMember. The single catch covers every step, so a failure after creation
		// logs the same cannot-be-added message, and steps already completed are not undone here.
		try {
			epm.auth.addGroup(group);
			log.info("Group:\t" + group + " Added");
			
			// post add we need to add to Hyperion Online & Hyperion Scheduling
			
			Group grp = epm.auth.getGroupByName(group);
			// Both parent lookups finish before any membership change, so if either throws, the
			// new group exists but has joined no parent.
			Group gHypOnline = epm.auth.getGroupByName("Hyperion Online");
			Group gHypScheduling = epm.auth.getGroupByName("Hyperion Scheduling");
			
			// update follows each addMember; the message shows the new group through its string
			// form and the parent through getName.
			gHypOnline.addMember(grp);
			gHypOnline.update();
			log.info("Group:\t" + grp + " added to " + gHypOnline.getName() + " group.");
			
			gHypScheduling.addMember(grp);
			gHypScheduling.update();
			log.info("Group:\t" + grp + " added to " + gHypScheduling.getName() + " group.");
			
		} catch (ReportMartException e) {
			log.info("Group " + group + " cannot be added.");
		}
		
		// Logged whether the add succeeded or failed.
		log.info(EPMInit.sep2);
	}
	
	/* addGroup(group parentgroup)
	 * Add New Group (parent group is user-defined)
	 */
	
	public void addGroup(String group, String parentGroup){
		
		// Follows the same sequence as addGroup(String), with a third, caller-named parent joined
		// last.
		try {
			epm.auth.addGroup(group);
			log.info("Group:\t" + group + " Added");
			
			// post add we need to add to Hyperion Online & Hyperion Scheduling
			
			Group grp = epm.auth.getGroupByName(group);
			Group gHypOnline = epm.auth.getGroupByName("Hyperion Online");
			Group gHypScheduling = epm.auth.getGroupByName("Hyperion Scheduling");
			// All four lookups, including the caller's parent, run before any addMember. A lookup
			// that throws leaves the created group outside every parent.
			Group gParent = epm.auth.getGroupByName(parentGroup);
			
			gHypOnline.addMember(grp);
			gHypOnline.update();
			log.info("Group:\t" + grp + " added to " + gHypOnline.getName() + " group.");
			
			gHypScheduling.addMember(grp);
			gHypScheduling.update();
			log.info("Group:\t" + grp + " added to " + gHypScheduling.getName() + " group.");
			
			gParent.addMember(grp);
			gParent.update();
			log.info("Group:\t" + grp + " added to " + gParent.getName() + " group.");
			
		} catch (ReportMartException e) {
			log.info("Group " + group + " cannot be added.");
		}
		
		log.info(EPMInit.sep2);
	}
	
	/* getGroupMembers(group)
	 * Gives a list of users and groups for a particular group (user-defined)
	 */
	
	public void getGroupMembers(String group){

		// Logs the requested name first, so a later does-not-exist message can be matched to its
		// input.
		log.info("group = " + group);
		
		try {
			
		Group g = epm.auth.getGroup(group);
		

			// Members can be users or nested groups. An empty result logs a single message instead
			// of the header block.
			QueryVector tVect = g.listMembers();
			if (!tVect.isEmpty()) {
			log.info("User and Group Members of group: " + group);
			log.info(EPMInit.sep2);
			log.info("Type, ID, Name");
			// Header row for logf, written once for each group that has members.
			logf.info("Group, MemberType, ID, Name");
			log.info(EPMInit.sep);
			for (int ix=0; ix < tVect.size(); ix++) {
				// Members are sorted by runtime class name; anything that is neither the user nor
				// the group implementation is logged under OTHER and gets no logf row.
				if (tVect.elementAt(ix).getClass().getName() == "com.sqribe.rm.UserImpl"){
					User user = (User) tVect.elementAt(ix);
					// The display name is built as first name, a space, then last name (first "A"
					// and last "B" give "A B") and passed with the last name to epm.getLDAPName;
					// the logf row below calls it again.
					log.info("User, " + user.getName() + ", "+ epm.getLDAPName((user.getFirstName() + " " + user.getLastName()), user.getLastName()));
					logf.info(group + ", User, " + user.getName() + ", "+ epm.getLDAPName((user.getFirstName() + " " + user.getLastName()), user.getLastName()));
				}
				else if (tVect.elementAt(ix).getClass().getName() == "com.sqribe.rm.GroupImpl"){
					Group grp = (Group) tVect.elementAt(ix);
					log.info("Group, " + grp.getName());
					// The empty field between the double commas keeps four fields per row,
					// matching the header, with the ID column left blank for nested groups.
					logf.info(group + ", Group,, " + grp.getName());
				}
				else
				{
					log.info("OTHER --- member type = " +  tVect.elementAt(ix).getClass().getName());
				}
			}
			log.info(EPMInit.sep2);
			}
			else
			{
				log.info("There are no User or Group Members for group: " + group);
				log.info(EPMInit.sep2);
				}
		
		} catch (ReportMartException e) {
			// A ReportMartException from listMembers also ends here, so it too is reported as a
			// missing group.
			e.printStackTrace();
			log.info("Group " + group + " does not exist.");
		}
		
		
	}

	/* getGroupMembersCompare(group)
	 * Gives a list of users and groups for a particular group (user-defined)
	 */
	
	public void getGroupMembersCompare(String group){

		// Same listing as getGroupMembers, minus the introductory line. User lines on log carry
		// the group name in front so lines from many groups can be told apart, but nested-group
		// lines on log still do not.
		log.info("group = " + group);
		
		try {
			
		Group g = epm.auth.getGroup(group);
		

			QueryVector tVect = g.listMembers();
			if (!tVect.isEmpty()) {
			log.info(EPMInit.sep2);
			log.info("Type, ID, Name");
			// Repeated for every non-empty group, so a run over main's list leaves several header
			// rows between data rows in logf.
			logf.info("Group, MemberType, ID, Name");
			log.info(EPMInit.sep);
			for (int ix=0; ix < tVect.size(); ix++) {
				if (tVect.elementAt(ix).getClass().getName() == "com.sqribe.rm.UserImpl"){
					User user = (User) tVect.elementAt(ix);
					log.info(group + ", User, " + user.getName() + ", "+ epm.getLDAPName((user.getFirstName() + " " + user.getLastName()), user.getLastName()));
					logf.info(group + ", User, " + user.getName() + ", "+ epm.getLDAPName((user.getFirstName() + " " + user.getLastName()), user.getLastName()));
				}
				else if (tVect.elementAt(ix).getClass().getName() == "com.sqribe.rm.GroupImpl"){
					Group grp = (Group) tVect.elementAt(ix);
					log.info("Group, " + grp.getName());
					logf.info(group + ", Group,, " + grp.getName());
				}
				else
				{
					log.info("OTHER --- member type = " +  tVect.elementAt(ix).getClass().getName());
				}
			}
			log.info(EPMInit.sep2);
			}
			else
			{
				log.info("There are no User or Group Members for group: " + group);
				log.info(EPMInit.sep2);
				}
		
		} catch (ReportMartException e) {
			e.printStackTrace();
			log.info("Group " + group + " does not exist.");
		}
		
		
	}

/* getGroupMembers2(group)
	 * Logs each user and group member of a particular group with its object ID
	 */
	
	public void getGroupMembers2(String group) throws SQLException{

		// Logs one comma-separated line per member: queried group, member type, name, display name
		// and object ID string. An empty group produces no line.
		String identityType = "";
		String identity = "";
		String identityName = "";
		String hypSubjectId ="";

		try {
			
		// A missing group or a failing listMembers is caught below and logged as does-not-exist
		// with the exception text.
		Group g = epm.auth.getGroup(group);
		

			QueryVector tVect = g.listMembers();
			if (!tVect.isEmpty()) {
			for (int ix=0; ix < tVect.size(); ix++) {
				// Resetting per member ensures a member of an unrecognised class logs empty fields
				// rather than the previous member's values.
				identityType = "";
				identity = "";
				identityName = "";
				hypSubjectId = "";
				if (tVect.elementAt(ix).getClass().getName() == "com.sqribe.rm.UserImpl"){
					User user = (User) tVect.elementAt(ix);
					identityType = "User";
					identity = user.getName();
					identityName = epm.getLDAPName((user.getFirstName() + " " + user.getLastName()), user.getLastName());
					// The object ID is taken through toString, so the logged form is whatever that
					// object prints.
					hypSubjectId = user.getObjectID().toString();
				}
				else if (tVect.elementAt(ix).getClass().getName() == "com.sqribe.rm.GroupImpl"){
					Group grp = (Group) tVect.elementAt(ix);
					identityType = "Group";
					identity = grp.getName();
					// Groups have no display name here; string concatenation turns this null into
					// the text "null" in the logged line.
					identityName = null;
					hypSubjectId = grp.getObjectID().toString();
				}
				
				// Written for every member, including unrecognised types, which appear with an
				// empty type, name, display name and ID.
				log.info(group + ", "
				         + identityType + ", "
						 + identity + ", "
						 + identityName + ", "
						 + hypSubjectId);
				
			}
			
			}
			
			else
			{
				identityType = "null";
				identity = "null";
				identityName = "null";
				hypSubjectId = "null";
			}

		
		} catch (ReportMartException e) {
			// Unlike the other listers, no stack trace is printed; the message and the exception's
			// string both go to log.
			log.info("Group " + group + " does not exist.");
			log.info(e.toString());
		}
		
		
	}

	/* getGroupGroups(group)
	 * Gives a list of the group members of a particular group (user-defined)
	 */
	
	public void getGroupGroups(String group){
		
		// Works from the String array that listGroupNames returns rather than from member objects.
		// An empty array logs one message, and no closing separator follows a non-empty list.
		try {
			
		Group g = epm.auth.getGroup(group);
			String[] grp = g.listGroupNames();
			if (grp.length != 0) {
			log.info("Group Members of group: " + group);
			log.info(EPMInit.sep2);
			log.info("Group Name");
			log.info(EPMInit.sep);
			for (int ix=0; ix < grp.length; ix++) {
			// toString on a String returns the same string, so each name is logged as is.
			log.info(grp[ix].toString());
			}
			}
			else
			{
				log.info("There are no Group Members of group: " + group);
				log.info(EPMInit.sep2);
			}
		} catch (ReportMartException e) {
			// The specific catch must precede the general one. Any other exception, such as a
			// NullPointerException if the lookup yields null, falls to the handler below and is
			// logged with its text.
			log.error("Group " + group + " does not exist.");
		}
		
		catch (Exception e) {
			log.error("Exception: " + e.toString());
		}
		
	}

	/* getGroupRoles(group)
	 * Gives a list of the roles of a particular group (user-defined)
	 */
	
	public void getGroupRoles(String group){
		
		try {
			
		Group g = epm.auth.getGroup(group);

			// Roles come from the group's getRoles, not from its members; an empty result logs a
			// single message.
			QueryVector tVect = g.getRoles();
			if (!tVect.isEmpty()) {
			log.info("Roles of group: " + group);
			log.info(EPMInit.sep2);
			log.info("Role Name");
			log.info(EPMInit.sep);
			for (int ix=0; ix < tVect.size(); ix++) {
		    // Every element is cast to Role. An element of another type throws ClassCastException,
		    // which the general handler logs, and the listing ends there.
		    Role role = (Role) tVect.elementAt(ix);
            
			log.info(role.getName());
			}
			log.info(EPMInit.sep2);
			}
			else
			{
				log.info("There are no Group Roles for group: " + group);
				log.info(EPMInit.sep2);
			}
		} catch (ReportMartException e) {
			log.error("Group " + group + " does not exist.");
		}
		
		catch (Exception e) {
			log.error("Exception: " + e.toString());
		}
		
	}
	
	/* getGroupMemberListArray
	 * Logs all group names before and after sorting
	 */
			public void getGroupMemberListArray(){
	
				// Diagnostic listing: logs each raw element, then the collected string forms
				// before and after sorting, which shows the order getGroupMemberList() uses for
				// its first pass.
				ArrayList<String> groupNames = new ArrayList<String>();
					
			    try {
	
				    Query query = epm.session.getRepository().getQuery();
					QueryVector vGroup = query.getGroups();
					log.info("Number of Groups: " + vGroup.size());
					if (!vGroup.isEmpty()) {
					for (int ix=0; ix < vGroup.size(); ix++) {
					log.info(vGroup.elementAt(ix));
					
					// Collects the same string form that getGroupMemberList() sorts and uses as
					// its lookup key.
					groupNames.add(vGroup.elementAt(ix).toString());
					}
					}
					log.info("before sort" );
					for (String groupName : groupNames)
					{
						log.info(groupName);	
					}
					
                    // Sorts in place with the same case-sensitive String order; Collections.sort
                    // is stable, so equal names keep their original relative order.
                    Collections.sort(groupNames);
					
					log.info("after sort--------------------------------------" );
					for (String groupName : groupNames)
					{
						log.info(groupName);	
					}
					
				} catch (ReportMartException e1) {
						// A failure during the query loop prints the trace, and neither sorted nor
						// unsorted listing is logged for names already collected.
						e1.printStackTrace();
					}
			   } 
}
