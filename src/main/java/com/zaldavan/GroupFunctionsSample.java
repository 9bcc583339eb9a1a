/*
 * Creates, reads, updates and deletes native CSS groups and users through the inherited cssDMAPI,
 * context and principal. main itself only fetches one existing group by identity and prints its
 * name, description and identifier. createGroup shows the order the other helpers need: the parent
 * is built but not saved, child groups and users are created and saved first so their identities
 * exist, those identities are set on the parent, and only then is the parent added. cleanupGroups
 * and cleanupUsers delete by identity and keep going past individual failures.
 */
package com.zaldavan;

import com.bravilio.EPMInit;
import com.hyperion.css.CSSException;
import com.hyperion.css.common.CSSNativeGroupIF;
import com.hyperion.css.common.CSSNativeUserIF;

import org.apache.log4j.Logger;

/**
 * This sample illustrates CSS groups and membership related functionality.
 * This sample creates and deletes groups.
 */
public class GroupFunctionsSample extends Sample { 
    /**
     * Shared static helper; main calls connectToHyperion before constructing the sample and
     * disconnectFromHyperion after shutdown.
     */
    static EPMInit epm = new EPMInit();
    static Logger log = Logger.getLogger("com.bravilio.allLogger");
    /**
     * Main method
     * @param args
     */
    public static void main(String[] args) {
    	
        epm.resetLogFileName("css.log");
        epm.connectToHyperion("dev");
    	
        GroupFunctionsSample gst = null;
        
        try {
            gst = new GroupFunctionsSample();
            // The identity string is used exactly as written; getGroupByIdentity looks it up among
            // native groups.
            CSSNativeGroupIF group = gst.getGroupByIdentity("msad://OBJECTGUID=\\9c\\7f\\d2\\04\\d8\\4c\\df\\4a\\bb\\dd\\13\\07\\9c\\20\\0e\\97?GROUP");
            
            System.out.println("Name:\t\t\t" + group.getName());
            System.out.println("Description:\t\t" + group.getDescription());
            System.out.println("Identifier/Identity:\t" + group.getIdentifier());
        }
        catch (Throwable e) {
            e.printStackTrace();
            System.out.println("Could not run sample because of error " + e.getClass().getName() + ": " + e.getMessage());
        }
        finally {
            if (gst != null) {
                gst.shutdown();
            }
        }
        // Placed after finally so it runs whether or not the sample failed, and only after
        // shutdown.
        epm.disconnectFromHyperion();
    }
    
    /**
     * Constructor
     */
    public GroupFunctionsSample() throws Exception {
    }

    /**
     * Create list of groups
     * @throws CSSException 
     */
    public CSSNativeGroupIF[] getGroups(int n, String identifier) throws CSSException {
        // Each group is saved as soon as it is built; with n 2 and identifier tchildren the names
        // are testgroup-tchildren0 and testgroup-tchildren1. An n of 0 gives an empty array, and a
        // negative n throws NegativeArraySizeException.
        CSSNativeGroupIF[] groups = new CSSNativeGroupIF[n];
        
        for (int i = 0; i < n; i++) {
            groups[i] = cssDMAPI.getNativeGroupInstance(this.context, this.principal);
            groups[i].setName("testgroup-" + identifier + i);
            groups[i].setDescription("Created for test " + identifier + i);
            this.cssDMAPI.addNativeGroup(this.context, this.principal, groups[i]);
        }
        
        return groups;
    }

    /**
     * Get native group CSS instance
     * @param identifier
     */
    public CSSNativeGroupIF getGroupInstance(String identifier) throws CSSException {
        // Unlike getGroups, this only builds the instance without adding it; createGroup passes
        // ParentGroup, giving the name testgroup-ParentGroup0.
        CSSNativeGroupIF group = this.cssDMAPI.getNativeGroupInstance(this.context, this.principal);
        group.setName("testgroup-"+identifier+"0");
        group.setDescription("Created for test "+identifier+"0");
        return group;
    }
    
    /**
     * Get native group CSS instance
     * @param identifier
     */
    public CSSNativeGroupIF getGroupInstanceTom(String identifier) throws CSSException {
        // Prints the name and description of a freshly obtained instance before any setter is
        // called, and does not save it.
        CSSNativeGroupIF group = this.cssDMAPI.getNativeGroupInstance(this.context, this.principal);
        System.out.println(group.getName());
        System.out.println(group.getDescription());
        return group;
    }
    
