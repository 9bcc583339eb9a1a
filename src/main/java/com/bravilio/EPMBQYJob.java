/*
 * Inspects and changes report jobs in a repository reached through the com.sqribe.rm API. It works
 * through the static EPMInit object epm, which holds the session, the repository, the
 * authenticator and the log-file controls. Most per-job methods set the session's active category,
 * fetch the scheduler and look the job up by category and name. They then walk its scheduled tasks
 * and parameter lists to log details, change owners, copy schedules or parameter lists, hold or
 * release schedules, or resubmit the job. Category-wide methods first gather paths with
 * getCategoriesList, pick jobs and outputs among each category's children by implementation class
 * name, and pass each to a per-job method. Results go to two log4j loggers whose target files
 * callers switch through epm, and some of those files are read back later as input; main connects
 * the shared session before any operation and disconnects afterwards.
 */
package com.bravilio;

import com.oracle.oraJDBC;
import com.sqribe.rm.BQYJob;
import com.sqribe.rm.BQYJobAction;
import com.sqribe.rm.BQYJobActionList;
import com.sqribe.rm.BQYJobCycle;
import com.sqribe.rm.BQYJobCycleList;
import com.sqribe.rm.BQYJobOutput;
import com.sqribe.rm.BQYSectionInfo;
import com.sqribe.rm.Category;
import com.sqribe.rm.DataObject;
import com.sqribe.rm.DistributionInfo;
import com.sqribe.rm.EmailOptions;
import com.sqribe.rm.InstancePermission;
import com.sqribe.rm.JobDef;
import com.sqribe.rm.JobOutput;
import com.sqribe.rm.OCEDocument;
import com.sqribe.rm.ObjectType;
import com.sqribe.rm.OutputDirPhysicalResource;
import com.sqribe.rm.Parameter;
import com.sqribe.rm.ParameterList;
import com.sqribe.rm.Query;
import com.sqribe.rm.QueryVector;
import com.sqribe.rm.RecurringEvent;
import com.sqribe.rm.ReportMartException;
import com.sqribe.rm.Role;
import com.sqribe.rm.RoleAccessor;
import com.sqribe.rm.ScheduledTask;
import com.sqribe.rm.Scheduler;
import com.sqribe.rm.Subscriber;
import com.sqribe.rm.User;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.jdbc.pool.OracleDataSource;

import org.apache.log4j.Logger;

/**
 * Methods overwrite the instance fields below as scratch space and extend catList, so two calls
 * running at the same time on one instance would see each other's values, and a second category
 * walk on one instance keeps the first walk's results.
 */
public class EPMBQYJob {
	// Hyperion
	Scheduler sched = null;
	/**
	 * Set to null at the start of each schedule walk and reassigned for every task in the loop, so
	 * after a method returns it holds the last task that method visited.
	 */
	ScheduledTask schedTask = null;
	/**
	 * Shared scratch reference for parameter-list loops. changeOwnerShip, changeOwnerShipFromFile
	 * and the two-argument runBQYJob declare a local of the same name, so those methods leave this
	 * field untouched.
	 */
	ParameterList pList = null;
	/**
	 * Only changeOwnerShip and changeOwnerShipFromFile assign this field; the other methods look
	 * the job up into a local variable.
	 */
	BQYJob bqyJob = null;
	/**
	 * Role names handed to epm.auth.provisionUser when changeBQYJobOwnership provisions a new
	 * owner before assigning it.
	 */
	String[] roleNames = {"Explorer"};
	/**
	 * Once set to true by the first getCategoriesList call, it stays true for the life of the
	 * instance, so a later call never adds its own source category to catList.
	 */
	public Boolean isSourceCatAdded = false;
	/**
	 * Column separator for the pipe-delimited lines written by getCategoryJobs,
	 * getJobLastRunFromFile and others. writeCategoryJobsToFile takes a parameter of the same
	 * name, which hides this field inside that method.
	 */
	public static String fileSep = "|";
	/**
	 * Accumulator filled by getCategoriesList and returned to every caller. It is never cleared,
	 * so each category walk on the same instance appends to the entries of earlier walks.
	 */
	public ArrayList<String> catList = new ArrayList<String>();

	
	// Custom Classes
	static EPMInit epm = new EPMInit();
	/**
	 * Turns numeric codes from the API (section types, job actions, formats, database codes) into
	 * labels for the log. Several methods compare its action labels with literal strings to decide
	 * which action details to print.
	 */
	static EPMEnums he = new EPMEnums();
	
	// Logging
	static Logger log = Logger.getLogger("com.bravilio.allLogger");
	/**
	 * Second logger whose file is set with epm.resetFileName2. getSchedules and putSchedulesOnHold
	 * send only active schedules here, in the "name | status | accessId" layout that
	 * releaseSchedulesOnHold and setScheduleStatusFromFile read back.
	 */
	static Logger log2 = Logger.getLogger("com.bravilio.file2Logger");
	
