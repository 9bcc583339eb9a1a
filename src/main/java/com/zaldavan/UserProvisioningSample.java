/*
 * Exercises a user and role provisioning API through members inherited from Sample (cssDMAPI,
 * cssUPAPI, cssAPI, principal, context). Helper methods create a native user, set role lists for
 * fixed application ids, create, modify and delete a native role, and query roles and provisioned
 * users. main first sets the log file and opens the connection through epm, then builds the sample
 * and runs one user lookup. It calls shutdown in finally and disconnects last.
 */
package com.zaldavan;

import com.bravilio.EPMInit;
import com.hyperion.css.CSSException;
import com.hyperion.css.common.CSSNativeRoleIF;
import com.hyperion.css.common.CSSNativeUserIF;
import com.hyperion.css.common.CSSRoleIF;
import com.hyperion.css.common.CSSUserIF;

import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * The constructor adds nothing, so every API member used here comes from Sample.
 */
public class UserProvisioningSample extends Sample {
	/**
	 * Static helper shared by main to set the log file name and to open and close the connection.
	 */
	static EPMInit epm = new EPMInit();
	static Logger log = Logger.getLogger("com.bravilio.allLogger");

	public UserProvisioningSample() throws Exception {
		// Only the parent class' constructor runs here.
	}
	
	/**
	 * Fills a native user with a fixed login name, names, description and password, then adds it
	 * and returns that same instance; it uses a fresh empty HashMap rather than the inherited
	 * context field.
	 */
	private CSSUserIF getUser() throws CSSException
	{
		CSSNativeUserIF user = null;
		
		HashMap context = new HashMap();
		
		user = cssDMAPI.getNativeUserInstance(context, principal);
		user.setLoginName("upuser");
		user.setDescription("Created for test");
		user.setFirstName("First");
		user.setLastName("Last");
		user.setPassword("password");

		cssDMAPI.addNativeUser(context, principal, user);
		return user;
	}
	
	private CSSUserIF getUserTom() throws CSSException
	{
		CSSUserIF user2 = null;
		CSSUserIF[] users = null;
		
		HashMap context = new HashMap();
		
		// Looks up users by a fixed escaped identifier string and prints each match to standard
		// output.
		users = cssAPI.getUsers(context, principal, "\\16\\ac\\2b\\43\\f4\\c0\\d7\\4d\\af\\5c\\52\\72\\ed\\a6\\ec\\8f");
		for (int i=0; i<users.length; i++)
		{
			System.out.println(users[i]);
		}
		
		
		return user2;
	}
	
	/**
	 * Role identifiers in native DN form that provisionUser assigns for application HUB:1111.
	 */
	private String[] getRoles()
	{
		String[] roles = new String[3];
		roles[0] = "native://DN=cn=HUB:3,ou=HUB,ou=Roles,dc=css,dc=hyperion,dc=com?ROLE";
		roles[1] = "native://DN=cn=HUB:4,ou=HUB,ou=Roles,dc=css,dc=hyperion,dc=com?ROLE";
		roles[2] = "native://DN=cn=HUB:2,ou=HUB,ou=Roles,dc=css,dc=hyperion,dc=com?ROLE";
		return roles;
	}
			
	/**
	 * This method will retrieve a list of roles for an app, with optional retrieval
	 * of indirect roles.
	 * @param user  The user whose roles will be retrieved
	 * @param getIndirectRoles  boolean if indirect roles are also desired
	 * @return  the user's roles in the app
	 * @throws CSSException
	 */
	public String[] getRolesList(CSSUserIF user, boolean getIndirectRoles) throws CSSException
	{
		return user.getRolesList(principal, "HUB:1111", getIndirectRoles);
	}
	
	
	
	/**
	 * Calls setRolesList for HUB:1111, the application provisionUser also targets, with an empty
	 * role array and the add flag false.
	 */
	public void deProvisionUser(String identity) throws CSSException
	{
		String[] emptyRoles = new String[0];
		
		boolean addToExistingRoles = false;
		String applicationId = "HUB:1111";
		
		cssUPAPI.setRolesList(context, principal, identity, emptyRoles, applicationId, addToExistingRoles);
	}
	