    /**
     * Create list of users
     * @param numUsers Number of users to be created
     */
    public CSSNativeUserIF[] getUsers(int numUsers) throws CSSException {
        // Login names and passwords are the same, testuser0, testuser1 and so on, and each user is
        // added before the next is built, so a failure part way through leaves the earlier users
        // saved.
        CSSNativeUserIF[] users = new CSSNativeUserIF[numUsers];
        
        for (int i = 0; i < numUsers; i++) {
            users[i] = this.cssDMAPI.getNativeUserInstance(this.context, this.principal);
            users[i].setLoginName("testuser"+i);
            users[i].setDescription("Created for test");
            users[i].setFirstName("First"+i);
            users[i].setLastName("Last"+i);
            users[i].setPassword("testuser"+i);
            this.cssDMAPI.addNativeUser(this.context, this.principal, users[i]);
        }
        return users;
    }
    
    /**
     * Add groups to existing groups
     * @param parent parent group
     */
    private void addGroupsToGroup(CSSNativeGroupIF parent, int nChildren) throws CSSException {
        CSSNativeGroupIF[] children = this.getGroups(nChildren,"tchildren");
        String[] gids = new String[nChildren];
    
        for (int i = 0; i < nChildren; i++) {
            // Identities are read from the groups that getGroups has already added.
            gids[i] = children[i].getIdentity();
        }
        // Sets the child identities on parent, which createGroup adds to the store only
        // afterwards.
        parent.setGroupList(gids, true);
    }
    
    /**
     * Add users to existing groups
     * @param parent parent group
     */
    private void addUsersToGroup(CSSNativeGroupIF parent, int nUsers) throws CSSException {
        CSSNativeUserIF[] users = this.getUsers(nUsers);
        String[] uids = new String[nUsers];
    
        for (int i = 0; i < nUsers; i++) {
            uids[i] = users[i].getIdentity();
        }
        // Same pattern as addGroupsToGroup, using the users getUsers has just added.
        parent.setUserList(uids, true);
    }

    /**
     * Modify CSSNativeGroupIF instance
     * @param g
     * @throws CSSException
     */
    public void modifyGroup(CSSNativeGroupIF g) throws CSSException {
        System.out.println ("Modifying group description ...");
        g.setDescription("Modified Description");
        this.cssDMAPI.updateNativeGroup(this.context, this.principal, g);
    }

    public CSSNativeGroupIF getGroupByIdentity(String identity) throws CSSException {
        //Check if we have a group instance with native provider groups
        return cssDMAPI.getNativeGroupByIdentity(this.context, this.principal, identity);
    }
    
    /**
     * Delete group
     * @param identity
     */
    public void deleteGroup(String identity) throws CSSException {
        cssDMAPI.deleteNativeGroups(this.context, this.principal, new String[] {identity});
    }
    
    /**
     * Delete native user
     * @param identity
     */
    public void deleteUser(String identity) throws CSSException {
        cssDMAPI.deleteNativeUsers(this.context, this.principal, new String[] {identity});
    }
    
    /**
     * Create group with sub-groups and users
     * @param numSubGroups
     * @param numUsers
     * @return
     * @throws CSSException
     */
    public CSSNativeGroupIF createGroup(int numSubGroups, int numUsers) throws CSSException {
        // Saving the parent last means addNativeGroup receives it with its child-group and user
        // lists already set; for numSubGroups 2 and numUsers 3, five objects are saved before the
        // parent.
        CSSNativeGroupIF parent = getGroupInstance("ParentGroup");
        addGroupsToGroup(parent, numSubGroups);
        addUsersToGroup(parent, numUsers);
        
        cssDMAPI.addNativeGroup(this.context, this.principal, parent);
        return parent;
    }

    public String[] getAllUsers(CSSNativeGroupIF group) throws CSSException {
        boolean returnAllUsers = true;

        return group.getUsersList(this.context, this.principal, returnAllUsers);
    }
    
    public String[] getChildGroups(CSSNativeGroupIF group) throws CSSException {
        boolean returnIndirectGroups = true;

        // Unlike getAllUsers, this call takes no context, only principal and the indirect flag.
        return group.getGroupList(this.principal, returnIndirectGroups);
    }
    
    /* (non-Javadoc)
     * @see com.zaldavan.Sample#cleanup(java.lang.String[])
     */
    @Override
    public void cleanup(String[] ids) {
    	// Only groups are removed here; users created by getUsers need cleanupUsers.
    	cleanupGroups(ids);
    }

    /**
     * Clean-up list of groups based on the identifiers
     * @param ids
     */
    public void cleanupGroups(String[] ids) {
        // A null or empty array does nothing; otherwise each identity is deleted in its own call,
        // so a CSSException is printed and the loop continues with the rest.
        if (ids == null || ids.length == 0) return;
        
        for (int i = 0; i < ids.length; i++) {
            try {
                deleteGroup(ids[i]);
            }
            catch (CSSException ce) {
                ce.printStackTrace();
            }
        }
    }
    
    /**
     * Clean-up list of users based on identifiers
     * @param ids
     */
    public void cleanupUsers(String[] ids) {
        // Same guard and per-identity error handling as cleanupGroups.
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

}
