/*
 * Reruns a scheduled BQY job from the command line using one of its saved parameter lists. main
 * expects a job folder, job name and parameter list name, names a dated log after the job,
 * connects to prod, runs the job and disconnects; with any other argument count it logs a usage
 * message and never connects. getUserInfo logs a user's attributes and also needs a prior
 * connection.
 */
package com.bravilio;

import com.sqribe.rm.BQYJob;
import com.sqribe.rm.BQYJobActionList;
import com.sqribe.rm.BQYJobCycleList;
import com.sqribe.rm.Category;
import com.sqribe.rm.JobDef;
import com.sqribe.rm.Parameter;
import com.sqribe.rm.ParameterList;
import com.sqribe.rm.QueryVector;
import com.sqribe.rm.ReportMartException;
import com.sqribe.rm.Scheduler;
import com.sqribe.rm.User;

import org.apache.log4j.Logger;

public class EPMRunJob {
	
	static EPMInit epm = new EPMInit();
	static Logger log = Logger.getLogger("com.bravilio.allLogger");
	
	public static void main(String[] args) {
		// This first dated name receives the usage message; with three arguments it is replaced by
		// one that includes the job name.
		epm.resetLogFileName(epm.getFileNameWithDateStamp("runEPMJob", "log"));
		EPMRunJob job = new EPMRunJob();
		
		if (args.length == 3) {
			String jobPath = args[0];
			String jobName = args[1];
			String paramName = args[2];
			
			epm.resetLogFileName(epm.getFileNameWithDateStamp("runEPMJob_" +jobName, "log"));
			
			epm.connectToHyperion("prod");
			
			job.runBQYJob(jobPath, jobName, paramName);
			
			epm.disconnectFromHyperion();
		}
		else {
			log.info("Please provide parameters: Job Path, Job Name, and Parameter Name.");
		}
	}
	
	public void getUserInfo(String myUser) {
		
		try {
			log.info("Information for user " + myUser);
			User user = epm.auth.getUser(myUser);
			log.info("user found.");
			log.info(user.getAccessId());
			log.info(user.getUUID());
			log.info(user.toString());
			log.info(user.getObjectID());
			log.info(user.getUserSpecifiedUsername());
			log.info("first name = " + user.getFirstName());
			log.info("last name = " + user.getLastName());
			// Only the first name is passed as the full name, so it comes back unchanged unless it
			// contains the last name followed by a space.
			log.info("full name = " + epm.getLDAPName(user.getFirstName(), user.getLastName()));
			
		}
		catch (ReportMartException e) {
			log.error("Exception: " + e.toString());
		}
	}
	
	//  This method will rerun a specified BQY Job
	public void runBQYJob(String jobFolder, String jobName, String paramName) {
		try {
			log.info("Job to be rerun:\t" + jobFolder + "/" + jobName);
			
			//  Create Scheduler object for 'session'
			Scheduler sched = epm.session.getScheduler();
			//  Get all parameter lists for the job to be rerun; select the one
			//  named paramName
			Category cat = epm.rep.getCategory(jobFolder);
			BQYJob bqyJob = epm.rep.getBQYJob(jobName, cat);
			
			
			QueryVector paramLists = sched.listParameterLists(bqyJob); 
			ParameterList myParamList = null;
			ParameterList theParamList = null;			
			// Every list is checked and a later match overwrites an earlier one, so with duplicate
			// names the last match in the vector wins; lists with null names are skipped.
			for(int i = 0; i < paramLists.size(); i++){
				myParamList = (ParameterList)paramLists.elementAt(i);
				if((myParamList.getName() != null) && (myParamList.getName().equals(paramName))){
					theParamList = myParamList;
				}
			}					
			
			if( theParamList != null){
				log.info("\tUsing Parameter:\t" + theParamList.getName());
				
				QueryVector jobDefs = theParamList.getJobDefinitions();
				// Only the first job definition of the chosen list is used; an empty list throws
				// here and is logged as an error below.
				JobDef jobDef = (JobDef)jobDefs.elementAt(0);
				BQYJobActionList actions = jobDef.getJobActions();
				BQYJobCycleList cycles = jobDef.getJobCycles();
				Parameter[] rt = jobDef.getRuntimeParameters();							
				// The job's actions, cycles and runtime parameters are replaced by those of the
				// stored definition before the background run, so the run uses the saved parameter
				// set.
				bqyJob.setActions(actions);
				bqyJob.setCycles(cycles);
				bqyJob.setRuntimeParameters(rt);							

				bqyJob.executeBackground( ); 
									
			
				log.info("\tThe job " + jobFolder + "/" + jobName + " has been submitted for processing using Parameter '" + paramName + "'.");				
			}
			else{
				log.info("The " + paramName + " Job Parameters could not be found.");
			}					
		}
		catch (ReportMartException | ArrayIndexOutOfBoundsException e) {
			log.info("Error rerunning job: " + jobFolder + "/" + jobName + "\n\t" + e.toString());
		}

		log.info(EPMInit.sep2 + EPMInit.sep2 + "\n");
	}		

}