	/**
	 * Entry point. It gives the main log and text output date-stamped names, connects the shared
	 * session, copies one schedule, resubmits one job with a named parameter list, and
	 * disconnects.
	 */
	public static void main(String[] args) {
		// Both file names are set before anything is logged, so every line of this run goes to the
		// date-stamped files.
		epm.resetLogFileName(epm.getFileNameWithDateStamp("Job", "log"));
		epm.resetFileName(epm.getFileNameWithDateStamp("Job", "txt"));

		EPMBQYJob job = new EPMBQYJob();
		epm.connectToHyperion("dev");

		try {
			// The last three flags are printOnly=false, deleteOriginal=false and
			// addToDiplayModule=true. The matching schedule is therefore copied with the sched_log
			// subscriber added, and the original schedule is kept.
			job.copyBQYJobSchedules("/Administration/Sam", "JF Job Service Testing Job", "test schedule 1", false, false, true);
			job.runBQYJob("/Administration/Jobs","EPM Job History", "EPM Job History Parameter");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both calls sit in a try that catches every Exception, so the disconnect is reached even
		// when one of them fails.
		epm.disconnectFromHyperion();
	}

	/**
	 * Logs every category path from the root down, including subfolders. Because getCategoriesList
	 * returns the shared catList, the paths from any earlier walk on this instance are logged
	 * again.
	 */
	public void test() {
        String folder = "";
        String jobName = "";

        try {
	       	ArrayList<String> c = getCategoriesList("/",true);
			
			for (String cat : c) {
				log.info(cat);
			}
        } catch (Exception e) {
	       	e.printStackTrace();
        }        

	}
	
	/**
	 * Saves the contents of one document from myFolderPath as a zip file in destinationFolder. The
	 * file name is the folder path with slashes turned into dots and the first character dropped,
	 * then "_" and the document name. For "/Finance/Monthly" and a document named Sales the file
	 * is destinationFolder + "Finance.Monthly_Sales.zip". destinationFolder is joined to the name
	 * with no separator added, so it must end with one.
	 */
	public void fetchBQYDocument(String myBQYDocument, String myFolderPath, String destinationFolder) throws ReportMartException {
		log.info("Start: " + epm.getTimeStamp());

		Category category = epm.session.getActiveCategory(); 
    	String currentPath = category.toString();

    	// The document is looked up after the active category has been switched to myFolderPath,
    	// and the session is left on that category when the method returns.
    	epm.session.setActiveCategory(myFolderPath);
    	category = epm.session.getActiveCategory(); 

    	// GET THE DOCUMENT
    	BQYJob job = null;
    	BQYJob bqyDoc = epm.rep.getBQYJob(myBQYDocument);

    	SimpleDateFormat sdf = new SimpleDateFormat("MM.dd.yyyy hh.mm.ss a");   
		sdf.format(bqyDoc.getDateCreated());

    	// substring(1) removes the first character after the replace, which is the dot produced by
    	// a leading slash. A path without a leading slash would lose its first real character
    	// instead.
    	String newJobName = myFolderPath.replace("/", ".").substring(1) + "_" + bqyDoc.getName();
			
			
		log.info("Saved Doc Name: " + newJobName);
		// The zip object is created in the repository from the document. Once its bytes are in the
		// local file it is deleted, with update called after delete as everywhere else in this
		// class.
		DataObject zipFile = bqyDoc.saveContentstoZip();
		zipFile.saveContentsIntoFile(destinationFolder + newJobName + ".zip");	
		zipFile.delete();
		zipFile.update();
		log.info("End: " + epm.getTimeStamp());
	}
	
	/**
	 * Backs up the program file behind one job as "<job name>.bqy" under a fixed local backup
	 * root. The folder mirrors the category: "/A/B" becomes "A\\B\\" below the root, and
	 * epm.checkDirectories is called on that folder before anything is written.
	 */
	public void fetchBQYJob(String jobCategory, String myBQYJob) throws ReportMartException {
		String fileName = myBQYJob + ".bqy";
		String fileSavePath = "c:\\sam\\backup\\" + jobCategory.substring(1).replace("/", "\\") + "\\";
		epm.checkDirectories(fileSavePath);
	    
	    epm.session.setActiveCategory(jobCategory);
    	// The job is fetched by the full path "category/name". Its parent category is then
    	// searched for the program object that belongs to it.
    	BQYJob bqyJob = epm.rep.getBQYJob(jobCategory + "/" + myBQYJob);

        log.info("Fetching BQY Job:\t"+bqyJob.getName());
	 
        Category cat = bqyJob.getParentCategory();
	 
        //check if the job is associated with BrioQueryProgram
        String sJobObjId = bqyJob.getObjectID().toString();
	 
        // The children of the job's parent category are limited to the program object type, which
        // is looked up from a MIME type string.
        ObjectType otBrioProg = ObjectType.getFromMimeType(epm.session,"BrioQueryProgram");
        ObjectType[] otTypesArray = {otBrioProg};     
	 
        QueryVector qv = cat.getChildren(false, Boolean.valueOf(false), otTypesArray);
            
        // A program object belongs to the job when its access id string equals the job's object id
        // string, compared without regard to case. Only the first match is saved. If nothing
        // matches, nothing is written and nothing is logged.
        for (int i=0; i<qv.size(); i++) {
        	DataObject doBqy = (DataObject)qv.elementAt(i);
        	String sAccessUuid = doBqy.getAccessId().toString();
        	if (sAccessUuid.equalsIgnoreCase(sJobObjId)) {
        		doBqy.saveContentsIntoFile(fileSavePath + fileName);
    	        log.info(myBQYJob + " saved to " + fileSavePath + fileName);
        		break;
        	}
        }	
	}
	
	/**
	 * Backs up every job that sits directly in one category. Each job is handed to fetchBQYJob
	 * with the category's path.
	 */
	public void fetchJobs (String myFolderPath) throws ReportMartException {
		epm.session.setActiveCategory(myFolderPath);
    	Category category = epm.session.getActiveCategory(); 
    	String line = null;
        
		try {
			String currentPath = category.getPath();
        	String job = null;
        	QueryVector vect = category.getChildren();
        	
        	if (vect.size() != 0) {
	            for (int ix = 0; ix < vect.size(); ix++) {
					String className = vect.elementAt(ix).getClass().getName();
	            	// Jobs are recognised by the runtime class name of each child object. The same
	            	// test selects jobs in getCategoryJobs, getCategoryJobsList,
	            	// writeCategoryJobsToFile, getCategoryJobsInfo and the LCM methods.
	            	if (className.equals("com.sqribe.rm.BQYJobImpl")) {
						try {
		            		BQYJob bqyJob = (BQYJob) vect.elementAt(ix);
		            		fetchBQYJob(currentPath,bqyJob.getName());
		            	} catch (ReportMartException e) {
		            		// A failure for one job is logged with the category and the loop moves
		            		// on to the next child, so one bad job does not stop the backup of the
		            		// rest.
		            		log.info("Category not found: " + category);
		            	}
	            	}
	            }
        	}
        	
		} catch (ReportMartException e) {
			log.info("Category not found: " + category);
		}
	}

	/**
	 * Writes a full report for one job to the log: its owner, permissions, query sections, output
	 * count, schedules, and named parameter lists with their job definitions. Each part has its
	 * own try block, so a failure in one part is logged and the next part still runs.
	 */
	public void getBQYJobInfo(String jobCategory, String myBQYJob) throws ReportMartException {

	    // The active category is set from epm.checkCategory(jobCategory). The job itself is found
	    // with the raw jobCategory plus "/" plus the name.
	    epm.session.setActiveCategory(epm.checkCategory(jobCategory));
	    sched = epm.session.getScheduler();

        // GET THE JOB
        BQYJob bqyJob = epm.rep.getBQYJob(jobCategory + "/" + myBQYJob);

        log.info("BQY Job Name:\t"+bqyJob.getName());
        log.info("	Path:\t"+bqyJob.getPath());
        log.info("	Category:\t"+jobCategory);
        log.info("	Filename:\t"+bqyJob.getClientFilename());

  		// Owner display rule, used in the same form across this class. A null owner prints "null".
  		// An owner whose last name is present and not "none" (in any case) gets the result of
  		// epm.getLDAPName, called with "first last" and the last name. Any other owner is shown
  		// with just the first name.
  		if (bqyJob.getOwner() == null) {
			log.info("	Owner:	null");
		} else {
			if (bqyJob.getOwner().getLastName() != null && !bqyJob.getOwner().getLastName().equalsIgnoreCase("none")) {
				log.info("	Owner:	" + bqyJob.getOwner()+"  (" + epm.getLDAPName(bqyJob.getOwner().getFirstName()+" "+bqyJob.getOwner().getLastName(), bqyJob.getOwner().getLastName()) + ")");
			} else {
				log.info("	Owner:	" + bqyJob.getOwner()+"  (" + bqyJob.getOwner().getFirstName() + ")");
			}
		}

        log.info("\n" + EPMInit.sep);

        log.info("Job Actions Locked: " + bqyJob.getActionsLocked());
        log.info("");

		InstancePermission ip =null;
		ip = bqyJob.getInstancePermission();		
		
		// Each role accessor on the job's instance permission is logged with its classification
		// from getAccessorType and the name of its system role. An exception on one accessor is
		// logged and the loop continues with the next.
		QueryVector qv = ip.getRoleAccessorList();

  		RoleAccessor ra=null;
  		Role sysRole = null;
  		Role asRole = null;

		if (qv.size()==0){
  			log.info("Permissions:	None\r\n");
		}
		else{
			log.info("Permissions:\r\n");
		}

		log.info("Role accessor count:	" + qv.size());  		
  		for (int k=0; k<qv.size(); k++)
  		{
  			try
  			{
  				ra = (RoleAccessor)qv.elementAt(k);
  				sysRole = ra.getSystemRole();
  				log.info("	"+ getAccessorType(ra.getName()));
  				log.info ("	System Role:	" + sysRole.getName());
  				log.info ("\r\n");
  			}
  			catch(Exception e)
  			{
            	log.info("Exception: " + e.toString());
  			}
  		}
        
        log.info(EPMInit.sep);
        
        try {
            	// Only sections whose type code is 6 get the login-prompt, process and OCE lines.
            	// Every section gets its name, its type label and a separator line.
            	BQYSectionInfo[] bqySecInfos = bqyJob.getBQYSectionInfo();

            	for (int i = 0; i < bqySecInfos.length;i++) {
            		
            		log.info("Section Name:	" + bqySecInfos[i].getSectionName());
            		log.info("Section Type:	" + he.getBQYSectionInfoEnum(bqySecInfos[i].getSectionType()));

            		if (bqySecInfos[i].getSectionType() == 6) {
	            		// Any value other than BQYSectionInfo.DEFAULT_INFO is reported as
	            		// prompting for login information.
	            		if (bqySecInfos[i].getPromptForDBInfo() == BQYSectionInfo.DEFAULT_INFO) {
		            		log.info("Prompt for login info: false");
	            		} else {
		            		log.info("Prompt for login info: true");	            			
	            		}
	            		log.info("Set to be processed: " + bqySecInfos[i].isSetToProcess());
		            	if (bqySecInfos[i].isOCEEnabled()) {

		            		try {
		            			// The OCE document is fetched by the id stored on the section. A
		            			// ClassCastException, when the object is not an OCEDocument, logs
		            			// "Error". A NullPointerException logs "No OCE Connection." Either
		            			// way the next section is still processed.
		            			OCEDocument oceDoc = (OCEDocument)epm.rep.getObjectByID(bqySecInfos[i].getOCEDocument());
		            			log.info("OCE Info:");
		    	           		log.info("	OCE Name:	" + oceDoc.getName());
		    	           		log.info("	OCE Path:	" + oceDoc.getPath());
		    	           		log.info("	Description:	" + oceDoc.getDescription());
		    	           		log.info("	Prompt User:	" + oceDoc.isPromptUser());
		    	           		log.info("	Data Source:	" + oceDoc.getDataSource());
		    	           		log.info("	DB API Code:	" + he.getOCEDocumentDBAPIEnum(oceDoc.getDBAPICode()));
		    	           		log.info("	DB Host:	" + oceDoc.getDBHost());
		    	           		log.info("	DB SVR API Code:	" + he.getOCEDocumentSVRAPIEnum(oceDoc.getDBServerCode()));
		    	           		log.info("	Default DB Username:	" + oceDoc.getDefaultDBUserName());
		            		}
		            		catch (ClassCastException ccx) {
		            			log.info("Error");
		            		}
		            		catch (NullPointerException n) {
		            			log.info("No OCE Connection.");
		            		}

		            	}
		            	else {
		            		log.info("Section not OCEEnabled");
		            	}
	            		
            		}

            		log.info(EPMInit.sep);

            	}
    		} catch (Exception e) {
    			log.info(e.toString());
    			log.info("Interactive Reporting Job not found: " + myBQYJob);
    		}  		
    		
    		JobOutput[] jo = bqyJob.getProgramOutputs();
    		log.info("Output Count: "+jo.length);
    		log.info("");

            try {	
                schedTask = null;
                // A failure while listing the tasks is logged as "No Schedules found". A failure
                // on one task is logged inside the loop and the next task is still reported.
                QueryVector qv1 = sched.listAllScheduledTasks(bqyJob);
                
                log.info("\nSchedule Count: "+qv1.size() + "\n");
                
                if (qv1.size() == 0) {
                    log.info ("		No Schedules for Job:	"+myBQYJob);
                }
                
                for (int k=0; k<qv1.size(); k++) {
                	try {
	                    schedTask = (ScheduledTask)qv1.elementAt(k);
	                    log.info("Schedule Name:	"+ schedTask.getName());
	                    try {
		            		schedTask.getOwner();
		            		if (schedTask.getOwner().getLastName() != null && !schedTask.getOwner().getLastName().equalsIgnoreCase("none")) {
		            			log.info("	Owner:	" + schedTask.getOwner() +"  (" + epm.getLDAPName(schedTask.getOwner().getFirstName()+" "+schedTask.getOwner().getLastName(), schedTask.getOwner().getLastName()) + ")");
		            		} else {
		            			log.info("	Owner:	" + schedTask.getOwner() +"  (" + schedTask.getOwner().getFirstName() + ")");
		            		}
	                    } catch (Exception e) {
	                    	log.info("	Owner:	null");
	                    }
	                    log.info("Schedule Status:	"+ (schedTask.getHold() ? "Inactive":"Active"));
	                    log.info("Schedule UUID:	"+schedTask.getAccessId().toString());
	                    
	                    log.info("\nNotification Subscribers:");
	                    DistributionInfo di = schedTask.getDistributionInfo();
	                    Subscriber[] subs = di.getSubscribers();
	
	                    for (int i = 0; i < subs.length; i++) {
	                        log.info("	Subscriber: "+ subs[i].getValue().toString() + "  (" + subs[i].getDistributionType() + ", " + subs[i].getTypeName() + ")");
	                    }

	                    log.info("\nEvent Type = " + schedTask.getEvent().getClass().getName());
	                    
	                    // Last and next run times are logged only when the event's runtime class
	                    // name matches the recurring time event implementation. Other event types
	                    // only get their class name.
	                    if (schedTask.getEvent().getClass().getName() == "com.sqribe.rm.RecurringTimeEventImpl") {
	                    	RecurringEvent re = (RecurringEvent)schedTask.getEvent();
		                    log.info("	Event:	" + re.getName());
		                    log.info("	Last Run Time:	" + re.getLastRunTime());
		                    log.info("	Next Run Time:	" + re.getNextRunTime());
		                    log.info("");                    	
	                    }
	
                	} catch (Exception e) {
	                    log.info("Exception in getting Schedule: " + e.toString());
                	}
                	log.info(EPMInit.sep +"\n");
                }
            } catch (Exception e) {
                log.info("No Schedules found: " + myBQYJob);
            }

            try {	
                pList=null;
                int pListNonNullCount = 0;
                // Two passes over the same lists. The first counts lists with a non-null name; the
                // second prints only those lists. With three lists, one of them unnamed, the count
                // line shows 2. The "No Parameters" line appears only when the raw list is empty.
                QueryVector qv2 = sched.listParameterLists(bqyJob);
                
        		for (int k=0; k<qv2.size(); k++) {
        			try {
	        			pList=(ParameterList)qv2.elementAt(k);	 
        				if(pList.getName()!=null) {
		        			pListNonNullCount++;
        				}
        			} catch (Exception e)
	                {
	                    log.info("Exception in getting Parameter: "+e.toString());
	                }
        		}

        		log.info("\nParameter List Count: " + pListNonNullCount + "	\n");
                
                if (qv2.size() == 0) {
                    log.info ("		No Parameters for Job:	"+myBQYJob);
                }
                
                for (int k=0; k<qv2.size(); k++) {
                	try
                	{
	                    pList=(ParameterList)qv2.elementAt(k);	 
	                    
	                    if(pList.getName()!=null)
	                    {
	                    	log.info("Parameter Name:	"+pList.getName());
	                    	log.info("");
	                    	try {
		                    	pList.getOwner();
	                            if (pList.getOwner().getLastName() != null && !pList.getOwner().getLastName().equalsIgnoreCase("none")) {
	                            	log.info("	Owner:	" + pList.getOwner() +"  (" + epm.getLDAPName(pList.getOwner().getFirstName()+" "+pList.getOwner().getLastName(), pList.getOwner().getLastName()) + ")");
	                            } else {
	                            	log.info("	Owner:	" + pList.getOwner() +"  (" + pList.getOwner().getFirstName() + ")");
	                            }
	                    	} catch (Exception e) {
	                        	log.info("	Owner:	null");
	                    	}
	                    	// A view type of 0 is printed as Private and every other value as
	                    	// Public.
	                    	if (pList.getViewType() == 0) {
	                    		log.info("	Type:	Private");
	                    	} else {
	                    		log.info("	Type:	Public");
	                    	}
	                    	Category outCat = pList.getOutputCategory();                    	
	                    	// A list without its own output category is reported with the job's
	                    	// category instead.
	                    	log.info("	Output Category:	" + (outCat == null ? jobCategory : outCat));
	                    	log.info("");                    	
		                    
		    	            QueryVector qvJD = pList.getJobDefinitions();
		                    BQYJobActionList jal = new BQYJobActionList();
		                    BQYJobCycleList jcl = new BQYJobCycleList();
		                    BQYJobCycle jc = new BQYJobCycle();
		                    BQYJobAction ja = new BQYJobAction();	                    
		                    // For each job definition, the number of cycles and the total number
		                    // of actions are logged. Each cycle is then listed by name with the
		                    // actions returned by getActionsByCycleNumber for that cycle's index.
		                    // Detailed fields are printed only for the three action labels tested
		                    // below.
		                    for (int x=0; x < qvJD.size(); x++) {
		                    	JobDef jd = (JobDef) qvJD.elementAt(x);
		                    	jcl = jd.getJobCycles();
		                    	log.info("	Number of Cycles:   " + jcl.size());
		                    	jal = jd.getJobActions();
		                    	log.info("	Number of Actions:   " + jal.size());
		                    	log.info("");
		                    	for (int i = 0; i < jcl.size(); i++) {
		                    		log.info("	Cycle Name:  " + jcl.cycleNameFromNumber(i));
		                    		// jal is replaced here by the actions of one cycle, fetched
		                    		// again from the job definition, so the total logged above is
		                    		// not reused after this point.
		                    		jal = (jd.getJobActions()).getActionsByCycleNumber(i);
		                    		for (int k1 = 0; k1 < jal.size(); k1++) {
		                    			ja = jal.elementAt(k1);
		                    			ja.getAction();
		                    			log.info("		Job Action(" + (k1+1) + "):  " + he.getJobActionEnum(ja.getAction()));
		                    			if (he.getJobActionEnum(ja.getAction()) == "Action Email Section") {
		                    				log.info("			Section: " + ja.getSection());
		                    				log.info("			File Name:  " + ja.getOutputFileName());
		                    				log.info("			File Format:  " + he.getJobActionFormatEnum(ja.getFormat()));
		                    				log.info("			Append Unique Identifier:  " + ja.getOutputFileAppendIdAndCycleName());
		                    				log.info("			Append Date:  " + ja.getOutputFileAppendDate());
		                    				EmailOptions emailOpts = ja.getEmailOptions();
		                    				log.info("			Email To: " + emailOpts.getTo());
		                    				log.info("			Email CC: " + emailOpts.getCc());
		                    				log.info("			Email BCC: " + emailOpts.getBcc());
		                    				log.info("			Email Subject: " + emailOpts.getSubject());
		                    				log.info("			Email Body: " + emailOpts.getAdditionalMessage());
		                    			} else if (he.getJobActionEnum(ja.getAction()) == "Action Export Section") {
		                    				log.info("			Section: " + ja.getSection());
		                    				log.info("			File Name:  " + ja.getOutputFileName());
		                    				log.info("			File Format:  " + he.getJobActionFormatEnum(ja.getFormat()));
		                    				// The folder path and the file location are cast to
		                    				// OutputDirPhysicalResource. A cast failure or a null
		                    				// result jumps to the catch for the whole list, so the
		                    				// rest of that list's definitions are skipped.
		                    				OutputDirPhysicalResource r = (OutputDirPhysicalResource)ja.getOutputFileFolderPath();
		                    				log.info("			Output File Path:  " + r.getName());
		                    				OutputDirPhysicalResource r2 = (OutputDirPhysicalResource)ja.getOutputFileLocation();
		                    				log.info("			Output File Location:  " + r2.getName());
		                    				log.info("			Append Unique Identifier:  " + ja.getOutputFileAppendIdAndCycleName());
		                    				log.info("			Append Date:  " + ja.getOutputFileAppendDate());
		                    			} else if (he.getJobActionEnum(ja.getAction()) == "Action Export Section As Job Output") {
		                    				log.info("			Section: " + ja.getSection());
		                    				log.info("			File Name:  " + ja.getOutputFileName());
		                    				log.info("			File Format:  " + he.getJobActionFormatEnum(ja.getFormat()));
		                    				log.info("			Append Unique Identifier:  " + ja.getOutputFileAppendIdAndCycleName());
		                    				log.info("			Append Date:  " + ja.getOutputFileAppendDate());
		                    			}
		                    			log.info("");                    	
		                    		}
		                    	}
		                    }
	                    }
                	} catch (Exception e)
	                {
	                    log.info("Exception in getting Parameter: "+e.toString());
	                }
                }
            } catch (Exception e) {
                log.info("No Parameters found: " + myBQYJob);
            }     		
	}

	/**
	 * Logs one LCM Artifact line under "/Schedule Objects" for each schedule and each named
	 * parameter list of the job, each followed by an XML comment naming the job. A schedule
	 * "Daily" of job "Sales" gives pattern="Daily" and "<!-- Schedule for job:  Sales-->". Every
	 * exception in the walks is swallowed, so a missing entry leaves no trace in the log.
	 */
	public void getBQYJobLCMInfo(String jobCategory, String myBQYJob) throws ReportMartException {

	    epm.session.setActiveCategory(epm.checkCategory(jobCategory));
	    sched = epm.session.getScheduler();

        // GET THE JOB
        BQYJob bqyJob = epm.rep.getBQYJob(jobCategory + "/" + myBQYJob);


        try {	
            schedTask = null;
            QueryVector qv1 = sched.listAllScheduledTasks(bqyJob);
            
            for (int k=0; k<qv1.size(); k++) {
            	try {
                    schedTask = (ScheduledTask)qv1.elementAt(k);
                    log.info("        <Artifact parentPath=\"/Schedule Objects\" recursive=\"true\" pattern=\""+schedTask.getName()+"\"/>" + "<!-- Schedule for job:  "+bqyJob.getName()+"-->");            		
            	} catch (Exception e) {

            	}
            }
        } catch (Exception e) {

        }

        try {
            pList=null;
            QueryVector qv2 = sched.listParameterLists(bqyJob);
    		for (int k=0; k<qv2.size(); k++) {
            	try
            	{
                    pList=(ParameterList)qv2.elementAt(k);	            
                    if(pList.getName()!=null) {
	                    log.info("        <Artifact parentPath=\"/Schedule Objects\" recursive=\"true\" pattern=\""+pList.getName()+"\"/>" + "<!-- Parameter for job:  "+bqyJob.getName()+"-->");            		
                    }
            	} catch (Exception e) {

            	}
    		}
        } catch (Exception e) {

        }  
        log.info("");
	}

	/**
	 * Builds the same Artifact lines as getBQYJobLCMInfo but returns them instead of logging them.
	 * Schedules come first, then named parameter lists. Failures are swallowed, so the list is
	 * empty when the job has neither or when every lookup fails; a failed job lookup is thrown to
	 * the caller.
	 */
	public ArrayList<String> getBQYJobLCMArray (String jobCategory, String myBQYJob) throws ReportMartException {

	    epm.session.setActiveCategory(epm.checkCategory(jobCategory));
	    sched = epm.session.getScheduler();

        // GET THE JOB
        BQYJob bqyJob = epm.rep.getBQYJob(jobCategory + "/" + myBQYJob);

        ArrayList<String> entryList = new ArrayList<String>();
        
        try {	
            schedTask = null;
            QueryVector qv1 = sched.listAllScheduledTasks(bqyJob);
            
            for (int k=0; k<qv1.size(); k++) {
            	try {
                    schedTask = (ScheduledTask)qv1.elementAt(k);
                    entryList.add("        <Artifact parentPath=\"/Schedule Objects\" recursive=\"true\" pattern=\""+schedTask.getName()+"\"/>" + "<!-- Schedule for job:  "+bqyJob.getName()+"-->");
                    
            	} catch (Exception e) {

            	}
            }
        } catch (Exception e) {

        }

        try {
            pList=null;
            QueryVector qv2 = sched.listParameterLists(bqyJob);
    		for (int k=0; k<qv2.size(); k++) {
            	try
            	{
                    pList=(ParameterList)qv2.elementAt(k);	            
                    if(pList.getName()!=null) {
                    	entryList.add("        <Artifact parentPath=\"/Schedule Objects\" recursive=\"true\" pattern=\""+pList.getName()+"\"/>" + "<!-- Parameter for job:  "+bqyJob.getName()+"-->");
                    }
            	} catch (Exception e) {

            	}
    		}
        } catch (Exception e) {

        }  
        return entryList;
	}
	
	
	/**
	 * Copies one schedule of a job, or every schedule when scheduleName is "ALL" in any case;
	 * other names must match exactly, including case. Each copy is named "<name> copy". It gets a
	 * new email distribution built from the type-1 subscribers, the original's description,
	 * parameter list, event, output TTL, run-always and hold settings, and the job's owner.
	 * printOnly only logs, and deleteOriginal removes the original task.
	 */
	public void copyBQYJobSchedules (String jobCategory, String jobName, String scheduleName, Boolean printOnly, Boolean deleteOriginal, Boolean addToDiplayModule) throws ReportMartException {

	    epm.session.setActiveCategory(epm.checkCategory(jobCategory));
	    sched = epm.session.getScheduler();

        // GET THE JOB TO BE CLONED
	    BQYJob bqyJob = null;
	    bqyJob = epm.rep.getBQYJob(jobCategory + "/" + jobName);
	    
	    Boolean displayFlag = false;

        log.info("BQY Job Name:\t"+bqyJob.getName());
        log.info("	Path:\t"+bqyJob.getPath());
        log.info("	Category:\t"+jobCategory);
        log.info("	Filename:\t"+bqyJob.getClientFilename());

  		if (bqyJob.getOwner() == null) {
			log.info("	Owner:	null");
		} else {
			if (bqyJob.getOwner().getLastName() != null && !bqyJob.getOwner().getLastName().equalsIgnoreCase("none")) {
				log.info("	Owner:	" + bqyJob.getOwner()+"  (" + epm.getLDAPName(bqyJob.getOwner().getFirstName()+" "+bqyJob.getOwner().getLastName(), bqyJob.getOwner().getLastName()) + ")");
			} else {
				log.info("	Owner:	" + bqyJob.getOwner()+"  (" + bqyJob.getOwner().getFirstName() + ")");
			}
		}

        log.info("\n" + EPMInit.sep);

        try {	        	
            schedTask = null;
            QueryVector qv1 = sched.listAllScheduledTasks(bqyJob);
            
            log.info("\nSchedule Count: "+qv1.size() + "\n");
            
            if (qv1.size() == 0) {
                log.info ("		No Schedules for Job:	"+jobName);
            }
            
            for (int k=0; k<qv1.size(); k++) {
            	try {
                    schedTask = (ScheduledTask)qv1.elementAt(k);
                    displayFlag = false;
                    // scheduleName is dereferenced first, so a null scheduleName throws here. The
                    // exception is caught per task and logged as "Exception in getting Schedule"
                    // for every task.
                    if (scheduleName.equalsIgnoreCase("ALL") || schedTask.getName().equals(scheduleName)) {
	                    try {
		                    log.info("Schedule Name:	"+ schedTask.getName());
		                    schedTask.getOwner();
		            		if (schedTask.getOwner().getLastName() != null && !schedTask.getOwner().getLastName().equalsIgnoreCase("none")) {
		            			log.info("	Owner:	" + schedTask.getOwner() +"  (" + epm.getLDAPName(schedTask.getOwner().getFirstName()+" "+schedTask.getOwner().getLastName(), schedTask.getOwner().getLastName()) + ")");
		            		} else {
		            			log.info("	Owner:	" + schedTask.getOwner() +"  (" + schedTask.getOwner().getFirstName() + ")");
		            		}
	                    } catch (Exception e) {
	                    	log.info("	Owner:	null");
	                    }
	                    
	                    log.info("v8_scheduledtask.schedtask_uuid:	"+ schedTask.getObjectID());            		
	
	                    DistributionInfo di = schedTask.getDistributionInfo();
	                    Subscriber[] subs = di.getSubscribers();
	                    
	                    ArrayList<String> emailList = new ArrayList<String>();
	
	                    for (int i = 0; i < subs.length; i++) {
	                        log.info("Subscriber: "+ subs[i].getValue().toString() + ",	Type = " + subs[i].getDistributionType());
	                        log.info("");
	                        // Subscribers of distribution type 1 go into the copy's email list. A
	                        // type-2 subscriber whose value is exactly "sched_log" only sets
	                        // displayFlag. Example: two type-1 subscribers and one sched_log give
	                        // a two-entry email list and displayFlag true.
	                        if (subs[i].getDistributionType() == 1) {
		                        log.info("Notification to: "+ subs[i].getValue().toString() + ",	Type = " + subs[i].getDistributionType());
		                        emailList.add(subs[i].getValue().toString());
	                        }     
	                        else if (subs[i].getDistributionType() == 2 && subs[i].getValue().toString().equals("sched_log")) {
	                        	displayFlag = true;
		                        log.info("Display Notification in Schedule Module is set to true.");   
	                        }     
	                    }
	                    if (!displayFlag) {
	                        log.info("Display Notification in Schedule Module is set to false.");                     	
	                    }

	                    // Nothing is changed here; this branch only logs. The sched_log subscriber
	                    // is really added below, and only to the copy's distribution when
	                    // printOnly is false.
	                    if (!displayFlag && addToDiplayModule) {
	                    	try {
			                    log.info("Display Notification in Schedule Module has been set to true.");
	                    	} catch (Exception e) {
	            				log.info("Exception in adding to Schedule Module: "+e.toString());
	                    	}
	                    }
	                    
	                    log.info("");
	                    
                    	String[] emailListarray = new String[emailList.size()];
	                	emailList.toArray(emailListarray);

	                	if (!printOnly) {
		                	DistributionInfo di2 = sched.createEmailDistribution(emailListarray,"");
		
		                	// The copy gets sched_log when the original had it or when
		                	// addToDiplayModule asks for it, so the copy can differ from its
		                	// source on this single point.
		                	if (displayFlag || addToDiplayModule)
		                	{
		                		di2.addSubscriber("sched_log", 2);
		                	}
		                	
		                	ScheduledTask schedTask2 = sched.scheduleTask(schedTask.getName() + " copy", schedTask.getDescription(), schedTask.getParameterList(), di2, schedTask.getEvent(), schedTask.getOutputTTL(), schedTask.getRunAlways(), schedTask.getHold());
			                // Without this call the copy would keep whatever owner scheduleTask
			                // assigns. Here it takes the job's owner, not the owner of the
			                // original schedule.
			                schedTask2.setOwner(bqyJob.getOwner());
			                schedTask2.update();
	                	}
	                	
	                	// This test does not depend on printOnly. With printOnly and
	                	// deleteOriginal both true the original is deleted and no copy is made.
	                	if (deleteOriginal) { 
			            	schedTask.delete();
			            	schedTask.update();
	                		log.info("	Schedule " + schedTask.getName() + " has been deleted."); 
	                	}

	                	log.info(EPMInit.sep +"\n");
                    }
            	} catch (Exception e) {
                    log.info("Exception in getting Schedule: " + e.toString());
            	}
            }
        } catch (Exception e) {
        	e.printStackTrace();
            log.info("No Schedules found: " + jobName);
        }
	}

	/**
	 * Gives each matching schedule the sched_log subscriber when it lacks one. The subscriber is
	 * added to the schedule's own distribution and the task is updated. When printOnly is false it
	 * also creates a "<name> copy" schedule in the same way as copyBQYJobSchedules.
	 */
	public void updateBQYJobSchedulesDisplayNotificationFlag (String jobCategory, String jobName, String scheduleName, Boolean printOnly) throws ReportMartException {

	    epm.session.setActiveCategory(epm.checkCategory(jobCategory));
	    sched = epm.session.getScheduler();

        // GET THE JOB TO BE CLONED
	    BQYJob bqyJob = null;
	    bqyJob = epm.rep.getBQYJob(jobCategory + "/" + jobName);
	    
	    Boolean displayFlag = false;

        log.info("BQY Job Name:\t"+bqyJob.getName());
        log.info("	Path:\t"+bqyJob.getPath());
        log.info("	Category:\t"+jobCategory);
        log.info("	Filename:\t"+bqyJob.getClientFilename());

  		if (bqyJob.getOwner() == null) {
			log.info("	Owner:	null");
		} else {
			if (bqyJob.getOwner().getLastName() != null && !bqyJob.getOwner().getLastName().equalsIgnoreCase("none")) {
				log.info("	Owner:	" + bqyJob.getOwner()+"  (" + epm.getLDAPName(bqyJob.getOwner().getFirstName()+" "+bqyJob.getOwner().getLastName(), bqyJob.getOwner().getLastName()) + ")");
			} else {
				log.info("	Owner:	" + bqyJob.getOwner()+"  (" + bqyJob.getOwner().getFirstName() + ")");
			}
		}

        log.info("\n" + EPMInit.sep);

        try {	        	
            schedTask = null;
            QueryVector qv1 = sched.listAllScheduledTasks(bqyJob);
            
            log.info("\nSchedule Count: "+qv1.size() + "\n");
            
            if (qv1.size() == 0) {
                log.info ("		No Schedules for Job:	"+jobName);
            }
            
            for (int k=0; k<qv1.size(); k++) {
            	try {
                    schedTask = (ScheduledTask)qv1.elementAt(k);
                    displayFlag = false;
                    // Calling equalsIgnoreCase on the literal handles a null scheduleName. No
                    // schedule matches then and nothing is changed.
                    if ("ALL".equalsIgnoreCase(scheduleName) || schedTask.getName().equals(scheduleName)) {
	                    try {
		                    log.info("Schedule Name:	"+ schedTask.getName());
		                    schedTask.getOwner();
		            		if (schedTask.getOwner().getLastName() != null && !schedTask.getOwner().getLastName().equalsIgnoreCase("none")) {
		            			log.info("	Owner:	" + schedTask.getOwner() +"  (" + epm.getLDAPName(schedTask.getOwner().getFirstName()+" "+schedTask.getOwner().getLastName(), schedTask.getOwner().getLastName()) + ")");
		            		} else {
		            			log.info("	Owner:	" + schedTask.getOwner() +"  (" + schedTask.getOwner().getFirstName() + ")");
		            		}
	                    } catch (Exception e) {
	                    	log.info("	Owner:	null");
	                    }
	
	                    DistributionInfo di = schedTask.getDistributionInfo();
	                    Subscriber[] subs = di.getSubscribers();
	                    Subscriber module = null;

	                    ArrayList<String> emailList = new ArrayList<String>();
	
						for (int i = 0; i < subs.length; i++) {
	                        log.info("Subscriber: "+ subs[i].getValue().toString() + ",	Type = " + subs[i].getDistributionType());
	                        log.info("");
	                        if (subs[i].getDistributionType() == 1) {
		                        log.info("Notification to: "+ subs[i].getValue().toString() + ",	Type = " + subs[i].getDistributionType());
	                            emailList.add(subs[i].getValue().toString()); 
	                        }     
	                        else if (subs[i].getDistributionType() == 2 && subs[i].getValue().toString().equals("sched_log")) {
	                        	displayFlag = true;
		                        log.info("Display Notification in Schedule Module is set to true.");  
                            	// Unlike copyBQYJobSchedules, an existing "sched_log" entry is
                            	// also put into emailList. It is therefore passed to
                            	// createEmailDistribution along with the addresses.
                            	emailList.add(subs[i].getValue().toString());  

	                        }     
	                    }
	                    if (!displayFlag) {
	                        log.info("Display Notification in Schedule Module is set to false.");                     	
	                    }
	
	                    if (!displayFlag) {
	                    	try {
                                // Changes the original schedule in place. The subscriber is added
                                // to the distribution object read from the task, and then the task
                                // is updated. A failure is logged and the copy step below still
                                // runs.
                                di.addSubscriber("sched_log", 2);
                                schedTask.update();
			                    log.info("Display Notification in Schedule Module has been set to true.");                    	
	                    	} 
	                    	catch (Exception e) {
	            				log.info("Exception in adding to Schedule Module: "+e.toString());	
	            				
	                    	}
	                    }

	                    
	                    log.info("");
	                    
                    	String[] emailListarray = new String[emailList.size()];
	                	emailList.toArray(emailListarray);

	                	if (!printOnly) {
		                	DistributionInfo di2 = sched.createEmailDistribution(emailListarray,"");
		
		                	// displayFlag is still false for a schedule that just received
		                	// sched_log above, so its copy gets the subscriber added here as well.
		                	if (!displayFlag)
		                	{
           
		                		di2.addSubscriber("sched_log", 2);
		                	}
	                	
		                	ScheduledTask schedTask2 = sched.scheduleTask(schedTask.getName() + " copy", schedTask.getDescription(), schedTask.getParameterList(), di2, schedTask.getEvent(), schedTask.getOutputTTL(), schedTask.getRunAlways(), schedTask.getHold());
			                schedTask2.setOwner(bqyJob.getOwner());
			                schedTask2.update();
	                	}

	                    log.info(EPMInit.sep +"\n");
                    }
            	} catch (Exception e) {
                    log.info("Exception in getting Schedule: " + e.toString());
            	}
            }
        } catch (Exception e) {
            log.info("No Schedules found: " + jobName);
        }
	}
	
	/**
	 * Copies every schedule of the job with no name filter and no sched_log handling. Each "<name>
	 * copy" gets an email distribution of the type-1 subscribers, leaving out one fixed address,
	 * and takes the job's owner. An exception on one schedule is logged and the next one is still
	 * copied.
	 */
	public void copyBQYJobSchedulesOld (String jobCategory, String myBQYJob) throws ReportMartException {

	    epm.session.setActiveCategory(epm.checkCategory(jobCategory));
	    sched = epm.session.getScheduler();

        // GET THE JOB TO BE CLONED
	    BQYJob bqyJob = epm.rep.getBQYJob(jobCategory + "/" + myBQYJob);

        log.info("BQY Job Name:\t"+bqyJob.getName());
        log.info("	Path:\t"+bqyJob.getPath());
        log.info("	Category:\t"+jobCategory);
        log.info("	Filename:\t"+bqyJob.getClientFilename());

  		if (bqyJob.getOwner() == null) {
			log.info("	Owner:	null");
		} else {
			if (bqyJob.getOwner().getLastName() != null && !bqyJob.getOwner().getLastName().equalsIgnoreCase("none")) {
				log.info("	Owner:	" + bqyJob.getOwner()+"  (" + epm.getLDAPName(bqyJob.getOwner().getFirstName()+" "+bqyJob.getOwner().getLastName(), bqyJob.getOwner().getLastName()) + ")");
			} else {
				log.info("	Owner:	" + bqyJob.getOwner()+"  (" + bqyJob.getOwner().getFirstName() + ")");
			}
		}

        log.info("\n" + EPMInit.sep);
        
        try {	
            schedTask = null;
            QueryVector qv1 = sched.listAllScheduledTasks(bqyJob);
            
            log.info("\nSchedule Count: "+qv1.size() + "\n");
            
            if (qv1.size() == 0) {
                log.info ("		No Schedules for Job:	"+myBQYJob);
            }
            
            for (int k=0; k<qv1.size(); k++) {
            	try {
                    schedTask = (ScheduledTask)qv1.elementAt(k);
    
                    log.info("Schedule Name:	"+ schedTask.getName());
                    
                    try {
	            		schedTask.getOwner();
	            		if (schedTask.getOwner().getLastName() != null && !schedTask.getOwner().getLastName().equalsIgnoreCase("none")) {
	            			log.info("	Owner:	" + schedTask.getOwner() +"  (" + epm.getLDAPName(schedTask.getOwner().getFirstName()+" "+schedTask.getOwner().getLastName(), schedTask.getOwner().getLastName()) + ")");
	            		} else {
	            			log.info("	Owner:	" + schedTask.getOwner() +"  (" + schedTask.getOwner().getFirstName() + ")");
	            		}
                    } catch (Exception e) {
                    	log.info("	Owner:	null");
                    }
                    
                    log.info("Schedule UUID:	"+schedTask.getUUID().toString());            		
    
                    DistributionInfo di = schedTask.getDistributionInfo();
                    Subscriber[] subs = di.getSubscribers();
                    
                    ArrayList<String> emailList = new ArrayList<String>();
    
                    for (int i = 0; i < subs.length; i++) {
                        log.info("Subscriber: "+ subs[i].getValue().toString() + ",	Type = " + subs[i].getDistributionType());
                        // Only type-1 subscribers are kept, and the one fixed address compared
                        // here is excluded from the copy.
                        if (subs[i].getDistributionType() == 1 && !subs[i].getValue().toString().equals("notify.user@mail.example")) {
	                        emailList.add(subs[i].getValue().toString());
                        }     
                    }
                    for (String notify:emailList) {
                    	log.info(notify);
                    }
                    log.info("");
                    
                    String[] emailListarray = new String[emailList.size()];
                	emailList.toArray(emailListarray);
                
                	DistributionInfo di2 = sched.createEmailDistribution(emailListarray,"");
                	
                	ScheduledTask schedTask2 = sched.scheduleTask(schedTask.getName() + " copy", schedTask.getDescription(), schedTask.getParameterList(), di2, schedTask.getEvent(), schedTask.getOutputTTL(), schedTask.getRunAlways(), schedTask.getHold());
	                schedTask2.setOwner(bqyJob.getOwner());
	                schedTask2.update();
            	} catch (Exception e) {
                    log.info("Exception in getting Schedule: " + e.toString());
            	}
            	log.info(EPMInit.sep +"\n");
            }
        } catch (Exception e) {
            log.info("No Schedules found: " + myBQYJob);
        }
	}

	/**
	 * Writes one comma-separated row per role accessor of the job: object type, folder, name,
	 * owner id and owner name, then identity type, identity, identity name, access type and an
	 * empty adaptive-state column. A job with no accessors gets a single row with five "null"
	 * columns. The output file name is reset to "Job Permissions.csv" on each call.
	 */
	public void getBQYJobPermissions(String jobCategory, String myBQYJob) throws ReportMartException, SQLException {

		epm.resetFileName("Job Permissions.csv");
		
		String objectType = "BQY Job";
		String name = "";
		String folder = "";
		String ownerId = "";
		String ownerName = "";
		String identityType = "";
		String identity = "";
		String identityName = "";
		String accessType = "";
		String adaptiveState = "";
		String headings = "Object Type,Folder Path,Name,Owner Id,Owner Name,Access Identity Type,Access Identity,Access Identity Name,Access Type,Adaptive State";
		String header = "";

		oraJDBC oj = new oraJDBC();
		epm.session.setActiveCategory(epm.checkCategory(jobCategory));

		// GET THE JOB
		BQYJob bqyJob = epm.rep.getBQYJob(jobCategory + "/" + myBQYJob);

		try {
            name = bqyJob.getName();             
			folder = jobCategory;
			
            if (bqyJob.getOwner() == null) {
            	ownerId = "null";
                ownerName = "null";
            } else {
            	// Concatenating with "" turns the User into its string form. A null owner was
            	// handled just above, so "null" appears only through that branch.
            	ownerId = bqyJob.getOwner() + "";
                if (bqyJob.getOwner().getLastName() != null && !bqyJob.getOwner().getLastName().equalsIgnoreCase("none")) {
                    ownerName = epm.getLDAPName(bqyJob.getOwner().getFirstName()+" "+bqyJob.getOwner().getLastName(), bqyJob.getOwner().getLastName());
                } else {
                	ownerName = bqyJob.getOwner().getFirstName();
                }
            }

            header = objectType + "," + folder + "," + name + "," + ownerId + "," + ownerName;

    		InstancePermission ip =null;
    		ip = bqyJob.getInstancePermission();		
    		
    		QueryVector qv = ip.getRoleAccessorList();
    		
      		RoleAccessor ra=null;
      		Role sysRole = null;

    		if (qv.size() != 0) {
	    		adaptiveState = "";
	      		for (int k=0; k<qv.size(); k++) {
	      			identityType = "";
	      			identity = "";
	      			identityName = "";
	      			accessType = "";
	      			try {
	      				ra = (RoleAccessor)qv.elementAt(k);
	      				sysRole = ra.getSystemRole();
	      				// The audit string is split on commas. split drops trailing empty strings,
	      				// so "Group,Sales," gives two fields and identityName becomes null, which
	      				// prints as "null". "User,u1,Full Name" gives three fields. An accessor
	      				// name or full name that contains a comma moves the later fields.
	      				identity = getAccessorTypeForAudit(ra.getName());
	      				String[] fields = identity.split(",");
	      				identityType = fields[0];
	      				identity = fields[1];
	      				if (fields.length == 2) {
	      					identityName = null;
	      				} else {
	      					identityName = fields[2];
	      				}
	      				accessType = sysRole.getName();
	      	              
	      	              // The only rows skipped are Role accessors whose identity is the text
	      	              // "null". Users, groups and named roles are all written.
	      	              if (!identityType.equals("Role") || !identity.equals("null")) {
	      	            	log.info(header + "," + identityType + "," + identity + "," + identityName + "," + accessType + "," );
	      	              }
	      			}
	      			catch(Exception e)
	      			{
	            		log.info("Exception: " + e.toString());
	      			}
	      		}
	      		
    		}
    		else
    		{
    			log.info(header + ",null,null,null,null,null");
    		}
            
		} catch (Exception e) {
			log.info("Exception: " + e.toString());
		}
	}
	
	/**
	 * Classifies an accessor name by trying a group lookup first, then a user lookup, and falling
	 * back to Role when both throw ReportMartException. A name that exists as both a group and a
	 * user is therefore reported as a group. Users also get the full name from epm.getLDAPName.
	 */
	public String getAccessorType(String accessor)
	{
		String type = null;
		try
		{
			epm.auth.getGroup(accessor);
			type = "Group:		" + accessor;
		}
		catch (ReportMartException e)
		{
			try
			{
				User user = epm.auth.getUser(accessor);
				String fullName = epm.getLDAPName(user.getFirstName()+" "+ user.getLastName(), user.getLastName());
				type = "User:		" + accessor + "  (" + fullName +")";
			}
			catch (ReportMartException e2)
			{
				type = "Role:		" + accessor;
			}
		}
		return type;
	}
	
	/**
	 * Same classification order as getAccessorType, but the result is comma-separated for
	 * getBQYJobPermissions. Group and Role results end with a trailing comma and User results
	 * carry the full name as a third field.
	 */
	public String getAccessorTypeForAudit(String accessor)
	{
		String type = null;
		try
		{
			epm.auth.getGroup(accessor);
			type = "Group," + accessor + ",";
		}
		catch (ReportMartException e)
		{
			try
			{
				User user = epm.auth.getUser(accessor);
				String fullName = epm.getLDAPName(user.getFirstName()+" "+ user.getLastName(), user.getLastName());
				type = "User," + accessor + "," + fullName ;
			}
			catch (ReportMartException e2)
			{
				type = "Role," + accessor + ",";
			}
		}
		return type;
	}
	
	/**
	 * Sets VIEW_TYPE for one task row directly in the repository database over JDBC, using
	 * EPMInit.devRepURL and the repository credentials. viewType is an int, so only digits reach
	 * the SQL text, and taskuuid is bound as a parameter. The number of updated rows is printed to
	 * standard output, and failures are only logged.
	 */
	public void updateParameterViewType(int viewType, String taskuuid) {
		
	     String url = EPMInit.devRepURL;
	     String user = EPMInit.userIDRep;
	     String pwd = EPMInit.passwordRep;
	     String sql = "UPDATE V8_TASK SET VIEW_TYPE = "+viewType+" WHERE TASKUUID" + " = ?";

	    	Connection conn = null;
	     try {
	        conn = DriverManager.getConnection(url, user, pwd);
	        PreparedStatement stmt = conn.prepareStatement(sql);
	        stmt.setString(1, taskuuid);
	        System.out.println(sql);	        
	        int returnCode = stmt.executeUpdate();

	        System.out.println("Rows updated: " + returnCode);			

	        stmt.close();
	        conn.close();
	        // conn is cleared after a successful close, so the finally block closes a connection
	        // only when an exception left it open.
	        stmt = null;
	        conn = null;
	     } catch (Exception e) {
	         log.error("Exception: " + e.toString());
	     } finally {
	         // After a failure the connection is still open; closing it also closes its statement.
	         try {
	             if (conn != null) conn.close();
	         } catch (SQLException e) {
	             log.error("Exception: " + e.toString());
	         }
	     }
	     
	}
	
	/**
	 * Reports, and with change=true reassigns, the owner of a job, all of its schedules and all of
	 * its parameter lists. The job path is checkCategory(path) followed directly by reportName,
	 * with no slash added. The new owner is looked up only when change is true, so with
	 * change=false an unknown user name does no harm.
	 */
	public void changeOwnerShip(String path, String reportName, String newOwner, Boolean change)
			throws ReportMartException {
		String paramOwnership = null;
		String currentOwner = null;
		User myUser = null;

		path = epm.checkCategory(path);
		sched = epm.session.getScheduler();

		// GET THE JOB
		bqyJob = epm.rep.getBQYJob(path + reportName);

		try {
			if (change) {
				myUser = epm.auth.getUser(newOwner);
			}
			// The old owner is read before setOwner, so the log shows both the previous and the
			// new owner.
			currentOwner = (bqyJob.getOwner() == null ? "null" : bqyJob.getOwner().getName());

			if (change) {
				bqyJob.setOwner(myUser);
				bqyJob.update();
				log.info("			**Owner changed from " + currentOwner + " to " + bqyJob.getOwner());
				log.info(" ");
			}

			log.info("	Job path:	" + path + reportName);
			log.info("	Job owner:	" + bqyJob.getOwner());

			log.info(" ");
			try {
				schedTask = null;
				// One try wraps the whole schedule loop. An exception on any task stops the
				// remaining tasks and logs "No Schedules for Job", while parameter lists are still
				// processed.
				QueryVector qv1 = sched.listAllScheduledTasks(bqyJob);

				for (int k = 0; k < qv1.size(); k++) {
					schedTask = (ScheduledTask) qv1.elementAt(k);
					currentOwner = (schedTask.getOwner() == null ? "null" : schedTask.getOwner().getName());
					if (change) {
						schedTask.setOwner(myUser);
						schedTask.update();
						log.info("				**Owner changed from " + currentOwner + " to "
								+ schedTask.getOwner());
						log.info(" ");
					}
				}
			} catch (Exception e) {
				log.info("		No Schedules for Job:	" + path + reportName);
			}

			ParameterList pList = null;
			try {
				QueryVector qv = sched.listParameterLists(bqyJob);
				for (int k = 0; k < qv.size(); k++) {
					try {
						pList = (ParameterList) qv.elementAt(k);
						// View type 1 is labelled Public, 2 Private, and any other value Other.
						// The label is only logged and has no effect on the change.
						switch (pList.getViewType()) {
						case 1:
							paramOwnership = "Public";
							break;
						case 2:
							paramOwnership = "Private";
							break;
						default:
							paramOwnership = "Other";
							break;
						}
						currentOwner = (pList.getOwner() == null ? "null" : pList.getOwner().getName());
						log.info("	(Owner) Parameter:	(" + currentOwner + "  " + paramOwnership
								+ ")	" + pList.getName());

						if (change) {
							pList.setOwner(myUser);
							pList.update();
							log.info("				**Owner changed from " + currentOwner + " to "
									+ pList.getOwner());
							log.info(" ");

						}
					} catch (Exception e) {
						log.info("Exception in delete Parameter: " + e.toString());
					}
				}
				log.info(EPMInit.sep);
			} catch (Exception e) {
				log.info("		No Parameters for Job:	" + path + reportName);
			}
		} catch (ReportMartException e) {
			log.error("Exception: " + e.toString());
		}
	}

	/**
	 * Reassigns owners from a fixed comma-separated file. Each line is category path, job name and
	 * new owner, all trimmed, and changes are always applied with no dry-run option. The job, then
	 * every schedule, then every parameter list gets the new owner. The path goes through
	 * epm.checkCategory and is joined directly to the name.
	 */
	public void changeOwnerShipFromFile() throws ReportMartException, IOException {
		String cloneFile = "files\\test.csv";
		String paramOwnership = null;
		String currentOwner = null;

		String path = null;
		String reportName = null;
		String newOwner = null;

		User myUser = null;

		StringTokenizer st = null;
		BufferedReader br = null;
		sched = epm.session.getScheduler();
		try {
			// A missing input file is printed and rethrown, so the method stops before any change
			// is made.
			br = new BufferedReader(new FileReader(cloneFile));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			throw e1;
		}

		String thisLine;
		try {
		while ((thisLine = br.readLine()) != null) {
			st = new StringTokenizer(thisLine.trim(), ",");
			// A line with fewer than three tokens makes nextElement throw NoSuchElementException.
			// The inner catch handles only ReportMartException, so that ends the whole run; the
			// reader is still closed by the finally block.
			path = epm.checkCategory((st.nextElement()).toString().trim());
			reportName = (st.nextElement()).toString().trim();
			newOwner = (st.nextElement()).toString().trim();

			try {
				// The new owner is looked up first. An unknown user throws ReportMartException
				// before this line's job is touched; it is logged and the next line is processed.
				myUser = epm.auth.getUser(newOwner);

				// GET THE JOB
				bqyJob = epm.rep.getBQYJob(path + reportName);

				currentOwner = (bqyJob.getOwner() == null ? "null" : bqyJob.getOwner().getName());
				bqyJob.setOwner(myUser);
				bqyJob.update();
				log.info("			**Owner changed from " + currentOwner + " to " + bqyJob.getOwner());
				log.info(" ");

				log.info("	Job path:	" + path + reportName);
				log.info(" ");
				schedTask = null;
				QueryVector qv1 = sched.listAllScheduledTasks(bqyJob);
				if (qv1.size() == 0) {
					log.info("		No Schedules for Job:	" + path + reportName);
				}

				for (int k = 0; k < qv1.size(); k++) {
					schedTask = (ScheduledTask) qv1.elementAt(k);

					log.info("	(Owner) Schedule:	(" + schedTask.getOwner() + ")	" + schedTask.getName());

					currentOwner = (schedTask.getOwner() == null ? "null" : schedTask.getOwner().getName());
					schedTask.setOwner(myUser);
					schedTask.update();
					log.info("				**Owner changed from " + currentOwner + " to " + schedTask.getOwner());
					log.info(" ");
				}

				ParameterList pList = null;
				QueryVector qv = sched.listParameterLists(bqyJob);
				if (qv.size() == 0) {
					log.info("		No Parameters for Job:	" + path + reportName);
				}

				for (int k = 0; k < qv.size(); k++) {
					try {
						pList = (ParameterList) qv.elementAt(k);
						switch (pList.getViewType()) {
						case 1:
							paramOwnership = "Public";
							break;
						case 2:
							paramOwnership = "Private";
							break;
						default:
							paramOwnership = "Other";
							break;
						}
						log.info("	(Owner) Parameter:	(" + pList.getOwner() + "  " + paramOwnership + ")	"+ pList.getName());

						currentOwner = (pList.getOwner() == null ? "null" : pList.getOwner().getName());
						pList.setOwner(myUser);
						pList.update();
						log.info("				**Owner changed from " + currentOwner + " to " + pList.getOwner());
						log.info(" ");

					} catch (Exception e) {
						log.info("Exception in delete Parameter: " + e.toString());
					}
				}
				log.info(EPMInit.sep);

			} catch (ReportMartException e) {
				log.error("Exception: " + e.toString());
			}
		}
		} finally {
			br.close();
		}
	}
	
	/**
	 * Gives newOwner to the job, its schedules and its parameter lists, but only where the current
	 * owner is missing. The job is tested with an explicit null check. Schedules and parameter
	 * lists are tested by whether formatting their owner throws.
	 */
	public void fixNullBQYJobOwner (String jobCategory, String myBQYJob, String newOwner) throws ReportMartException {
		Category category = epm.session.getActiveCategory(); 
	    epm.session.setActiveCategory(epm.checkCategory(jobCategory));
    	category = epm.session.getActiveCategory(); 
	    sched = epm.session.getScheduler();

	    // The replacement user is looked up before anything else. An unknown name throws to the
	    // caller and nothing is changed.
	    User newUser = epm.auth.getUser(newOwner);

        // GET THE JOB
        BQYJob bqyJob = epm.rep.getBQYJob(jobCategory + "/" + myBQYJob);


        log.info("BQY Job Name:\t"+bqyJob.getName());
        log.info("	Path:\t"+bqyJob.getPath());
        log.info("	Filename:\t"+bqyJob.getClientFilename());

  		if (bqyJob.getOwner() == null) {
			log.info("	Owner:	null");
			bqyJob.setOwner(newUser);
			bqyJob.update();
			log.info("	Owner set to:	" + newUser);
		} else {
			if (bqyJob.getOwner().getLastName() != null && !bqyJob.getOwner().getLastName().equalsIgnoreCase("none")) {
				log.info("	Owner:	" + bqyJob.getOwner()+"  (" + epm.getLDAPName(bqyJob.getOwner().getFirstName()+" "+bqyJob.getOwner().getLastName(), bqyJob.getOwner().getLastName()) + ")");
			} else {
				log.info("	Owner:	" + bqyJob.getOwner()+"  (" + bqyJob.getOwner().getFirstName() + ")");
			}
		}

        log.info(EPMInit.sep);

        try {	
            schedTask = null;
            QueryVector qv1 = sched.listAllScheduledTasks(bqyJob);
            
            log.info("\nSchedule Count: "+qv1.size() + "\n");
            
            if (qv1.size() == 0) {
                log.info ("		No Schedules for Job:	"+myBQYJob);
            }
            
            for (int k=0; k<qv1.size(); k++) {
            	try {
                    schedTask = (ScheduledTask)qv1.elementAt(k);
    
                    log.info("Schedule Name:	"+ schedTask.getName());
                    
                    try {
	                    // A null schedule owner throws inside this try, is logged as "null" and set.
	                    if (schedTask.getOwner().getLastName() != null && !schedTask.getOwner().getLastName().equalsIgnoreCase("none")) {
	                    	log.info("	Owner:	" + schedTask.getOwner() +"  (" + epm.getLDAPName(schedTask.getOwner().getFirstName()+" "+schedTask.getOwner().getLastName(), schedTask.getOwner().getLastName()) + ")");
	                    } else {
	                    	log.info("	Owner:	" + schedTask.getOwner() +"  (" + schedTask.getOwner().getFirstName() + ")");
	                    }
                    } catch (Exception e) {
                    	log.info("	Owner:	null");
                    	schedTask.setOwner(newUser);
                    	schedTask.update();
                    	log.info("	Owner set to:	" + newUser);
                    }                    
            	} catch (Exception e) {
                    log.info("Exception in getting Schedule: " + e.toString());
            	}
            	log.info(EPMInit.sep);
            }
        } catch (Exception e) {
            log.info("No Schedules found: " + myBQYJob);
        }

        try {	
            pList = null;
            QueryVector qv2 = sched.listParameterLists(bqyJob);
            
            log.info("\nParameter List Count: "+qv2.size() + "\n");
            
            if (qv2.size() == 0) {
                log.info ("		No Parameter for Job:	"+myBQYJob);
            }
            
            for (int k=0; k<qv2.size(); k++) {
            	try
            	{
                    pList=(ParameterList)qv2.elementAt(k);	                 
                    if(pList.getName()!=null)
                    {
                    	log.info("Parameter Name:	"+pList.getName());
                    	// As with schedules, any exception while formatting the owner leads to the
                    	// replacement. That includes a null owner and also a failure inside
                    	// epm.getLDAPName for an owner that exists.
                    	try {
	                    	if (pList.getOwner().getLastName() != null && !pList.getOwner().getLastName().equalsIgnoreCase("none")) {
	                    		log.info("	Owner:	" + pList.getOwner() +"  (" + epm.getLDAPName(pList.getOwner().getFirstName()+" "+pList.getOwner().getLastName(), pList.getOwner().getLastName()) + ")");
	                    	} else {
	                    		log.info("	Owner:	" + pList.getOwner() +"  (" + pList.getOwner().getFirstName() + ")");
	                    	}
                    	} catch (Exception e) {
                        	log.info("	Owner:	null");
                        	pList.setOwner(newUser);
                        	pList.update();
                        	log.info("	Owner set to:	" + newUser);
                    	}
                 	if (pList.getViewType() == 0) {
                		log.info("	Type:	Private");
                	} else {
                		log.info("	Type:	Public");
                	}
                   	log.info(EPMInit.sep);
                    }
            	} catch (Exception e)
	                {
	                    log.info("Exception in getting Parameter: "+e.toString());
	                }
            }
        } catch (Exception e) {
            log.info("No Parameters found: " + myBQYJob);
        }
	}

	/**
	 * Logs one pipe-delimited line per job in the category: category path, then path plus "/" plus
	 * job name, owner, and the bracketed full name. For category "/A" and job "J" the first two
	 * columns are "/A" and "/A/J". If reading the owner throws, the owner columns are written as
	 * "null" and "(null)".
	 */
	public void getCategoryJobs (String myFolderPath) throws ReportMartException {
		epm.session.setActiveCategory(myFolderPath);
    	Category category = epm.session.getActiveCategory(); 
    	String line = null;
        
		try {
			String currentPath = category.getPath();
        	String job = null;
        	QueryVector vect = category.getChildren();
        	
        	if (vect.size() != 0) {
	            for (int ix = 0; ix < vect.size(); ix++) {
					String className = vect.elementAt(ix).getClass().getName();
	            	if (className.equals("com.sqribe.rm.BQYJobImpl")) {
						try {
		            		BQYJob bqyJob = (BQYJob) vect.elementAt(ix);
		            		job = currentPath + "/" + bqyJob.getName();

		            		// DETERMINE JOB OWNERSHIP
		          		  	bqyJob.getOwner();
				            if (bqyJob.getOwner().getLastName() != null && !bqyJob.getOwner().getLastName().equalsIgnoreCase("none")) {
				            	log.info(currentPath + fileSep + job + fileSep + bqyJob.getOwner() +fileSep+ "("+ epm.getLDAPName(bqyJob.getOwner().getFirstName()+" "+ bqyJob.getOwner().getLastName(), bqyJob.getOwner().getLastName())+ ")");	
				            } else {
				            	log.info(currentPath + fileSep + job + fileSep + bqyJob.getOwner() +fileSep+ "("+ bqyJob.getOwner().getFirstName() + ")");	
				            }

		            	} catch (Exception e) {	            		
		            		log.info(currentPath + fileSep + job + fileSep + "null" +fileSep+ "(null)");
		            	}
	            	}
	            }
        	}
        	
		} catch (ReportMartException e) {
			log.info("Category not found: " + category);
		}
	}

	/**
	 * Returns "path|name" for each job directly in the category. Callers split each entry on "|"
	 * and use only the first two parts, so a job name containing "|" would be cut short. A failure
	 * on the category is printed and an empty or partial list is returned.
	 */
	public ArrayList<String> getCategoryJobsList (String myFolderPath) throws ReportMartException {
		epm.session.setActiveCategory(myFolderPath);
    	Category category = epm.session.getActiveCategory();
    	ArrayList<String> jobList = new ArrayList<String>();    	
        String className = "";
        String jobName = "";	       
        
		try {
			String currentPath = category.getPath();
        	QueryVector vect = category.getChildren();
        	
        	if (vect.size() != 0) {
	            for (int ix = 0; ix < vect.size(); ix++) {
					className = vect.elementAt(ix).getClass().getName();
	            	if (className.equals("com.sqribe.rm.BQYJobImpl")) {
						try {
		            		BQYJob bqyJob = (BQYJob) vect.elementAt(ix);
		            		jobName = bqyJob.getName();
				            jobList.add(currentPath + "|" + jobName);

		            	} catch (Exception e) {	            		
		            		log.info(e.toString());
		            	}
	            	}
	            }
        	}
			
		} catch (ReportMartException e) {
			e.printStackTrace();
			log.info("Category not found: " + category);
		}
		
		
		return jobList;
	}
	
	/**
	 * Logs "path<sep>name<sep>owner<sep>full name" for each job in the category. The lines go to
	 * whichever file the caller selected with epm.resetFileName. This is the layout
	 * getJobLastRunFromFile reads back as path, job name and owner.
	 */
	public void writeCategoryJobsToFile (String myFolderPath, String fileName, String fileSep) throws ReportMartException {

		epm.session.setActiveCategory(myFolderPath);
    	Category category = epm.session.getActiveCategory(); 
    	String line = null;
        
		try {
			String currentPath = category.getPath();
        	String job = null;
        	QueryVector vect = category.getChildren();
        	
        	if (vect.size() != 0) {
	            for (int ix = 0; ix < vect.size(); ix++) {
					String className = vect.elementAt(ix).getClass().getName();
	            	if (className.equals("com.sqribe.rm.BQYJobImpl")) {
						try {
		            		BQYJob bqyJob = (BQYJob) vect.elementAt(ix);
		            		job = bqyJob.getName();
		            		bqyJob.getOwner();
		            		if (bqyJob.getOwner().getLastName() != null && !bqyJob.getOwner().getLastName().equalsIgnoreCase("none")) {
					            	log.info(currentPath + fileSep + job + fileSep + bqyJob.getOwner() +fileSep+ epm.getLDAPName(bqyJob.getOwner().getFirstName()+" "+bqyJob.getOwner().getLastName(), bqyJob.getOwner().getLastName()));
		            		} else {
					            	log.info(currentPath + fileSep + job + fileSep + bqyJob.getOwner() +fileSep+ bqyJob.getOwner().getFirstName());
		            		}

		            	} catch (Exception e) {	            		
		            		log.info(currentPath + fileSep + job + fileSep + "null" +fileSep+ "null");
		            	}
	            	}
	            }
        	}
        	
		} catch (ReportMartException e) {
			log.info("Category not found: " + category);
		}
	}

	
	/**
	 * Lists every job in a category tree into fileName. It gathers the category paths, points the
	 * output file at fileName, and writes each category's jobs separated by "|".
	 */
	public void getFullJobsList(String category, Boolean getChildren, String fileName) throws Exception {
		ArrayList<String> c = getCategoriesList(category,getChildren);

			epm.resetFileName(fileName);
		
			int result = 0;
			int result2 = 0;

			for (String cat : c) {
	
				writeCategoryJobsToFile(cat, fileName, "|");
			}
	}
	
	/**
	 * Same as the three-argument overload, but it skips the root "/" (length 1) and every category
	 * that does not sort after compareString. With compareString "/Finance", "/Finance" itself
	 * compares as 0 and is skipped, "/Finance/Tax" and "/HR" are written, and "/Admin" is skipped.
	 */
	public void getFullJobsList(String category, Boolean getChildren, String fileName, String compareString) throws Exception {
		ArrayList<String> c = getCategoriesList(category,getChildren);
			epm.resetFileName(fileName);
		
			int result = 0;

			for (String cat : c) {
				
					if (cat.length() > 1) {
						result = cat.compareTo(compareString);
						
						if(result > 0) {
							writeCategoryJobsToFile(cat, fileName, "|");
						}
					}
			}
	}

	/**
	 * Backs up the jobs of every category that getCategoriesList returns. A ReportMartException
	 * from fetchJobs stops the remaining categories.
	 */
	public void fetchCategoryJobs (String category, Boolean getChildren) throws Exception {
       	ArrayList<String> c = getCategoriesList(category,getChildren);
		
		for (String cat : c) {
			fetchJobs(cat);
		}
	}	
	
	/**
	 * Runs getBQYJobInfo for every job directly in the category. That call throws
	 * ReportMartException when a job cannot be fetched; the exception is caught here, so the
	 * remaining jobs of the category are skipped and "Category not found" is logged.
	 */
	public void getCategoryJobsInfo (String categoryPath) throws ReportMartException {
		epm.session.setActiveCategory(categoryPath);
    	Category category = epm.session.getActiveCategory(); 
    	String line = null;
        
		try {
			String currentPath = category.getPath();
        	String job = null;
        	QueryVector vect = category.getChildren();
        	
        	if (vect.size() != 0) {
	            for (int ix = 0; ix < vect.size(); ix++) {
					String className = vect.elementAt(ix).getClass().getName();
	            	if (className.equals("com.sqribe.rm.BQYJobImpl")) {
                		BQYJob bqyJob = (BQYJob) vect.elementAt(ix);
                		getBQYJobInfo(currentPath, bqyJob.getName());
	            	}
	            }
        	}
        	
		} catch (ReportMartException e) {
			log.info("Category not found: " + category);
		}
	}

	public void getCategoryJobsLCMInfo (String categoryPath) throws ReportMartException {
		epm.session.setActiveCategory(categoryPath);
    	Category category = epm.session.getActiveCategory(); 
    	// First logs a Repository Objects artifact covering everything in the category, with the
    	// category's string form appended directly after "/Repository Objects". Each job's
    	// schedule and parameter lines follow.
    	log.info("        <Artifact parentPath=\"/Repository Objects" + category + "\" recursive=\"true\" pattern=\"*\"/>\n");
    	log.info("\n");
        
		try {
			String currentPath = category.getPath();
        	QueryVector vect = category.getChildren();
        	if (vect.size() != 0) {
	            for (int ix = 0; ix < vect.size(); ix++) {
					String className = vect.elementAt(ix).getClass().getName();
	            	if (className.equals("com.sqribe.rm.BQYJobImpl")) {
                		BQYJob bqyJob = (BQYJob) vect.elementAt(ix);
                		getBQYJobLCMInfo(currentPath, bqyJob.getName());
	            	}
	            }
        	}
        	
		} catch (ReportMartException e) {
			log.info("Category not found: " + category);
		}
	}

	/**
	 * Collects the schedule and parameter Artifact lines of every job in the category into one
	 * list, in child order. createSchedulesExportFile writes this list into the export file.
	 */
	public ArrayList<String> getCategoryJobsLCMArray (String categoryPath) throws ReportMartException {
		epm.session.setActiveCategory(categoryPath);
    	Category category = epm.session.getActiveCategory();
    	ArrayList<String> lcmList = new ArrayList<String>();    	
        
		try {
			String currentPath = category.getPath();
        	QueryVector vect = category.getChildren();
        	if (vect.size() != 0) {
	            for (int ix = 0; ix < vect.size(); ix++) {
					String className = vect.elementAt(ix).getClass().getName();
	            	if (className.equals("com.sqribe.rm.BQYJobImpl")) {
                		BQYJob bqyJob = (BQYJob) vect.elementAt(ix);
                		getBQYJobLCMArray(currentPath, bqyJob.getName());
                		
                		ArrayList<String> entries = getBQYJobLCMArray(currentPath, bqyJob.getName());
                		
                		for(String entry:entries){
                			lcmList.add(entry);
                		}
                		
	            	}
	            }
        	}
        	
		} catch (ReportMartException e) {
			log.info("Category not found: " + category);
		}
		return lcmList;
	}

	/**
	 * Writes permission rows for every job in the category tree by splitting each "path|name"
	 * entry and calling getBQYJobPermissions. Any exception stops all remaining categories and
	 * jobs and only prints a stack trace.
	 */
	public void getCategoryJobsPermission (String category, Boolean getChildren) throws Exception {
        String folder = "";
        String jobName = "";

        try {
	       	ArrayList<String> c = getCategoriesList(category,getChildren);
			
			for (String cat : c) {
				ArrayList<String> j = getCategoryJobsList(cat);
				
				for (String job : j) {
					String[] pathAndName = job.split("\\|");
					getBQYJobPermissions(pathAndName[0], pathAndName[1]);					
				}
				
            }
        } catch (Exception e) {
	       	e.printStackTrace();
        }        

	}
	
	/**
	 * Writes the jobs of every category in the tree to the file named by fileName through
	 * writeCategoryJobsToFile, with "|" as the separator.
	 */
	public void fixJobs(String category, Boolean getChildren, String fileName) throws Exception {
        
    	ArrayList<String> c = getCategoriesList(category,getChildren);

		epm.resetFileName(fileName);
		
		for (String cat : c) {
			writeCategoryJobsToFile(cat, "GetJobsList.txt", "|");
		}

	}

	
	/**
	 * Walks categories depth first and returns the shared catList. The source category is added
	 * only on the first call on this instance. Each category found by the search is added and then
	 * searched in turn, so for "/A" with children "/A/B" and "/A/C" the order is "/A", "/A/B", the
	 * contents of B, "/A/C". With getSubfolders false only the source is added, and only on a
	 * first call.
	 */
	public ArrayList<String> getCategoriesList (String sourceCategory, Boolean getSubfolders) throws Exception {
		epm.session.setActiveCategory(sourceCategory);
        Category category = epm.session.getActiveCategory(); 
                		
        // Add the source to the list of categories
        if (!isSourceCatAdded) {
         	catList.add(sourceCategory);
           	isSourceCatAdded = true;
        }

        epm.session.setActiveCategory(sourceCategory);
        category = epm.session.getActiveCategory(); 
    	Query query = epm.session.getRepository().getQuery();
    	// The third argument true is passed to the repository search as given. Each result is cast
    	// to Category and its string form is stored as the path for the later setActiveCategory
    	// calls.
    	QueryVector vect = query.categorySearch(category, ObjectType.getCategory(epm.session), true);
    	    	
  		if (vect.size()!=0 & getSubfolders) {
  			for (int ix=0; ix<vect.size(); ix++) {
  				Category myCat = (Category)vect.elementAt(ix);

  			  catList.add(myCat.toString());
  			  log.info(myCat.toString());
  			  
  			  getCategoriesList(myCat.toString(), getSubfolders);
  			}
        }
  		
  		return catList;
	}

	/**
	 * With change=true, provisions newOwner with roleNames, makes it the job owner, and moves to
	 * it every schedule whose owner string matches the job's old owner string. Every named
	 * parameter list is moved regardless of its current owner. With change=false it only logs the
	 * current owners.
	 */
	public void changeBQYJobOwnership(String jobCategory, String myBQYJob, String newOwner, String newOwnerProvider, Boolean change) throws ReportMartException {
	    epm.session.setActiveCategory(epm.checkCategory(jobCategory));
	    sched = epm.session.getScheduler();

	    User newUser = null;

	    String currentOwner = null;
	    String currentJobOwner = null;
	    String newOwnerName = null;

        // GET THE JOB
        BQYJob bqyJob = epm.rep.getBQYJob(jobCategory + "/" + myBQYJob);

        log.info("BQY Job Name:\t"+bqyJob.getName());
        log.info("	Path:\t"+bqyJob.getPath());
        log.info("	Filename:\t"+bqyJob.getClientFilename());
        
        if (change) {
          // The user is provisioned before the lookup, so an owner who has no account yet can
          // still be fetched on the next line.
          epm.auth.provisionUser(newOwner, newOwnerProvider, roleNames);
            
          newUser = epm.auth.getUser(newOwner);
        }

        if (bqyJob.getOwner() == null) {
			currentOwner = "null";
        } else if (bqyJob.getOwner().getLastName() != null && !bqyJob.getOwner().getLastName().equalsIgnoreCase("none")) {
			currentOwner = (bqyJob.getOwner() +"  (" + epm.getLDAPName(bqyJob.getOwner().getFirstName()+" "+bqyJob.getOwner().getLastName(), bqyJob.getOwner().getLastName()) + ")");
        } else {
			currentOwner = (bqyJob.getOwner() +"  (" + bqyJob.getOwner().getFirstName() + ")");
        }
        
        // The job's formatted owner is saved before the change. Schedules are compared against
        // this old value, not against the new owner.
        currentJobOwner = currentOwner;
		log.info("	Current Owner: " + currentOwner);
        
		if (change) {
	        bqyJob.setOwner(newUser);
	        bqyJob.update();

	        if (bqyJob.getOwner().getLastName() != null && !bqyJob.getOwner().getLastName().equalsIgnoreCase("none")) {
	        	newOwnerName = (bqyJob.getOwner() +"  (" + epm.getLDAPName(bqyJob.getOwner().getFirstName()+" "+bqyJob.getOwner().getLastName(), bqyJob.getOwner().getLastName()) + ")");
	        } else {
	        	newOwnerName = (bqyJob.getOwner() +"  (" + bqyJob.getOwner().getFirstName() + ")");
	        }
	        
			log.info("			**Owner changed from " + currentOwner + " to " + newOwnerName);
	        log.info(" ");
        }
        
        log.info("\n" + EPMInit.sep);

        try {	
            schedTask = null;
            currentOwner = null;
            QueryVector qv1 = sched.listAllScheduledTasks(bqyJob);
            
            log.info("\nSchedule Count: "+qv1.size() + "\n");
            
            if (qv1.size() == 0) {
                log.info ("		No Schedules for Job:	"+myBQYJob);
            }
            
            for (int k=0; k<qv1.size(); k++) {
            	try {
                    schedTask = (ScheduledTask)qv1.elementAt(k);
    
                    log.info("Schedule Name:	"+ schedTask.getName());
                    
                    try {
	                    schedTask.getOwner();
	            		if (schedTask.getOwner().getLastName() != null && !schedTask.getOwner().getLastName().equalsIgnoreCase("none")) {
	            			currentOwner = (schedTask.getOwner() +"  (" + epm.getLDAPName(schedTask.getOwner().getFirstName()+" "+schedTask.getOwner().getLastName(), schedTask.getOwner().getLastName()) + ")");
	            		} else {
	            			currentOwner = (schedTask.getOwner() +"  (" + schedTask.getOwner().getFirstName() + ")");
	            		}            		
                    } catch (Exception e) {
                    	currentOwner = "null";
                    }                    
                    log.info ("	Current Owner: " + currentOwner);
                    log.info ("	Current Job Owner: " + currentJobOwner);

                    if (change) {
                    	// The comparison uses the full display string, including the LDAP name. An
                    	// unowned job has "null" here, and schedules whose owner could not be
                    	// formatted also get "null", so they match and are reassigned.
                    	if (currentOwner.equals(currentJobOwner))  {
		                    schedTask.setOwner(newUser);
		                    schedTask.update();
		                    log.info("	**Owner changed from " + currentOwner + " to " + newOwnerName);
		                    log.info(" ");
                    	}
                    }                    
                    log.info(EPMInit.sep +"\n");
            	} catch (Exception e) {
                    log.info("Exception in getting Schedule: " + e.toString());
            	}
            }
        } catch (Exception e) {
            log.info("No Schedules found: " + myBQYJob);
        }
        
        try {	
            pList = null;
            currentOwner = null;
            QueryVector qv2 = sched.listParameterLists(bqyJob);
            
            log.info("\nParameter List Count: "+qv2.size() + "	(includes unnamed parameter lists)" + "\n");
            
            if (qv2.size() == 0) {
                log.info ("		No Parameters for Job:	"+myBQYJob);
            }
            
            for (int k=0; k<qv2.size(); k++) {
            	try {
                    pList=(ParameterList)qv2.elementAt(k);	 
                    
	                if(pList.getName() != null) {
                    	log.info("Parameter Name:	"+pList.getName());
                    	
	                    try {
		                    pList.getOwner();
	            			if (pList.getOwner().getLastName() != null && !pList.getOwner().getLastName().equalsIgnoreCase("none")) {
	            				currentOwner = (pList.getOwner() +"  (" + epm.getLDAPName(pList.getOwner().getFirstName()+" "+pList.getOwner().getLastName(), pList.getOwner().getLastName()) + ")");
	            			} else {
	            				currentOwner = (pList.getOwner() +"  (" + pList.getOwner().getFirstName() + ")");
	            			}            		
	                    } catch (Exception e) {
	                    	currentOwner = "null";
	                    }                    

	                    log.info ("	Current Owner: " + currentOwner);
	                    log.info ("	Current Job Owner: " + currentJobOwner);
	                    
	                    // The match with the job owner is only logged for parameter lists. The
	                    // change below applies to every named list when change is true.
	                    log.info ("	Owner Test: " + currentOwner.equals(currentJobOwner));
	                    
	                    if (change) {
		                    	pList.setOwner(newUser);
		                    	pList.update();
			                    log.info("	**Owner changed from " + currentOwner + " to " + newOwnerName);
			                    log.info(" ");
	                   }                    
                   	   log.info(EPMInit.sep +"\n");
                    }
            	} catch (Exception e)
	              {
	                log.info("Exception in getting Parameter: "+e.toString());
	              }
            }
        } catch (Exception e) {
              log.info("Other Errors found: " + myBQYJob);
        }
	}

	/**
	 * Reassigns the owner of the schedules named exactly mySchedule when change is true. Every
	 * schedule name is logged either way. If several schedules share the name, each of them is
	 * changed.
	 */
	public void changeBQYScheduleOwnership(String jobCategory, String myBQYJob, String mySchedule, String newOwner, Boolean change) throws ReportMartException {
	    epm.session.setActiveCategory(epm.checkCategory(jobCategory));
	    sched = epm.session.getScheduler();

	    User newUser = null;
	    String currentOwner = null;

        // GET THE JOB
        BQYJob bqyJob = epm.rep.getBQYJob(jobCategory + "/" + myBQYJob);

        log.info("BQY Job Name:\t"+bqyJob.getName());
        log.info("	Path:\t"+bqyJob.getPath());
        log.info("	Filename:\t"+bqyJob.getClientFilename());
        
        if (change) {
            newUser = epm.auth.getUser(newOwner);
        }

        if (bqyJob.getOwner() == null) {
			currentOwner = "null";
        } else if (bqyJob.getOwner().getLastName() != null && !bqyJob.getOwner().getLastName().equalsIgnoreCase("none")) {
			currentOwner = (bqyJob.getOwner() +"  (" + epm.getLDAPName(bqyJob.getOwner().getFirstName()+" "+bqyJob.getOwner().getLastName(), bqyJob.getOwner().getLastName()) + ")");
        } else {
			currentOwner = (bqyJob.getOwner() +"  (" + bqyJob.getOwner().getFirstName() + ")");
        }
        
		log.info ("	Current Owner: " + currentOwner);
        
        log.info("\n" + EPMInit.sep);

        try {	
            schedTask = null;
            currentOwner = null;
            QueryVector qv1 = sched.listAllScheduledTasks(bqyJob);
            
            log.info("\nSchedule Count: "+qv1.size() + "\n");
            
            if (qv1.size() == 0) {
                log.info ("		No Schedules for Job:	"+myBQYJob);
            }
            
            for (int k=0; k<qv1.size(); k++) {
            	try {
                    schedTask = (ScheduledTask)qv1.elementAt(k);
                    String schedName = schedTask.getName();
                    log.info("Schedule Name:	"+schedName);
    
                    if (change) {
	                    if (schedName.equals(mySchedule)) {
	                    	try {
	        	                    schedTask.getOwner();
	        	            		if (schedTask.getOwner().getLastName() != null && !schedTask.getOwner().getLastName().equalsIgnoreCase("none")) {
	        	            			currentOwner = (schedTask.getOwner() +"  (" + epm.getLDAPName(schedTask.getOwner().getFirstName()+" "+schedTask.getOwner().getLastName(), schedTask.getOwner().getLastName()) + ")");
	        	            		} else {
	        	            			currentOwner = (schedTask.getOwner() +"  (" + schedTask.getOwner().getFirstName() + ")");
	        	            		}            		
	        	                    } catch (Exception e) {
			                        	currentOwner = "null";
		                    	}        	                    	
        	                    log.info("	Current Owner: " + currentOwner);
        	                    if (change) {
        	                    	schedTask.setOwner(newUser);
        	                    	schedTask.update();
        	                    	
        	                    	log.info("	**Owner changed from " + currentOwner + " to " + schedTask.getOwner());
        	                    	log.info(" ");
        	                    }
        		                log.info(EPMInit.sep +"\n");
	                    	} 
	                    }
            		} catch (Exception e) {
	                    log.info("Exception in getting Schedule: " + e.toString());
	                }
            	}
        } catch (Exception e) {
            log.info("No Schedules found: " + myBQYJob);
        }
	}

	/**
	 * Reassigns the owner of the parameter lists named exactly myParameter when change is true. An
	 * unnamed list makes paramName.equals throw when change is true; that exception is logged for
	 * that list and the loop continues.
	 */
	public void changeBQYParameterOwnership(String jobCategory, String myBQYJob, String myParameter, String newOwner, Boolean change) throws ReportMartException {
	    epm.session.setActiveCategory(epm.checkCategory(jobCategory));
	    sched = epm.session.getScheduler();

	    User newUser = null;
	    String currentOwner = null;

        // GET THE JOB
        BQYJob bqyJob = epm.rep.getBQYJob(jobCategory + "/" + myBQYJob);

        log.info("BQY Job Name:\t"+bqyJob.getName());
        log.info("	Path:\t"+bqyJob.getPath());
        log.info("	Filename:\t"+bqyJob.getClientFilename());
        
        if (change) {
            newUser = epm.auth.getUser(newOwner);
        }

        if (bqyJob.getOwner() == null) {
			currentOwner = "null";
        } else if (bqyJob.getOwner().getLastName() != null && !bqyJob.getOwner().getLastName().equalsIgnoreCase("none")) {
			currentOwner = (bqyJob.getOwner() +"  (" + epm.getLDAPName(bqyJob.getOwner().getFirstName()+" "+bqyJob.getOwner().getLastName(), bqyJob.getOwner().getLastName()) + ")");
        } else {
			currentOwner = (bqyJob.getOwner() +"  (" + bqyJob.getOwner().getFirstName() + ")");
        }
        
		log.info ("	Current Owner: " + currentOwner);
        
        log.info("\n" + EPMInit.sep);

        try {	
            pList = null;
            currentOwner = null;
            QueryVector qv2 = sched.listParameterLists(bqyJob);

            log.info("\nParameter List Count: "+qv2.size() + "	(includes unnamed parameter lists)" + "\n");
            
            if (qv2.size() == 0) {
                log.info ("		No Parameters for Job:	"+myBQYJob);
            }

            for (int k=0; k<qv2.size(); k++) {
            	try {
                    pList = (ParameterList)qv2.elementAt(k);	 
                    String paramName = pList.getName();
                    log.info("Parameter Name:	"+paramName);
	                    
                    if (change) {
	                    if (paramName.equals(myParameter)) {
		                	try {
	    	                    pList.getOwner();
	    	                    if (pList.getOwner().getLastName() != null && !pList.getOwner().getLastName().equalsIgnoreCase("none")) {
	    	                    	currentOwner = (pList.getOwner() +"  (" + epm.getLDAPName(pList.getOwner().getFirstName()+" "+pList.getOwner().getLastName(), pList.getOwner().getLastName()) + ")");
	    	                    } else {
	    	                    	currentOwner = (pList.getOwner() +"  (" + pList.getOwner().getFirstName() + ")");
	    	                    }            		
	    	                } catch (Exception e) {
	                        	currentOwner = "null";
	                    	}                    

	                        log.info ("	Current Owner: " + currentOwner);
	        
	    	                if (change) {
	                        	pList.setOwner(newUser);
	                        	pList.update();
		                    	log.info("	**Owner changed from " + currentOwner + " to " + pList.getOwner());
		                    	log.info(" ");
	    	                }
		                    
		                    log.info(EPMInit.sep +"\n");
	                    }
	                }                    
            	} catch (Exception e) {
                    log.info("Exception in getting Parameter: "+e.toString());
                }
            }
        } catch (Exception e) {
            log.info("Other Errors found: " + myBQYJob);
        }
	}

	/**
	 * Runs changeBQYJobOwnership for each "Job" row of a delimited file with seven fields: type,
	 * path, name, current owner, current provider, new owner and new provider. The current owner
	 * and its provider are only logged; the new owner is always applied. Rows of any other type
	 * are read and skipped.
	 */
	public void changeBQYJobOwnershipFromFile(String sep, String cloneFile) throws ReportMartException, IOException {
		String type = null;
		String path = null;
		String name = null;
		String currentOwner = null;
		String currentOwnerProvider = null;
		String newOwner = null;
		String newOwnerProvider = null;
		
		// substring(6) removes a six-character folder prefix such as "files\\" before ".txt"
		// becomes ".log". So "files\\owners.txt" logs to "owners.log", and a name shorter than six
		// characters throws StringIndexOutOfBoundsException.
		String logName = cloneFile.substring(6).replace(".txt", ".log");
		log.info("Logfile Name:  " + logName + "\n");
		epm.resetLogFileName(logName);

		StringTokenizer st = null;
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(cloneFile));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			throw e1;
		}
		