	public void provisionUser(String identity) throws CSSException
	{
		String[] roles = getRoles();
		String applicationId = "HUB:1111";
		// The last argument is true here, whereas deProvisionUser passes false.
		cssUPAPI.setRolesList(context, principal, identity, roles, applicationId, true);

		// A second call targets another application id with only the HUB:2 role, which getRoles
		// also returns.
		String applicationID1 = "HP-Product:HPProductTest1";
		String[] rolesExt = new String[1];
		rolesExt[0] = "native://DN=cn=HUB:2,ou=HUB,ou=Roles,dc=css,dc=hyperion,dc=com?ROLE";
		cssUPAPI.setRolesList(context, principal, identity, rolesExt, applicationID1, true);
	}	
	
	
	/**
	 * Builds a role named TestRole with an empty role tree and adds it; its identity can then go
	 * to modifyAggRole and deleteAggRole.
	 */
	public CSSNativeRoleIF createAggRole() throws CSSException
	{
		CSSNativeRoleIF nativeAggRole = cssDMAPI.getNativeRoleInstance(context, principal, "HP-Product-1.0.3");
		nativeAggRole.setName("TestRole");
		nativeAggRole.setDescription("Test Role Description");
		nativeAggRole.setRoleTree(new String[0], true);

		cssDMAPI.addNativeRole(context, principal, nativeAggRole);
		return nativeAggRole;

	}
	
	
	public void modifyAggRole(String identity) throws CSSException
	{
		// Fetches the stored role first so that the update sends the retrieved fields along with
		// the new description.
		CSSNativeRoleIF nativeAggRole = cssDMAPI.getNativeRoleByIdentity(context, principal, identity);
		nativeAggRole.setDescription("Test Role Modified Description");
		cssDMAPI.updateNativeRole(context, principal, nativeAggRole);
	}
	
	
	public void deleteAggRole(String identity) throws CSSException
	{
		cssDMAPI.deleteNativeRoles(context, principal, new String[] {identity});		
	}
	
	public CSSRoleIF[] getAllRolesInApp() throws CSSException
	{
		// Passes "*" as a filter and null as the last argument for HUB:1111.
		return cssUPAPI.getRolesByApplication(context, principal, "HUB:1111", "*", null);
	}
	
	public void getAppsForProject(String projectId)
	{
		
	}
	
	
	/**
	 * This method deletes the native users with the given identities.
	 */
	@Override
	public void cleanup(String[] identities)
	{
		try
		{
			// Deletion errors are printed and swallowed, so cleanup never throws a CSSException
			// back into main.
			cssDMAPI.deleteNativeUsers(context, principal, identities);
		}
		catch (CSSException csse)
		{
			csse.printStackTrace();
		}
	}
	
	
	public CSSUserIF[] getProvisionedUsers(String appId) throws CSSException
	{	
		// Uses the "*" wildcard and a fixed access type string; appId selects the application.
		return cssUPAPI.getAllProvisionedUsersInApp(context, principal, "*", "hyperion.access.type.manage", appId);
	}
	
	
	public static void main(String[] args) {
		epm.resetLogFileName("css.log");
		epm.connectToHyperion("dev");
		
		UserProvisioningSample ups = null;
		      
		CSSUserIF user = null;
		
		String[] userIdentities = new String[1];

		try
		{

			ups = new UserProvisioningSample();
			ups.getUserTom();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			System.out.println("Could not run sample because of error " + e.getClass().getName() + ": " + e.getMessage());
			// Cleanup runs only when both the sample and a user exist, and the identity is passed
			// as a one-element array.
			if (ups != null && user != null)
			{
				userIdentities[0] = user.getIdentity();
				ups.cleanup(userIdentities);
			}

		}
		finally
		{
			// shutdown runs whether or not the try block failed, as long as construction
			// succeeded.
			if (ups != null)
			{
				ups.shutdown();
			}

		}
		// Disconnecting comes after shutdown, so the connection stays open while the sample is
		// still in use.
		epm.disconnectFromHyperion();
	}

}
