package com.bravilio;

import com.sqribe.rm.ReportMartException;
import com.sqribe.rm.Session;
import com.sqribe.rm.SessionFactory;
import com.sqribe.rm.User;

/**
 * This sample provides a straightforward approach for establishing a session to a GSM
 *  
 */
public class SampleLogin {	
	private String gsmHost;
	private int gsmPort;
	private String user;
	private String password;
    
    protected Session session;            
  /**
   * This is the constructor for <code>SampleLogin</code> objects. It expects 
   * the user name, password, GSM host server and port number for the connection.
   * 
   * @param user -	the user name you will use to log onto the system
   * @param password -	the password
   * @param gsmHost -	the GSM host
   * @param gsmPort -	the GSM port number
  */
  public SampleLogin(String user, String password, String gsmHost, String gsmPort) {
	  this.user = user;
	  this.password = password;
	  this.gsmHost = gsmHost;
	  this.gsmPort = Integer.parseInt(gsmPort, 10); 
  }    

  /**
   * This method logs onto the System.
   * 
   * @throws ReportMartException -	a session to the GSM must be established with your
   * 							user name and password before proceeding
  */
  public Session login() throws ReportMartException {
	  session = SessionFactory.getInstance(user, password, gsmHost, gsmPort);
	  return session; 
  }

  public void close() throws ReportMartException {
	  // Calling close before login throws NullPointerException.
	  session.close();
  }
  
  protected User getUserByName(String userName) throws ReportMartException {
      // A null result is reported on the console and returned unchanged to the caller.
      User user = session.getAuthentication().getUserByName(userName);
      if (user == null) {
          System.out.println("Cannot find User by name");
      }
      return user;
  }
  
  public static void main(String[] args) {
      try {
    	  // Missing arguments surface as an index exception, which triggers the usage message. A
    	  // non-numeric port throws NumberFormatException, which is not caught.
    	  SampleLogin sample = new SampleLogin(args[0], args[1], args[2], args[3]);
          try {
        	  sample.login();

              // Close runs only if login and getUser succeed. On an exception the session is left
              // open.
              System.out.println("Session was opened by " + sample.session.getUser().getName());
              
              sample.close();
              System.out.println("Session closed successfu");
          }
          catch (ReportMartException e) {
              e.printStackTrace();  
          }
      }
      catch (IndexOutOfBoundsException ieoobe) {
          System.out.println("\nUsage: SampleLogin <user> <pwd> <host> <port>");          
      }
  }  
}