		// Read the file line-by-line
		String thisLine;
		try {
		while ((thisLine = br.readLine()) != null) {
			st = new StringTokenizer(thisLine.trim(), sep);
			// The type, path and name fields are not trimmed while the owner fields are, so a
			// space next to the separator makes the "Job" test or the path lookup fail for that
			// row.
			type = (st.nextElement()).toString();
			path = (st.nextElement()).toString();
			name = (st.nextElement()).toString();
			currentOwner = (st.nextElement()).toString().trim();
			currentOwnerProvider = (st.nextElement()).toString().trim();
			newOwner = (st.nextElement()).toString().trim();
			newOwnerProvider = (st.nextElement()).toString().trim();
			
			log.info(path + ", " + name + ", " + currentOwner + "@" + currentOwnerProvider);
			
		    if (type.equals("Job")) {
		    	try {
					// A failure for one row is printed and the next row is processed. A row with
					// too few fields throws NoSuchElementException here instead and ends the loop.
					changeBQYJobOwnership(path, name, newOwner, newOwnerProvider, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
		} finally {
			br.close();
		}
		
	}
	
	/**
	 * Writes the last run date of every schedule of each job in a list file, one pipe-delimited
	 * row per schedule. With createFile true the list is rebuilt first with getFullJobsList, using
	 * cloneFile as the output name. The list is then read from the "files\\" folder, and the
	 * results go to the same name with "_LastRun.txt" in place of ".txt".
	 */
	public void getJobLastRunFromFile (Boolean createFile, String category, Boolean getChildren, String sep, String cloneFile) throws ReportMartException, IOException {
		if (createFile) {
			try {
				getFullJobsList(category, getChildren, cloneFile);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		
		String path = null;
		String jobName = null;
		String currentOwner = null;
		String newOwner = null;
		
		String logName = cloneFile.replace(".txt", ".log");
		epm.resetFileName(cloneFile.replace(".txt", "_LastRun.txt"));
		epm.resetLogFileName(logName);

		StringTokenizer st = null;
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader("files\\"+cloneFile));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			throw e1;
		}

		log.info("Job Path" + fileSep + "Job Name" + fileSep + "Job Owner" + fileSep + "Schedule Name" + fileSep + "Schedule Status" + fileSep + "Last Run Date" + fileSep + "Last Run Date Excel");
		
		// Read the file line-by-line
		String thisLine;
		try {
		while ((thisLine = br.readLine()) != null) {
			st = new StringTokenizer(thisLine.trim(), sep);
			// Each list line is read as path, job name and owner, the layout that
			// writeCategoryJobsToFile produces with the same separator.
			path = (st.nextElement()).toString().trim();
			jobName = (st.nextElement()).toString().trim();
			currentOwner = (st.nextElement()).toString().trim();
			
			try {
				BQYJob bqyJob = epm.rep.getBQYJob(path + "/" + jobName);
				try {
					Scheduler sched = epm.session.getScheduler();
					// listScheduledTasks is used here, while the detail methods use
					// listAllScheduledTasks. The two lists are not the same call and may return
					// different sets of tasks.
					QueryVector vect = sched.listScheduledTasks(bqyJob);
			    	if (vect.size() != 0) {
			            for (int ix = 0; ix < vect.size(); ix++) {
			            	ScheduledTask t = (ScheduledTask) vect.elementAt(ix);

			            	try {	            		
			            		// The last column is an Excel R1C1 formula that turns the text
			            		// date in the column before it back into a real date. It relies on
			            		// the fixed layout of "MM.dd.yyyy hh.mm.ss a": month is at
			            		// characters 1-2, day at 4-5, year at 7-10, hour at 12-13, minute
			            		// at 15-16, second at 18-19 and the AM/PM marker at 21-22. The
			            		// hour is taken modulo 12 and gets 12 added unless the marker is
			            		// "AM". If the date pattern here changes, every MID offset in the
			            		// formula must change with it.
			            		log.info(path + fileSep + jobName + fileSep + currentOwner + fileSep + t.getName() + fileSep + (t.getHold() ? "Inactive" : "Active") + fileSep + new SimpleDateFormat("MM.dd.yyyy hh.mm.ss a").format(t.getLastRunDate()) + fileSep + "=IF(ISBLANK(RC[-1])=TRUE,\"\",DATE(MID(RC[-1],7,4),MID(RC[-1],1,2),MID(RC[-1],4,2))+TIME(MOD(MID(RC[-1],12,2),12)+IF(MID(RC[-1],21,2)=\"AM\",0,12),MID(RC[-1],15,2),MID(RC[-1],18,2)))");
			            	} catch (NullPointerException ne) {
			            		// A null last-run date makes format throw NullPointerException, so
			            		// the row is written with both date columns left empty.
			            		log.info(path + fileSep + jobName + fileSep + currentOwner + fileSep + t.getName() + fileSep + (t.getHold() ? "Inactive" : "Active") + fileSep + fileSep);
			            	}
			            }
			    	}
				} catch (ReportMartException e) {
				    e.printStackTrace();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			}
		} finally {
			br.close();
		}
		
	}
	
	/**
	 * Logs every scheduled task in the scheduler as "name | status | accessId" to
	 * AllJobsStatus.txt. Active tasks, those not on hold, are also sent through log2 to
	 * ActiveJobsStatus.txt. That file has the three-column layout releaseSchedulesOnHold and
	 * setScheduleStatusFromFile read.
	 */
	public void getSchedules() throws ReportMartException {
		epm.resetLogFileName("AllJobsStatus.log");
		epm.resetFileName("AllJobsStatus.txt");
		epm.resetFileName2("ActiveJobsStatus.txt");

		try {
			Scheduler sched = epm.session.getScheduler();
	    	QueryVector vect = sched.listScheduledTasks();

        	log.info("Count: " + vect.size()+"\n");
	    	if (vect.size() != 0) {
		            for (int ix = 0; ix < vect.size(); ix++) {
	            	ScheduledTask t = (ScheduledTask) vect.elementAt(ix);

	            	log.info(t.getName() + " | "
									+ (t.getHold() ? "Inactive" : "Active") + " | " + t.getAccessId());
	            	if (!t.getHold()) {
	                	log2.info(t.getName() + " | "
										+ (t.getHold() ? "Inactive" : "Active") + " | " + t.getAccessId());
	            	}
	            }
	    	}
		} catch (ReportMartException e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * Walks the category tree and passes every job to putSchedulesOnHold. log2 writes to
	 * ActiveSchedules.txt, so the schedules that were active end up in a file
	 * releaseSchedulesOnHold can read to reactivate them. Any exception stops the rest of the walk
	 * and prints a stack trace.
	 */
	public void putCategorySchedulesOnHold (String jobCategory, Boolean change) {
		epm.resetLogFileName("ScheduleStatus.log");
		epm.resetFileName2("ActiveSchedules.txt");
		try {
			ArrayList<String> c = getCategoriesList(jobCategory,true);
			log.info("Category Count:	"+c.size() + "\n");
			for (String cat : c) {
				log.info("Category:	"+cat);
				ArrayList<String> j = getCategoryJobsList(cat);
				log.info("	Job List Size for Category '"+cat+"':	"+j.size() + "\n");

				for (String job : j) {
					String[] pathAndName = job.split("\\|");
					putSchedulesOnHold(pathAndName[0], pathAndName[1], change);	
				}
            }
        } catch (Exception e) {
	       	e.printStackTrace();
        }        
	}
	
	/**
	 * For each active schedule of the job, with change=true, fetches the task again by access id,
	 * sets hold and updates it. The log2 line is written after the change, so it shows "Inactive"
	 * when change is true and "Active" on a dry run.
	 */
	public void putSchedulesOnHold (String jobCategory, String myBQYJob, Boolean change) throws ReportMartException {
	    epm.session.setActiveCategory(epm.checkCategory(jobCategory));
	    sched = epm.session.getScheduler();

        // GET THE JOB
        BQYJob bqyJob = epm.rep.getBQYJob(jobCategory + "/" + myBQYJob);

        log.info("	BQY Job Name:\t"+bqyJob.getName());
        log.info("	Path:\t"+bqyJob.getPath());

		try {
	    	QueryVector vect = sched.listScheduledTasks(bqyJob);
	    	log.info("	Job Schedule Count: " + vect.size()+"\n");

	    	if (vect.size() != 0) {
		            for (int ix = 0; ix < vect.size(); ix++) {
		            	ScheduledTask t = (ScheduledTask) vect.elementAt(ix);
		            	log.info("	" + t.getName() + " | " + (t.getHold() ? "Inactive" : "Active") + " | " + t.getAccessId());
		            	if (!t.getHold()) {
		            		try {
		            			// The task is re-read by access id, and that fetched object is the
		            			// one changed. A failure for one schedule is printed and the next
		            			// one is still handled.
		            			ScheduledTask schedule = sched.getScheduledTaskByUuid(t.getAccessId().toString());
		            			if (change) {
				            		schedule.setHold(true);
				            		schedule.update();
		            			}
			            		log2.info(schedule.getName() + " | "	+ (schedule.getHold() ? "Inactive" : "Active") + " | " + schedule.getAccessId());
		            		} catch (ReportMartException se) {
		    				    se.printStackTrace();
		            		}
		            	}
		            }
		            log.info("\n"+"	Schedules put on hold listed in files\\"+System.getProperty("log4j.fileName2")+"\n"+EPMInit.sep2);
	    	}

		} catch (ReportMartException e) {
			    e.printStackTrace();
		}
	}
	
	/**
	 * Reactivates every schedule listed in statusFile. Each line has name, status and access id
	 * separated by "|" and trimmed, as written by putSchedulesOnHold. The status column is only
	 * logged, so every listed schedule has hold cleared whatever its status says. A failed lookup
	 * is logged and the next line is processed.
	 */
	public void releaseSchedulesOnHold (String statusFile) throws ReportMartException,
			IOException {
		sched = epm.session.getScheduler();

		String schedName = null;
		String schedStatus = null;
		String schedUUID = null;

		String logName = statusFile.substring(6).replace(".txt", ".log");
		log.info("File Name:  " + statusFile + "\n");

		StringTokenizer st = null;
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(statusFile));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			throw e1;
		}

		// Read the file line-by-line
		String thisLine;
		try {
		while ((thisLine = br.readLine()) != null) {
			// A line with fewer than three "|"-separated tokens throws NoSuchElementException,
			// which ends the loop. The reader is still closed by the finally block.
			st = new StringTokenizer(thisLine.trim(), "|");
			schedName = (st.nextElement()).toString().trim();
			schedStatus = (st.nextElement()).toString().trim();
			schedUUID = (st.nextElement()).toString().trim();

			log.info("\n" + schedName + ", " + schedStatus + ", " + schedUUID);

			try {
				ScheduledTask schedule = sched.getScheduledTaskByUuid(schedUUID);
				schedule.setHold(false);
				schedule.update();
				log.info("Schedule " + schedName
						+ " updated to Active Status.");
			} catch (ReportMartException se) {
				log.info("Schedule " + schedName
						+ " NOT SUCCESSFULLY updated to Active Status.");
			}
		}
		} finally {
			br.close();
		}
	}
	
	/**
	 * Logs "name | status | last run date" for each task returned by listScheduledTasks for one
	 * job.
	 */
	public void getSchedules(String jobCategory, String job) throws ReportMartException {
	    epm.session.setActiveCategory(epm.checkCategory(jobCategory));
	    sched = epm.session.getScheduler();

        // GET THE JOB
        BQYJob bqyJob = epm.rep.getBQYJob(jobCategory + "/" + job);

        log.info("BQY Job Name:\t"+bqyJob.getName());
        log.info("	Path:\t"+bqyJob.getPath());

		try {
        	Scheduler sched = epm.session.getScheduler();
	    	QueryVector vect = sched.listScheduledTasks(bqyJob);
        	log.info("Count: " + vect.size()+"\n");
	    	if (vect.size() != 0) {
		            for (int ix = 0; ix < vect.size(); ix++) {
		            	ScheduledTask t = (ScheduledTask) vect.elementAt(ix);
		            	log.info(t.getName() + " | "
										+ (t.getHold() ? "Inactive" : "Active") + " | " + t.getLastRunDate());
		            }
	    	}
		} catch (ReportMartException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logs the subscriber descriptions of every schedule of the job named exactly jobSchedule. The
	 * job path is checkCategory(jobCategory) joined directly to jobName. When several schedules
	 * share the name, each is printed.
	 */
	public void getScheduleInfo (String jobCategory, String jobName, String jobSchedule) throws ReportMartException {
		try {
        	sched = epm.session.getScheduler();
        	QueryVector qv = sched.listAllScheduledTasks(epm.rep.getBQYJob(epm.checkCategory(jobCategory) + jobName));
        	for (int k = 0; k < qv.size(); k++) {
        		ScheduledTask t = (ScheduledTask) qv.elementAt(k);
        		if (!t.getName().equals(jobSchedule)) continue;
	            log.info("Schedule Name:	"+ t.getName());

	            DistributionInfo di = t.getDistributionInfo();
	            Subscriber[] subs = di.getSubscribers();

	            for (int i = 0; i < subs.length; i++) {
	                log.info("Subscriber: "+ subs[i].getDescription());
	            }
        	}
		} catch (ReportMartException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Puts on hold every schedule whose access id appears in a delimited file of name, status and
	 * access id. The status column is only logged. A failure for one row is printed and the next
	 * row is processed.
	 */
	public void setScheduleStatusFromFile(String sep, String cloneFile) throws ReportMartException, IOException {
		String scheduleName = null;
		String scheduleStatus = null;
		String scheduleUUID = null;
		
		String logName = cloneFile.substring(6).replace(".txt", ".log");

		ScheduledTask schedule = null;
		
		
		log.info("Logfile Name:  " + logName + "\n");

		epm.resetLogFileName(logName);
		
		StringTokenizer st = null;
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(cloneFile));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			throw e1;
		}

		// If the scheduler cannot be fetched, sched keeps its earlier value. When that value is
		// null, every row then fails inside its own catch.
		try {
        	sched = epm.session.getScheduler();
		} catch (ReportMartException e) {
			e.printStackTrace();
		}
		
		// Read the file line-by-line
		String thisLine;
		try {
		while ((thisLine = br.readLine()) != null) {
			st = new StringTokenizer(thisLine.trim(), sep);
			scheduleName = (st.nextElement()).toString().trim();
			scheduleStatus = (st.nextElement()).toString().trim();
			scheduleUUID = (st.nextElement()).toString().trim();
			
			log.info(scheduleName + ", " + scheduleStatus + ", " + scheduleUUID);
			
			try {
				schedule = sched.getScheduledTaskByUuid(scheduleUUID);
				schedule.setHold(true);
	            schedule.update();			
			} catch (Exception e) {
				e.printStackTrace();
			}
		
			}
		} finally {
			br.close();
		}
	}	
	/**
	 * Logs each named parameter list of a job with its object id, UUID, owner, view type and job
	 * definitions. The action lines use the same three-way layout as getBQYJobInfo, but the
	 * actions per cycle come from the list read once per definition.
	 */
	public void getParameters(String jobCategory, String job)
			throws ReportMartException {
		epm.session.setActiveCategory(epm.checkCategory(jobCategory));
		sched = epm.session.getScheduler();

		// GET THE JOB
		BQYJob bqyJob = epm.rep.getBQYJob(jobCategory + "/" + job);

		log.info("BQY Job Name:	" + bqyJob.getName());
		log.info("	Path:	" + bqyJob.getPath());

		try {
			pList = null;
			QueryVector qvPL = sched.listParameterLists(bqyJob);
			log.info("\nParameter List Count: " + qvPL.size()
					+ "	(includes unnamed parameters - only Named parameters are shown)" + "\n");

			if (qvPL.size() == 0) {
				log.info("		No Parameters for Job:	" + bqyJob);
			}

			for (int k = 0; k < qvPL.size(); k++) {
				try {
					pList = (ParameterList) qvPL.elementAt(k);
					if (pList.getName() != null) {
						log.info("Parameter Name:	" + pList.getName());
						log.info("Parameter Object Id:" + "\t"
								+ pList.getObjectID());
						log.info("Parameter UUID:" + "	" + pList.getUUID());
						try {
							pList.getOwner();
							if (pList.getOwner().getLastName() != null
									&& !pList.getOwner().getLastName()
											.equalsIgnoreCase("none")) {
								log.info("	Owner:	"
										+ pList.getOwner()
										+ "  ("
										+ epm.getLDAPName(
												pList.getOwner()
														.getFirstName()
														+ " "
														+ pList.getOwner()
																.getLastName(),
												pList.getOwner()
														.getLastName()) + ")");
							} else {
								log.info("	Owner:	" + pList.getOwner()
										+ "  ("
										+ pList.getOwner().getFirstName()
										+ ")");
							}
						} catch (Exception e) {
							log.info("	Owner:	null");
						}

						if (pList.getViewType() == 0) {
							log.info("	Type:	Private");
						} else {
							log.info("	Type:	Public");
						}
						log.info("");

						// This is the section for JobDefs
						// calling getActionsByCycleNumber
						QueryVector qvJD = pList.getJobDefinitions();
						BQYJobActionList jal = new BQYJobActionList();
						BQYJobActionList jal2 = new BQYJobActionList();
						BQYJobCycleList jcl = new BQYJobCycleList();
						BQYJobCycle jc = new BQYJobCycle();
						BQYJobAction ja = new BQYJobAction();

						for (int x = 0; x < qvJD.size(); x++) {
							JobDef jd = (JobDef) qvJD.elementAt(x);
							jcl = jd.getJobCycles();
							log.info("	Number of Cycles:   " + jcl.size());

							jal = jd.getJobActions();
							log.info("	Number of Actions:   " + jal.size());
							log.info("");

							for (int i = 0; i < jcl.size(); i++) {
								log.info("	Cycle Name:  "
										+ jcl.cycleNameFromNumber(i));

								jal2 = jal.getActionsByCycleNumber(i);

								for (int k1 = 0; k1 < jal2.size(); k1++) {
									ja = jal2.elementAt(k1);
									ja.getAction();
									log.info("		Job Action(" + (k1 + 1)
											+ "):  "
											+ he.getJobActionEnum(ja
													.getAction()));

									if (he.getJobActionEnum(ja.getAction()) == "Action Email Section") {
										log.info("			Section: "
												+ ja.getSection());
										log.info("			File Name:  "
												+ ja.getOutputFileName());
										log.info("			File Format:  "
												+ he.getJobActionFormatEnum(ja
														.getFormat()));
										log.info("			Append Unique Identifier:  "
												+ ja.getOutputFileAppendIdAndCycleName());
										log.info("			Append Date:  "
												+ ja.getOutputFileAppendDate());
										EmailOptions emailOpts = ja
												.getEmailOptions();
										log.info("			Email To: "
												+ emailOpts.getTo());
										log.info("			Email CC: "
												+ emailOpts.getCc());
										log.info("			Email BCC: "
												+ emailOpts.getBcc());
										log.info("			Email Subject: "
												+ emailOpts.getSubject());
										log.info("			Email Body: "
												+ emailOpts
														.getAdditionalMessage());
									} else if (he.getJobActionEnum(ja
											.getAction()) == "Action Export Section") {
										log.info("			Section: "
												+ ja.getSection());
										log.info("			File Name:  "
												+ ja.getOutputFileName());
										log.info("			File Format:  "
												+ he.getJobActionFormatEnum(ja
														.getFormat()));

										OutputDirPhysicalResource r = (OutputDirPhysicalResource) ja
												.getOutputFileFolderPath();
										log.info("			Output File Path:  "
												+ r.getName());

										OutputDirPhysicalResource r2 = (OutputDirPhysicalResource) ja
												.getOutputFileLocation();
										log.info("			Output File Location:  "
												+ r2.getName());

										log.info("			Append Unique Identifier:  "
												+ ja.getOutputFileAppendIdAndCycleName());
										log.info("			Append Date:  "
												+ ja.getOutputFileAppendDate());
									} else if (he.getJobActionEnum(ja
											.getAction()) == "Action Export Section As Job Output") {
										log.info("			Section: "
												+ ja.getSection());
										log.info("			File Name:  "
												+ ja.getOutputFileName());
										log.info("			File Format:  "
												+ he.getJobActionFormatEnum(ja
														.getFormat()));
										log.info("			Append Unique Identifier:  "
												+ ja.getOutputFileAppendIdAndCycleName());
										log.info("			Append Date:  "
												+ ja.getOutputFileAppendDate());
									}
									log.info("");
								}
							}
						}
					}
				} catch (Exception e) {
					log.info("Exception in getting Parameter: "
							+ e.toString());
				}
			}
		} catch (Exception e) {
			log.info("No Parameters found: " + bqyJob);
		}
	}

	/**
	 * Deletes every unnamed parameter list of the job. For each list whose name equals parameter,
	 * ignoring case, it logs the list and creates "<name> COPY". The copy takes the source list's
	 * description, hold and view type, but its actions and cycles come from the job itself, not
	 * from the job definitions logged above.
	 */
	public void copyBQYJobParameters(String jobCategory, String job, String parameter)
			throws ReportMartException {
		epm.session.setActiveCategory(epm.checkCategory(jobCategory));
		sched = epm.session.getScheduler();

		// GET THE JOB TO BE CLONED
		BQYJob bqyJob = epm.rep.getBQYJob(jobCategory + "/" + job);

		log.info("BQY Job Name:	" + bqyJob.getName());
		log.info("	Path:	" + bqyJob.getPath());

		// ----------------------Create Parameter List-----------------------------------
		try {
			pList = null;
			QueryVector qvPL = sched.listParameterLists(bqyJob);
			log.info("\nParameter List Count: " + qvPL.size()
					+ "	(includes unnamed parameters - only Named parameters are shown)" + "\n");

			if (qvPL.size() == 0) {
				log.info("\t\tNo Parameters for Job:\t" + bqyJob);
			}

			for (int k = 0; k < qvPL.size(); k++) {
				try {
					pList = (ParameterList) qvPL.elementAt(k);
					// The deletion happens on every call, even when parameter matches nothing, so
					// running this only to copy one list still removes all unnamed lists of the
					// job.
					if (pList.getName() == null) {
						pList.delete();
						pList.update();
						log.info("	Null Parameter has been deleted.");
					} else if (pList.getName() != null && pList.getName().equalsIgnoreCase(parameter)) {
						log.info("Parameter Name:	" + pList.getName());
						try {
							pList.getOwner();
							if (pList.getOwner().getLastName() != null && !pList.getOwner().getLastName().equalsIgnoreCase("none")) {
								log.info("	Owner:	" + pList.getOwner() + "  (" +
										epm.getLDAPName(pList.getOwner().getFirstName()+ " " + pList.getOwner().getLastName(),
												pList.getOwner().getLastName()) + ")");
							} else {
								log.info("	Owner:	" + pList.getOwner() + "  (" +
										pList.getOwner().getFirstName()	+ ")");
							}
						} catch (Exception e) {
							log.info("	Owner:	null");
						}

						if (pList.getViewType() == 0) {
							log.info("	Type:	Private");
						} else {
							log.info("	Type:	Public");
						}
						log.info("	Output Category:	"
								+ pList.getOutputCategory());
						log.info("");

						// This is the section for JobDefs
						// calling getActionsByCycleNumber
						QueryVector qvJD = pList.getJobDefinitions();
						BQYJobActionList jal = new BQYJobActionList();
						BQYJobCycleList jcl = new BQYJobCycleList();
						BQYJobCycle jc = new BQYJobCycle();
						BQYJobAction ja = new BQYJobAction();

						for (int x = 0; x < qvJD.size(); x++) {
							JobDef jd = (JobDef) qvJD.elementAt(x);
							jcl = jd.getJobCycles();
							log.info("	Number of Cycles:   "
									+ jcl.size());

							jal = jd.getJobActions();
							log.info("	Number of Actions:   "
									+ jal.size());
							log.info("");

							for (int i = 0; i < jcl.size(); i++) {
								log.info("	Cycle Name:  "
										+ jcl.cycleNameFromNumber(i));

								jal = (jd.getJobActions())
										.getActionsByCycleNumber(i);

								for (int k1 = 0; k1 < jal.size(); k1++) {
									ja = jal
											.elementAt(k1);
									ja.getAction();
									log.info("		Job Action("
											+ (k1 + 1)
											+ "):  "
											+ he.getJobActionEnum(ja
													.getAction()));

									if (he.getJobActionEnum(ja.getAction()) == "Action Email Section") {
										log.info("			Section: "
												+ ja.getSection());
										log.info("			File Name:  "
												+ ja.getOutputFileName());
										log.info("			File Format:  "
												+ he.getJobActionFormatEnum(ja
														.getFormat()));
										log.info("			Append Unique Identifier:  "
												+ ja.getOutputFileAppendIdAndCycleName());
										log.info("			Append Date:  "
												+ ja.getOutputFileAppendDate());
										EmailOptions emailOpts = ja
												.getEmailOptions();
										log.info("			Email To: "
												+ emailOpts.getTo());
										log.info("			Email CC: "
												+ emailOpts.getCc());
										log.info("			Email BCC: "
												+ emailOpts.getBcc());
										log.info("			Email Subject: "
												+ emailOpts.getSubject());
										log.info("			Email Body: "
												+ emailOpts
														.getAdditionalMessage());
									} else if (he.getJobActionEnum(ja
											.getAction()) == "Action Export Section") {
										log.info("			Section: "
												+ ja.getSection());
										log.info("			File Name:  "
												+ ja.getOutputFileName());
										log.info("			File Format:  "
												+ he.getJobActionFormatEnum(ja
														.getFormat()));

										OutputDirPhysicalResource r = (OutputDirPhysicalResource) ja
												.getOutputFileFolderPath();
										log.info("			Output File Path:  "
												+ r.getName());

										OutputDirPhysicalResource r2 = (OutputDirPhysicalResource) ja
												.getOutputFileLocation();
										log.info("			Output File Location:  "
												+ r2.getName());

										log.info("			Append Unique Identifier:  "
												+ ja.getOutputFileAppendIdAndCycleName());
										log.info("			Append Date:  "
												+ ja.getOutputFileAppendDate());
									} else if (he.getJobActionEnum(ja
											.getAction()) == "Action Export Section As Job Output") {
										log.info("			Section: "
												+ ja.getSection());
										log.info("			File Name:  "
												+ ja.getOutputFileName());
										log.info("			File Format:  "
												+ he.getJobActionFormatEnum(ja
														.getFormat()));
										log.info("			Append Unique Identifier:  "
												+ ja.getOutputFileAppendIdAndCycleName());
										log.info("			Append Date:  "
												+ ja.getOutputFileAppendDate());
									}
									log.info("");
								}
							}
						}
						Parameter[] jobParms = bqyJob.getParameters();
						log.info("\nJob Parms Length:	"+jobParms.length + "\n");
						
						Vector emptyVector = null;
						// The seventh argument is passed as a null Vector, while
						// copyAllBQYJobParameters passes an empty one.
						sched.createParameterList(pList.getName()+" COPY" ,pList.getDescription(),pList.getHold(), bqyJob, bqyJob.getActions(), bqyJob.getCycles(), emptyVector, pList.getViewType());
					}
				} catch (Exception e) {
					log.info("Exception in getting Parameter: "
							+ e.toString());
				}
			}
		} catch (Exception e) {
			log.info("No Parameters found: " + bqyJob);
		}
		
	}

	/**
	 * Deletes every unnamed parameter list of the job and logs each named list with its job
	 * definitions. Only when duplicateParams is true does it also create "<name> COPY" for each
	 * named list. A failure on one list is logged and the next list is still processed.
	 */
	public void copyAllBQYJobParameters(String jobCategory, String job,
			Boolean duplicateParams) throws ReportMartException {

		epm.session.setActiveCategory(epm.checkCategory(jobCategory));
		sched = epm.session.getScheduler();

		// GET THE JOB TO BE CLONED
		BQYJob bqyJob = epm.rep.getBQYJob(jobCategory + "/" + job);

		log.info("BQY Job Name:	" + bqyJob.getName());
		log.info("	Path:	" + bqyJob.getPath());

		// ----------------------Create Parameter List-----------------------------------
		try {
			pList = null;
			QueryVector qvPL = sched.listParameterLists(bqyJob);
			log.info("\nParameter List Count: " + qvPL.size()
					+ "	(includes unnamed parameters - only Named parameters are shown)" + "\n");

			if (qvPL.size() == 0) {
				log.info("\t\tNo Parameters for Job:\t" + bqyJob);
			}

			for (int k = 0; k < qvPL.size(); k++) {
				try {
					pList = (ParameterList) qvPL.elementAt(k);
					// An unnamed list is deleted and skipped.
					if (pList.getName() == null) {
							pList.delete();
							pList.update();
							log.info("	Null Parameter has been deleted.");
							continue;
					}
							
					log.info("Parameter Name:	" + pList.getName());

					try {
						pList.getOwner();
						if (pList.getOwner().getLastName() != null
								&& !pList.getOwner().getLastName()
										.equalsIgnoreCase("none")) {
							log.info("	Owner:	"
									+ pList.getOwner()
									+ "  ("
									+ epm.getLDAPName(
											pList.getOwner()
													.getFirstName()
													+ " "
													+ pList.getOwner()
															.getLastName(),
											pList.getOwner()
													.getLastName()) + ")");
						} else {
							log.info("	Owner:	" + pList.getOwner()
									+ "  ("
									+ pList.getOwner().getFirstName()
									+ ")");
						}
					} catch (Exception e) {
						log.info("	Owner:	null");
					}

					if (pList.getViewType() == 0) {
						log.info("	Type:	Private");
					} else {
						log.info("	Type:	Public");
					}
					log.info("");

					// This is the section for JobDefs
					// calling getActionsByCycleNumber
					QueryVector qvJD = pList.getJobDefinitions();
					// These empty lists are what the copy receives when the parameter list has no
					// job definitions, because the loop below never replaces them.
					BQYJobActionList jal = new BQYJobActionList();
					BQYJobActionList jal2 = new BQYJobActionList();
					BQYJobCycleList jcl = new BQYJobCycleList();
					BQYJobCycle jc = new BQYJobCycle();
					BQYJobAction ja = new BQYJobAction();

					for (int x = 0; x < qvJD.size(); x++) {
						JobDef jd = (JobDef) qvJD.elementAt(x);
						jcl = jd.getJobCycles();
						log.info("	Number of Cycles:   " + jcl.size());
						jal = jd.getJobActions();
						log.info("	Number of Actions:   " + jal.size());
						log.info("");

						for (int i = 0; i < jcl.size(); i++) {
							log.info("	Cycle Name:  "
									+ jcl.cycleNameFromNumber(i));

							jal2 = jal.getActionsByCycleNumber(i);

							for (int k1 = 0; k1 < jal2.size(); k1++) {
								ja = jal2.elementAt(k1);
								ja.getAction();
								log.info("		Job Action(" + (k1 + 1)
										+ "):  "
										+ he.getJobActionEnum(ja.getAction()));

								if (he.getJobActionEnum(ja.getAction()) == "Action Email Section") {
									log.info("			Section: "
											+ ja.getSection());
									log.info("			File Name:  "
											+ ja.getOutputFileName());
									log.info("			File Format:  "
											+ he.getJobActionFormatEnum(ja
													.getFormat()));
									log.info("			Append Unique Identifier:  "
											+ ja.getOutputFileAppendIdAndCycleName());
									log.info("			Append Date:  "
											+ ja.getOutputFileAppendDate());
									EmailOptions emailOpts = ja
											.getEmailOptions();
									log.info("			Email To: "
											+ emailOpts.getTo());
									log.info("			Email CC: "
											+ emailOpts.getCc());
									log.info("			Email BCC: "
											+ emailOpts.getBcc());
									log.info("			Email Subject: "
											+ emailOpts.getSubject());
									log.info("			Email Body: "
											+ emailOpts.getAdditionalMessage());
								} else if (he.getJobActionEnum(ja.getAction()) == "Action Export Section") {
									log.info("			Section: "
											+ ja.getSection());
									log.info("			File Name:  "
											+ ja.getOutputFileName());
									log.info("			File Format:  "
											+ he.getJobActionFormatEnum(ja
													.getFormat()));

									OutputDirPhysicalResource r = (OutputDirPhysicalResource) ja
											.getOutputFileFolderPath();
									log.info("			Output File Path:  "
											+ r.getName());

									OutputDirPhysicalResource r2 = (OutputDirPhysicalResource) ja
											.getOutputFileLocation();
									log.info("			Output File Location:  "
											+ r2.getName());

									log.info("			Append Unique Identifier:  "
											+ ja.getOutputFileAppendIdAndCycleName());
									log.info("			Append Date:  "
											+ ja.getOutputFileAppendDate());
								} else if (he.getJobActionEnum(ja.getAction()) == "Action Export Section As Job Output") {
									log.info("			Section: "
											+ ja.getSection());
									log.info("			File Name:  "
											+ ja.getOutputFileName());
									log.info("			File Format:  "
											+ he.getJobActionFormatEnum(ja
													.getFormat()));
									log.info("			Append Unique Identifier:  "
											+ ja.getOutputFileAppendIdAndCycleName());
									log.info("			Append Date:  "
											+ ja.getOutputFileAppendDate());
								}
								log.info("");
							}
						}
					}
					Vector v = new Vector();
					// With duplicateParams, the copy uses the actions and cycles left from the last
					// job definition and cycle processed above.
					if (duplicateParams) {
						sched.createParameterList(pList.getName()+" COPY" ,pList.getDescription(),pList.getHold(), bqyJob, jal, jcl, v, pList.getViewType());
					}
				} catch (Exception e) {
					log.info("Exception in getting Parameter: "
							+ e.toString());
				}
			}		
		} catch (Exception e) {
			log.info("No Parameters found: " + bqyJob);
		}
	}
	
	/**
	 * Logs the job's header and the job definitions of a parameter list fetched by a fixed name
	 * for the session's own user. Nothing is executed, and the list lookup does not depend on the
	 * job arguments.
	 */
	public void runBQYJob (String jobCategory, String myBQYJob) throws ReportMartException {
		
	    epm.session.setActiveCategory(epm.checkCategory(jobCategory));
	    sched = epm.session.getScheduler();

        // GET THE JOB
        BQYJob bqyJob = epm.rep.getBQYJob(jobCategory + "/" + myBQYJob);

        log.info("BQY Job Name:\t"+bqyJob.getName());
        log.info("	Path:\t"+bqyJob.getPath());
        log.info("	Filename:\t"+bqyJob.getClientFilename());

        log.info("\n" + EPMInit.sep);

        ParameterList pList = sched.getParameterList("samtest_parameter",epm.session.getUser());

        QueryVector jobDef = pList.getJobDefinitions();
        log.info(jobDef.size());
        for (int k=0; k<jobDef.size(); k++)
        {
        	log.info(jobDef.elementAt(k));
        }
		
	}

	/**
	 * Lists the job outputs of every category in the tree under a pipe-delimited header. It passes
	 * months=0, so the cutoff is the current moment, and with cleanUp true every output created
	 * before the call is deleted.
	 */
	public void getFullOutputList(String category, Boolean getChildren, String fileName, Boolean cleanUp) throws Exception {
		ArrayList<String> c = getCategoriesList(category,getChildren);

		epm.resetFileName(fileName);

		log.info("Output Location and Name|Output Name|Creation Date|Last Accessed|Autodelete|Job Name");
		for (String cat : c) {
			getCategoryOutput(cat, cleanUp, 0);
		}

	}

	/**
	 * Logs each job output in the category with its creation and last-modified dates, using a
	 * cutoff one calendar month before now.
	 */
	public void getCategoryOutputOld(String folder, Boolean cleanUp) throws ReportMartException {
		epm.session.setActiveCategory(folder);
    	Category category = epm.session.getActiveCategory(); 
    	String className = null;

        Calendar calOut = Calendar.getInstance();
        
        Calendar calKeep = Calendar.getInstance();
        calKeep.add(Calendar.MONTH, -1);

		try {
	        QueryVector vect = category.getChildren();        	

        	if (vect.size() != 0) {
	            for (int ix = 0; ix < vect.size(); ix++) {
					className = vect.elementAt(ix).getClass().getName();

					if (className.equals("com.sqribe.rm.BQYJobOutputImpl")) {
						BQYJobOutput out = (BQYJobOutput) vect.elementAt(ix);
						log.info(out.getPath() + "|" + out.getName() + "|" + new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a").format(out.getDateCreated()) + "|" + new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a").format(out.getLastModified()) + "|" + out.getAutoDelete() + "|" + out.getJob().getPath());

						if (cleanUp) {
                        	calOut.setTime(out.getDateCreated());
                        	if (calOut.compareTo(calKeep) < 0) {
                        		// only reports the output, nothing is deleted here
                        		log.info(out.getPath() + " has been deleted.");
                        	}
                        }						
						}							
	            }
        	}

        	
		} catch (ReportMartException e) {
			log.info("Category not found: " + category);
		}
	}
	
	/**
	 * Logs the job outputs in one category. With cleanUp true it logs and deletes only outputs
	 * created before the cutoff, months calendar months before now. With cleanUp false it logs all
	 * outputs. Example with months=3: an output four months old is logged and deleted, one two
	 * months old is neither logged nor deleted, yet both are counted.
	 */
	public void getCategoryOutput(String folder, Boolean cleanUp, int months) throws ReportMartException {
		epm.session.setActiveCategory(folder);
    	Category category = epm.session.getActiveCategory(); 
    	String className = null;
    	
    	int count = 0; 
    	
        Calendar calOut = Calendar.getInstance();
        
        Calendar calKeep = Calendar.getInstance();
        // A negative month offset moves the cutoff back by calendar months with the current time
        // of day kept, so months=0 leaves the cutoff at now.
        calKeep.add(Calendar.MONTH, -months);

		try {
	        QueryVector vect = category.getChildren();        	
	        log.info(category.getPath() + "\t" + "Child Objects: " + vect.size());

        	if (vect.size() != 0) {
	            for (int ix = 0; ix < vect.size(); ix++) {
					className = vect.elementAt(ix).getClass().getName();

					if (className.equals("com.sqribe.rm.BQYJobOutputImpl")) {
						BQYJobOutput out = (BQYJobOutput) vect.elementAt(ix);
						
						if (cleanUp) {
                        	// calOut is reused for every output and only its time is replaced, so
                        	// each comparison is between one output's creation time and the same
                        	// fixed cutoff.
                        	calOut.setTime(out.getDateCreated());
                        	if (calOut.compareTo(calKeep) < 0) {
						log.info(out.getPath() + "|" + out.getName() + "|" + 
								new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a").format(out.getDateCreated()) + "|" + 
								out.size() + "|" + out.getAutoDelete() + "|" + out.getJob().getPath());
										
                        		out.delete();
                        		out.update();
                        		log.info(out.getPath() + " has been deleted.");	
                        	}
                        	count++;
                        } else {
						log.info(out.getPath() + "|" + out.getName() + "|" + 
								new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a").format(out.getDateCreated()) + "|" + 
								out.size() + "|" + out.getAutoDelete() + "|" + out.getJob().getPath());
                        	count++;
                        }						
					}							
	            }
        	}

        	
		} catch (ReportMartException e) {
        	log.info(e.toString());
			log.info("Category not found: " + category);
		}
		log.info("Count:	:" + count);
	}

	/**
	 * Runs the three-argument getCategoryOutput for every category returned by getCategoriesList,
	 * with or without subfolders. Any exception stops the remaining categories and is only logged.
	 */
	public void getCategoryOutput(String folder, Boolean subfolders, Boolean cleanUp, int months) {
    	try {
	       	ArrayList<String> c = getCategoriesList(folder, subfolders);

			for (String cat : c) {
				getCategoryOutput(cat, cleanUp, months);
			}
        } catch (Exception e) {
	       	log.info(e.toString());
        }        
	}	
	
	/**
	 * Builds an LCM export XML file from a header template, one category artifact line, the
	 * schedule and parameter Artifact lines of the category's jobs, and a footer template. For
	 * toEnvironment "PROD" and category "Finance" the file is path +
	 * "PROD_FinanceSchedules_ExportPackage.xml". path is joined with no separator added, so it
	 * must end with one.
	 */
	public void createSchedulesExportFile(String fromEnvironment, String toEnvironment, String path, String category, String subDir, Boolean includeCategoryObjects) throws IOException {
		String filename = "";
		String thisLine = "";
		File file = null;
		Writer out = null;
		
		// The log output is switched to a matching .txt name, so lines logged while the entries
		// are collected go to that file.
		epm.resetFileName(toEnvironment + "_" + category + "Schedules_ExportPackage.txt");
	    file = new File(path + toEnvironment + "_" + category + "Schedules_ExportPackage.xml");
	    out = new BufferedWriter(new FileWriter(file)); 
	    try {
	    try { 
			// The header template is chosen by fromEnvironment, and each "LCMPath" in it is
			// replaced by subDir. A missing template is logged and the file is still written
			// without a header.
			filename = path + "include\\" + "Hyp"+fromEnvironment+"ExportHeader.txt";
			BufferedReader br = new BufferedReader(new FileReader(filename));
			
				try {
			while ((thisLine = br.readLine()) != null) {					
				if (thisLine.contains("LCMPath")) {
					out.write(thisLine.replace("LCMPath", subDir) + "\n");
				} else {
					out.write(thisLine + "\n");
				}

			}
				} finally {
			br.close();
				}
			
		} catch (FileNotFoundException e) {
			log.error("File " + filename + " not found.");
		} catch (Exception e) {
			log.error("Exception: " + e.toString());
		}
		
      	// With includeCategoryObjects false the category artifact is still written but wrapped in
      	// an XML comment, so the package lists it without exporting it.
      	String categoryLCMString = "<Artifact parentPath=\"/Repository Objects/" + category + "\" recursive=\"true\" pattern=\"*\"/>";
		if (!includeCategoryObjects) {
			categoryLCMString = "        <!--" + categoryLCMString + "-->";
	    } else {
	    	categoryLCMString = "        " + categoryLCMString;
	    }
		
		categoryLCMString = categoryLCMString + "\n\n";
		out.write(categoryLCMString);

		ArrayList<String> lcmEntries = new ArrayList<String>();
		try {
			// Passing the bare category name sets it as the session's active category inside
			// getCategoryJobsLCMArray. A failure there is printed and the file is finished with
			// only the header, category line and footer.
			lcmEntries = getCategoryJobsLCMArray(category);
			for (String entry:lcmEntries) {
				out.write(entry + "\n");
        	}
			
		} catch (ReportMartException e1) {
			e1.printStackTrace();
		}

	    try { 
			// The footer template is copied line for line with no placeholder replaced. Like the
			// header, a missing footer is logged and skipped.
			filename = path + "include\\"+ "Hyp" + fromEnvironment + "ExportFooter.txt";
			BufferedReader br = new BufferedReader(new FileReader(filename));
			
				try {
			while ((thisLine = br.readLine()) != null) {					
				out.write(thisLine + "\n");
			}
				} finally {
			br.close();
				}
			
		} catch (FileNotFoundException e) {
			log.error("File " + filename + " not found.");
		} catch (Exception e) {
			log.error("Exception: " + e.toString());
		}
	    
	    } finally {
	    	// The writer is closed on every path, also when a write above throws.
	    out.close();
	    }
		log.info("File " + file + " has been created.");
	}

	/**
	 * Read-only report of each schedule of a job: event times for recurring events, owner, object
	 * id, subscribers and whether sched_log is present. It uses the same subscriber rules as
	 * copyBQYJobSchedules but creates and changes nothing.
	 */
	public void getBQYJobSchedulesInfo(String jobCategory, String jobName) throws ReportMartException {

	    epm.session.setActiveCategory(epm.checkCategory(jobCategory));
	    sched = epm.session.getScheduler();

	    Boolean displayFlag = false;
	    
        // GET THE JOB
        BQYJob bqyJob = epm.rep.getBQYJob(jobCategory + "/" + jobName);

        log.info("BQY Job Name:\t"+bqyJob.getName());
        log.info("	Path:\t"+bqyJob.getPath());
        log.info("	Category:\t"+jobCategory);
        log.info("	Filename:\t"+bqyJob.getClientFilename());

  		if (bqyJob.getOwner() == null) {
			log.info("	Owner:	null");
		} else {
			if (bqyJob.getOwner().getLastName() != null && !bqyJob.getOwner().getLastName().equalsIgnoreCase("none")) {
				log.info("	Owner:	" + bqyJob.getOwner()+"  (" + epm.getLDAPName(bqyJob.getOwner().getFirstName()+" "+bqyJob.getOwner().getLastName(), bqyJob.getOwner().getLastName()) + ")");
			} else {
				log.info("	Owner:	" + bqyJob.getOwner()+"  (" + bqyJob.getOwner().getFirstName() + ")");
			}
		}

        log.info("\n" + EPMInit.sep);

        try {	
            schedTask = null;
            QueryVector qv1 = sched.listAllScheduledTasks(bqyJob);
            
            log.info("\nSchedule Count: "+qv1.size() + "\n");
            
            if (qv1.size() == 0) {
                log.info ("		No Schedules for Job:	"+jobName);
            }
            
            for (int k=0; k<qv1.size(); k++) {
            	try {
                    schedTask = (ScheduledTask)qv1.elementAt(k);
                    displayFlag = false;
                    // The event lines and the owner lines share one try, so an exception in either
                    // part ends the block with the "Owner: null" line.
                    try {
                    	log.info("Schedule Name:	"+ schedTask.getName());
		                    
                        log.info("Event Type = " + schedTask.getEvent().getClass().getName());
                        
                        if (schedTask.getEvent().getClass().getName() == "com.sqribe.rm.RecurringTimeEventImpl") {
	                    	RecurringEvent re = (RecurringEvent)schedTask.getEvent();
		                    log.info("	Event:	" + re.getName());
		                    log.info("	Last Run Time:	" + re.getLastRunTime());
		                    log.info("	Next Run Time:	" + re.getNextRunTime());
		                    log.info("");                    	
	                    }
                    
                    	schedTask.getOwner();
                    	
                    	
	            		if (schedTask.getOwner().getLastName() != null && !schedTask.getOwner().getLastName().equalsIgnoreCase("none")) {
	            			log.info("	Owner:	" + schedTask.getOwner() +"  (" + epm.getLDAPName(schedTask.getOwner().getFirstName()+" "+schedTask.getOwner().getLastName(), schedTask.getOwner().getLastName()) + ")");
	            		} else {
	            			log.info("	Owner:	" + schedTask.getOwner() +"  (" + schedTask.getOwner().getFirstName() + ")");
	            		}
                    } catch (Exception e) {
                    	log.info("	Owner:	null");
                    }
                    
                    log.info("v8_scheduledtask.schedtask_uuid:	"+ schedTask.getObjectID());            		
    
                    DistributionInfo di = schedTask.getDistributionInfo();
                    Subscriber[] subs = di.getSubscribers();

                    ArrayList<String> emailList = new ArrayList<String>();

                  for (int i = 0; i < subs.length; i++) {
                      log.info("Subscriber: "+ subs[i].getValue().toString() + ",	Type = " + subs[i].getDistributionType());
                      if (subs[i].getDistributionType() == 1) {
	                        log.info("Notification to: "+ subs[i].getValue().toString() + ",	Type = " + subs[i].getDistributionType());
                          emailList.add(subs[i].getValue().toString());
                      }     
                      else if (subs[i].getDistributionType() == 2 && subs[i].getValue().toString().equals("sched_log")) {
                      	displayFlag = true;
	                        log.info("Display Notification in Schedule Module is set to true.");
                          emailList.add(subs[i].getValue().toString());
                      }     
                  }
                  log.info("");
                  if (!displayFlag) {
                      log.info("Display Notification in Schedule Module is set to false.");                     	
                  }

                  log.info("");
                  
                  
              	String[] emailListarray = new String[emailList.size()];
                  emailList.toArray(emailListarray);
                  
                	log.info(EPMInit.sep +"\n");
              
              	
            	} catch (Exception e) {
                    log.info("Exception in getting Schedule: " + e.toString());
            	}
            }
        } catch (Exception e) {
        	e.printStackTrace();
            log.info("No Schedules found: " + jobName);
        }
	}
	
	/**
	 * Resubmits a job using the settings of one of its parameter lists. It finds the list named
	 * paramName and copies the actions, cycles and runtime parameters of that list's first job
	 * definition onto the job object. It then calls executeBackground. Only ReportMartException is
	 * caught and logged; other exceptions go to the caller.
	 */
	public void runBQYJob(String jobFolder, String jobName, String paramName) {
		try {
			log.info ("Job to be rerun:	" + jobFolder + "/" + jobName);
			Scheduler sched = epm.session.getScheduler();
			Category cat = epm.rep.getCategory(jobFolder);
			BQYJob bqyJob = epm.rep.getBQYJob(jobName, cat);
		    QueryVector paramLists = sched.listParameterLists(bqyJob);
		    ParameterList myParamList = null;
		    ParameterList theParamList = null;
	
		    // Find the parameter list with the requested name
		    for (int i = 0; i < paramLists.size(); i++) {
		        myParamList = (ParameterList) paramLists.elementAt(i);
		        if (myParamList.getName() != null) {
		            if (myParamList.getName().equals(paramName)) {
		                theParamList = myParamList;
		            }
		        }
		    }	
		    if (theParamList != null) {
		    	log.info("	Using Parameter:	" + theParamList.getName());
		        QueryVector jobDefs = theParamList.getJobDefinitions();
		        // Only the first job definition of the chosen list is used; any further
		        // definitions are ignored.
		        JobDef jobDef = (JobDef) jobDefs.elementAt(0);
		        BQYJobActionList actions = jobDef.getJobActions();
		        BQYJobCycleList cycles = jobDef.getJobCycles();
		        Parameter[] rt = jobDef.getRuntimeParameters();
		       
		        // The job object is loaded with the list's settings just before executeBackground,
		        // so the run uses that list's actions, cycles and runtime values.
		        bqyJob.setActions(actions);
		        bqyJob.setCycles(cycles);
		        bqyJob.setRuntimeParameters(rt);
	
		        bqyJob.executeBackground();
		        
		        log.info("	The job " + jobFolder + "/" + jobName + " has been resubmitted for processing using Parameter '" + paramName +"'." );
		    } else {
		    	log.info("The " + paramName + " Job Parameters could not be found.");
		    }
		    
		} catch (ReportMartException e) {
	    	log.info("Error rerunning job: " + jobFolder + "/" + jobName + "\n	" + e.toString());
		}
		log.info(EPMInit.sep2+EPMInit.sep2+"\n");
	}
	
	/**
	 * Reruns the jobs reported for today. The date pattern gives day, abbreviated month and
	 * four-digit year, and the month abbreviation follows the JVM's default locale.
	 */
	public void rerunFailedJobs () {
		rerunFailedJobs(new SimpleDateFormat("dd-MMM-yyyy").format(new Date()));
	}

	/**
	 * Each row from getFailedJobList has five "|"-separated fields: folder, job, schedule, last
	 * run and parameter list name. Folder, job and parameter list name are passed on. If the query
	 * throws SQLException, the stack trace is printed and nothing is rerun.
	 */
	public void rerunFailedJobs (String rerunDate) {
		ArrayList<String> j = new ArrayList<String>();
		try {
			j = getFailedJobList(rerunDate);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		for (String failedJob : j) {
			String[] paramData = null;
			paramData = failedJob.split("\\|");
			try {
				// runBQYJob handles its own ReportMartException. This catch receives the rest,
				// such as a row with fewer than five fields.
				runBQYJob(paramData[0], paramData[1], paramData[4]);
			} catch (Exception e) {
		    	log.info("Error rerunning Job: " + paramData[0] + ", " + paramData[1] + ", " + paramData[4] + "\n	" + e.toString());
			}
		}
	}

	
	/**
	 * Queries the repository database for job schedules with status '1' and a last run on or after
	 * runDate. Each row becomes "folder|job|schedule|lastrun|parameter", ordered by folder, job
	 * and schedule. A null column turns into the text "null" through concatenation. So a row
	 * without a parameter name makes runBQYJob look for a list named "null", which normally fails
	 * and is logged.
	 */
	public ArrayList<String> getFailedJobList (String runDate) throws SQLException {
    	String url = EPMInit.prodRepURL;
    	String sep = "|";
    	
		String sql = "";
		// Backslashes in the stored folder path become forward slashes, which gives the category
		// path form that runBQYJob passes to epm.rep.getCategory.
		sql = sql + "SELECT REPLACE(F.FOLDER_PATH,'\\','/') AS FOLDER_PATH,";
		sql = sql + 	"       C.NAME AS JOB_NAME,";
		sql = sql + 	"       ST.NAME AS SCHEDULE_NAME,";
		sql = sql + 	"       ST.LASTRUN,";
		sql = sql + 	"       T.NAME AS PARAM_NAME";
		sql = sql +  "  FROM HYP_HBI.V8_CONTAINER C,";
		sql = sql + 	"       HYP_HBI.V8_METATYPE MT,";
		sql = sql + 	"       HYP_HBI.V8_JOBDEFINITION JD,";
		sql = sql + 	"       HYP_HBI.V8_SCHEDULEDTASK ST,";
		sql = sql + 	"       HYP_HBI.V8_TASK T,";
		sql = sql + 	"       HYP_HBI.V_FOLDER_INFO F";
		sql = sql +  " WHERE C.CONTAINER_UUID = JD.CONTAINERUUID(+)";
		sql = sql + 	"   AND JD.TASKUUID = ST.TASKUUID(+)";
		sql = sql + 	"   AND JD.TASKUUID = T.TASKUUID(+)";
		sql = sql + 	"   AND C.META_TYPE_UUID = MT.META_TYPE_UUID";
		sql = sql + 	"   AND C.PARENT_FOLDER_UUID = F.FOLDER_UUID";
		// Only containers whose meta type has this fixed description are selected. Job definitions
		// whose names start with the five characters '00000' are left out.
		sql = sql + 	"   AND MT.DESCRIPTION = 'Interactive Reporting Job'";
		sql = sql + 	"   AND SUBSTR (JD.NAME, 1, 5) <> '00000'";
		sql = sql + 	"   AND ST.STATUS = '1'";
		// runDate is bound as a string, so the database converts it when comparing with LASTRUN.
		// The format produced by rerunFailedJobs has to be one it accepts.
		sql = sql + 	"   AND ST.LASTRUN >= ?";
		sql = sql + " ORDER BY 1,2,3";
		ArrayList<String> results = new ArrayList<String>();
		
        // Connects with EPMInit.prodRepURL and the reporting credentials, unlike
        // updateParameterViewType, which uses devRepURL and the repository credentials.
        OracleDataSource ods = new OracleDataSource();
        ods.setUser(EPMInit.userIDRPTG);
        ods.setPassword(EPMInit.passwordRPTG);
        ods.setURL(url);

        Connection conn = ods.getConnection();
        try {
        PreparedStatement stmt = conn.prepareStatement(sql);
        stmt.setString(1, runDate);
        ResultSet rs = stmt.executeQuery();
		
		while (rs.next()){
	    	results.add(rs.getString(1) + sep + 
	    			rs.getString(2) + sep + 
	    			rs.getString(3) + sep +
	    			rs.getString(4) + sep +
	    			rs.getString(5));							
		}

		rs.close();
		stmt.close();
        } finally {
		// The connection is closed on every path. On an exception the result set and statement are
		// released with it instead of through their own close calls.
		conn.close();
        }

		return results;		
	}
	
	
}
