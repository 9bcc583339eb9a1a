package com.zaldavan;

import com.bravilio.EPMInit;
import com.hyperion.css.CSSAPI;
import com.hyperion.css.CSSDirectoryAPI;
import com.hyperion.css.CSSProvisioningAPI;
import com.hyperion.css.common.CSSUserIF;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the CSS tools: creates the security service's API objects and logs the principal on with the account of
 * the environment connected, the one whose EPM instance EPMInit.connectToHyperion set (dev when none was). It
 * creates no EPMInit, so the log file names that main has just set stay in place.
 */
public class CSSInit {

	protected CSSAPI cssAPI = null;
	protected CSSDirectoryAPI cssDMAPI = null;
	protected CSSProvisioningAPI cssUPAPI = null;
	/**
	 * The same map is passed to the principal's logon and to every later authenticate call from
	 * Sample.
	 */
	protected Map context = new HashMap();
	/** The logged-on admin that every directory and provisioning call is made for. */
	protected CSSUserIF principal = null;

	public CSSInit() throws Exception {
		// Prod is chosen only when the property equals the prod instance exactly; an unset
		// property or any other value selects dev.
		boolean prod = EPMInit.prodEPMOracleInstance.equals(System.getProperty("EPM_ORACLE_INSTANCE"));
		String instance = prod ? EPMInit.prodEPMOracleInstance : EPMInit.devEPMOracleInstance;
		cssAPI = new CSSAPI(instance);
		cssDMAPI = new CSSDirectoryAPI(instance);
		cssUPAPI = new CSSProvisioningAPI(instance);
		// The user id and password follow the same prod test as the instance, so the account
		// always matches the instance the API objects were built for.
		principal = cssAPI.authenticate(context, prod ? EPMInit.prodUserId : EPMInit.devUserId,
				prod ? EPMInit.prodPassword : EPMInit.devPassword);
	}

	/** Logs the principal off; throws nothing, as mains call it from finally. */
	public void shutdown() {
		// Clearing keeps the map object, so subclasses holding a reference to context still see
		// it, now empty.
		principal = null;
		context.clear();
	}
}
