/*
 * Runs one native user through create, update, look-up and delete using the inherited cssDMAPI and
 * principal, printing the object at each stage. main keeps the created user so that, if a later
 * step throws, the catch block can delete it through cleanup before shutdown runs in finally.
 */
package com.zaldavan;

import com.hyperion.css.CSSException;
import com.hyperion.css.common.CSSNativeUserIF;

import java.util.HashMap;

/**
 * This sample application illustrates CSS APIs to lookup, create and manage user objects
 */
public class UserFunctionsSample extends Sample {

    /**
     * Constructor
     * @throws Exception
     */
    public UserFunctionsSample() throws Exception {
    }
    
    /**
     * Create a new native user
     * @return
     * @throws CSSException
     */
    public CSSNativeUserIF createUser() throws CSSException {
        CSSNativeUserIF user = null;
        // A fresh context map is used here and in deleteUser, while modifyUser and lookupUser pass
        // this.context.
        HashMap context = new HashMap();
        
        user = this.cssDMAPI.getNativeUserInstance(context, this.principal);
        // The login name is fixed, so each run creates a user with the same login, testuser.
        user.setLoginName("testuser");
        user.setDescription("Created for test");
        user.setFirstName("First");
        user.setLastName("Last");
        user.setEmailAddress("testuser@mail.example");
        user.setPassword("password");
        this.cssDMAPI.addNativeUser(context, this.principal, user);
        return user;
    }
    
    /**
     * Modify user
     * @param user
     * @throws CSSException
     */
    public void modifyUser(CSSNativeUserIF user) throws CSSException {
        // A null user is silently ignored rather than passed to updateNativeUser.
        if (user != null) {
            System.out.println ("Modifying user description ...");
            user.setDescription("Created for modify test");
            user.setFirstName("First-modified");
            user.setLastName("Last-modified");
            this.cssDMAPI.updateNativeUser(this.context, this.principal, user);
        }
    }
    
    /**
     * Lookup native user given identity
     * @param identity
     * @return
     * @throws CSSException
     */
    public CSSNativeUserIF lookupUser(String identity) throws CSSException {
    	// main reads the user back through this call to show the stored values after modifyUser,
    	// not just the local instance.
    	return cssDMAPI.getNativeUserByIdentity(this.context, this.principal, identity);
    }
    
    /**
     * Delete native user
     * @param identity
     */
    public void deleteUser(String identity) throws CSSException {
        cssDMAPI.deleteNativeUsers(new HashMap(), this.principal, new String[] {identity});
    }
    
    /**
     * Cleanup list of user based on the identifiers
     * @param ids
     */
    @Override
    public void cleanup(String[] ids) {
        // A null or empty array does nothing; each delete failure is printed and the remaining
        // identities are still tried.
        if (ids == null || ids.length == 0) return;
        
        for (int i = 0; i < ids.length; i++) {
            try {
                deleteUser(ids[i]);
            }
            catch (CSSException ce) {
                ce.printStackTrace();
            }
        }
    }
    
    /**
     * Main method
     * @param args
     */
    public static void main(String[] args) {
        UserFunctionsSample cu = null;
        CSSNativeUserIF user = null;

        try {
            cu = new UserFunctionsSample();
            cu.printMsg(System.out, "Main methods:");
            
            user = cu.createUser();
            cu.dumpUsers(System.out, "Created User ", new CSSNativeUserIF[] {user});
            
            cu.printMsg(System.out, "Modifying the user ...");
            cu.modifyUser(user);
            CSSNativeUserIF u = cu.lookupUser(user.getIdentity());
            cu.dumpUsers(System.out, "Looked up modified user", new CSSNativeUserIF[] {u});
            
            if (user != null) {
                cu.deleteUser(user.getIdentity());
                cu.printMsg(System.out, "Deleted User.");
            }
        }
        catch (Throwable e) {
            e.printStackTrace();
            System.out.println("Could not run sample because of error " + e.getClass().getName() + ": " + e.getMessage());
            // user is non-null only once createUser has succeeded, which also means cu was
            // constructed, so cleanup here removes the created user, including when deleteUser
            // itself threw.
            if (user != null) {
                cu.cleanup(new String[] {user.getIdentity()});
            }
        }
        finally {
            // cu is null only when the constructor threw, in which case there is nothing to shut
            // down.
            if (cu != null) {
                cu.shutdown();
            }
        }
    }
}
