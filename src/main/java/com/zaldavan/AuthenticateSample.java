package com.zaldavan;

import com.bravilio.EPMInit;
import com.hyperion.css.CSSException;
import com.hyperion.css.common.CSSUserIF;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This sample application illustrates CSS authentication.
 * This needs access to the external providers because it authenticates user credentials
 * from the underlying directory.
 */
public class AuthenticateSample extends Sample {
	
    static EPMInit epm = new EPMInit();
    static Logger log = Logger.getLogger("com.bravilio.allLogger");

    public AuthenticateSample() throws Exception {
        
    }

    /* (non-Javadoc)
     * @see com.zaldavan.Sample#cleanup(java.lang.String[])
     */
    @Override
    public void cleanup(String[] ids) throws CSSException {}


    /**
     * Main method
     * @param args
     */
    public static void main(String[] args) {
        
        // Set before connectToHyperion, so the rename is already in place when the connection step
        // runs.
        epm.resetLogFileName("css.log");
        epm.connectToHyperion("dev");
    	
        // Declared outside the try so the finally block can reach it; it stays null if the
        // constructor throws, and shutdown is then skipped.
        AuthenticateSample ct = null;
        
        try {
            ct = new AuthenticateSample();
            ct.printMsg(System.out, "Main methods:");
            
            ct.printMsg(System.out, "Authenticating <EPM user> ...");
            CSSUserIF user = ct.authenticate("admin","<password>");
            // authenticate has printed why it returned null; there is no token to go on with.
            if (user == null) {
                return;
            }
            ct.printMsg(System.out, "Authenticated.");
            
            // The token issued by the password login is fed into authenticateByToken below, so the
            // second step depends on the first.
            String token = user.getToken();
            
            ct.printMsg(System.out, "Authenticating <EPM user> by token ...");
            user = ct.authenticateByToken(token);
            String authToken = user.getToken();
            ct.dump(System.out, "Authenticated token ", new String[] {authToken});
        }
        catch (Throwable e) {
            // Catching Throwable reports any failure, including errors, with its class and message
            // before the finally block runs.
            e.printStackTrace();
            System.out.println("Could not run sample because of error " + e.getClass().getName() + ": " + e.getMessage());
        }
        finally {
            if (ct != null) {
                ct.shutdown();
            }
        }
    }

    /**
     * Authenticate with user credentials
     * @param username
     * @param password
     * @return the authenticated user, or null if authentication failed
     */
    @Override
    public CSSUserIF authenticate(String username, String password) {
        // Stays null when the provider throws CSSException, so callers get null rather than an
        // exception.
        CSSUserIF user = null;

        System.out.println("Authenticating user: " + username);

        try {
            // A fresh empty context for each call; nothing is carried over from earlier calls.
            Map context = new HashMap();
            user = cssAPI.authenticate(context, username, password);
            System.out.println("Got User: " + user);
        }
        catch (CSSException ce) {
            ce.printStackTrace();
        }
        return user;
    }


    /**
     * Authenticate by token
     * @param token
     * @return the authenticated user, or null if authentication failed
     */
    public CSSUserIF authenticateByToken(String token) {
        // Same contract as authenticate: null is returned on CSSException.
        CSSUserIF user = null;

        System.out.println("Authenticating user by token: " + token);

        try {
            Map context = new HashMap();
            user = cssAPI.authenticateToken(context, token);
            System.out.println("Got User: " + user);
        }
        catch (CSSException ce) {
            ce.printStackTrace();
        }
        return user;
    }
}
