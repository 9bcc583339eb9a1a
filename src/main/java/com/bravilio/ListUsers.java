/*
 * Prints each user name returned by the repository query, optionally filtered by a fifth argument,
 * with first and last names looked up through authentication. Arguments are user, password, host
 * and port; too few make the array access throw, which main turns into a usage line and exit code
 * 1.
 */
package com.bravilio;

import com.sqribe.rm.Authentication;
import com.sqribe.rm.Query;
import com.sqribe.rm.QueryVector;
import com.sqribe.rm.ReportMartException;
import com.sqribe.rm.Repository;
import com.sqribe.rm.Session;
import com.sqribe.rm.SessionFactory;
import com.sqribe.rm.User;

/**
 * List the users for Hyperion.
 */
public class ListUsers {

  public ListUsers(String[] args){
    try {
      // A non-numeric port throws NumberFormatException, which neither this catch nor main
      // handles.
      Session session = SessionFactory.getInstance( args[0], args[1],  
                                                    args[2], new Integer(args[3]).intValue());
      Repository rep = session.getRepository();
      Query query = rep.getQuery();
      QueryVector tVect;
      if( args.length == 5){
        tVect  = query.listUsers(args[4]);
      }  
      else{
        tVect  = query.listUsers();
      }

		Authentication authentication = session.getAuthentication();		

		for(int ix = 0; ix < tVect.size(); ix++) {			
			// The query yields plain names, so each is looked up again to get the name parts.
			String name = (String)tVect.elementAt( ix );
			User user = authentication.getUser(name);	
						
			System.out.println ("User:" + user.getName() );
			System.out.println ( "  First Name: " + user.getFirstName() );
			System.out.println ( "  Last Name: " + user.getLastName() );
		}	 
		session.close();
	}
	catch( ReportMartException e ){
		e.printStackTrace();
	}
  }
  
  @SuppressWarnings("unused")
  public static void main(String[] args) {
	 try{
       ListUsers lu = new ListUsers(args);
     }
     catch(IndexOutOfBoundsException e) {
      System.out.println("ListUsers <user> <pwd> <host> <port> [<who>]");
      System.exit(1);
    }
  }
}
